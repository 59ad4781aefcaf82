/*
 * RadioButton subclass that reads an integer customFont attribute from XML and applies one of five
 * bundled typefaces through TypeFaceProvider, with the medium face for absent or unrecognised
 * values.
 */
package com.telrolio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.telrolio.R;

public class AppRadioButton extends RadioButton {

    private int font;
    /**
     * Without an AttributeSet there is nothing to read, so initFont is skipped and the stock
     * typeface stays.
     */
    public AppRadioButton(Context context) {
        super(context);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs);
    }

    public AppRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context, attrs);
    }

    private void initFont(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.AppRadioButton);
        // Returns 0 when the layout omits customFont, which maps to the medium face below.
        font = ta.getInt(R.styleable.AppRadioButton_customFont, 0);

        // Fonts are loaded only at runtime; the layout editor preview keeps the stock typeface.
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
                // Reached for anything outside 0–4, e.g. 5, and gives the same face as case 0.
                default:
                    setTypeface(TypeFaceProvider.getTypeFace(context, "HelveticaNeueMedium.ttf"));
                    break;
            }
        }
        // Releases the TypedArray once its value is read; any later read from ta would be invalid.
        ta.recycle();

    }
}
