/*
 * Two-thumb range slider over [absoluteMin, absoluteMax], drawn in code. The selected range is
 * highlighted and the rest of the track dimmed. Dragging a thumb (the one nearest the finger)
 * reports the new range to the listener: done=false while dragging, done=true when the finger
 * lifts. The setters never notify, because the screens call them from inside the callback.
 */
package com.dorsalia.videoeditor.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeChangeListener<T> {
        void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean done);
    }

    private static final int NO_THUMB = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    /**
     * Kept for its runtime type: toValue boxes results as Integer or Long to match it, and as
     * Double for any other Number type.
     */
    protected final T absoluteMinValue;
    /**
     * absMax is raised to absMin when given smaller, so the range is never negative; with equal
     * ends valueToX puts every value at the left end.
     */
    protected final double absMin, absMax;
    /**
     * Selection as doubles within [absMin, absMax]; moveThumb keeps min at or below max, but the
     * setters only clamp to the absolute range.
     */
    protected double selectedMin, selectedMax;
    protected final float thumbRadius, trackHeight;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangeListener<T> listener;
    private int pressedThumb = NO_THUMB;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        absMin = absoluteMinValue.doubleValue();
        absMax = Math.max(absMin, absoluteMaxValue.doubleValue());
        selectedMin = absMin;
        selectedMax = absMax;
        // Sizes in dp turned into pixels, e.g. density 2 gives a 24 px thumb radius and an 8 px
        // track height.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        trackHeight = 4 * density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    public void setSelectedMinValue(T value) {
        // Out-of-range values are pinned to the ends, e.g. with a 0..100 range 150 is stored as
        // 100.
        selectedMin = clamp(value.doubleValue());
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = clamp(value.doubleValue());
        invalidate();
    }

    private double clamp(double value) {
        return Math.max(absMin, Math.min(absMax, value));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        if (absoluteMinValue instanceof Integer) {
            // Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
            return (T) Integer.valueOf((int) Math.round(value));
        }
        if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    /** Screen x of a value; the thumbs' radius is kept free at both ends. */
    protected float valueToX(double value) {
        // Worked example: width 300, radius 12, so 276 px usable; in a 0..100 range the value 25
        // lands at 12 + 0.25 * 276 = 81.
        double fraction = absMax > absMin ? (value - absMin) / (absMax - absMin) : 0;
        return (float) (thumbRadius + fraction * (getWidth() - 2 * thumbRadius));
    }

    private double xToValue(float x) {
        float usable = getWidth() - 2 * thumbRadius;
        // A view narrower than two thumb radii, or not yet laid out (width 0), maps every x to
        // absMin.
        if (usable <= 0) {
            return absMin;
        }
        // Inverse of valueToX (x 81 gives 25 back in the example there); touches beyond either end
        // are pinned to absMin or absMax.
        double fraction = Math.max(0, Math.min(1, (x - thumbRadius) / usable));
        return absMin + fraction * (absMax - absMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for 20 thumb radii (240 px at radius 12); otherwise it takes
        // the whole offered width. Height wants two radii plus two track heights, e.g. 24 + 8 = 32
        // px.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (20 * thumbRadius) : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (2 * thumbRadius + trackHeight * 2), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF9E9E9E);
        // Grey full track first, then the selection band at twice its height, then the thumbs, so
        // each layer covers the one before.
        canvas.drawRect(thumbRadius, cy - trackHeight / 2, getWidth() - thumbRadius, cy + trackHeight / 2, paint);
        paint.setColor(0xFF4FA2F2);
        canvas.drawRect(minX, cy - trackHeight, maxX, cy + trackHeight, paint);
        drawThumb(canvas, minX, cy, pressedThumb == MIN_THUMB);
        drawThumb(canvas, maxX, cy, pressedThumb == MAX_THUMB);
    }

    private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? 0xFFBBDEFB : 0xFFFFFFFF);
        // The fill stops 1 px inside the radius; the ring drawn next is centred trackHeight/2 in
        // with width trackHeight/2, so its outer edge sits trackHeight/4 inside the radius.
        canvas.drawCircle(x, cy, thumbRadius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(trackHeight / 2);
        paint.setColor(0xFF4FA2F2);
        canvas.drawCircle(x, cy, thumbRadius - trackHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                // Nearest thumb wins. When both are equally far, as with stacked thumbs, a press
                // left of the min thumb takes the min thumb and any other press takes the max, so
                // stacked thumbs can be pulled apart either way. The thumb jumps to the finger
                // only on the first move.
                if (toMin < toMax || (toMin == toMax && x < valueToX(selectedMin))) {
                    pressedThumb = MIN_THUMB;
                } else {
                    pressedThumb = MAX_THUMB;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the drag as a scroll.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(x);
                    notifyListener(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NO_THUMB) {
                    // The thumb goes to the lift point before the done=true call, so that call
                    // reports the final range.
                    moveThumb(x);
                    pressedThumb = NO_THUMB;
                    setPressed(false);
                    notifyListener(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NO_THUMB;
                // A cancel keeps the range from the last move and sends no done=true call.
                setPressed(false);
                invalidate();
                return true;
        }
        return false;
    }

    private void moveThumb(float x) {
        double value = xToValue(x);
        if (pressedThumb == MIN_THUMB) {
            // Neither thumb can pass the other: dragging the min thumb beyond the max stops it at
            // the max value, and the reverse holds too, so the two can meet.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }

    private void notifyListener(boolean done) {
        if (listener != null) {
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), done);
        }
    }
}
