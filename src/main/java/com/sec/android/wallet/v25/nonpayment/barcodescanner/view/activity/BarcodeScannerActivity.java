/*
 * Runs a camera barcode scan and hands the decoded value and its format back as this activity's
 * result. onCreate builds a BarcodeScanner that reports to this activity through CameraCallback
 * and wraps the inflated layout in a ScannerLayout. onResume starts scanning only when no dialog
 * is up and the layout is not in multi-window, onPause releases the scanner, and onDestroy also
 * dismisses dialogs. When the camera opens, the preview size and finder frame are set and a
 * DelayedFinishTask starts; that task is cancelled whenever scanning starts, stops or a barcode
 * arrives. The static accessors at the end expose private state and actions to helper classes
 * built with this activity.
 */
package com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.Result;
import com.sec.android.wallet.v25.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.BarcodeScannerFinderFrameView;

import unnamed.BarcodeScanner;
import unnamed.CameraCallback;
import unnamed.CustomDialogFragment;
import unnamed.DelayedFinishTask;
import unnamed.ImageUtils;
import unnamed.ScannerCancelClickListener;
import unnamed.ScannerCancelListener;
import unnamed.ScannerExitDialogListener;
import unnamed.InputDialogFragment;
import unnamed.ScannerInputDialogListener;
import unnamed.ScannerLayout;
import unnamed.ScannerErrorDialogListener;
import unnamed.ScannerRetryDialogListener;

public class BarcodeScannerActivity extends BaseActivity implements CameraCallback, SurfaceHolder.Callback {
    private SurfaceView surfaceView = null;
    /**
     * Whether the preview surface currently exists; set by the SurfaceHolder callbacks and passed
     * to the scanner on every start.
     */
    private boolean surfaceReady = false;
    private BarcodeScannerFinderFrameView finderFrameView = null;

    private BarcodeScanner scanner = null;

    /**
     * Non-null while its dialog is shown; onResume does not start scanning while this or
     * dialogFragment is set.
     */
    private InputDialogFragment inputDialog = null;
    private CustomDialogFragment dialogFragment = null;
    private DelayedFinishTask delayedFinishTask = null;

    private ToneGenerator toneGenerator = null;

    private ScannerLayout scannerLayout = null;

    private DialogInterface.OnClickListener inputDialogListener = new ScannerInputDialogListener(this);
    private View.OnClickListener cancelClickListener = new ScannerCancelClickListener(this);
    private DialogInterface.OnCancelListener cancelListener = new ScannerCancelListener(this);

    /**
     * Only request code 10 is handled. An OK result with data is copied into this activity's
     * result and a cancel becomes a cancel; any other outcome leaves the result as it was. The
     * activity finishes in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10) {

            if (resultCode == Activity.RESULT_OK && data != null) {

                Intent intent = new Intent(data);
                setResult(Activity.RESULT_OK, intent);

            }
            else if (resultCode == Activity.RESULT_CANCELED) {

                setResult(Activity.RESULT_CANCELED);
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scanner = new BarcodeScanner(getApplicationContext());
        scanner.setCallback(this);

        scannerLayout = new ScannerLayout(this);
        // Inflated with scannerLayout as parent so it gets matching layout params, but not
        // attached, because addView attaches it next.
        View child = getLayoutInflater().inflate(R.layout.paycard_scanner_activity, scannerLayout, false);

        scannerLayout.addView(child);
        setContentView(scannerLayout);

        initViews();
        initActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen while the failure or input dialog is open keeps the camera
        // stopped.
        if (inputDialog == null && dialogFragment == null && scannerLayout != null && !scannerLayout.isMultiWindow()) {
            startScanning();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScanning(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs survive a pause; only the pending task, tone and scanner are released.
        stopScanning(false);
    }

    /**
     * Cancels the pending finish task before releasing tone and scanner; dialogs are dismissed
     * only when asked, as onDestroy does.
     */
    private void stopScanning(boolean dismissDialogs) {
        cancelDelayedFinish();
        if (dismissDialogs) {
            dismissDialogs();
        }
        releaseTone();
        scanner.release();
    }

    private void dismissDialogs() {
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    private void initViews() {
        finderFrameView = (BarcodeScannerFinderFrameView) findViewById(R.id.finder_frame_view);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);

    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_with_two_flat_buttons);

        LinearLayout layout = (LinearLayout) actionBar.getCustomView();

        layout.getChildAt(0).setOnClickListener(cancelClickListener);

        layout.getChildAt(1).setVisibility(View.GONE);

        layout.getChildAt(2).setVisibility(View.GONE);
    }

    /**
     * Stops the scanner without releasing it and replaces any open dialog with one offering close,
     * retry and manual entry; while it is set, onResume does not restart scanning.
     */
    private void showScanFailedDialog() {
        scanner.stopScanning();
        dismissDialogs();

        dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.setTitleResource(R.string.barcode_scanner_cannot_scan);
        dialogFragment.setMessageResource(R.string.pay_card_scan_cannot);

        dialogFragment.setOnCancelListener(cancelListener);

        dialogFragment.setNegativeButton(R.string.close, new ScannerExitDialogListener(this));
        dialogFragment.setPositiveButton(getString(R.string.retry), new ScannerRetryDialogListener(this));
        dialogFragment.setNeutralButton(getString(R.string.barcode_scanner_enter_manually), new ScannerErrorDialogListener(this));

        dialogFragment.show(getFragmentManager(), "mScanFiledDialog");
    }

    private void showInputDialog(int title, int message) {
        // At most one input dialog exists at a time, so an older one is dismissed first. The
        // cancel listener is shared with the failure dialog.
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }

        inputDialog = InputDialogFragment.newInstance(getApplicationContext(), inputDialogListener);
        inputDialog.setTitleResource(title);
        inputDialog.setMessageResource(message);
        inputDialog.setOnCancelListener(cancelListener);

        inputDialog.show(getFragmentManager(), InputDialogFragment.class.getSimpleName());
    }

    /**
     * Returns false only when surfaceView is null; otherwise hands the view and the current
     * surfaceReady flag to the scanner and reports true. Any pending finish task is cancelled
     * first.
     */
    public boolean startScanning() {
        boolean started = false;

        cancelDelayedFinish();

        if (surfaceView == null) {

        }
        else {
            scanner.startScanning(surfaceView, surfaceReady);
            started = true;
        }

        return started;
    }

    private void cancelDelayedFinish() {
        if (delayedFinishTask != null) {
            delayedFinishTask.cancel(true);
            delayedFinishTask = null;
        }
    }

    /**
     * At most one task runs at a time because the previous one is cancelled first;
     * THREAD_POOL_EXECUTOR lets it run beside other AsyncTasks instead of queuing on the serial
     * default executor.
     */
    private void startDelayedFinish() {
        cancelDelayedFinish();

        delayedFinishTask = new DelayedFinishTask(this, null);
        delayedFinishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void releaseTone() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    // from CameraCallback
    @Override
    public void onCameraOpened(boolean hasSurface) {
        // The preview is sized from 300 by 150 dp; the frame rect is read from the scanner after
        // that, and if it is null the overlay keeps drawing nothing.
        int widthPx = ImageUtils.dpToPx(this, 300.0F);
        int heightPx = ImageUtils.dpToPx(this, 150.0F);
        scanner.setPreviewSize(widthPx, heightPx);

        if (finderFrameView != null) {
            Rect frameRect = scanner.getFrameRect();
            if (frameRect != null) {
                finderFrameView.setFrameRect(frameRect);
            }
        }

        startDelayedFinish();
    }

    @Override
    public void onCameraOpenFailed() {
        showErrorDialog(getString(R.string.barcode_scanner_code), getString(R.string.barcode_scanner_could_not_start), true);

    }

    @Override
    public void onBarcodeScanned(Result result) {
        // The pending task is cancelled first; the result carries the Result's toString() and its
        // format name.
        cancelDelayedFinish();

        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_BARCODE_VALUE", result.toString());
        intent.putExtra("INTENT_KEY_BARCODE_FORMAT", result.getBarcodeFormat().toString());
        setResult(RESULT_OK, intent);

        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (manager != null) {
            // Tone volume follows the system stream: current over max, scaled to ToneGenerator's 0
            // to 100 range. Level 5 of 7 gives 0.714 and volume 71. Any earlier generator is
            // released first.
            float ratio = 0f;
            float max = (float) manager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            float current = (float) manager.getStreamVolume(AudioManager.STREAM_SYSTEM);

            ratio = current / max;

            releaseTone();
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, (int) (ratio * 100));
            toneGenerator.startTone(ToneGenerator.TONE_DTMF_1, 300);
        }
        // Finishes right after starting the 300 ms tone; the generator stays in a field so
        // releaseTone in onPause or onDestroy frees it.
        finish();
    }

    public BarcodeScanner getScanner() {
        return scanner;
    }

    // from SurfaceHolder.Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    // Field accessors for the listeners and handlers of this class.
    public static InputDialogFragment getInputDialog(BarcodeScannerActivity a) { return a.inputDialog; }
    public static BarcodeScanner getCameraController(BarcodeScannerActivity a) { return a.scanner; }
    /**
     * Clears both dialog fields, which lets onResume start scanning again.
     */
    public static void dismissPopup(BarcodeScannerActivity a) { a.dismissDialogs(); }
    public static void openCamera(BarcodeScannerActivity a) { a.startScanning(); }
    public static void restartScanning(BarcodeScannerActivity a) { a.startScanning(); }
    /**
     * true cancels the pending task and stops the scanner without releasing it; false restarts
     * through startScanning.
     */
    public static void setScanStopped(BarcodeScannerActivity a, boolean stopped) {
        if (stopped) {
            a.cancelDelayedFinish();
            a.scanner.stopScanning();
        } else {
            a.startScanning();
        }
    }
    public static void onScanTimeout(BarcodeScannerActivity a) { a.showScanFailedDialog(); }
    public static void showErrorDialog(BarcodeScannerActivity a, int title, int message) { a.showInputDialog(title, message); }
}
