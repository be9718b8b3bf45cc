/*
 * Passive playback band laid over a RangeSeekBar of the same range: it shows the played part from
 * the selected minimum (the range start) to the selected maximum (the current position), with a
 * playhead. Same geometry as RangeSeekBar, so positions line up; it never takes touches, which
 * fall through to the RangeSeekBar beneath it.
 */
package com.dorsalia.videoeditor.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class RangePlaySeekBar<T extends Number> extends RangeSeekBar<T> {

    public RangePlaySeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(absoluteMinValue, absoluteMaxValue, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float startX = valueToX(selectedMin), headX = valueToX(selectedMax);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xCCFFC107);
        if (headX > startX) {
            canvas.drawRect(startX, cy - trackHeight, headX, cy + trackHeight, paint);
        }
        paint.setColor(0xFFFF6F00);
        canvas.drawRect(headX - trackHeight / 2, cy - thumbRadius, headX + trackHeight / 2, cy + thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
