/*
 * Extends VideoView with a setter that records a video width and height in fields, and another
 * that sets the size of the surface's pixel buffer.
 */
package com.dorsalia.videoeditor.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MvideoView extends VideoView {
    private int videoHeight;
    private int videoWidth;

    public MvideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MvideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvideoView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        this.videoHeight = height;
        this.videoWidth = width;
    }

    public void setFixedVideoSize(int width, int height) {
        // The surface buffer takes this size independent of the view's measured dimensions.
        getHolder().setFixedSize(width, height);
    }
}
