/*
 * Downloads one or more tickets named in the launching intent, shows the first one from local
 * storage and reports results to the caller by broadcast. onCreate splits the comma-separated
 * TICKET_ID extra into ticketIds and registers a progress receiver. It then either starts
 * TicketManageEngine at once or routes through LogInActivity first, and onActivityResult resumes
 * the download after a successful login. A static activityRunning flag allows only one live
 * instance, and a static downloadStarted flag keeps the engine from being started twice. Handlers
 * and listeners built around this instance report progress, errors and completion back through the
 * public methods and static accessors.
 */
package com.sec.android.wallet.ui.activity.ticket;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import java.util.ArrayList;
import java.util.StringTokenizer;

import unnamed.ExternalTicketCallback;
import unnamed.BroadcastHelper;
import unnamed.WebBeaconSender;
import unnamed.ViewMode;
import unnamed.SkinTemplate;
import unnamed.Ticket;
import unnamed.Component2;
import unnamed.TicketDetailFragment;
import unnamed.LoginState;
import unnamed.TicketDownloadProgressHandler;
import unnamed.TicketDownloadProgressReceiver;
import unnamed.TicketDownloadRetryListener;
import unnamed.TicketDownloadErrorRetryListener;
import unnamed.TicketDownloadDismissListener;
import unnamed.TicketDownloadCancelListener;
import unnamed.TicketDownloadLocationSettingsListener;
import unnamed.TicketDownloadNoopListener;
import unnamed.TicketDownloadPermissionListener;
import unnamed.TicketDownloadFinishListener;
import unnamed.TicketDownloadCancelFinishListener;
import unnamed.TicketDownloadMessageHandler;
import unnamed.TicketDownloadCloseListener;
import unnamed.TicketDownloadHomeClickListener;
import unnamed.TicketTouchBlocker;
import unnamed.TicketCloseClickListener2;
import unnamed.TicketBackKeyListener;
import unnamed.TermsLinkView;
import unnamed.CustomDialogFragment;
import unnamed.TermsAgreementView;
import unnamed.ApiResult;
import unnamed.SyncExecutor;
import unnamed.TicketManageEngine;
import unnamed.AppConfig2;
import unnamed.DebugConfig;
import unnamed.CryptoUtil;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.ToastHelper;
import unnamed.DeviceUtil;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

public class ExternalTicketDownloadActivity extends BaseActivity implements ExternalTicketCallback {
    private final String logTag = "ExternalTicketDownloadActivity";
    /**
     * Request codes checked in onActivityResult: a login result resumes the download, while a
     * settings result may offer location again.
     */
    private final int loginRequestCode = 1101;
    private final int settingsRequestCode = 1107;

    private ProgressDialog progressDialog;
    private LinearLayout bottomLayout;
    private TicketDetailFragment detailFragment;
    /**
     * Static guard shared by all instances; it is true from a successful onCreate until that
     * instance is destroyed.
     */
    private static boolean activityRunning = false;
    /**
     * Static, so it outlives one instance; cleared in onDestroy or through setDownloadStarted.
     */
    private static boolean downloadStarted = false;
    private String userId;
    private String resultAction;
    private String bounceId;
    /**
     * Encoded form of the ticket ids, built in registerDownloadReceiver and read by helpers
     * through getTicketIdParam.
     */
    private String ticketIdParam;
    private BroadcastReceiver downloadReceiver;
    /**
     * Number of ids queued when the loader started, exposed through getTicketCount.
     */
    private int ticketCount;
    /**
     * Marks an instance that finished because another was running, so its onDestroy leaves
     * activityRunning set for the live one.
     */
    private boolean duplicateLaunch = false;
    /**
     * Written and read only through setErrorCode and getErrorCode.
     */
    private int errorCode;
    private ArrayList<String> ticketIds = new ArrayList<String>();
    /**
     * Set only on the payment-ready path in onCreate, where no download is started.
     */
    private boolean syncing = false;

    private TicketManageEngine ticketLoader = null;
    /**
     * Handlers and the click listener are created at field initialisation with this instance;
     * progressHandler receives the count message sent from onCreate and is also passed to the
     * loader engine.
     */
    private Handler mainHandler = new TicketDownloadProgressHandler(this);

    private Handler progressHandler = new TicketDownloadMessageHandler(this);

    private View.OnClickListener clickListener = new TicketDownloadHomeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set on every launch, including duplicate launches that finish right away.
        WalletApplication.testMode = true;
        super.onCreate(savedInstanceState);
        setIgnoreLock(true);
        DeviceUtil.registerActivity(this);

        // A second launch while one instance is alive finishes immediately; duplicateLaunch stops
        // its onDestroy from clearing the first instance's flag.
        if (activityRunning) {
            LogUtil2.info(logTag, "Ticket only 1 download at once");
            duplicateLaunch = true;
            finish();
            return;
        }

        // FLAG_SECURE keeps the ticket out of screenshots and non-secure displays unless the debug
        // switch turns capture protection off.
        if (!DebugConfig.isCaptureProtectOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        activityRunning = true;
        LogUtil2.debug(logTag, "Util.getBaseActivityName(this) : " + DeviceUtil.getBaseActivityName(this));

        WalletProperties property = WalletProperties.getInstance();
        userId = property.getSwalletId(getApplicationContext());

        SyncExecutor.getInstance(getApplicationContext()).addExcludedPackage(DeviceUtil.getBaseActivityName(this));

        resultAction = getIntent().getStringExtra("RESULT_ACTION");
        bounceId = getIntent().getStringExtra("BOUNCE_ID");
        if (null == bounceId) {
            bounceId = "";
        }

        // When payment is ready the caller gets code 600 and a non-cancelable dialog with a close
        // listener is shown; no receiver is registered and no download starts on this path.
        if (true == WalletApplication.isPaymentReady()) {
            sendResultBroadcast(600);
            syncing = true;

            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitle(getString(R.string.TPOP_VIEWING_TICKET_IS_ENDED));
            dialog.setMessage2(String.format(getString(R.string.TPOP_SYNCING_PAYMENT_INFO_PLEASE_WAIT_AND_TRY_AGAIN_SHORTLY)));
            dialog.setPositiveButton(R.string.CONFIRM, new TicketDownloadCloseListener(this));
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), null);
        } else {

            try {
                String tid = getIntent().getStringExtra("TICKET_ID");
                // StringTokenizer drops empty tokens, so "A,,B" yields [A, B]; a missing extra
                // makes the constructor throw a NullPointerException, which the catch turns into
                // result 400.
                StringTokenizer st = new StringTokenizer(tid, ",");
                if (null != st) {
                    while (st.hasMoreTokens()) {
                        ticketIds.add(st.nextToken());
                    }
                }

                // Registered after parsing because it builds ticketIdParam from the parsed ids.
                registerDownloadReceiver();

                if (ticketIds != null && ticketIds.size() > 0) {
                    // Message 100 carries the id count in arg1; with no ids, message 103 carries
                    // 1003 as its object instead.
                    progressHandler.sendMessage(progressHandler.obtainMessage(100, ticketIds.size(), 0));
                } else {
                    progressHandler.sendMessage(progressHandler.obtainMessage(103, 1003));
                }
            } catch (Exception e) {
                // Treat any unknown parsing error
                onResult(400);
                // Returning skips the login step, since onResult has already reported and
                // finished.
                return;
            }


            String clientId = AppConfig2.clientId;
            String clientSecret = AppConfig2.clientSecret;

            // Empty client credentials always lead to login; otherwise the sign-in test requires
            // login state -1 and a non-empty user id, device id and carrier MCC.
            if (clientId == null || clientId.equals("")
                    || clientSecret == null || clientSecret.equals("")) {
                gotoLogin();
            } else {
                if (LoginState.getState() == -1
                        && userId != null && !userId.equals("")
                        && CarrierInfo.getInstance().getDeviceId(this) != null
                        && !CarrierInfo.getInstance().getDeviceId(this).equals("")
                        && CarrierInfo.mcc != null && !CarrierInfo.mcc.equals("")) {
                    // The layout is inflated only here or after a successful login, so nothing is
                    // drawn while LogInActivity is pending.
                    showContentView();
                } else {
                    gotoLogin();
                }

                // Start downloading right away when already signed in
                if (!syncing
                        && LoginState.getState() == -1
                        && userId != null && !userId.equals("")
                        && CarrierInfo.getInstance().getDeviceId(this) != null
                        && !CarrierInfo.getInstance().getDeviceId(this).equals("")
                        && CarrierInfo.mcc != null && !CarrierInfo.mcc.equals("")) {
                    // syncing is always false on this path, so this repeats the sign-in test above
                    // and downloads only when the content view was shown.
                    startDownload();
                }
            }
        }
    }

    private void showContentView() {
        // Inflates the layout and wires its views; called from onCreate or after a successful
        // login.
        setContentView(R.layout.act_detail_external);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both the base class dialog and the progress dialog so neither outlives the
        // window.
        hideLoadingDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Clearing the static flag lets the next instance start a download.
        downloadStarted = false;

        if (!duplicateLaunch) {
            activityRunning = false;
        }

        if (downloadReceiver != null) {
            BroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);
        }

        System.gc();
    }

    public void startDownload() {
        // Resets the bar on every call, but the loader starts only once while downloadStarted is
        // set.
        if (progressDialog != null) {
            progressDialog.setProgress(0);
        }
        if (!downloadStarted) {
            downloadStarted = true;
            startTicketLoader();
        }
    }

    private void startTicketLoader() {
        // Queues every parsed id on the shared engine and records how many were queued before
        // starting it with progressHandler.
        ticketLoader = TicketManageEngine.getInstance();
        for (String ticketId : ticketIds) {
            ticketLoader.enqueueAdd(ticketId);
        }
        ticketCount = ticketIds.size();
        ticketLoader.start(getApplicationContext(), progressHandler);
    }

    /**
     * Sends the code as text, so code 400 becomes RESULT_CODE "400", together with BOUNCE_ID under
     * the caller's RESULT_ACTION.
     */
    public void sendResultBroadcast(int code) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(resultAction);
        sendIntent.putExtra("BOUNCE_ID", bounceId);
        sendIntent.putExtra("RESULT_CODE", "" + code);
        WalletApplication.getInstance().sendBroadcast(sendIntent);
    }

//==========================================================================
//    Init Views
//==========================================================================

    private void initViews() {
        bottomLayout = findViewById(R.id.bottom_layout);

        // Created only when absent, so a later call keeps the dialog already on screen.
        if (progressDialog == null) {
            ContextThemeWrapper context = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light);
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getString(R.string.GLOBAL_LOADING_VIA_DOTS));
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        CustomFontButton btnClose = findViewById(R.id.btn_close_activity);
        btnClose.setOnClickListener(clickListener);

        bottomLayout.setOnClickListener(clickListener);

    }

//==========================================================================
//    ActivityResult
//==========================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == loginRequestCode) {
            // A successful login inflates the layout and starts the download; any other result
            // reports 200, shows a toast and finishes.
            if (resultCode == Activity.RESULT_OK) {
                showContentView();
                startDownload();
            } else {
                sendResultBroadcast(200);
                ToastHelper.showToast(
                        this,
                        R.string
                                .TPOP_MUST_LOGIN_WITH_SAMSUNG_ACCOUNT_TO_USE_THE_PRODUCT,
                        Toast.LENGTH_SHORT
                );
                finish();
            }
        } else if (requestCode == settingsRequestCode) {
            // After the settings request returns, location is offered again only if the network is
            // up and location use is still off.
            if (DeviceUtil.isNetworkConnected(getApplicationContext())) {
                if (false == WalletProperties.getInstance().isUseLocation(getApplicationContext())) {
                    showRetryDialog();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


//==========================================================================
//    Callback
//==========================================================================

    @Override
    public void onResult(int code) {
        // Closes the progress dialog, reports the code and finishes.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        sendResultBroadcast(code);
        finish();
    }

    @Override
    public void onComplete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Confirm and the back key are handled by listeners bound to this activity; the cancelable
        // flag is left at the dialog's default.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitleResource(R.string.TPOP_VIEWING_TICKET_IS_ENDED);
        dialog.setMessageResource(R.string.TPOP_REACHED_TO_LIMIT_OF_USING_THE_TICKET);
        dialog.setPositiveButton(R.string.CONFIRM, new TicketCloseClickListener2(this));
        dialog.setOnKeyListener(new TicketBackKeyListener(this));
        dialog.show(getFragmentManager(), null);
    }

    public void loadTicketFromDb() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Ticket t = null;
        SkinTemplate form = null;

        // Only the first id is looked up, so with several ids only the first ticket is shown.
        Cursor cursor = getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketIds.get(0)), null, null, null, null);

        if (null != cursor) {
            // A cursor with no first row leaves t and form null, and nothing is rendered or
            // reported.
            if (cursor.moveToFirst()) {
                t = Ticket.fromCursor(cursor);
                form = SkinTemplate.fromCursor(cursor);
            }
            cursor.close();
        }

        if ((null != t) && (null != form)) {
            View v = findViewById(R.id.details_layout_external);
            v.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.ticket_container).getLayoutParams();
            // 139 dp are converted to pixels for the screen density and applied as the container's
            // bottom margin.
            params.bottomMargin = ImageUtils.dpToPx(getApplicationContext(), 139.0F);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            detailFragment = new TicketDetailFragment();
            detailFragment.setCompact(true);
            detailFragment.setTicket(t);
            detailFragment.setTicketInfo(form);

            ft.replace(R.id.ticket_container, detailFragment);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, at the cost of the transaction not being restored.
            ft.commitAllowingStateLoss();

            // A non-empty WEB_BEACON item triggers one preview-mode beacon send each time the
            // ticket is rendered here.
            Component2 item = t.getViewItem("WEB_BEACON");

            if (item != null && !TextUtils.isEmpty(item.getValue())) {
                WebBeaconSender.send(ViewMode.preview, item.getValue(), this);
            }

            View viewShadow = v.findViewById(R.id.view_external_ticket_shadow);
            viewShadow.setOnTouchListener(new TicketTouchBlocker(this));
            viewShadow.setVisibility(View.GONE);

            // Tickets whose product asks for location alerts run the network and location checks
            // after rendering.
            if(t.getProduct().isLocationAlert()) {
                checkConnectivity();
            }
        }

    }

    private void registerDownloadReceiver() {
        downloadReceiver = new TicketDownloadProgressReceiver(this);

        // Example: ids [A, B] give CryptoUtil.encode("A,B"), a single id A gives encode("A"), and
        // no ids leave ticketIdParam null.
        String tidParam = "";
        if (ticketIds.size() == 1) {
            tidParam = CryptoUtil.encode(ticketIds.get(0));
        } else if (ticketIds.size() > 1) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ticketIds.size(); i++) {
                sb.append(ticketIds.get(i));
                if (i != ticketIds.size() - 1) {
                    sb.append(',');
                }
            }
            tidParam = CryptoUtil.encode(sb.toString());
        } else {
            tidParam = null;
        }
        ticketIdParam = tidParam;
        // Logs the count and the encoded parameter, with an empty string in place of null.
        LogUtil2.verbose(logTag, "" + ticketIds.size() + "," + ((ticketIdParam == null) ? "" : ticketIdParam));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_UPDATE");

        BroadcastHelper.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, intentFilter);
    }

//====================================================================================================================
//  Goto Login
//====================================================================================================================

    public void gotoLogin() {
        LogUtil2.debug(logTag, "gotoLogInActivity()");
        // A missing or empty user id is only logged; login is requested either way.
        if (userId == null || userId.equals("")) {
            LogUtil2.debug(logTag, (userId == null) ? "UserId is null" : "UserId is empty");
        }
        Intent intent = new Intent(this, LogInActivity.class);
        intent.putExtra("request_login", true);
        startActivityForResult(intent, loginRequestCode);
    }

    private void checkConnectivity() {
        // Without a network the network dialog is shown; with a network, the location dialog
        // appears only while location use is off.
        if (false == DeviceUtil.isNetworkConnected(getApplicationContext())) {
            showNetworkDialog();
        } else {
            if (false == WalletProperties.getInstance().isUseLocation(getApplicationContext())) {
                showRetryDialog();
            }
        }
    }

    public void showErrorDialog(final ApiResult result) {
        // Neither touch nor back can dismiss the dialog, so the user must pick Retry or Cancel;
        // the Cancel listener is handed the failed result.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(getString(R.string.GLOBAL_ERROR));
        dialog.setMessageResource(R.string.TPOP_CONNECTION_ERR_DID_YOU_WANT_TO_RETRY);
        dialog.setPositiveButton(R.string.RETRY, new TicketDownloadRetryListener(this));
        dialog.setNegativeButton(getString(R.string.CANCEL), new TicketDownloadErrorRetryListener(this, result));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), null);
    }

    private void showNetworkDialog() {
        // Offers try-again, cancel and settings buttons, each handled by a listener bound to this
        // activity.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(getString(R.string.TPOP_NO_INTERNET_CONNECTION));
        dialog.setMessageResource(R.string.TPOP_SOMETHING_WRONG_HAPPENED_WITH_YOUR_INTERNET_CONNECTION_PLEASE_TRY_AGAIN_AFTER_CHECKING_YOUR_CONNECTION);
        dialog.setPositiveButton(R.string.TRY_AGAIN, new TicketDownloadDismissListener(this));
        dialog.setNegativeButton(getString(R.string.CANCEL), new TicketDownloadCancelListener(this));
        dialog.setNeutralButton(getString(R.string.SETTINGS), new TicketDownloadLocationSettingsListener(this));
        dialog.show(getFragmentManager(), null);
    }

    private void showRetryDialog() {
        // Dialog type 9 hosts a custom view; here it is a TermsAgreementView with cancel and
        // settings buttons.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(9);
        dialog.setTitle(getString(R.string.TPOP_location));
        dialog.setCustomView(new TermsAgreementView(this));
        dialog.setNegativeButton(getString(R.string.CANCEL), new TicketDownloadNoopListener(this));
        dialog.setPositiveButton(getString(R.string.TPOP_SETTINGS), new TicketDownloadPermissionListener(this));
        dialog.show(getFragmentManager(), null);
    }

    public void showStorageDialog() {
        // Same dialog type with a TermsLinkView; confirm and cancel go to separate listeners.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(9);
        dialog.setTitle(getString(R.string.TPOP_SIZE_OF_TICKET_SAVED_IN_PHONE));
        dialog.setCustomView(new TermsLinkView(this));
        dialog.setPositiveButton(getString(R.string.CONFIRM), new TicketDownloadFinishListener(this));
        dialog.setOnCancelListener(new TicketDownloadCancelFinishListener(this));
        dialog.show(getFragmentManager(), null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil2.debug(logTag, "onNewIntent()");
        super.onNewIntent(intent);
    }

    // Field accessors for the listeners and handlers of this class.
    public static TicketManageEngine getTicketLoader(ExternalTicketDownloadActivity a) { return a.ticketLoader; }
    public static ProgressDialog getProgressDialog(ExternalTicketDownloadActivity a) { return a.progressDialog; }
    public static String getTicketIdParam(ExternalTicketDownloadActivity a) { return a.ticketIdParam; }
    public static int getErrorCode(ExternalTicketDownloadActivity a) { return a.errorCode; }
    public static void setErrorCode(ExternalTicketDownloadActivity a, int v) { a.errorCode = v; }
    /**
     * Writes the static flag, so clearing it lets startDownload start the loader again for any
     * instance.
     */
    public static void setDownloadStarted(boolean v) { downloadStarted = v; }
    public static int getTicketCount(ExternalTicketDownloadActivity a) { return a.ticketCount; }
    public static Handler getMainHandler(ExternalTicketDownloadActivity a) { return a.mainHandler; }
    public static LinearLayout getBottomLayout(ExternalTicketDownloadActivity a) { return a.bottomLayout; }
}
