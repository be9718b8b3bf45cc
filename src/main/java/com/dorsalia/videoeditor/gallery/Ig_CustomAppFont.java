/*
 * Text view whose three constructors each end by calling applyCustomFont, so instances made from
 * XML or from code all draw their text in one font loaded from the app assets.
 */
package com.dorsalia.videoeditor.gallery;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Ig_CustomAppFont extends TextView {

    public Ig_CustomAppFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    public Ig_CustomAppFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public Ig_CustomAppFont(Context context) {
        super(context);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {

        // A new Typeface is read from the assets for every view that is built.
        Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                "Cabin-Regular.ttf");
        setTypeface(customFont);

    }

}
