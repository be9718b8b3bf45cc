/*
 * Interactive text sticker frame: the StickerView frame (move, rotate, resize, delete) plus an
 * edit handle at the top right. Its listener hears onStickerMoved at the end of each gesture.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public abstract class TVStickerView extends StickerView {

    public interface StickerViewListener {
        void onStickerMoved(int index);

        void onStickerDeleted(int index);

        void onStickerEdit(int index);
    }

    private final View editHandle;

    public TVStickerView(Context context) {
        super(context);
        editHandle = addHandle("T", 0xFF1E88E5, Gravity.TOP | Gravity.RIGHT);
    }

    public void setStickerViewListners(final StickerViewListener listener) {
        setStickerViewListners(new StickerListener() {
            @Override
            public void onStickerChanged(int index) {
                listener.onStickerMoved(index);
            }

            @Override
            public void onStickerDeleted(int index) {
                listener.onStickerDeleted(index);
            }
        });
        editHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerEdit(0);
            }
        });
    }
}
