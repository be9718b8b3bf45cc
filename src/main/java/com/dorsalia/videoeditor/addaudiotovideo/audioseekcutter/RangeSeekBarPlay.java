/*
 * The audio trim dialogs' playback band: the editing screens' RangePlaySeekBar under the name the
 * audio screens use.
 */
package com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter;

import android.content.Context;

import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;

public class RangeSeekBarPlay<T extends Number> extends RangePlaySeekBar<T> {

    public RangeSeekBarPlay(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(absoluteMinValue, absoluteMaxValue, context);
    }
}
