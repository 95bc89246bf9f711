package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A class designed to partially suppress the touch events from parent views
 */
public class InterceptTouchViewPager extends ViewPager {
	private boolean needIntercept = false;

	public InterceptTouchViewPager(Context context) {
		super(context);
	}

	public InterceptTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Runs on every intercept check. When the flag is set, it asks ancestors not to intercept,
		// so they cannot take over this pager's gesture. It is reapplied each time because parents
		// clear that request on ACTION_DOWN.
		if (!needIntercept) requestDisallowInterceptTouchEvent(false);
		else requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	public void setNeedIntercept(boolean needIntercept) {
		this.needIntercept = needIntercept;
	}

	@Override
	protected float getTopFadingEdgeStrength()
	{
		// return 0, so the content is not faded
		return 0;
	}

	@Override
	protected float getBottomFadingEdgeStrength()
	{
		// return 0, so the content is not faded
		return 0;
	}
}
