/*
 * ImageView that shows an image fetched by URL through ImageUtils.fetchResourceFile, which reports
 * back via onFileReady. loadImage and loadImageSized record the URL, mask resource id, target size
 * and fit flag, and skip the fetch when the same request is still on screen, judged by a weak
 * reference to the drawable last set. When the file arrives for the current URL, a nonzero
 * resourceId masks it with a nine-patch of the target size; otherwise the file is set directly
 * and, with the fit flag, scaled by fitImageMatrix to cover the view. targetWidth and targetHeight
 * serve both as the requested mask size and as the last size the matrix was fitted to.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sec.android.wallet.WalletApplication;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.FileCallback;
import unnamed.ImageCallback2;
import unnamed.ImageUtils;
import unnamed.LogUtil2;

public class CachedImageView extends ImageView implements FileCallback {
	private String imageUrl;
	private int targetWidth;
	private int targetHeight;
	private int resourceId;
	private boolean fitToMatrix;
	private ImageCallback2 imageLoadListener;
	/**
	 * Compared with getDrawable to tell whether the loaded image is still shown; a replaced or
	 * collected drawable forces a reload.
	 */
	private WeakReference<Drawable> loadedDrawable;
    private float scale;

	public CachedImageView(Context context) {
		super(context);
	}

	public CachedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CachedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Refits before the new frame is applied, only for unmasked images in matrix mode.
		if (fitToMatrix && (resourceId == 0) && (getScaleType() == ScaleType.MATRIX)) {
			fitImageMatrix();
		}
		return super.setFrame(l, t, r, b);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Refits again after a layout pass that changed the bounds, under the same conditions.
		if (changed && fitToMatrix && (resourceId == 0) && (getScaleType() == ScaleType.MATRIX)) {
			fitImageMatrix();
		}
	}
	
	private void fitImageMatrix() {
        int width = getMeasuredWidth();
        // An unmeasured view is forced through a measure pass before its width is read.
        if (width <= 0) {
            final int zeroExactly = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            measure(zeroExactly, zeroExactly);
            width = getMeasuredWidth();
        }
        width = width - this.getPaddingLeft() - this.getPaddingRight();
        int height = (getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom());
        // Skips the work when the content size matches the size last fitted, so repeated layout
        // calls are cheap.
        if ((width != this.targetWidth) || (height != this.targetHeight)) {
            final Drawable drawable = getDrawable();
            if (drawable != null) {
                final int dwidth = drawable.getIntrinsicWidth();
                final int dheight = drawable.getIntrinsicHeight();
                float newScale;
                // Scale so the image covers the view, then center it horizontally.
                if ((dwidth * height) > (width * dheight)) {
                    newScale = (float) height / (float) dheight;
                } else {
                    newScale = (float) width / (float) dwidth;
                }
                if (this.scale != newScale) {
                    final Matrix matrix = getImageMatrix();
                    matrix.setScale(newScale, newScale);
                    matrix.postTranslate((width - (newScale * dwidth)) / 2, 0);
                    setImageMatrix(matrix);
                    // Recorded only after a new matrix is applied, marking the size it was fitted
                    // to.
                    this.targetWidth = width;
                    this.targetHeight = height;
                }
            }
        }
    }
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public void setImageUrl(String url) {
		// Same as loadImage without fitting.
		this.loadImage(url, false);
	}	

	/**
	 * Stand-in for the hover popup of devices with the hovering-UI feature (a vendor View method
	 * Android's classes lack); callers reach it only when WalletApplication.isHoveringUi().
	 */
	public void setHoverPopupType(int type) {
	}

	public void loadImage(String url, boolean fitToMatrix) {
		if ((url != null) && !url.isEmpty()) {
			// Reloads when the URL, fit flag or mask differs from the last request, or when the
			// loaded drawable is no longer the one on screen.
			if ((this.imageUrl == null)
				|| !this.imageUrl.equals(url)
				|| (this.fitToMatrix != fitToMatrix)
				|| (this.resourceId != 0)
				|| (this.loadedDrawable == null)
				|| (this.loadedDrawable.get() == null)
				|| !this.loadedDrawable.get().equals(this.getDrawable())
				) {
				this.imageUrl = url.trim();
				// Clears any mask from an earlier sized request, so the result is shown unmasked.
				this.resourceId = 0;
				this.fitToMatrix = fitToMatrix;

				ImageUtils.fetchResourceFile(this.imageUrl, this);
			}
		}
	}
	
	public void loadImageSized(String url, int width, int height, int resId, boolean fitToMatrix) {
		// Requires a positive target size, since it becomes the mask size; otherwise the call is
		// ignored.
		if ((url != null) && !url.isEmpty() && (width > 0) && (height > 0)) {
			if ((this.imageUrl == null)
				|| !this.imageUrl.equals(url)
				|| (this.fitToMatrix != fitToMatrix)
				|| (this.resourceId != resId)
				|| (this.targetWidth != width)
				|| (this.targetHeight != height)
				|| (this.loadedDrawable == null)
				|| (this.loadedDrawable.get() == null)
				|| !this.loadedDrawable.get().equals(this.getDrawable())
				) {
				this.imageUrl = url;
				this.resourceId = resId;
				this.targetWidth = width;
				this.targetHeight = height;
				this.fitToMatrix = fitToMatrix;

				ImageUtils.fetchResourceFile(this.imageUrl, this);
			}
		}
	}
	
	public void setOnImageLoadCompleteListener(ImageCallback2 listener) {
		LogUtil2.info("CachedImageView", "setOnImageLoadCompleteListener");
		this.imageLoadListener = listener;
	}

	private void setImageFromLocalFile(File file) {
		
		boolean success = false;
		// The mask path decodes the file, applies the nine-patch alpha mask at the target size,
		// and frees both source bitmaps once the masked copy is set.
		if (this.resourceId != 0) {
			Bitmap maskBitmap = ImageUtils.getNinePatchBitmap(this.resourceId, this.targetWidth, this.targetHeight, WalletApplication.getInstance());
			if (maskBitmap != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					this.setImageBitmap(ImageUtils.applyAlphaMaskWithMode(bitmap, maskBitmap, this.targetWidth, this.targetHeight, WalletApplication.getInstance(), fitToMatrix));
					bitmap.recycle();
					success = true;
				}
				maskBitmap.recycle();
			}
		}

		// Falls back to showing the file directly when there is no mask or the mask or decode
		// failed.
		if (!success) {
			this.setImageURI(Uri.fromFile(file));
            if (fitToMatrix) {
                this.setScaleType(ScaleType.MATRIX);
                if (this.resourceId == 0) {
                    // Zeroing the recorded size makes fitImageMatrix treat the current size as new
                    // and fit the fresh drawable.
                    this.targetWidth = 0;
                    this.targetHeight = 0;
                    fitImageMatrix();
                }
            }
		}
		
		this.loadedDrawable = new WeakReference<Drawable>(this.getDrawable());

		if (this.imageLoadListener != null) {
			// Reports success on both the masked and the fallback path.
			this.imageLoadListener.onImageResult(this, true);
			LogUtil2.debug("CachedImageView", "setImageFromLocalFile, isSuccess : true");
		}
	}

	@Override
	public void onFileReady(String url, File file) {
		// Callbacks for a URL other than the current one are ignored, so a late result from an
		// earlier request cannot replace a newer image.
		if ((url != null) && url.equals(this.imageUrl)) {
			if ((file != null) && file.exists()) {
				setImageFromLocalFile(file);
			}
			else {
				if (this.imageLoadListener != null) {
					// A missing file reports failure to the listener and leaves the current image
					// untouched.
					this.imageLoadListener.onImageResult(this, false);
					LogUtil2.debug("CachedImageView", "NetworkImageHandler, isSuccess : false");
				}
			}
		}
	}
}
