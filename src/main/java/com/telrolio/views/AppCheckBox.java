/*
 * CheckBox subclass that reads an integer customFont attribute from XML and applies one of five
 * bundled typefaces through TypeFaceProvider, using the medium face when the value is missing or
 * unknown.
 */
package com.telrolio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.telrolio.R;

public class AppCheckBox extends CheckBox {
    private int font;
    /**
     * Code-only construction gets no attributes, so initFont never runs and the default typeface
     * is kept.
     */
    public AppCheckBox(Context context) {
        super(context);
    }

    public AppCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs);
    }

    public AppCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context, attrs);
    }

    private void initFont(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.AppCheckBox);
        // With no customFont in the layout the value is 0, which selects the medium face.
        font = ta.getInt(R.styleable.AppCheckBox_customFont, 0);

        // Skipped inside the layout editor preview, which does not load the bundled fonts.
        if (!isInEditMode()) {

            switch (font) {
                case 0:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaNeueMedium.ttf"));
                    break;
                case 1:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaNeue.ttf"));
                    break;
                case 2:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaNeueLight.ttf"));
                    break;
                case 3:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaThin.ttf"));
                    break;
                case 4:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaNeueBold.ttf"));
                    break;
                // Unknown values such as 9 land here and get the same face as 0.
                default:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaNeueMedium.ttf"));
                    break;
            }
        }
        // Must come after the last getInt, since a recycled TypedArray goes back to the framework
        // and cannot be read.
        ta.recycle();

    }
}
