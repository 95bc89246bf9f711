package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Class NFilterToolTipView.
 */
public class NFilterToolTipView extends View {

	/**
	 * bgBitmap fills the whole bubble rectangle and bitmap is drawn inside it, inset by 10 px on
	 * each side.
	 */
	private Bitmap bitmap, bgBitmap;
	private int bubbleX;
	private int bubbleY;
	private String text = null;
	private int bitmapWidth;
	private int bitmapHeight;

	/**
	 * Instantiates a new n filter tool tip view.
	 *
	 * @param context the context
	 */
	public NFilterToolTipView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// Runs only when the view is inflated from XML. A view built with the Context constructor
		// does not get this clickable setting.
		this.setClickable(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int specSize = 0;
		int specMode = 0;
		int measureWidth = 0;
		int measureHeight = 0;

		specSize = MeasureSpec.getSize(heightMeasureSpec);
		specMode = MeasureSpec.getMode(heightMeasureSpec);

		// Height: AT_MOST always gives 20 and ignores the offered size. UNSPECIFIED and EXACTLY
		// take the spec size as given.
		switch (specMode) {
		case MeasureSpec.AT_MOST:
			measureHeight = 20;
			break;
		case MeasureSpec.UNSPECIFIED:
			measureHeight = specSize;
			break;
		case MeasureSpec.EXACTLY:
			measureHeight = specSize;
			break;
		default:
			measureHeight = 0;
		}

		specSize = MeasureSpec.getSize(widthMeasureSpec);
		specMode = MeasureSpec.getMode(widthMeasureSpec);

		// Width follows the same rule, with AT_MOST always giving 100.
		switch (specMode) {
		case MeasureSpec.AT_MOST:
			measureWidth = 100;
			break;
		case MeasureSpec.UNSPECIFIED:
			measureWidth = specSize;
			break;
		case MeasureSpec.EXACTLY:
			measureWidth = specSize;
			break;
		default:
			measureWidth = 0;
		}

		setMeasuredDimension(measureWidth, measureHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	/*
	 *
	 * (non-Javadoc)
	 *
	 * @see android.view.View#setLayoutParams(android.view.ViewGroup.LayoutParams
	 * )
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams lp) {
		super.setLayoutParams(lp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until bitmap is set. bgBitmap must already be set by then, because it
		// is drawn first.
		if (bitmap != null) {
			canvas.drawBitmap(bgBitmap, null, new Rect(bubbleX, bubbleY,
					bitmapWidth + bubbleX, bitmapHeight + bubbleY), null);

			// Example: bubble at (5, 5) with size 100x40 puts the background at (5,5)-(105,45) and
			// the bitmap at (15,15)-(95,35).
			canvas.drawBitmap(bitmap, null, new Rect(10 + bubbleX, 10 + bubbleY,
					bitmapWidth - 10 + bubbleX, bitmapHeight - 10 + bubbleY),
					null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text.
	 *
	 * @param text
	 *            the new text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Gets the bubble x.
	 *
	 * @return the bubble x
	 */
	public int getBubbleX() {
		return bubbleX;
	}

	/**
	 * Sets the bubble x.
	 *
	 * @param bubbleX
	 *            the new bubble x
	 */
	public void setX(int bubbleX) {
		// This overloads View.setX(float). An int argument binds here and only stores the drawing
		// offset; it does not move the view.
		this.bubbleX = bubbleX;
	}

	/**
	 * Gets the bubble y.
	 *
	 * @return the bubble y
	 */
	public int getBubbleY() {
		return bubbleY;
	}

	/**
	 * Sets the bubble y.
	 *
	 * @param bubbleY
	 *            the new bubble y
	 */
	public void setY(int bubbleY) {
		this.bubbleY = bubbleY;
	}

	/**
	 * Gets the bitmap.
	 *
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Sets the bitmap.
	 *
	 * @param bitmap
	 *            the new bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Gets the bitmap width.
	 *
	 * @return the bitmap width
	 */
	public int getBitmapWidth() {
		return bitmapWidth;
	}

	/**
	 * Sets the bitmap width.
	 *
	 * @param bitmapWidth
	 *            the new bitmap width
	 */
	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	/**
	 * Gets the bitmap height.
	 *
	 * @return the bitmap height
	 */
	public int getBitmapHeight() {
		return bitmapHeight;
	}

	/**
	 * Sets the bitmap height.
	 *
	 * @param bitmapHeight
	 *            the new bitmap height
	 */
	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	/**
	 * Gets the bg bitmap.
	 *
	 * @return the bg bitmap
	 */
	public Bitmap getBgBitmap() {
		return bgBitmap;
	}

	/**
	 * Sets the bg bitmap.
	 *
	 * @param bgBitmap
	 *            the new bg bitmap
	 */
	public void setBgBitmap(Bitmap bgBitmap) {
		this.bgBitmap = bgBitmap;
	}

	/**
	 * Release bitmap.
	 */
	public void releaseBitmap() {
		// Only bitmap is recycled and cleared; bgBitmap is left to the caller. After this call
		// onDraw draws nothing until a new bitmap is set.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
