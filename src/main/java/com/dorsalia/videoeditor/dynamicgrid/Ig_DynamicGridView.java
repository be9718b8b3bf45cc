/*
 * A GridView that, once in edit mode, takes every touch for itself: each move onto a different
 * cell calls onPositionChanged with the last reported cell and the new one, makes the new cell the
 * dragged one and refreshes a BaseAdapter so the reordered data is redrawn. Lifting or cancelling
 * only calls onDrop; edit mode stays on until stopEditMode, so the caller must call that once the
 * drop is handled, or later touches are still taken as a drag.
 */
package com.dorsalia.videoeditor.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import unnamed.DynamicGridAdapter;

/**
 * A grid whose cells can be dragged to a new place. After startEditMode (on a long press) moving
 * the finger over another cell reports the move to the drag listener, which reorders the list;
 * lifting the finger reports the drop.
 */
public class Ig_DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onPositionChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onDrop();
    }

    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private boolean editMode;
    /**
     * Cell under the drag, compared with each move; INVALID_POSITION outside edit mode.
     */
    private int dragPosition = INVALID_POSITION;

    public Ig_DynamicGridView(Context context) {
        super(context);
    }

    public Ig_DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ig_DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        this.dropListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only a DynamicGridAdapter supplies a column count; with any other adapter the grid keeps
        // its current column setting.
        if (adapter instanceof DynamicGridAdapter)
            setNumColumns(((DynamicGridAdapter) adapter).getColumnCount());
    }

    /** Starts dragging the cell at position. */
    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        if (dragListener != null)
            dragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                // Moves outside any cell and moves within the current cell are ignored, so the
                // listener hears one call per change of cell, e.g. dragging from 2 over 3 to 4
                // gives (2,3) then (3,4).
                if (position != INVALID_POSITION && position != dragPosition) {
                    if (dragListener != null)
                        dragListener.onPositionChanged(dragPosition, position);
                    dragPosition = position;
                    // Adapters that are not a BaseAdapter are not refreshed here.
                    if (getAdapter() instanceof BaseAdapter)
                        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dropListener != null)
                    dropListener.onDrop();
                break;
        }
        // Every event is consumed in edit mode, ACTION_DOWN included, so the grid neither scrolls
        // nor clicks during a drag.
        return true;
    }
}
