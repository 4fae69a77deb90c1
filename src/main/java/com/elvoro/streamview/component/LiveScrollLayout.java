package com.elvoro.streamview.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds page children side by side, each the full width of this layout. A horizontal swipe of
 * more than a quarter of the width snaps to the next or previous page and reports the page index
 * through OnViewChangeListener; a shorter one snaps back.
 */
public class LiveScrollLayout extends ViewGroup {

	private OnViewChangeListener mOnViewChangeListener;
	private int mCurScreen = 0;
	private float mDownX;
	private float mLastX;
	private final int mTouchSlop;

	public LiveScrollLayout(Context context) {
		this(context, null);
	}

	public LiveScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Tiles consume their own touches, so a horizontal drag is taken over here.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mLastX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastX - ev.getX()), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = ev.getX() - mDownX;
			if (dx < -getWidth() / 4f) {
				snapToScreen(mCurScreen + 1);
			} else if (dx > getWidth() / 4f) {
				snapToScreen(mCurScreen - 1);
			} else {
				snapToScreenOnly(mCurScreen);
			}
			break;
		}
		return true;
	}

	/** Moves to the page and reports it. */
	public void snapToScreen(int whichScreen) {
		snapToScreenOnly(whichScreen);
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	/** Moves to the page without reporting it. */
	public void snapToScreenOnly(int whichScreen) {
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
	}
}
