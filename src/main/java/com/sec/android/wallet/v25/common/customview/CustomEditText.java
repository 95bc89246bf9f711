/*
 * Edit text that draws a clear icon at its right edge while it has focus and holds text, and
 * empties the field when a touch both starts and ends on that icon. Every constructor loads the
 * icon as a state-list drawable from XML, and setPadding widens the right padding by the icon's
 * width so text does not run under it. onDraw records the icon's bounds each time it draws, and
 * onTouchEvent hit-tests against those recorded bounds.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sec.android.wallet.R;

import unnamed.ImageUtils;

public class CustomEditText extends CustomFontEditText {	
	/**
	 * Stays null if loading fails; every icon path checks for that.
	 */
	private Drawable clearIcon = null;
	private Rect clearIconBounds = new Rect(); 
	
	private boolean touchDownOnIcon = false;
	/**
	 * When true, every ACTION_UP also calls performClick, whether or not the icon was hit.
	 */
	private boolean enableOnClickListener = false;
	
    /**
     * Gap between the icon and the right edge, set to 3 dp once the icon loads.
     */
    private int iconRightMargin = 0;


	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadClearIcon(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadClearIcon(context);
	}

	public CustomEditText(Context context) {
		super(context);
		loadClearIcon(context);
	}

	public void setEnableOnClickListener(boolean enable) {
		enableOnClickListener = enable;
	}
	
	private void loadClearIcon(Context context) {
		try {
			XmlResourceParser xmlResPaser = getResources().getXml(R.drawable.customview_edittext_clear_icon);
			if (xmlResPaser != null) {
				try {
					clearIcon = StateListDrawable.createFromXml(getResources(), xmlResPaser);
				} finally {
					xmlResPaser.close();
				}
                this.iconRightMargin = ImageUtils.dpToPx(context, 3.0f);
				// Reapplies the current padding so the override below adds the icon's width now
				// that the icon exists.
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
			}
		}
		catch (Exception ignored) {}

		// Runs even if loading failed; it does nothing without an icon.
		updateIconState();
	}
	
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    	// Every call, including callers' own, adds the icon width: a right padding of 10 with a 48
    	// px icon becomes 58.
    	int paddingRight = right;
        if (clearIcon != null) {
        	paddingRight += clearIcon.getIntrinsicWidth();
        }

    	super.setPadding(left, top, paddingRight, bottom);
    }
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		final int touchX = (int) event.getX();
		final int touchY = (int) event.getY();
		final boolean isInsideIcon = this.isInsideIcon(touchX, touchY);
		
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.touchDownOnIcon = isInsideIcon;
			break;
			
		case MotionEvent.ACTION_UP:
			// Clears only when the press began on the icon and ends on it.
			if (this.touchDownOnIcon && isInsideIcon) {
				this.clearText();
			}
			
			this.touchDownOnIcon = false;
			
			if (enableOnClickListener) {
				this.performClick();
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Sliding off the icon cancels the clear, and sliding back does not restore it.
			this.touchDownOnIcon = (isInsideIcon) ? this.touchDownOnIcon : false;
			break;
		
		default:
			break;
		}
		
		// The event still reaches the base class, so normal cursor and keyboard handling
		// continues, including after a clear.
		return super.onTouchEvent(event);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.clearIcon != null && !TextUtils.isEmpty(this.getText()) && this.hasFocus()) {
            final int iconWidth = this.clearIcon.getIntrinsicWidth();
            final int iconHeight = this.clearIcon.getIntrinsicHeight();
            
            // For example, a 400 px canvas, a 9 px margin and a 48 px icon put the icon at x =
            // 343, clamped to 0 on narrow views.
            int drawX = canvas.getWidth() - this.iconRightMargin - iconWidth;
            if (drawX < 0) {
            	drawX = 0;
            }
            
            // Centers on the height minus both paddings: a height of 120, an icon of 48 and
            // paddings of 12 and 12 give y = 24.
            int drawY = (canvas.getHeight() - iconHeight - this.getPaddingTop() - this.getPaddingBottom()) / 2;
            if (drawY < 0) {
            	drawY = 0;
            }
            
            canvas.save();
            // Undoes the scroll offset applied before onDraw, pinning the icon to the visible
            // frame while text scrolls; the bounds then match the view-relative touch coordinates.
            canvas.translate(this.getScrollX(), this.getScrollY());
         
            this.clearIconBounds.left = drawX;
            this.clearIconBounds.right = (drawX + iconWidth);
            this.clearIconBounds.top = drawY;
            this.clearIconBounds.bottom = (drawY + iconHeight);

            this.clearIcon.setBounds(this.clearIconBounds);
            this.clearIcon.draw(canvas);
            
            canvas.restore();
        }

        // The text is drawn after the icon, so it paints over it where they overlap.
        super.onDraw(canvas);
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.updateIconState();
    }
	
    private boolean isInsideIcon(int x, int y) {
    	// Repeats the draw conditions so bounds kept from an earlier draw do not count once the
    	// icon is hidden.
    	if (this.clearIcon == null || TextUtils.isEmpty(this.getText()) || !this.hasFocus()) {
    		return false;
    	}
    	return (this.clearIconBounds == null) ? false : this.clearIconBounds.contains(x, y);
    }
    
    private void clearText() {
    	this.setText("");
    }
    
    private void updateIconState() {
        // Focused gives state_enabled; otherwise a single 0 entry, which matches no state in the
        // list.
        int[] states = new int[]{ this.hasFocus() ? android.R.attr.state_enabled : 0 };
        if (clearIcon != null) {
        	this.clearIcon.setState(states);
        }
    }
}
