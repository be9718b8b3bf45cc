/*
 * The text sticker being edited: a TVStickerView frame around a TVStickerTextViewFix, so the text
 * box is laid out exactly as in the read-only copy whose drawing becomes the overlay image.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.Typeface;

public class TVStickerTextView extends TVStickerView {

    private final TVStickerTextViewFix textView;

    public TVStickerTextView(Context context) {
        super(context);
        textView = new TVStickerTextViewFix(context);
        setMainView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setFontColor(int color) {
        textView.setFontColor(color);
    }

    public void setFontFace(Typeface typeface) {
        textView.setFontFace(typeface);
    }
}
