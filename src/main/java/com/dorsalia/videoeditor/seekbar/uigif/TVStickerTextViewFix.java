/*
 * Read-only text sticker: the text, centred and sized to the largest font that fits the square
 * less the sticker frame's inset, in the given colour and font, on a transparent background.
 * Its drawing cache is the PNG that ffmpeg overlays on the video.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

public class TVStickerTextViewFix extends View {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int inset;
    private String text = "";

    public TVStickerTextViewFix(Context context) {
        super(context);
        inset = StickerView.contentInset(context);
        setLayoutParams(new ViewGroup.LayoutParams(StickerView.defaultSize(context), StickerView.defaultSize(context)));
        textPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setFontColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFontFace(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int boxWidth = getWidth() - 2 * inset, boxHeight = getHeight() - 2 * inset;
        if (boxWidth <= 0 || boxHeight <= 0 || text.length() == 0) {
            return;
        }
        StaticLayout layout = fitText(boxWidth, boxHeight);
        canvas.save();
        canvas.translate(inset, inset + (boxHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /** The layout at the largest whole-pixel text size whose lines fit the box. */
    private StaticLayout fitText(int boxWidth, int boxHeight) {
        int low = 1, high = boxHeight;
        while (low < high) {
            int size = (low + high + 1) / 2;
            if (fits(layoutAt(size, boxWidth), boxWidth, boxHeight)) {
                low = size;
            } else {
                high = size - 1;
            }
        }
        return layoutAt(low, boxWidth);
    }

    private StaticLayout layoutAt(float textSize, int boxWidth) {
        textPaint.setTextSize(textSize);
        return new StaticLayout(text, textPaint, boxWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    private boolean fits(StaticLayout layout, int boxWidth, int boxHeight) {
        if (layout.getHeight() > boxHeight) {
            return false;
        }
        for (String word : text.split("\\s+")) {
            if (textPaint.measureText(word) > boxWidth) {
                return false;
            }
        }
        return true;
    }
}
