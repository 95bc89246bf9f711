package com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.RotatedBitmap;
import unnamed.SetBitmapRunnable;
import unnamed.ZoomAnimationRunnable;

/**
 * An ImageView that shows a (rotated) bitmap fitted to the view and lets it be zoomed and moved.
 * The displayed matrix is the base matrix (fit and rotation) followed by the user's matrix (zoom
 * and pan); getImageMatrix() returns that product.
 */
public abstract class ImageViewTouchBase extends ImageView {
    private static final float SCALE_RATE = 1.25F;

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected final RotatedBitmap bitmapDisplayed = new RotatedBitmap(null);
    protected float maxZoom = 1F;
    private int thisWidth = -1;
    private int thisHeight = -1;
    private final Handler handler = new Handler();
    private Runnable onLayoutRunnable = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public static Handler getAnimationHandler(ImageViewTouchBase view) {
        return view.handler;
    }

    public static void applyRotatedBitmap(ImageViewTouchBase view, RotatedBitmap bitmap, boolean resetSupp) {
        view.setImageRotateBitmapResetBase(bitmap, resetSupp);
    }

    /** Drops the shown bitmap (subclasses also drop what they draw over it). */
    public void clear() {
        setImageBitmapInternal(null, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void setImageBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        if (getDrawable() != null) {
            getDrawable().setDither(true);
        }
        bitmapDisplayed.setBitmap(bitmap);
        bitmapDisplayed.setRotation(rotation);
    }

    /** Shows the bitmap rotated by the given degrees, fitted anew. */
    public void setImageRotateBitmapResetBase(Bitmap bitmap, int rotation, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotatedBitmap(bitmap, rotation), resetSupp);
    }

    public void setImageRotateBitmapResetBase(final RotatedBitmap bitmap, final boolean resetSupp) {
        if (getWidth() <= 0) {
            // Not laid out yet: fit once the size is known.
            onLayoutRunnable = new SetBitmapRunnable(this, bitmap, resetSupp);
            return;
        }
        if (bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, baseMatrix);
            setImageBitmapInternal(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmapInternal(null, 0);
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = calculateMaxZoom();
    }

    /** Moves the image so that it is centred where it is smaller than the view and edge to edge elsewhere. */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
        m.mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /** The user's zoom (1 = fitted). */
    public float getScale() {
        return getValue(suppMatrix, Matrix.MSCALE_X);
    }

    /** Fits the bitmap into the view without stretching, at most 3x, with its rotation. */
    private void getProperBaseMatrix(RotatedBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        matrix.reset();
        float widthScale = Math.min(viewWidth / w, 3F);
        float heightScale = Math.min(viewHeight / h, 3F);
        float scale = Math.min(widthScale, heightScale);
        matrix.postConcat(bitmap.getMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    @Override
    public Matrix getImageMatrix() {
        return getImageViewMatrix();
    }

    /** Up to 4x the size at which the bitmap fills the view. */
    protected float calculateMaxZoom() {
        if (bitmapDisplayed.getBitmap() == null) {
            return 1F;
        }
        float fw = (float) bitmapDisplayed.getDisplayWidth() / (float) thisWidth;
        float fh = (float) bitmapDisplayed.getDisplayHeight() / (float) thisHeight;
        return Math.max(fw, fh) * 4;
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Zooms to the scale over the given milliseconds. */
    protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        float incrementPerMs = (scale - getScale()) / durationMs;
        long startTime = System.currentTimeMillis();
        handler.post(new ZoomAnimationRunnable(this, durationMs, startTime, getScale(), incrementPerMs, centerX, centerY));
    }

    protected void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    protected void zoomIn() {
        zoomIn(SCALE_RATE);
    }

    protected void zoomOut() {
        zoomOut(SCALE_RATE);
    }

    protected void zoomIn(float rate) {
        if (getScale() >= maxZoom || bitmapDisplayed.getBitmap() == null) {
            return;
        }
        suppMatrix.postScale(rate, rate, getWidth() / 2F, getHeight() / 2F);
        setImageMatrix(getImageViewMatrix());
    }

    protected void zoomOut(float rate) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        Matrix tmp = new Matrix(suppMatrix);
        tmp.postScale(1F / rate, 1F / rate, getWidth() / 2F, getHeight() / 2F);
        if (getValue(tmp, Matrix.MSCALE_X) < 1F) {
            suppMatrix.setScale(1F, 1F, getWidth() / 2F, getHeight() / 2F);
        } else {
            suppMatrix.postScale(1F / rate, 1F / rate, getWidth() / 2F, getHeight() / 2F);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    protected void postTranslate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    protected void panBy(float deltaX, float deltaY) {
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }
}
