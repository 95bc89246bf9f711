/*
 * Runs a camera QR scanner whose decoded text becomes a ticket download, and reports the outcome
 * to the caller by broadcast. onCreate finishes a second instance while a download is running,
 * handles the payment-ready case, then builds the preview layout directly or defers it through
 * resetAfterError and onRetryResult. onResume starts the camera only once that layout exists, and
 * onPause and onDestroy stop it. A scan stores the text as token and hands it to
 * TicketManageEngine with mDownloadCallbackHandler. Results come back through onResult, onComplete
 * and the static request methods, and sendResultBroadcast tags each one with the action and bounce
 * id from the launching intent.
 */
package com.sec.android.wallet.v25.nonpayment.provisioning.view.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.zxing.Result;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.QRCodeScannerFinderFrameView;

import unnamed.BarcodeScanner;
import unnamed.CameraCallback;
import unnamed.ExternalTicketCallback;
import unnamed.BackClickListener;
import unnamed.UiHandler;
import unnamed.DownloadCallbackHandler;
import unnamed.FinishOnClickListener;
import unnamed.CompleteOkListener;
import unnamed.CompleteDismissListener;
import unnamed.ErrorOkListener;
import unnamed.ErrorCancelListener;
import unnamed.RecoveryCancelListener;
import unnamed.RecoveryOkListener;
import unnamed.RetryOkListener;
import unnamed.RetryCancelListener;
import unnamed.DownloadReceiver;
import unnamed.MultiWindowLayout;
import unnamed.BroadcastHelper;
import unnamed.Ticket;
import unnamed.LoginState;
import unnamed.CustomDialogFragment;
import unnamed.TermsAgreementView;
import unnamed.ApiResult;
import unnamed.SyncExecutor;
import unnamed.TicketManageEngine;
import unnamed.AppConfig2;
import unnamed.DebugConfig;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.DeviceUtil;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

public class ExternalQRCodeActivity extends BaseActivity implements CameraCallback, ExternalTicketCallback, SurfaceHolder.Callback {
    private static final String TAG = "ExternalQRCodeActivity";
    // Only one ticket download may run at a time
    private static boolean sDownloadInProgress = false;
    private SurfaceView surfaceView = null;
    /**
     * Follows the SurfaceHolder callbacks and is passed to BarcodeScanner.startPreview, so the
     * scanner knows whether the surface is ready yet.
     */
    private boolean isSurfaceCreated = false;
    private QRCodeScannerFinderFrameView mQRCodeScannerFinderFrameView = null;
    private BarcodeScanner mCamera = null;
    private MultiWindowLayout multiLayout = null;
    private ProgressDialog progressDialog;
    private String walletItemId;
    private String resultAction;
    private String bounceId;
    private String token;
    private final int mDownloadRequestCode = 1101;
    /**
     * The only request code onActivityResult acts on.
     */
    private final int REQUEST_CODE_OF_LOCATION_SETTINGS_ACTIVITY = 1107;
    private String uid;
    private BroadcastReceiver downloadReceiver;
    private ExternalTicketCallback statusListener;
    /**
     * Set only on an instance finished because another download was running, so its onDestroy
     * leaves the shared static flag alone for the instance that owns it.
     */
    private boolean ticketBlocked = false;
    private TicketManageEngine downloader = null;
    private View.OnClickListener clickListener = new BackClickListener(this);
    /**
     * Both handlers hold this activity and are built with the instance, before onCreate runs.
     */
    private Handler handler = new UiHandler(this);
    private Handler mDownloadCallbackHandler = new DownloadCallbackHandler(this);

    public ExternalQRCodeActivity() {
        super();
    }

    /**
     * Returns the dialog it stored, so a caller can assign and use it in one expression.
     */
    public static ProgressDialog setProgressDialog(ExternalQRCodeActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    public static String setWalletItemId(ExternalQRCodeActivity activity, String itemId) {
        activity.walletItemId = itemId;
        return itemId;
    }

    public static void requestStopCamera(ExternalQRCodeActivity activity) {
        activity.stopCamera();
    }

    public static void requestResultBroadcast(ExternalQRCodeActivity activity, int status) {
        activity.sendResultBroadcast(status);
    }

    public static void requestErrorDialog(ExternalQRCodeActivity activity, ApiResult result) {
        activity.showErrorDialog(result);
    }

    public static ProgressDialog getProgressDialog(ExternalQRCodeActivity activity) {
        return activity.progressDialog;
    }

    public static TicketManageEngine getDownloader(ExternalQRCodeActivity activity) {
        return activity.downloader;
    }

    public static void requestRetryDialog(ExternalQRCodeActivity activity) {
        activity.showRetryDialog();
    }

    public static ExternalTicketCallback getStatusListener(ExternalQRCodeActivity activity) {
        return activity.statusListener;
    }

    public static Handler getUiHandler(ExternalQRCodeActivity activity) {
        return activity.handler;
    }

    public static MultiWindowLayout getMultiLayout(ExternalQRCodeActivity activity) {
        return activity.multiLayout;
    }

    /**
     * Returns false while no layout has been built, because surfaceView is still null.
     */
    public static boolean requestCameraPreview(ExternalQRCodeActivity activity) {
        return activity.startCameraPreview();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is the default result; only checkTicketAndFinish replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        // A second instance finishes here before any camera, receiver or layout is created.
        if (sDownloadInProgress) {
            LogUtil2.info(TAG, "Ticket only 1 download at once");
            ticketBlocked = true;
            finish();
        } else {
            if (!DebugConfig.isCaptureProtectOff) {
                // FLAG_SECURE keeps the scanner window out of screenshots and screen capture
                // unless the debug config turns that protection off.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            // Set before every later return, so this instance's onDestroy always clears it.
            sDownloadInProgress = true;
            LogUtil2.error(TAG, "Util.getBaseActivityName(this) : " + DeviceUtil.getBaseActivityName(this));
            mCamera = new BarcodeScanner(getApplicationContext());
            mCamera.setCameraCallback(this);
            setupActionBar();
            uid = WalletProperties.getInstance().getSwalletId(getApplicationContext());
            SyncExecutor.getInstance(getApplicationContext()).addExcludedPackage(
                    DeviceUtil.getBaseActivityName(this));
            resultAction = getIntent().getStringExtra("RESULT_ACTION");
            bounceId = getIntent().getStringExtra("BOUNCE_ID");

            // With payment ready, status 600 is broadcast and a non-cancelable dialog is shown
            // whose OK button finishes the activity. No receiver is registered and no layout is
            // built on this path.
            if (WalletApplication.isPaymentReady()) {
                sendResultBroadcast(600);
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
                dialogFragment.setTitleResource(R.string.digital_key);
                dialogFragment.setMessageResource(R.string.USER_LOGOUT_DIALOG_MSG);
                dialogFragment.setPositiveButton(R.string.display_ok, new FinishOnClickListener(this));
                dialogFragment.setCancelable(false);
                dialogFragment.show(getFragmentManager(), null);
                return;
            }

            // Registered only past the payment check; onDestroy unregisters it only when this
            // field is non-null.
            registerDownloadReceiver();

            // Both server host and port must be non-empty to try the direct preview; otherwise the
            // deferred path runs.
            if (AppConfig2.serverHost != null && !AppConfig2.serverHost.equals("") && AppConfig2.serverPort != null && !AppConfig2.serverPort.equals("")) {
                // The preview is built directly only when the login state is -1 and uid, device id
                // and mcc are all present. Any other combination goes through proceedToNextStep.
                if (LoginState.getState() != -1
                        || uid == null || uid.equals("") || CarrierInfo.getInstance().getDeviceId(this) == null
                        || CarrierInfo.getInstance().getDeviceId(this).equals("")
                        || CarrierInfo.mcc == null || CarrierInfo.mcc.equals("")) {
                    proceedToNextStep();
                    return;
                }

                setupPreviewLayout();
            } else {
                proceedToNextStep();
            }

        }
    }

    /**
     * Wraps the inflated scanner layout in a MultiWindowLayout and registers this activity as the
     * surface callback. multiLayout stops being null here, which is what lets onResume start the
     * camera.
     */
    private void setupPreviewLayout() {
        multiLayout = new MultiWindowLayout(this);

        /* Set up layout */
        LayoutInflater inflater = getLayoutInflater();
        View inflatedView = inflater.inflate(R.layout.qrcode_scanner_activity, multiLayout, false);
        multiLayout.addView(inflatedView);

        setContentView(multiLayout);

        mQRCodeScannerFinderFrameView = (QRCodeScannerFinderFrameView) this.findViewById(R.id.qrcode_scanner_framerect_view);
        surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);

        SurfaceHolder mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Relies on the custom action bar layout's child order: child 0 gets the back listener and
     * children 1 and 2 are hidden.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.external_qrcode_activity_custom_actionbar);
        LinearLayout customActionBar = (LinearLayout) actionBar.getCustomView();

        customActionBar.getChildAt(0).setOnClickListener(clickListener);
        customActionBar.getChildAt(1).setVisibility(View.GONE);
        customActionBar.getChildAt(2).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    private boolean startCameraPreview() {
        if (surfaceView == null) {
            return false;
        }
        // BarcodeScanner gets the current surface state, so the preview can start before or after
        // the surface exists.
        mCamera.startPreview(surfaceView, isSurfaceCreated);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the camera while no layout exists, as during the deferred login path, and while in
        // multi-window mode.
        if (multiLayout == null || multiLayout.isMultiWindow()) {
            return;
        }

        startCameraPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the camera and closes both dialogs before releasing the shared download flag and
        // the receiver.
        stopCamera();

        hideLoadingDialog();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Only the instance that set the flag in onCreate clears it.
        if (!ticketBlocked) {
            sDownloadInProgress = false;
        }

        if (downloadReceiver != null) {
            BroadcastHelper.getInstance(this.getApplicationContext()).unregisterReceiver(downloadReceiver);
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The camera is released on every pause; onResume starts it again.
        stopCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;
    }

    @Override
    public void onCameraOpened(boolean reenterPreview) {
        // Requests a 360 by 544 dp scan frame converted to pixels for this display. The finder
        // overlay is then aligned to the rectangle the scanner reports.
        mCamera.setFrameSize(ImageUtils.dpToPx(this, 360.0F), ImageUtils.dpToPx(this, 544.0F));

        if (mQRCodeScannerFinderFrameView != null) {
            Rect frameRect = mCamera.getFrameRect();
            // With a null rectangle, the overlay keeps whatever frame it already had.
            if (frameRect != null) {
                mQRCodeScannerFinderFrameView.setFrameRect(frameRect);
            }
        }
    }

    @Override
    public void onCameraOpenFailed() {
        LogUtil2.verbose(TAG, "onFailedOpenCamera()");
    }

    @Override
    public void onBarcodeScanned(Result rawResult) {
        LogUtil2.verbose(TAG, rawResult.toString() + "," + rawResult.getBarcodeFormat().toString());
        // Result.toString gives the decoded text, which is used as the download token as it
        // stands.
        token = rawResult.toString();

        // Every scan callback starts a download attempt with the latest token.
        startTokenDownload();
    }

    private void stopCamera() {
        // The camera is not created when a second instance finishes right away
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private void startTokenDownload() {
        // A null or empty token is only logged, and no download starts.
        if (token != null && token.length() > 0) {
            // The dialog is created only while the field is null. onResult and onComplete dismiss
            // it without clearing the field.
            if (progressDialog == null) {
                Context mContext = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light);
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            // The engine comes from getInstance; the token is queued before start, and progress
            // and results return through mDownloadCallbackHandler.
            downloader = TicketManageEngine.getInstance();
            downloader.enqueueTokenAdd(token);
            downloader.start(getApplicationContext(), mDownloadCallbackHandler);
        } else {
            LogUtil2.debug(TAG, "Token is null.");
        }
    }

    private void registerDownloadReceiver() {
        // Update broadcasts are received through BroadcastHelper, and onDestroy unregisters
        // through the same helper.
        downloadReceiver = new DownloadReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DOWNLOAD_UPDATE");
        BroadcastHelper.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, filter);
    }

    /**
     * This path defers the preview: resetAfterError starts the login, and onRetryResult builds the
     * layout.
     */
    private void proceedToNextStep() {
        showCancelableWaitDialog(false);

        resetAfterError();
    }

    @Override
    protected void onRetryResult(final boolean readyStatus, Intent returnHomeIntent) {
        // The layout is built whatever readyStatus is. onResume is then called by hand because the
        // real resume already ran while multiLayout was still null.
        super.onRetryResult(readyStatus, returnHomeIntent);
        hideLoadingDialog();
        setupPreviewLayout();

        onResume();
    }

    /**
     * The retry dialog cannot be closed by touching outside or by back, so only its two buttons
     * end it.
     */
    private void showRetryDialog() {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.setTitle(getString(R.string.retry_get_ticket_title));
        dialogFragment.setMessageResource(R.string.retry_get_ticket_message);
        dialogFragment.setPositiveButton(2131296690, new RetryOkListener(this));
        dialogFragment.setNegativeButton(getString(R.string.display_cancel), new RetryCancelListener(this));
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), null);
    }

    /**
     * Reached only from onActivityResult when location is still off after the settings screen; the
     * terms view is shown with recovery and cancel buttons.
     */
    private void showRecoveryDialog() {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9);
        dialogFragment.setTitle(getString(R.string.view_menu_locationboard_term_title));
        dialogFragment.setCustomView(new TermsAgreementView(this));
        dialogFragment.setNegativeButton(getString(R.string.display_cancel), new RecoveryCancelListener(this));
        dialogFragment.setPositiveButton(getString(R.string.recovery_text), new RecoveryOkListener(this));
        dialogFragment.show(getFragmentManager(), null);
    }

    @Override
    public void onResult(int resultCode) {
        // Closes the progress dialog, broadcasts the engine's result code to the caller and ends
        // the activity.
        if(progressDialog!=null) {
            progressDialog.dismiss();
        }
        sendResultBroadcast(resultCode);
        finish();
    }

    /**
     * On success, a completion dialog is shown instead of finishing; its OK and dismiss listeners
     * decide what comes next.
     */
    @Override
    public void onComplete() {
        if(progressDialog!=null) {
            progressDialog.dismiss();
        }
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.setTitleResource(R.string.digital_key);
        dialogFragment.setMessageResource(R.string.MSG_DOWNLOAD_COMPLETED);
        dialogFragment.setPositiveButton(R.string.display_ok, new CompleteOkListener(this));
        dialogFragment.setOnDismissListener(new CompleteDismissListener(this));
        dialogFragment.show(getFragmentManager(), null);

    }

    /**
     * Looks up the downloaded ticket by walletItemId. RESULT_OK is set only when the ticket
     * exists, its product has a time alert and the ticket reminder setting is on. Every other case
     * finishes with the cancelled result set in onCreate.
     */
    public void checkTicketAndFinish() {
        Ticket ticket = null;
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        // walletItemId must be set first, through setWalletItemId, for this lookup to find the new
        // ticket.
        Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, walletItemId),
                null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ticket = Ticket.fromCursor(cursor);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        if (ticket != null) {
            if (ticket.getProduct().isTimeAlert()) {
                if (WalletProperties.getInstance().isUseTicketReminder(this)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Sent through the application instance, so the broadcast still goes out while this activity
     * is finishing.
     */
    private void sendResultBroadcast(int status) {
        Intent resultIntent = new Intent();
        resultIntent.setAction(resultAction);
        resultIntent.putExtra("BOUNCE_ID", bounceId);
        // The code travels as a string, so status 600 arrives as "600".
        resultIntent.putExtra("RESULT_CODE", "" + status);
        WalletApplication.getInstance().sendBroadcast(resultIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a supported device, location still off shows the recovery dialog and location on
        // finishes. Unsupported devices and other request codes fall through to super only.
        if (requestCode == REQUEST_CODE_OF_LOCATION_SETTINGS_ACTIVITY) {
            if (DeviceUtil.isSupportedDevice(getApplicationContext())) {
                boolean isLocationOn = WalletProperties.getInstance().isUseLocation(getApplicationContext());
                if (!isLocationOn) {
                    showRecoveryDialog();
                } else {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showErrorDialog(ApiResult result) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.setTitle(getString(R.string.download_error));
        dialogFragment.setMessageResource(R.string.DREAM_SETUPWIZARD_NOTI_ERR_FAIL_TO_DOWNLOAD_PLZ_TRY_AGAIN_ABB_PS_80);
        dialogFragment.setPositiveButton(2131296690, new ErrorOkListener(this));
        dialogFragment.setNegativeButton(getString(R.string.display_cancel), new ErrorCancelListener(this));
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), null);
    }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void stopCamera(ExternalQRCodeActivity a) { a.stopCamera(); }
}
