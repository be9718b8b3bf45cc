/*
 * Horizontal colour strip: black, the hue circle, then white. Touching or dragging along it picks
 * the colour under the finger and reports it to the listener.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class PaletteBar extends View {

    public interface ColorChangeListener {
        void onColorChanged(int newColor);
    }

    /**
     * Nine evenly spaced stops give eight equal segments; red opens and closes the hue run, so the
     * hue circle is closed.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED, Color.WHITE};

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;
    /**
     * -1 until the first touch, so no marker is drawn before then.
     */
    private float markerX = -1;

    public PaletteBar(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * density) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilt on each size change so the gradient spans exactly the current width.
        stripPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), stripPaint);
        if (markerX >= 0) {
            // A 6 px wide outlined marker centred on the touch, 1 px in from top and bottom.
            canvas.drawRect(markerX - 3, 1, markerX + 3, getHeight() - 1, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Clamped to the strip, so dragging past either end picks black or white.
            markerX = Math.max(0, Math.min(getWidth(), event.getX()));
            invalidate();
            // The width check avoids dividing by zero before layout.
            if (listener != null && getWidth() > 0) {
                listener.onColorChanged(colorAt(markerX / getWidth()));
            }
            return true;
        }
        // Lift and cancel are consumed without a colour change; other actions go unhandled.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    /** The strip's colour at a fraction of its width (the gradient's stops are evenly spaced). */
    private static int colorAt(float fraction) {
        // Example: fraction 0.3 gives position 2.4, index 2 (yellow) and t 0.4 toward green, so
        // red is 255 - 0.4 * 255 = 153 and the result is rgb(153, 255, 0).
        float position = fraction * (COLORS.length - 1);
        // At fraction 1 the position is 8; capping the index at 7 (t then 1) keeps index + 1
        // inside the array and yields white.
        int index = Math.min((int) position, COLORS.length - 2);
        float t = position - index;
        int from = COLORS[index], to = COLORS[index + 1];
        // Channels are blended linearly; Color.rgb makes the result opaque.
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
