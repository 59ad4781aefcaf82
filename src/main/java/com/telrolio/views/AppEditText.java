/*
 * EditText subclass that reads an integer customFont attribute from XML and applies one of five
 * bundled typefaces through TypeFaceProvider; unlike the other App views, it uses the regular face
 * when the attribute is absent.
 */
package com.telrolio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telrolio.R;

public class AppEditText extends EditText {

    private int font;
    /**
     * No attributes are available here, so initFont is not called and the platform typeface
     * remains.
     */
    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context, attrs);
    }

    private void initFont(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.AppEditText);
        // Default is 1 here, not 0, so a field with no customFont gets HelveticaNeue.ttf rather
        // than the medium face.
        font = ta.getInt(R.styleable.AppEditText_customFont, 1);

        // In the layout editor preview this is false, and no typeface is set.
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
                // Values outside 0–4 fall back to the medium face, not to this class's default of
                // 1.
                default:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaNeueMedium.ttf"));
                    break;
            }
        }
        // Called once reading is done; the TypedArray is invalid after this.
        ta.recycle();

    }
}
