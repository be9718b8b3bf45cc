/*
 * A ScrollView that passes each scroll change to one optional listener through onScrollChanged2,
 * after the platform's own handling. The three constructors only call ScrollView's, so the view
 * can be built from code or inflated from a layout.
 */
package com.dorsalia.videoeditor.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	private OnScrollChangedListener scrollListener;

	public interface OnScrollChangedListener {
		void onScrollChanged2(ScrollView v, int l, int t, int oldl, int oldt);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling works like a plain ScrollView.
		if (scrollListener != null) {
			scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context) {
		super(context);
	}

}
