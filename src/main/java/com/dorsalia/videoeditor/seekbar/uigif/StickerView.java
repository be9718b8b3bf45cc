/*
 * Interactive sticker frame (the image sticker editor's, and the base of the text sticker editor's):
 * drag the body to move it (setX/setY), drag the bottom-right handle to rotate it (setRotation,
 * degrees clockwise) and resize it (LayoutParams width/height, kept square, about its centre).
 * The top-left handle deletes it. The listener hears onStickerChanged at the end of each gesture.
 * The content (set by the subclass with setMainView) fills the frame and keeps contentInset free
 * on every side for the handles.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class StickerView extends FrameLayout {

    public interface StickerListener {
        /**
         * The shown calls always pass index 0.
         */
        void onStickerChanged(int index);

        void onStickerDeleted(int index);
    }

    private StickerListener listener;
    /**
     * Twice the content inset, so each corner handle is centred on the border line drawn
     * handleSize/2 in from the edges.
     */
    private final int handleSize;
    /**
     * Body-drag start values. Raw screen coordinates are used because setX/setY move the view, so
     * view-relative coordinates would shift under the finger.
     */
    private float downRawX, downRawY, startX, startY;
    /**
     * Handle-gesture start values: the centre in parent coordinates (for placing the view) and in
     * screen coordinates (for comparing with raw touches).
     */
    private float centerX, centerY, centerRawX, centerRawY, startDistance, startAngle, startRotation;
    private int startSize;

    public StickerView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(defaultSize(context), defaultSize(context)));
        handleSize = 2 * contentInset(context);

        View border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        // Border width is one twelfth of a handle, at least 1 px, e.g. 4 px for a 48 px handle.
        frame.setStroke(Math.max(1, handleSize / 12), Color.WHITE);
        border.setBackgroundDrawable(frame);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(border, borderParams);

        // The handles are added after the border, so they draw over it.
        View deleteHandle = addHandle("\u00d7", 0xFFE53935, Gravity.TOP | Gravity.LEFT);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStickerDeleted(0);
                }
            }
        });
        View scaleHandle = addHandle("\u2194", 0xFF43A047, Gravity.BOTTOM | Gravity.RIGHT);
        scaleHandle.setOnTouchListener(new ScaleRotateTouch());
    }

    /** Free margin kept around the content for the handles; the fixed (read-only) views use it too. */
    static int contentInset(Context context) {
        // E.g. 24 px at density 2; the cast truncates, so density 1.5 gives 18.
        return (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    static int defaultSize(Context context) {
        // Default square side of 140 dp, e.g. 280 px at density 2.
        return (int) (140 * context.getResources().getDisplayMetrics().density);
    }

    protected View addHandle(String symbol, int color, int gravity) {
        TextView handle = new TextView(getContext());
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(color);
        handle.setBackgroundDrawable(round);
        handle.setText(symbol);
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        handle.setIncludeFontPadding(false);
        // Size in pixels, so the symbol is 70% of the handle, e.g. 33.6 px on a 48 px handle.
        handle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, handleSize * 0.7f);
        addView(handle, new LayoutParams(handleSize, handleSize, gravity));
        return handle;
    }

    /** Puts the sticker's content beneath the frame and handles, filling the view. */
    protected void setMainView(View content) {
        // Index 0 makes the content the first child, drawn beneath the border and handles added
        // later.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStickerViewListners(StickerListener listener) {
        this.listener = listener;
    }

    private void gestureEnded() {
        if (listener != null) {
            listener.onStickerChanged(0);
        }
    }

    private void holdTouches() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                holdTouches();
                return true;
            case MotionEvent.ACTION_MOVE:
                // New position is the start position plus the finger's screen shift, e.g. start x
                // 100 and raw x from 400 to 450 gives x 150.
                setX(startX + event.getRawX() - downRawX);
                setY(startY + event.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears only the gesture's end, not every move.
                gestureEnded();
                return true;
        }
        return super.onTouchEvent(event);
    }

    class ScaleRotateTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    int[] parentOnScreen = new int[2];
                    ((View) getParent()).getLocationOnScreen(parentOnScreen);
                    // The centre comes from the unrotated layout box; rotation turns about the
                    // default pivot, the view's centre, so this point stays fixed.
                    centerX = getX() + getWidth() / 2f;
                    centerY = getY() + getHeight() / 2f;
                    centerRawX = parentOnScreen[0] + centerX;
                    centerRawY = parentOnScreen[1] + centerY;
                    // At least 1, so the size ratio on move never divides by zero when the press
                    // lands on the centre.
                    startDistance = Math.max(1f, distanceToCenter(event));
                    startAngle = angleToCenter(event);
                    startRotation = getRotation();
                    startSize = getWidth();
                    holdTouches();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The side scales with the finger's distance from the centre, e.g. start 280
                    // px, grab at 198 px and move to 297 px gives 420. The floor of three handle
                    // widths (144 px at density 2) keeps the handles from overlapping.
                    int size = Math.max(3 * handleSize, Math.round(startSize * distanceToCenter(event) / startDistance));
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = size;
                    params.height = size;
                    setLayoutParams(params);
                    // Re-centring on the saved centre makes the resize happen about the centre,
                    // not the top-left corner.
                    setX(centerX - size / 2f);
                    setY(centerY - size / 2f);
                    // Adds the change in the finger's angle around the centre; screen y grows
                    // downward, so a positive change turns clockwise, e.g. 45° to 90° adds 45°.
                    // Crossing ±180° gives a 360° jump, which looks the same.
                    setRotation(startRotation + angleToCenter(event) - startAngle);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    gestureEnded();
                    return true;
            }
            // Other actions are not consumed.
            return false;
        }

        private float distanceToCenter(MotionEvent event) {
            return (float) Math.hypot(event.getRawX() - centerRawX, event.getRawY() - centerRawY);
        }

        private float angleToCenter(MotionEvent event) {
            return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerRawY, event.getRawX() - centerRawX));
        }
    }
}
