/*
 * Shows one externally requested ticket in a compact detail view and reports the outcome to the
 * caller by broadcast. onCreate reads TICKET_ID, RESULT_ACTION and BOUNCE_ID from the launching
 * intent, then either finishes at once with a result code or looks the ticket up in the local
 * content provider. A ticket found locally is rendered in a TicketDetailFragment. If none is
 * stored, the activity checks network and sign-in and asks the server for the user's ticket list,
 * and it downloads the ticket through TicketManageEngine only when that list contains its id.
 * Handlers, listeners and a download receiver built around this instance drive the later steps
 * through the public methods and static accessors.
 */
package com.sec.android.wallet.ui.activity.ticket;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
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

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ExternalTicketCallback;
import unnamed.BroadcastHelper;
import unnamed.WebBeaconSender;
import unnamed.ViewMode;
import unnamed.SkinTemplate;
import unnamed.Ticket;
import unnamed.Component2;
import unnamed.TicketDetailFragment;
import unnamed.LoginState;
import unnamed.TicketDetailProgressHandler;
import unnamed.TicketDetailTouchBlocker;
import unnamed.TicketDetailDismissListener;
import unnamed.TicketDetailKeyListener;
import unnamed.TicketDetailMessageHandler;
import unnamed.TicketDetailErrorHandler;
import unnamed.TicketDetailHomeClickListener;
import unnamed.TicketDetailDownloadReceiver;
import unnamed.TicketDetailRetryListener;
import unnamed.TicketDetailErrorRetryListener;
import unnamed.TicketDetailExitListener;
import unnamed.TicketDetailBackKeyListener;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.TicketManageEngine;
import unnamed.AppConfig2;
import unnamed.HttpMethod;
import unnamed.DebugConfig;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.ToastHelper;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

public class ExternalTicketDetailViewActivity extends BaseActivity implements ExternalTicketCallback {
    private final String logTag = "ExternalTicketDetailViewActivity";
    private TicketDetailFragment detailFragment;
    private LinearLayout bottomLayout;
    private String userId;
    private String ticketId;
    private String resultAction;
    private String bounceId;
    private ProgressDialog progressDialog;
    private BroadcastReceiver downloadReceiver;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Request code passed to LogInActivity; onActivityResult reacts only to this code.
     */
    private final int loginRequestCode = 1201;
    /**
     * Static, so it is shared by every instance and outlives this activity; once startTicketLoad
     * sets it, later instances skip loading until setRequested(false) is called.
     */
    private static boolean requested = false;
    /**
     * Set by loadTicket to the TicketManageEngine singleton and null until then, so readers of
     * getTicketLoader must expect null.
     */
    private TicketManageEngine ticketLoader = null;
    /**
     * Points back at this activity so helpers reached through getCallback can report onResult or
     * onComplete.
     */
    private ExternalTicketCallback callback;

    /**
     * The handlers and the click listener are built at field initialisation with this instance, so
     * they exist before onCreate runs; ticketHandler is passed to the loader engine and
     * userTicketsHandler receives the ticket-list response.
     */
    private Handler mainHandler = new TicketDetailProgressHandler(this);
    private Handler ticketHandler = new TicketDetailMessageHandler(this);
    private Handler userTicketsHandler = new TicketDetailErrorHandler(this);
    private View.OnClickListener clickListener = new TicketDetailHomeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_detail_external);
        setIgnoreLock(true);
        callback = this;

        // FLAG_SECURE keeps the ticket out of screenshots and non-secure displays unless the debug
        // switch turns capture protection off.
        if (!DebugConfig.isCaptureProtectOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The receiver is registered before either early finish, so onDestroy unregisters it
        // whenever downloadReceiver is set.
        registerDownloadReceiver();

        // Turns the screen on if it is off when the activity opens; the lock is released in
        // onPause and onDestroy.
        acquireWakeLock();

        if (getIntent() != null) {
            ticketId = getIntent().getStringExtra("TICKET_ID");
            resultAction = getIntent().getStringExtra("RESULT_ACTION");

            // A missing BOUNCE_ID becomes an empty string so every result broadcast carries the
            // extra.
            bounceId = getIntent().getStringExtra("BOUNCE_ID");
            if (null == bounceId) {
                bounceId = "";
            }
        }

        WalletProperties property = WalletProperties.getInstance();
        userId = property.getSwalletId(getApplicationContext());


        // When payment is ready the caller gets result code 600 and the activity closes without
        // looking at the ticket; otherwise a null or empty ticket id reports 200 and closes.
        if(true == WalletApplication.isPaymentReady()) {
            LogUtil2.error(logTag, "Synchronizing!!");
            sendResultBroadcast(600);
            finish();
        } else {
            if (ticketId == null || ticketId.equals("")) {
                LogUtil2.error(logTag, "TicketId is null!!");
                sendResultBroadcast(200);
                finish();
            } else {
                // initViews must run before loadTicketFromDb, which looks up views of the same
                // layout.
                initViews();
                loadTicketFromDb();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Because the lock is released here and onResume does not take it again, the screen is
        // held on only until the activity first leaves the foreground.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes both the base class loading dialog and this activity's own progress dialog so
        // neither outlives the window.
        hideLoadingDialog();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Unregisters through the same BroadcastHelper used in registerDownloadReceiver.
        if (downloadReceiver != null) {
            BroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        powerManager = null;
        wakeLock = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful sign-in resets the progress bar and resumes the ownership check with
        // requestTicketList; any other result shows a toast and closes the activity without
        // sending a result broadcast.
        if (requestCode == loginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (progressDialog != null) {
                    progressDialog.setProgress(0);
                }
                requestTicketList();
            } else {
                ToastHelper.showToast(
                        this,
                        R.string.TPOP_MUST_LOGIN_WITH_SAMSUNG_ACCOUNT_TO_USE_THE_PRODUCT,
                        Toast.LENGTH_SHORT
                );
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        android.app.ActionBar actionBar = getActionBar();
        actionBar.hide();

        (findViewById(R.id.text_view_progress)).setVisibility(View.GONE);

        CustomFontButton btnClose = findViewById(R.id.btn_close_activity);
        // The close button and the bottom area share one click listener.
        btnClose.setOnClickListener(clickListener);

        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(clickListener);
    }

    private void acquireWakeLock() {
        try {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The lock is taken only when the screen is off, so wakeLock stays null otherwise; any
            // exception from the power service is swallowed and the activity opens without a lock.
            if ((null != powerManager) && (!powerManager.isScreenOn())) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                wakeLock.acquire();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Load Ticket
     */
    private void loadTicket() {
        // Queues this single id on the shared engine and starts it; the engine reports back on
        // ticketHandler.
        ticketLoader = TicketManageEngine.getInstance();
        ticketLoader.enqueueAdd(ticketId);
        ticketLoader.start(getApplicationContext(), ticketHandler);
    }

    /**
     * Send Result Broadcast
     *
     * @param code intent result code
     */
    public void sendResultBroadcast(int code) {
        // Example: code 200 with an empty bounceId sends an intent whose action is RESULT_ACTION
        // and whose RESULT_CODE extra is the string "200", so the code travels as text, not as an
        // int.
        Intent sendIntent = new Intent();
        sendIntent.setAction(resultAction);
        sendIntent.putExtra("BOUNCE_ID", bounceId);
        sendIntent.putExtra("RESULT_CODE", "" + code);
        // Sent through the application context, so it does not depend on this activity still being
        // alive.
        WalletApplication.getInstance().sendBroadcast(sendIntent);
    }

    /**
     * Register broadcast receiver
     */
    private void registerDownloadReceiver() {
        // Listens for ACTION_DOWNLOAD_UPDATE through BroadcastHelper for the life of the activity.
        downloadReceiver = new TicketDetailDownloadReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_UPDATE");

        BroadcastHelper.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * goto login
     */
    public void gotoLogin() {
        Intent intent = new Intent(this, LogInActivity.class);
        intent.putExtra("request_login", true);
        // The result comes back to onActivityResult under loginRequestCode.
        startActivityForResult(intent, loginRequestCode);
    }

    /**
     * Show Error Dialog
     *
     * @param result ApiResult
     */
    public void showErrorDialog(final ApiResult result) {
        // Neither touch nor back can dismiss the dialog, so the user must pick Retry or Cancel;
        // the Cancel listener is handed the failed result.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(getString(R.string.GLOBAL_ERROR));
        dialog.setMessageResource(R.string.TPOP_CONNECTION_ERR_DID_YOU_WANT_TO_RETRY);
        dialog.setPositiveButton(R.string.RETRY, new TicketDetailRetryListener(this));
        dialog.setNegativeButton(getString(R.string.CANCEL), new TicketDetailErrorRetryListener(this, result));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Start Ticket Load
     */
    public void startTicketLoad() {
        // Resets the bar even when a load is already running; the static requested flag lets the
        // engine start at most once until it is cleared.
        if (progressDialog != null) {
            progressDialog.setProgress(0);
        }
        if (!requested) {
            requested = true;
            loadTicket();
        }
    }

    @Override
    public void onResult(int code) {
        // Closes the progress dialog, reports the code to the caller and ends the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        sendResultBroadcast(code);
        finish();
    }

    @Override
    public void onComplete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Confirm and the back key are both handled by listeners bound to this activity.
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitleResource(R.string.TPOP_VIEWING_TICKET_IS_ENDED);
        dialog.setMessageResource(R.string.TPOP_REACHED_TO_LIMIT_OF_USING_THE_TICKET);
        dialog.setPositiveButton(R.string.CONFIRM, new TicketDetailExitListener(this));
        dialog.setOnKeyListener(new TicketDetailBackKeyListener(this));
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Load ticket from database
     */

    public void loadTicketFromDb() {
        // Closes any open loading or progress dialog before rendering.
        hideLoadingDialog();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Ticket t = null;
        SkinTemplate form = null;

        // Queries the detail view URI with the ticket id appended as its last path segment.
        Cursor cursor = getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId), null, null, null, null);

        if (null != cursor) {
            // An empty cursor means the ticket is not stored locally, so the network and login
            // path takes over; a null cursor leaves t and form null and nothing is shown.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    t = Ticket.fromCursor(cursor);
                    form = SkinTemplate.fromCursor(cursor);
                }
                cursor.close();
            } else {
                cursor.close();
                checkNetworkAndLogin();
                return;
            }
        }

        // Both the ticket and its skin template must be present; a ticket flagged as deleted is
        // reported as not found instead of drawn.
        if ((null != t) && (null != form)) {
            if (!t.isDeleted()) {
                View v = findViewById(R.id.details_layout_external);
                v.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.ticket_container).getLayoutParams();
                // 139 dp are converted to pixels for this screen's density and used as the
                // container's bottom margin.
                params.bottomMargin = ImageUtils.dpToPx(getApplicationContext(), 139.0F);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                detailFragment = new TicketDetailFragment();
                detailFragment.setCompact(true);
                detailFragment.setTicket(t);
                detailFragment.setTicketInfo(form);

                ft.replace(R.id.ticket_container, detailFragment);
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved, at the cost of the transaction not being restored.
                ft.commitAllowingStateLoss();

                // A non-empty WEB_BEACON item triggers one preview-mode beacon send each time the
                // ticket is rendered here.
                Component2 item = t.getViewItem("WEB_BEACON");

                if (item != null && !TextUtils.isEmpty(item.getValue())) {
                    WebBeaconSender.send(ViewMode.preview, item.getValue(), this);
                }

                View viewShadow = v.findViewById(R.id.view_external_ticket_shadow);
                // The shadow view gets a touch listener and is then hidden.
                viewShadow.setOnTouchListener(new TicketDetailTouchBlocker(this));
                viewShadow.setVisibility(View.GONE);
            } else {
                showTicketNotFound();
            }
        }
    }

    /**
     * Check Network and Login
     */
    public void checkNetworkAndLogin() {
        // Without a network the caller gets result code 300 at once and the error popup is shown.
        if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            sendResultBroadcast(300);
            showNetworkErrorPopup(true);
        } else {
            // The progress dialog is built and shown once and then reused, so repeated calls only
            // reset its bar to zero.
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

            progressDialog.setProgress(0);

            String clientId = AppConfig2.clientId;
            String clientSecret = AppConfig2.clientSecret;

            // Empty client credentials always send the user to login; otherwise the ticket list is
            // requested only when the login state is -1 and the user id, device id and carrier MCC
            // are all non-empty.
            if (clientId == null || clientId.equals("")
                    || clientSecret == null || clientSecret.equals("")) {
                gotoLogin();
            } else if (LoginState.getState() == -1
                    && userId != null && !userId.equals("")
                    && CarrierInfo.getInstance().getDeviceId(this) != null
                    && !CarrierInfo.getInstance().getDeviceId(this).equals("")
                    && CarrierInfo.mcc != null && !CarrierInfo.mcc.equals("")) {
                // Already signed in: ask the server whether the ticket belongs to this user
                requestTicketList();
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * Request Ticket List
     */
    private void requestTicketList() {
        // Shows a cancelable wait dialog, then issues GET /user/<wallet id>/tickets; the response
        // arrives on userTicketsHandler.
        showCancelableWaitDialog(true);
        WalletProperties property = WalletProperties.getInstance();
        // Reads the wallet id fresh from WalletProperties instead of using the userId field set in
        // onCreate.
        ApiRequest request = new ApiRequest(String.format("/user/%s/tickets", property.getSwalletId(WalletApplication.getInstance())), HttpMethod.GET);
        NetworkManager.startRequest(userTicketsHandler, WalletApplication.getInstance(), request);
    }

    /**
     * Verify Ticket Ownership
     *
     * @param result ticket list response
     */
    public void verifyTicketOwnership(ApiResult result) {
        // A null or whitespace-only id is reported as not found before the payload is examined.
        if (null == ticketId || ticketId.trim().equals("")) {
            String msg = "Ticket id is " + (null == ticketId ? "null" : "empty");
            LogUtil2.info(logTag, msg);
            showTicketNotFound();
            return;
        }

        // Expects a JSON object whose ticketIdList array holds objects that each carry ticketId.
        // Example: [{"ticketId":"A"},{"ticketId":"B"}] with ticketId "B" matches on the second
        // entry and starts the download, while "C" falls through to not found.
        if (result.getPayload() instanceof JSONObject) {
            JSONArray idArray = ((JSONObject) result.getPayload()).optJSONArray("ticketIdList");
            if (null != idArray) {
                int length = idArray.length();
                String tid;
                for (int i = 0; i < length; i++) {
                    tid = idArray.optJSONObject(i).optString("ticketId");
                    if (ticketId.equals(tid)) {
                        loadTicket();
                        return;
                    }
                }
            }
            // Reached when the array is missing or no entry matches; a payload that is not a JSON
            // object also ends in not found, but skips this log line.
            LogUtil2.info(logTag, "Ticket not mine");
        }
        showTicketNotFound();
    }

    /**
     * Show Ticket Not Found
     */
    public void showTicketNotFound() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Code 200 goes to the caller before the dialog appears, so the result is reported even if
        // the user never confirms.
        sendResultBroadcast(200);

        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(getString(R.string.TPOP_COULD_NOT_FIND_TICKET));
        dialog.setMessage2(getString(R.string.TPOP_TICKET_IS_ALREADY_USED_OR_EXPIRED_OR_REFUNDED));
        dialog.setPositiveButton(R.string.CONFIRM, new TicketDetailDismissListener(this));
        dialog.setOnKeyListener(new TicketDetailKeyListener(this));
        // Unlike the error dialog this one can be cancelled; the dismiss and key listeners handle
        // how it closes.
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), null);
    }

    // Field accessors for the listeners and handlers of this class.
    public static ExternalTicketCallback getCallback(ExternalTicketDetailViewActivity a) { return a.callback; }
    public static TicketManageEngine getTicketLoader(ExternalTicketDetailViewActivity a) { return a.ticketLoader; }
    public static ProgressDialog getProgressDialog(ExternalTicketDetailViewActivity a) { return a.progressDialog; }
    public static String getTicketId(ExternalTicketDetailViewActivity a) { return a.ticketId; }
    /**
     * Writes the static flag, so clearing it re-enables startTicketLoad for every instance.
     */
    public static void setRequested(boolean v) { requested = v; }
    public static Handler getMainHandler(ExternalTicketDetailViewActivity a) { return a.mainHandler; }
    public static LinearLayout getBottomLayout(ExternalTicketDetailViewActivity a) { return a.bottomLayout; }
}
