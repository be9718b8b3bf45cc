/*
 * The image sticker being edited: a StickerView frame around a StickerImageViewImageFix, so the
 * image sits where the read-only copy shows it.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class StickerImageViewImage extends StickerView {

    private final StickerImageViewImageFix imageView;

    public StickerImageViewImage(Context context) {
        super(context);
        imageView = new StickerImageViewImageFix(context);
        setMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
