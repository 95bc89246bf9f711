/*
 * An ImageViewTouchBase that keeps a list of CropOverlay objects and turns touches into overlay
 * moves and resizes. Each overlay holds its own copy of the image matrix; onLayout, zoomTo and
 * postTranslate keep that copy in step and recompute the crop rect. A touch down picks the first
 * overlay whose handle code is not 1. Moves drag it and clamp the view around it, and release
 * zooms and pans so the overlay fills part of the view. onDraw draws every overlay and pans to
 * keep it inside the view.
 */
package com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import unnamed.CropMode;
import unnamed.CropOverlay;
import unnamed.LogUtil2;

public class ImageModifyView extends ImageViewTouchBase {

    public ArrayList<CropOverlay> overlays = new ArrayList<CropOverlay>();

    private CropOverlay activeOverlay = null;

    /**
     * Handle code from getHandleAt for the overlay being dragged. Code 32 selects Move mode and
     * any other code selects Grow.
     */
    private int activeHandle;

    /**
     * Set by ImageModifyActivity and cast back to it in onTouchEvent.
     */
    Context activity;

    /**
     * The down point is stored in raw view coordinates. The first move in Move mode maps it
     * through rotatePoint once, so later deltas compare points in the same frame.
     */
    private boolean firstMove = false;

    private float lastX, lastY;

    public void addOverlay(CropOverlay overlay) {
        overlays.add(overlay);
        invalidate();
    }

    /**
     * Empties only the overlay list. It does not invalidate or call the base clear.
     */
    @Override
    public void clear() {
        overlays.clear();
    }

    public ImageModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layout replaces each overlay matrix with the current image matrix. Only visible overlays
        // are refitted.
        if (bitmapDisplayed.getBitmap() != null) {
            for (CropOverlay overlay : overlays) {
                overlay.matrix.set(getImageMatrix());
                overlay.updateCropRect();

                if (overlay.visible) {
                    fitOverlay(overlay);
                }
            }
        }
    }

    @Override
    public void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);

        LogUtil2.debug("ImageModifyView", "zoomTo " + scale + ", " + centerX + ", " + centerY);

        for (CropOverlay overlay : overlays) {
            // A zoom replaces the overlay matrix outright, while postTranslate below only adds the
            // delta. That works only if each overlay matrix already matches the image matrix
            // before the pan.
            overlay.matrix.set(getImageMatrix());
            overlay.updateCropRect();
        }
    }

    @Override
    protected void postTranslate(float deltaX, float deltaY) {
        super.postTranslate(deltaX, deltaY);

        LogUtil2.debug("ImageModifyView", "postTranslate " + deltaX + ", " + deltaY);

        for (int i = 0; i < overlays.size(); i++) {
            CropOverlay overlay = overlays.get(i);

            overlay.matrix.postTranslate(deltaX, deltaY);

            overlay.updateCropRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        ImageModifyActivity activity = (ImageModifyActivity) this.activity;
        // While saving, every event returns false, so the view does not consume it.
        if (!activity.saving) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    for (int i = 0; i < overlays.size(); i++) {
                        CropOverlay overlay = overlays.get(i);

                        int handle = overlay.getHandleAt(x, y);

                        // A code of 1 is skipped. The first overlay that returns any other code
                        // becomes active, and the loop stops there.
                        if (handle != 1) {
                            activeHandle = handle;
                            activeOverlay = overlay;
                            lastX = x;
                            lastY = y;
                            firstMove = true;
                            activeOverlay
                                    .setMode(handle == 32 ? CropMode.Move : CropMode.Grow);
                            break;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (activeOverlay != null) {
                        fitOverlay(activeOverlay);

                        activeOverlay.setMode(CropMode.None);
                    }
                    activeOverlay = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (activeOverlay != null) {
                        // Move deltas use rotated coordinates based on the activity's display size
                        // and scale. Grow deltas use raw touch coordinates.
                        if ((activeHandle == 32)) {
                            PointF rotateMove2 = rotatePoint(event.getX(), event.getY(), activity.getDisplayWidth(),
                                    activity.getDisplayHeight(), activity.getScale());
                            if (firstMove) {
                                PointF rotateFirstMove2 = rotatePoint(lastX, lastY, activity.getDisplayWidth(),
                                        activity.getDisplayHeight(), activity.getScale());
                                lastX = rotateFirstMove2.x;
                                lastY = rotateFirstMove2.y;
                                firstMove = false;
                            }

                            activeOverlay.moveHandle(activeHandle, rotateMove2.x - lastX, rotateMove2.y - lastY);
                            lastX = rotateMove2.x;
                            lastY = rotateMove2.y;
                        } else {
                            activeOverlay.moveHandle(activeHandle, x - lastX, y - lastY);
                            lastX = x;
                            lastY = y;
                        }
                        clampToView(activeOverlay);
                    }
                    break;
            }

            // Release always recentres the image. A move recentres only when the zoom scale is
            // exactly 1.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    center(true, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getScale() == 1F) {
                        center(true, true);
                    }
                    break;
            }
            // Every action is reported as handled while not saving, including actions that hit no
            // overlay.
            handled = true;
        }
        return handled;
    }

    // Maps a touch point into the coordinates of a display rotated by the given angle
    private PointF rotatePoint(float pointX, float pointY, float displayWidth, float displayHeight, float rotatedScale) {

        PointF pointXY = new PointF(0, 0);

        // For example, at 90 with a display width of 1080, the point (100,200) maps to (200,980).
        // Any angle other than 90, 180 or 270 returns the point unchanged.
        switch ((int) rotatedScale) {
            case 90:
                pointXY.set(pointY, displayWidth - pointX);
                break;
            case 180:
                pointXY.set(displayWidth - pointX, displayHeight - pointY);
                break;
            case 270:
                pointXY.set(displayHeight - pointY, pointX);
                break;
            default:
                pointXY.set(pointX, pointY);
                break;
        }

        return pointXY;
    }

    /**
     * Overflow on the left or top takes priority over the right or bottom. For example, with the
     * view left at 0 and the crop left at -30, deltaX is 30. If the left is inside but the crop
     * right is at 1100 against a view right of 1080, deltaX is -20. It pans only when the crop
     * rect fits within the view's width and height; otherwise it calls panBy(0, 0).
     */
    private void clampToView(CropOverlay overlay) {

        // Retrieve crop rect, in screen coordinates
        final Rect cropRect = overlay.cropRect;

        // Test the left and right edges
        int deltaX = Math.max(0, getLeft() - cropRect.left);
        int deltaXRight = Math.min(0, getRight() - cropRect.right);

        // Test the top and bottom edges
        int deltaY = Math.max(0, getTop() - cropRect.top);
        int deltaYBottom = Math.min(0, getBottom() - cropRect.bottom);

        deltaX = deltaX == 0 ? deltaXRight : deltaX;
        deltaY = deltaY == 0 ? deltaYBottom : deltaY;

        if ((getWidth() >= cropRect.right - cropRect.left) && (getHeight() >= cropRect.bottom - cropRect.top)) {
            if ((deltaX != 0) || (deltaY != 0)) {
                panBy(deltaX, deltaY);
            }
        } else {
            panBy(0.0f, 0.0f);
        }
    }

    /**
     * The scale target is 60% of the view on the tighter axis and never below 1. For example, a
     * 1000x1600 view, a 500x400 crop and scale 1 give min(1.2, 2.4), so 1.2. The change of 0.2/1.2
     * is about 0.17, which is over the 0.1 threshold, so it zooms with the duration argument 450,
     * centred on the overlay's image rect mapped to screen. The final clamp always runs.
     */
    private void fitOverlay(CropOverlay overlay) {

        // Retrieve crop rect, in screen coordinates
        final Rect cropRect = overlay.cropRect;
        final float cropWidth = cropRect.width();
        final float cropHeight = cropRect.height();

        // Determine the desired zoom level to fit the crop window
        final float desiredScale = Math.max(1f,
                Math.min(getWidth() / cropWidth * 0.6f, getHeight() / cropHeight * 0.6f) * getScale());

        if ((Math.abs(desiredScale - getScale()) / desiredScale) > 0.1) {

            // Retrieve crop rect center, in screen coordinates
            float[] crop_center = new float[]{overlay.imageRect.centerX(), overlay.imageRect.centerY()};
            final Matrix imageMatrix = getImageMatrix();
            imageMatrix.mapPoints(crop_center);

            // zoomTo to the new scale, centered on the crop rect
            zoomTo(desiredScale, crop_center[0], crop_center[1], 450F);
        }
        clampToView(overlay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < overlays.size(); i++) {
            overlays.get(i).draw(canvas);
            // Clamping in every draw pass keeps overlays inside the view even after zooms that did
            // not come from a touch.
            clampToView(overlays.get(i));
        }
    }

}
