/*
 * Draws a viewfinder overlay around a rectangle given to setFrameRect: shade over everything
 * outside it, a border band hugging its outer edge, then a fill over the rectangle itself. Nothing
 * is drawn until a rectangle has been set, and each new rectangle is copied and triggers a redraw.
 */
package com.sec.android.wallet.v25.nonpayment.barcodescanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ImageUtils;

public class BarcodeScannerFinderFrameView extends View {

    private Paint paint = null;

    /**
     * Border thickness in pixels, converted from 2 dp by ImageUtils.dpToPx when the view is built.
     */
    private int borderWidth = 0;

    private int shadeColor = 0x99000000;
    private int cornerColor = 0xFFCE0000;
    private int frameColor = 0x4D000000;

    private Rect frameRect = null;

    public BarcodeScannerFinderFrameView(Context context) {
        super(context);
        initPaint();
    }

    public BarcodeScannerFinderFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BarcodeScannerFinderFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void setFrameRect(Rect rect) {
        // Copied so later changes to the caller's Rect do not alter what is drawn; postInvalidate
        // may be called off the UI thread.
        frameRect = new Rect(rect);
        postInvalidate();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderWidth = ImageUtils.dpToPx(getContext(), 2.0F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (frameRect == null || paint == null) {
            return;
        }

        // The four shade strips cover the canvas outside the rectangle, with the right and bottom
        // strips starting one pixel past right and bottom. The border bands are drawn next, over
        // the shade, reaching borderWidth outward; top and bottom include the corners, so left and
        // right span only top to bottom. For rect (100,200,400,350) and a 4 px border the top band
        // is (96,196,404,200).
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // draw shade
        paint.setColor(shadeColor);
        // top
        canvas.drawRect(0, 0, width, frameRect.top, paint);
        // left
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        // right
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, paint);
        // bottom
        canvas.drawRect(0, frameRect.bottom + 1, width, height, paint);

        // draw border
        paint.setColor(cornerColor);
        // top
        canvas.drawRect(frameRect.left - borderWidth, frameRect.top - borderWidth, frameRect.right + borderWidth,
                frameRect.top, paint);
        // bottom
        canvas.drawRect(frameRect.left - borderWidth, frameRect.bottom, frameRect.right + borderWidth,
                frameRect.bottom + borderWidth, paint);
        // left
        canvas.drawRect(frameRect.left - borderWidth, frameRect.top, frameRect.left, frameRect.bottom, paint);
        // right
        canvas.drawRect(frameRect.right, frameRect.top, frameRect.right + borderWidth, frameRect.bottom, paint);

        // draw frame
        paint.setColor(frameColor);
        canvas.drawRect(frameRect, paint);
    }
}
