/*
 * Draws a range bar as two thumb bitmaps with a filled blue window between them, and lets the user
 * drag either thumb or slide the whole window by touching between them. All positions are pixel
 * offsets against viewWidth, which the caller supplies through setViewWidth instead of the
 * measured width, so setViewWidth should come before updateLayout and the thumb setters. Touch
 * handling, setMinRange and the thumb setters each clamp the thumbs to the bar ends and the
 * minimum gap, then report percentages to the listener.
 */
package com.dorsalia.videoeditor.addaudiotovideo.videorangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calsaro.videoeditor.videomaker.R;

public class WindowedSeekBar extends ImageView {
	private String className = this.getClass().getSimpleName();
	/**
	 * Touch phase sent to the listener: 0 pressed, 1 dragging, 2 released; 3 until the first
	 * touch.
	 */
	int touchState = 3;

	private int leftPercent;
	private int rightPercent;
	private int minGap = 0;
	/**
	 * Right edge of the left thumb; the thumb is drawn from leftThumbX minus its width, so the
	 * lowest value is the thumb width.
	 */
	private int leftThumbX;
	private int rightThumbX;
	/**
	 * Thumb held by the current gesture: 1 left, 2 right, 0 none, in which case a move between the
	 * thumbs slides the window.
	 */
	private int activeThumb;
	/**
	 * Offset between finger and thumb edge at touch-down, kept so the thumb does not jump to the
	 * finger while dragging.
	 */
	private int dragOffset;
	private Paint bitmapPaint = new Paint();
	private Bitmap leftThumb;
	private Bitmap rightThumb;
	public int viewWidth = 0;
	float touchDownX;
	float touchDownY;
	float deltaX, deltaY;
	int rangeWidth;

	private SeekBarChangeListener listener;

	public WindowedSeekBar(Context context) {
		super(context);

		leftThumb = BitmapFactory
				.decodeResource(getResources(), R.drawable.videorange_leftthumb);
		rightThumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.videorange_rightthumb);

	}

	public WindowedSeekBar(Context context, AttributeSet attr) {
		super(context, attr);

		leftThumb = BitmapFactory
				.decodeResource(getResources(), R.drawable.videorange_leftthumb);
		rightThumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.videorange_rightthumb);

	}

	public WindowedSeekBar(Context context, AttributeSet attr, int defaults) {
		super(context, attr, defaults);
		leftThumb = BitmapFactory
				.decodeResource(getResources(), R.drawable.videorange_leftthumb);
		rightThumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.videorange_rightthumb);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Grows the layout height to fit the thumb bitmap, sets the layout width to viewWidth, and
	 * starts with the left thumb at the bar start and the right thumb's left edge at mid-bar.
	 */
	private void adjustViewSize() {

		if (leftThumb.getHeight() > getHeight()) {
			getLayoutParams().height = leftThumb.getHeight();
		}

		getLayoutParams().width = getWidth1();

		leftThumbX = leftThumb.getWidth();
		rightThumbX = getWidth1() / 2;

		invalidate();

	}

	public void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
		this.listener = seekBarChangeListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		Paint paint = new Paint();
		String color = "#4fa2f2";

		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor(color));

		Rect rect = new Rect(leftThumbX - leftThumb.getWidth(), 0, rightThumbX
				+ rightThumb.getWidth(), leftThumb.getHeight());
		canvas.drawRect(rect, paint); // Draw selection window

		canvas.drawBitmap(leftThumb, leftThumbX - leftThumb.getWidth(), 0,
				bitmapPaint); // Draw left thumb
		canvas.drawBitmap(rightThumb, rightThumbX, 0, bitmapPaint); // Draw
																	// right
																	// thumb
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Hit test against the left thumb's drawn bounds; a touch outside both thumbs leaves
			// activeThumb as it was, 0 at start and after any up or cancel.
			if (x >= leftThumbX - leftThumb.getWidth() && x <= leftThumbX) { // Inside
																				// left
																				// thumb
																				// bounds
				activeThumb = 1;
				dragOffset = x - leftThumbX;
			} else if (x >= rightThumbX
					&& x <= rightThumbX + leftThumb.getWidth()) { // Inside
																	// right
																	// thumb
																	// bounds
				activeThumb = 2;
				// Zero or negative; the move branch adds it back. Example: thumb at 200 touched at
				// 210 gives -10, and a move to 250 puts the thumb at 240.
				dragOffset = rightThumbX - x;
			}
			
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			
			// 0 = pressed, 1 = dragging, 2 = released
			touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (activeThumb == 1) {
				leftThumbX = x - dragOffset;
				if (leftThumbX < leftThumb.getWidth())
					leftThumbX = leftThumb.getWidth();
			} else if (activeThumb == 2) {
				rightThumbX = x + dragOffset;

			}else if (x > leftThumbX && x < rightThumbX) {
				
				// touchDownX is reset after each applied shift, so deltaX is only this event's
				// step; vertical-dominant moves are ignored.
				int currentX = (int) ev.getX();
				int currentY = (int) ev.getY();

				deltaX = currentX - touchDownX;
				deltaY = currentY - touchDownY;
				
				//moving thumbs along with bar 
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					if (deltaX > 0){
						
						// Sliding right stops once rightPercent reaches 100; that value is
						// refreshed only when a listener is set.
						if( rightPercent<100 ){
							
							leftThumbX = (int) (leftThumbX + deltaX);
							rightThumbX = (int) (rightThumbX + deltaX);
							
							touchDownX = currentX;
							touchDownY = currentY;
							
							//middle moving right
							if (rightThumbX > getWidth1() - rightThumb.getWidth()) {
								leftThumbX -= rightThumbX - (getWidth1() - rightThumb.getWidth());
								rightThumbX = getWidth1() - rightThumb.getWidth();
							}

							if (rightThumbX <= leftThumb.getWidth() + 1 + minGap) {
								rightThumbX = leftThumb.getWidth() + 1 + minGap;
							}

							if (rightThumbX <= leftThumbX + minGap) {
								leftThumbX = rightThumbX - 1 - minGap;
							}
							
						}
						
					}else{
						
						if( leftPercent > 0 ){
							
							leftThumbX = (int) (leftThumbX + deltaX);
							rightThumbX = (int) (rightThumbX + deltaX);
							
							touchDownX = currentX;
							touchDownY = currentY;
							
							//middle moving left
							if (leftThumbX < leftThumb.getWidth()) {
								rightThumbX += leftThumb.getWidth() - leftThumbX;
								leftThumbX = leftThumb.getWidth();
							}
							if (leftThumbX >= getWidth1() - (rightThumb.getWidth() + minGap)) {
								leftThumbX = getWidth1() - (rightThumb.getWidth() + minGap);
							}
							if (leftThumbX > rightThumbX - minGap) {
								rightThumbX = leftThumbX + 1 + minGap;
							}
							
						}
						
					}
					
				}
				
			}
			touchState = 1;
			break;
		case MotionEvent.ACTION_UP:
			activeThumb = 0;
			touchState = 2;
			
			if (listener != null) {
				listener.onStateChanged(touchState);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			activeThumb = 0;
			touchState = 2;
			
			if (listener != null) {
				listener.onStateChanged(touchState);
			}
			break;
		}

		// Thumb-drag clamps, run on down and move: each end stays inside the bar, and the other
		// thumb is pushed when the minimum gap would be broken.
		if (activeThumb == 2) { // Right bound checking
			if (rightThumbX > getWidth1() - rightThumb.getWidth()) {
				rightThumbX = getWidth1() - rightThumb.getWidth();
			}

			if (rightThumbX <= leftThumb.getWidth() + 1 + minGap) {
				rightThumbX = leftThumb.getWidth() + 1 + minGap;
			}

			if (rightThumbX <= leftThumbX + minGap) {
				leftThumbX = rightThumbX - 1 - minGap;
			}

		} else if (activeThumb == 1) { // Left bound checking
			if (leftThumbX < leftThumb.getWidth()) {
				leftThumbX = leftThumb.getWidth();
			}

			if (leftThumbX >= getWidth1() - (rightThumb.getWidth() + minGap)) {
				leftThumbX = getWidth1() - (rightThumb.getWidth() + minGap);
			}

			if (leftThumbX > rightThumbX - minGap) {
				rightThumbX = leftThumbX + 1 + minGap;
			}
		}

		invalidate();

		// Percentages are recomputed only inside listener checks, so without a listener
		// leftPercent and rightPercent keep their last values, which the window-slide limits read.
		if (listener != null) { // Notify listener on changes
			updatePercents();
			listener.onRangeChanged(leftPercent, leftThumbX, rightPercent,
					rightThumbX, getWidth1(), touchState);
		}

		return true;
	}

	/**
	 * Maps positions to 0..100 over the track between thumbs. Example: viewWidth 500, thumbs 20
	 * wide, seekArea 460; leftThumbX 20 gives 0, rightThumbX 480 gives (480-20)*100/460 = 100.
	 * Integer division truncates.
	 */
	private void updatePercents() {
		int seekArea = getWidth1()
				- (leftThumb.getWidth() + rightThumb.getWidth());
		leftPercent = (leftThumbX - leftThumb.getWidth()) * 100 / seekArea;
		rightPercent = (rightThumbX - leftThumb.getWidth()) * 100 / seekArea;
	}

	/**
	 * Converts a track percent into a pixel gap, e.g. 10 percent of 460 gives 46, then reapplies
	 * every clamp for both thumbs and notifies the listener.
	 */
	public void setMinRange(double percent) {

		rangeWidth = getWidth1() - (leftThumb.getWidth() + rightThumb.getWidth());
		minGap = (int) (rangeWidth * percent / 100);
		if (rightThumbX > getWidth1() - rightThumb.getWidth()) {
			rightThumbX = getWidth1() - rightThumb.getWidth();
		}

		if (rightThumbX <= leftThumb.getWidth() + 1 + minGap) {
			rightThumbX = leftThumb.getWidth() + 1 + minGap;
		}

		if (rightThumbX <= leftThumbX + minGap) {
			leftThumbX = rightThumbX - 1 - minGap;
		}

		if (leftThumbX < leftThumb.getWidth()) {
			leftThumbX = leftThumb.getWidth();
		}

		if (leftThumbX >= getWidth1() - (rightThumb.getWidth() + minGap)) {
			leftThumbX = getWidth1() - (rightThumb.getWidth() + minGap);
		}

		if (leftThumbX > rightThumbX - minGap) {
			rightThumbX = leftThumbX + 1 + minGap;
		}

		invalidate();

		if (listener != null) { // Notify listener on changes
			updatePercents();
			listener.onRangeChanged(leftPercent, leftThumbX, rightPercent,
					rightThumbX, getWidth1(), touchState);
		}
	}

	public void setRightThumb(double percent) {

		// Below 100 the percent is raised by one before conversion. Example: 50 becomes 51,
		// 460*51/100 truncates to 234, plus the left thumb width 20 gives rightThumbX 254.
		if (percent < 100) {
			percent = percent + 1;
		}

		rangeWidth = getWidth1() - (leftThumb.getWidth() + rightThumb.getWidth());
		rightThumbX = (int) (rangeWidth * percent / 100);

		rightThumbX = rightThumbX + leftThumb.getWidth();

		if (rightThumbX > getWidth1() - rightThumb.getWidth()) {
			rightThumbX = getWidth1() - rightThumb.getWidth();
		}

		if (rightThumbX <= leftThumb.getWidth() + 1 + minGap) {
			rightThumbX = leftThumb.getWidth() + 1 + minGap;
		}

		if (rightThumbX <= leftThumbX + minGap) {
			leftThumbX = rightThumbX - 1 - minGap;
		}

		invalidate();

		if (listener != null) { // Notify listener on changes
			updatePercents();
			listener.onRangeChanged(leftPercent, leftThumbX, rightPercent,
					rightThumbX, getWidth1(), touchState);

		}
	}

	public void setLeftThumb(double percent) {
		if (percent < 100) {
			percent = percent + 1;
		}
		rangeWidth = getWidth1() - (leftThumb.getWidth() + rightThumb.getWidth());
		leftThumbX = (int) (rangeWidth * percent / 100);

		if (leftThumbX < leftThumb.getWidth()) {
			leftThumbX = leftThumb.getWidth();
		}
		if (leftThumbX >= getWidth1() - (rightThumb.getWidth() + minGap)) {
			leftThumbX = getWidth1() - (rightThumb.getWidth() + minGap);
		}
		if (leftThumbX > rightThumbX - minGap) {
			rightThumbX = leftThumbX + 1 + minGap;
		}

		invalidate();

		if (listener != null) { // Notify listener on changes
			updatePercents();
			listener.onRangeChanged(leftPercent, leftThumbX, rightPercent,
					rightThumbX, getWidth1(), touchState);
		}

	}

	public void setViewWidth(int width) {

		viewWidth = width;
	}

	public int getWidth1() {
		return viewWidth;
	}

	public void updateLayout() {
		adjustViewSize();
	}

	/**
	 * onRangeChanged follows every touch event and setter call; onStateChanged comes only on up or
	 * cancel, always with 2.
	 */
	public interface SeekBarChangeListener {
		void onRangeChanged(int leftPercent, int leftX, int rightPercent, int rightX, int viewWidth, int touchState);
		
		void onStateChanged(int touchState);
	}

}
