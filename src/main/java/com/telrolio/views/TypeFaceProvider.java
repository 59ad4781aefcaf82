package com.telrolio.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads the app's fonts from assets/fonts/ once and keeps them, since each load reads the file.
 */
public class TypeFaceProvider {

    private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    /**
     * The font of that file name under assets/fonts/, e.g. "HelveticaNeue.ttf".
     */
    public static Typeface getTypeFace(Context context, String name) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(name);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
                typefaces.put(name, typeface);
            }
            return typeface;
        }
    }
}
