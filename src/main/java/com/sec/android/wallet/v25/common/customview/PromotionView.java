package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import unnamed.ItemProvider;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;

/**
 * A customView derived from ViewAnimator, adopt an {@link ItemProvider} to provide
 * views to show automatically on time.
 */

public class PromotionView extends ViewAnimator implements Runnable
{
	/**
	 * Delay in milliseconds between automatic flips.
	 */
	private int interval = 3000;
	private boolean running = false;
	private int currentPosition = 0;

	private View previousView;  // the view shown before the current one
	private View currentView;   // the view currently showing
	private View nextView;      // the view to show in next rundown point

	private ItemProvider viewProvider;

	public PromotionView(Context context)
	{
		super(context);
	}

	public PromotionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Rebuilds the children from currentPosition. The fields were just nulled, so the provider
	 * gets null convert views and nothing is reused. Only the current and next views are added.
	 */
	private void refreshViews()
	{
		currentView = null;
		nextView = null;
		previousView = null;

		this.removeAllViews();

		if(viewProvider == null) return;

		try
		{
			int count = viewProvider.getCount();

			if (count > 0)
			{
				currentView = viewProvider.getView(currentView, currentPosition);
				if (currentView != null)
				{
					addView(currentView);
				}

				if (count > 1)
				{
					// Wraps around: with count 3 and position 2, the next view is position 0.
					nextView = viewProvider.getView(nextView, (currentPosition + 1)%count);
					if (nextView != null)
					{
						addView(nextView);
					}
				}
			}

		} catch (Exception e) {
			if (e instanceof NullPointerException)
			{
				LogUtil2.error("PromotionView", "NPE in PromotionView");
			}
			
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the {@link ItemProvider} with useful data to bind
	 */
	public void setViewProvider(ItemProvider viewProvider)
	{
		this.viewProvider = viewProvider;

		// reset the state
		currentPosition = 0;
		refreshViews();
	}

	/**
	 * Returns the time in ms between view flippings
	 */
	public int getInterval()
	{
		return interval;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPos) {
		currentPosition = currentPos;

		refreshViews();
	}

	/**
	 * Returns whether this view are run automatically.
	 */
	public boolean isRunning()
	{
		return running;
	}

	/**
	 * Start the view flip if not already started
	 *
	 * @return whether the flipping is run
	 */
	public boolean start()
	{
		if(viewProvider == null) return false;
		if(viewProvider.getCount() <= 0) return false;

		if(running == false)
		{
			// running is true only if the callback was queued; postDelayed returns false when it
			// could not be.
			running = this.postDelayed(this, interval);
		}

		return running;
	}

	/**
	 * Stop the run
	 */
	public void stop()
	{
		// The pending callback is removed, so a start() before it was due runs one chain only.
		removeCallbacks(this);
		running = false;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Stopped, so start() posts again after a reattach; with no provider, start() does nothing
		// until one is set.
		viewProvider = null;
		stop();

		super.onDetachedFromWindow();
	}

	@Override
	public void run()
	{
		if (viewProvider == null || !running) return;

		int inv = interval;

		// arrange a future callback
		postDelayed(this, inv);

		// update the view displayed instantly
		showNext();

		View startView = null;  // the view to show after the next one

		int count = viewProvider.getCount();
		if (count != 0)
		{
			// With count 0, the position stays unchanged. Example: count 4, position 3 gives new
			// position 0, and startView is then built for index 1.
			currentPosition = (currentPosition + 1) % count;
		}

		if (count != 0)
		{
			// The outgoing view is passed as the convert view so the provider can reuse it.
			startView = viewProvider.getView(previousView, (currentPosition + 1) % count);
		}

		// swap in the new view only if the provider returned a different instance
		if (startView != null && !startView.equals(previousView) || previousView != null && !previousView.equals(startView))
		{
			if (startView != null)
			{
				if (previousView != null)
				{
					// The new view takes the outgoing view's slot in the child order that showNext
					// steps through.
					addView(startView, indexOfChild(previousView));
				} else
				{
					addView(startView);
				}
			}

			if (previousView != null)
			{
				removeView(previousView);
				// Recycled only after it has been detached from this parent.
				ViewRecycler.recycle(previousView);
				previousView = null;
			}
		}

		// shift the views by one position
		previousView = currentView;
		currentView = nextView;
		nextView = startView;
	}
}
