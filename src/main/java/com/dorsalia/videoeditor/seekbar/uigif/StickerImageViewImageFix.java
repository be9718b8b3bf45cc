/*
 * Read-only image sticker: the image (or the animation the caller starts and stops) inside the
 * square, inset like the image in the StickerImageViewImage frame.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class StickerImageViewImageFix extends ImageView {

    public StickerImageViewImageFix(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(StickerView.defaultSize(context), StickerView.defaultSize(context)));
        int inset = StickerView.contentInset(context);
        setPadding(inset, inset, inset, inset);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
