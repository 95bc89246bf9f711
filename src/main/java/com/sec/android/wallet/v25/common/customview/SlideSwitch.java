/*
 * Implements a two-state slide switch whose thumb is dragged along a track by a touch listener;
 * that listener is given this view and the class exposes static settle, moveThumb and
 * setNotifyEnabled entry points for it. moveThumb clamps the thumb inside the view, sets the
 * checked state when the thumb reaches either end, and shows the checked icon once it passes the
 * middle. settle snaps the thumb to the nearer end. setChecked instead positions the thumb by
 * layout gravity, and listeners hear of changes only while notifyEnabled is true.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sec.android.wallet.R;

import unnamed.SlideStateListener;
import unnamed.SlideTouchListener;

public class SlideSwitch extends FrameLayout implements Checkable
{

	private SlideStateListener listener;
	/**
	 * Gates listener calls in setCheckedAndNotify; changed only through the static
	 * setNotifyEnabled.
	 */
	private boolean notifyEnabled;

	private boolean checked = false;

	private FrameLayout track;
	private FrameLayout thumb;
	private ImageView checkedIcon;
	private ImageView uncheckedIcon;

	/**
	 * Kept so setSlideEnabled can reattach the same listener after detaching it.
	 */
	private OnTouchListener touchListener;

	// entry points used by the touch listener
	public static void settle(SlideSwitch slideSwitch)
	{
		slideSwitch.settle();
	}

	public static void moveThumb(SlideSwitch slideSwitch, int targetX)
	{
		slideSwitch.moveThumb(targetX);
	}

	public static boolean setNotifyEnabled(SlideSwitch slideSwitch, boolean notifyEnabled)
	{
		slideSwitch.notifyEnabled = notifyEnabled;
		return notifyEnabled;
	}

	public SlideSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		touchListener = new SlideTouchListener(this);

		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slide_switch, this);

		int gravity;
		FrameLayout.LayoutParams lp;
		track = (FrameLayout)findViewById(R.id.sliding_track);
		// checked is always false during construction, so the thumb and both icons start at LEFT
		// gravity.
		if(checked)
		{
			gravity = Gravity.RIGHT;
		} else
		{
			gravity = Gravity.LEFT;
		}

		thumb = (FrameLayout)findViewById(R.id.sliding_button);
		lp = (FrameLayout.LayoutParams)thumb.getLayoutParams();
		lp.gravity = gravity;
		thumb.setLayoutParams(lp);
		thumb.setOnTouchListener(touchListener);

		uncheckedIcon = (ImageView)findViewById(R.id.unchecked_Icon);
		lp = (FrameLayout.LayoutParams)uncheckedIcon.getLayoutParams();
		lp.gravity = gravity;
		uncheckedIcon.setLayoutParams(lp);

		checkedIcon = (ImageView)findViewById(R.id.checked_Icon);
		lp = (FrameLayout.LayoutParams)checkedIcon.getLayoutParams();
		lp.gravity = gravity;
		checkedIcon.setLayoutParams(lp);
	}

	private void moveThumb(int targetX) {
		int w2 = thumb.getWidth();
		int w5 = getWidth();
		int h = thumb.getHeight();
		// dx is the thumb's travel range. Example: a 100 px view with a 40 px thumb gives dx 60;
		// targetX 70 clamps to 60 and checks, targetX -5 clamps to 0 and unchecks, and 30 moves
		// the thumb without changing the state.
		int dx = w5 - w2;

		boolean hideCheckedIcon = false;

		if (targetX <= 0) {
			setCheckedAndNotify(false);
			targetX = 0;
		} else if (dx <= targetX) {
			setCheckedAndNotify(true);
			targetX = dx;
		}

		int y_val = thumb.getTop();
		thumb.layout(targetX, y_val, w2 + targetX, h + y_val);

		// With the same sizes, the checked icon stays hidden while targetX < 50 - 20 = 30, that
		// is, until the thumb's centre reaches the view's centre.
		hideCheckedIcon = targetX < (w5/2) - (w2/2);
		updateIconVisibility(hideCheckedIcon, targetX);
	}

	private void updateIconVisibility(boolean hide, int xVal) {
		if(hide) {
			if (checkedIcon.getVisibility() != View.INVISIBLE) {
				checkedIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			if(checkedIcon.getVisibility() != View.VISIBLE) {
				checkedIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setCheckedAndNotify(boolean checked)
	{
		this.checked = checked;
		// Every call notifies while enabled, even when the state is unchanged, so reaching an end
		// again repeats the event.
		if (notifyEnabled)
			listener.onStateChanged(this, this.checked);
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checked = checked;

		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)thumb.getLayoutParams();
		if(checked)
		{
			lp.gravity = Gravity.RIGHT;
		} else
		{
			lp.gravity = Gravity.LEFT;
		}
		thumb.setLayoutParams(lp);

		if(checked == false) {
			checkedIcon.setVisibility(View.INVISIBLE);
		} else {
			checkedIcon.setVisibility(View.VISIBLE);
		}
	}

	private void settle() {
		final int sLeft = thumb.getLeft();
		final int w2 = thumb.getWidth();
		final int w5 = getWidth();
		final int wMid = w5 / 2;

		// Compares the thumb's centre with the view's centre: left 25 and width 40 give 45 < 50,
		// so the thumb snaps to 0 and unchecks.
		if ((sLeft + w2 / 2) < wMid)
			moveThumb(0);
		else
			moveThumb(w5 - w2);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		boolean checkedState = !checked;
		setChecked(checkedState);
		// setChecked moves the thumb and icons; this second call stores the same state again only
		// to send the notification.
		setCheckedAndNotify(checkedState);
	}

	public void setOnSlideCheckedChangeListener(SlideStateListener listener) {
		this.listener = listener;
	}

	public void setSlideEnabled(boolean val) {
		if(val) {
			thumb.setEnabled(true);
			track.setEnabled(true);
			checkedIcon.setEnabled(true);
			uncheckedIcon.setEnabled(true);
			thumb.setOnTouchListener(touchListener);
		} else {
			thumb.setEnabled(false);
			track.setEnabled(false);
			checkedIcon.setEnabled(false);
			checkedIcon.setClickable(false);
			uncheckedIcon.setEnabled(false);
			uncheckedIcon.setClickable(false);
			// With the touch listener detached, the thumb cannot be dragged until the switch is
			// enabled again.
			thumb.setOnTouchListener(null);
		}
	}
}
