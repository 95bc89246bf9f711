/*
 * Shows a picture in an ImageModifyView with a crop overlay and, on save, writes the selected
 * region as a JPEG in the cache directory and returns its path in the result intent. onCreate
 * reads the display size, inflates the layout and a custom action bar, attaches listeners and
 * starts the load task. Helper objects built with this activity reach its private state (bitmap,
 * overlay, flags, handlers) through the static accessors at the end of the class. A saving flag
 * blocks repeated saves and touch handling. onDestroy cancels the load task, clears queued handler
 * messages and recycles the bitmap.
 */
package com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ActivityAwareTask;
import unnamed.ActivityRunnableHandler;
import unnamed.CancelClickListener2;
import unnamed.CropImageLoadTask;
import unnamed.CropOverlay;
import unnamed.CropRectRunnable;
import unnamed.LogUtil2;
import unnamed.RefreshHandler;
import unnamed.ToastHandler;
import unnamed.ViewRecycler;
import unnamed.WaitForLayoutRunnable;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;

public class ImageModifyActivity extends MonitoredActivity {

    /**
     * Set once a save begins and never cleared in this class. While it is true, saveCroppedImage
     * returns at once and ImageModifyView ignores touches.
     */
    boolean saving;

    private LinearLayout rootLayout;
    private LinearLayout rightButton;
    private LinearLayout leftButton;
    private TextView titleText;
    private TextView cancelText;
    private View actionBarView;
    private RelativeLayout cropContainer;
    private final int minSize = 160;
    private final int stepSize = 107;

    private ImageModifyView cropView;

    private Bitmap bitmap;
    /**
     * Read and written only through the static setRotation and getRotation accessors.
     */
    private int rotation;

    private CropOverlay cropOverlay;

    private boolean ready;

    private final Handler uiHandler = new Handler();

    /**
     * Stays 0 in this class. loadCropPreview passes it to the view as an int, and
     * ImageModifyView.rotatePoint reads it as an angle where only 90, 180 and 270 change a point.
     */
    private float scale = 0;
    private int displayWidth = 0;
    private int displayHeight = 0;

    /**
     * ImageModifyView reads the display size and scale when it maps drag points for a moved
     * overlay.
     */
    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Runs before super.onCreate, so the window flags and soft-input mode are already set when
        // setContentView runs and when MonitoredActivity notifies its listeners.
        initBeforeCreate();
        super.onCreate(icicle);

        // Size in pixels at creation. It is not refreshed later in this class.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        final Long startTime = System.currentTimeMillis();
        LogUtil2.info("ImageModifyActivity", "ImageModifyActivity onCreate() setLayout start");
        setupLayout();
        LogUtil2.info("ImageModifyActivity",
                "ImageModifyActivity onCreate() setLayout end" + " time : " + (System.currentTimeMillis() - startTime.longValue()));
    }

    /**
     * Always returns true, and onCreate ignores the result.
     */
    private boolean setupLayout() {

        setContentView(R.layout.image_modify);

        rootLayout = (LinearLayout) findViewById(R.id.image_modify_root_layout);
        cropView = (ImageModifyView) findViewById(R.id.image_modify_view);
        cropContainer = (RelativeLayout) findViewById(R.id.cropping_container);

        // Must be set before any touch arrives, because ImageModifyView.onTouchEvent casts this
        // field and reads saving from it.
        cropView.activity = this;

        cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBarView = (View) inflator.inflate(R.layout.action_bar_custom, null);
        rightButton = (LinearLayout) actionBarView.findViewById(R.id.right_layout_button);
        leftButton = (LinearLayout) actionBarView.findViewById(R.id.left_layout_button);
        titleText = (TextView) actionBarView.findViewById(R.id.title_text);
        cancelText = (TextView) actionBarView.findViewById(R.id.cancel_text);

        titleText.setText(R.string.tw_photo_actionbar_title);
        cancelText.setText(R.string.tw_cancel);

        setupActionBar();
        setupClickListeners();

        // An AsyncTask can run only once, so a second call to setupLayout on the same instance
        // would throw IllegalStateException.
        loadTask.execute();

        return true;
    }

    private void setupActionBar() {

        // With no action bar, the custom view is never shown, but setupClickListeners still
        // attaches listeners to its buttons.
        if (getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(false);
            this.getActionBar().setDisplayShowHomeEnabled(false);
            this.getActionBar().setDisplayShowTitleEnabled(false);
            this.getActionBar().setDisplayShowCustomEnabled(true);

            this.getActionBar().setCustomView(actionBarView);
        }

    }

    private void setupClickListeners() {
        cropContainer.setOnClickListener(new ZoomInClickListener(this));
        rightButton.setOnClickListener(new ZoomOutClickListener(this));
        leftButton.setOnClickListener(new CancelClickListener2(this));
    }

    /**
     * Skipped while finishing. The runnable goes through ActivityAwareTask on the AsyncTask serial
     * executor, with uiHandler given for posting back.
     */
    private void loadCropPreview() {
        if (!isFinishing()) {
            cropView.setImageRotateBitmapResetBase(bitmap, (int) scale, true);

            Runnable runnable = new WaitForLayoutRunnable(this);
            executeInBackground(this, null, null, runnable, uiHandler);
        }
    }

    private static void executeInBackground(MonitoredActivity activity, String message, String message2, Runnable runnable,
                                            Handler handler) {
        ActivityAwareTask task = new ActivityAwareTask(activity, runnable, null, handler, null);
        AsyncTask.execute(task);
    }

    /**
     * The saving flag is set only after the overlay check, so a call made while cropOverlay is
     * null can be retried. After the flag is set, a null bitmap ends the call with the flag still
     * true.
     */
    private void saveCroppedImage(boolean result) {
        if (saving) {
            return;
        }

        if (cropOverlay == null) {
            return;
        }

        saving = true;

        final Bitmap fullBitmap = bitmap;
        if (fullBitmap == null) {
            return;
        }
        // Used as the source rectangle in bitmap pixels. For example, a rectangle from (10,20) to
        // (110,220) gives a 100x200 output.
        final Rect croppedRect = cropOverlay.getCropRect();
        final int croppedWidth = croppedRect.width();
        final int croppedHeight = croppedRect.height();

        Bitmap croppedBitmap = null;
        try {
            // A zero width or height makes createBitmap throw IllegalArgumentException. The empty
            // catch below then leaves croppedBitmap null, and the null check cancels the result.
            croppedBitmap = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError t) {
            errorHandler.sendEmptyMessage(0);
            this.setResult(RESULT_CANCELED);
            finish();
            return;
        } catch (Exception e) {
        }
        if (croppedBitmap == null) {
            errorHandler.sendEmptyMessage(0);
            this.setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Canvas canvas = new Canvas(croppedBitmap);
        // The destination has the same size as the source, so pixels are copied at 1:1 with no
        // scaling.
        canvas.drawBitmap(fullBitmap, croppedRect, new Rect(0, 0, croppedWidth, croppedHeight), null);
        final Bundle extraOutputBundle = getIntent().getExtras();
        // The JPEG is written only when the extras hold a "data" parcelable or "return-data" is
        // true. Otherwise the activity finishes without calling setResult here.
        if (extraOutputBundle == null || (extraOutputBundle.getParcelable("data") == null && !extraOutputBundle.getBoolean(
                "return-data"))) {
            // No output was requested, so just close
            finish();

        } else {
            final Bundle extraBundle = new Bundle();
            extraBundle.putBoolean("exceed_size", true);
            // Fixed path, so every save overwrites the same cache file.
            final String tempCropPath = getCacheDir().getAbsolutePath() + "/tempCropImage." + "jpg";
            File f = new File(tempCropPath);
            boolean saved = true;
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
                // getCallingActivity is null unless this screen was started for a result. In that
                // case quality 80 is used.
                ComponentName calledActivity = getCallingActivity();
                if (calledActivity != null && calledActivity.toString()
                        .contains("ActivityBackgroundChange")) {
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                } else {
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                saved = false;
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            } finally {
                // Runs on success and on failure; both helpers skip a null stream.
                flushQuietly(fOut);
                closeQuietly(fOut);
            }

            if (!saved) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // Checked even after a successful compress, so a missing file still returns
            // RESULT_CANCELED.
            if (!f.exists()) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            extraBundle.putString("temp_file_path", tempCropPath);
            extraBundle.putInt("activity_orientation", getResources().getConfiguration().orientation);
            extraBundle.putBoolean("sendWithText", result);
            Intent successIntent = new Intent();
            // The caller receives the same file as a file URI in the data and as a plain path in
            // the "temp_file_path" extra.
            Uri croppedUri = Uri.parse("file://" + tempCropPath);
            successIntent.setData(croppedUri);
            successIntent.putExtras(extraBundle);

            // "resume" the external activity with the requested data
            setResult(RESULT_OK, successIntent);
            finish();
        }

    }

    /**
     * Errors are printed and swallowed so that closeQuietly still runs after a failed flush.
     */
    private void flushQuietly(FileOutputStream fOut) {
        try {
            if (null != fOut) {
                fOut.flush();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeQuietly(FileOutputStream fOut) {
        try {
            if (null != fOut) {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates by -90 degrees about the centre with filtering, which swaps the sides: 400x300
     * becomes 300x400. Overlays are then cleared and message 1 goes to rotateHandler. On
     * OutOfMemoryError the old bitmap is kept, message 0 goes to errorHandler and the activity
     * finishes cancelled.
     */
    private void rotateBitmap() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(-90, w / 2f, h / 2f);

        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (OutOfMemoryError t) {
            errorHandler.sendEmptyMessage(0);
            this.setResult(RESULT_CANCELED);
            finish();
            return;
        }

        cropView.clear();
        rotateHandler.sendEmptyMessage(1);
    }

    /**
     * Field initializers run at construction, before onCreate. Each no-arg Handler binds to the
     * looper of the constructing thread.
     */
    private AsyncTask<Object, Object, Object> loadTask = new CropImageLoadTask(this);

    private Handler rotateHandler = new RefreshHandler(this);

    private Handler errorHandler = new ToastHandler(this);

    private boolean cancelled = false;

    private Handler progressHandler = new ActivityRunnableHandler(this);

    private Runnable finishRunnable = new CropRectRunnable(this);

    /**
     * Window set-up done before the views exist, as the other add screens do at creation.
     */
    private void initBeforeCreate() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Stops the image load and drops the messages still queued for this screen.
     */
    private void releaseResources() {
        // cancel(true) may interrupt the task if it is running. The handlers are emptied so no
        // queued message reaches a destroyed activity.
        loadTask.cancel(true);
        rotateHandler.removeCallbacksAndMessages(null);
        errorHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // super runs first, so lifecycle listeners are told of the destroy before the load is
        // cancelled and the bitmap recycled.
        super.onDestroy();
        releaseResources();

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        cropOverlay = null;

        // Drawables and listeners held by these views are handed to ViewRecycler once the screen
        // is gone.
        ViewRecycler.recycle(rootLayout);
        ViewRecycler.recycle(cropContainer);
        ViewRecycler.recycle(rightButton);
        ViewRecycler.recycle(leftButton);
        ViewRecycler.recycle(titleText);
        ViewRecycler.recycle(cancelText);
        ViewRecycler.recycle(cropView);
        ViewRecycler.recycle(actionBarView);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with a "restart" extra, unlike the cancel and error paths,
        // which set no intent.
        setRestartResult();
        super.onBackPressed();
    }

    private void setRestartResult() {
        Intent intent = new Intent();
        intent.putExtra("restart", true);
        setResult(RESULT_CANCELED, intent);
    }

    /**
     * Static accessors for helper objects built with this activity. Each setter returns the value
     * it just stored, so it can be used inside an expression.
     */
    public static int setRotation(ImageModifyActivity imageModifyActivity, int rotation2) {
        imageModifyActivity.rotation = rotation2;
        return imageModifyActivity.rotation;
    }

    public static CropOverlay setCropOverlay(ImageModifyActivity imageModifyActivity, CropOverlay cropOverlay2) {
        imageModifyActivity.cropOverlay = cropOverlay2;
        return imageModifyActivity.cropOverlay;
    }

    public static Bitmap getBitmap(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.bitmap;
    }

    public static Bitmap setBitmap(ImageModifyActivity imageModifyActivity, Bitmap bitmap2) {
        imageModifyActivity.bitmap = bitmap2;
        return imageModifyActivity.bitmap;
    }

    public static boolean setReady(ImageModifyActivity imageModifyActivity, boolean ready2) {
        imageModifyActivity.ready = ready2;
        return imageModifyActivity.ready;
    }

    public static boolean isReady(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.ready;
    }

    public static boolean setCancelled(ImageModifyActivity imageModifyActivity, boolean cancelled2) {
        imageModifyActivity.cancelled = cancelled2;
        return imageModifyActivity.cancelled;
    }

    public static Handler getErrorHandler(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.errorHandler;
    }

    /**
     * Passes the caller's flag through to the "sendWithText" extra of the result.
     */
    public static void triggerSave(ImageModifyActivity imageModifyActivity, boolean result) {
        imageModifyActivity.saveCroppedImage(result);
    }

    public static Handler getRotateHandler(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.rotateHandler;
    }

    public static void invokeLoadCropPreview(ImageModifyActivity imageModifyActivity) {
        imageModifyActivity.loadCropPreview();
    }

    public static boolean isCancelled(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.cancelled;
    }

    public static void invokeRotate(ImageModifyActivity imageModifyActivity) {
        imageModifyActivity.rotateBitmap();
    }

    public static RelativeLayout getCropContainer(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.cropContainer;
    }

    public static LinearLayout getRightButton(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.rightButton;
    }

    public static ImageModifyView getCropView(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.cropView;
    }

    public static Handler getUiHandler(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.uiHandler;
    }

    public static Handler getProgressHandler(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.progressHandler;
    }

    public static Runnable getFinishRunnable(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.finishRunnable;
    }

    public static int getRotation(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.rotation;
    }

    public static CropOverlay getCropOverlay(ImageModifyActivity imageModifyActivity) {
        return imageModifyActivity.cropOverlay;
    }

}
