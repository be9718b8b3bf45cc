/*
 * The audio trim dialogs' two-thumb slider. It is the editing screens' RangeSeekBar (same drawing
 * and touch handling) with the listener form the audio screens use: new values as (bar, min, max).
 */
package com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter;

import android.content.Context;

public class RangeSeekBar<T extends Number> extends com.dorsalia.videoeditor.seekbar.RangeSeekBar<T> {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(absoluteMinValue, absoluteMaxValue, context);
    }

    public void setOnRangeSeekBarChangeListener(final OnRangeSeekBarChangeListener<T> listener) {
        setOnRangeSeekBarChangeListener(new OnRangeChangeListener<T>() {
            @Override
            public void onRangeChanged(com.dorsalia.videoeditor.seekbar.RangeSeekBar<?> bar, T minValue, T maxValue, boolean done) {
                listener.onRangeSeekBarValuesChanged(RangeSeekBar.this, minValue, maxValue);
            }
        });
    }
}
