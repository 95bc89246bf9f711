/*
 * Reconciles the user's tickets on the server with the ticket rows stored locally, then closes
 * with a result code. When the network is up and the login state is -1, onCreate fetches the
 * shared TicketManageEngine and issues a GET for the ticket list, whose response goes to
 * ticketListHandler. The public static methods expose the private parsing, loading, comparing,
 * starting and finishing steps, plus both dialog fields, to code outside the class. Comparison
 * sorts every ticket id into add, update, client-delete, server-delete or pass tasks, queues all
 * but pass into the engine and posts progress messages to handler. finishWithResult tears down
 * dialogs and engine, refreshes the widget, forwards synced ids and records the last sync time.
 */
package com.sec.android.wallet.v25.common.ticketsync.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CustomDialogFragment;
import unnamed.LocalTicket;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.SecondDialogCancelListener;
import unnamed.SyncHandler;
import unnamed.TicketListHandler;
import unnamed.TicketManageEngine;
import unnamed.TicketActionType;
import unnamed.TicketTask;
import unnamed.HttpMethod;
import unnamed.JsonUtils;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;
import unnamed.DeviceUtil;
import unnamed.WalletProperties;

public class TicketSyncActivity extends BaseActivity implements
        DialogInterface.OnCancelListener {

    private Context appContext;

    private static final String TAG = "TicketSyncActivity";

    private CustomDialogFragment firstDialog;
    private CustomDialogFragment secondDialog;

    /**
     * Parses the server's Last-Modified strings. Locale.US keeps day and month names in English
     * whatever the device locale, and onCreate sets the zone to GMT before any request is made.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    /**
     * Number of tasks queued by the last comparison: adds, updates and both kinds of delete; pass
     * tasks are not counted.
     */
    public int syncCount = 0;
    public int stateCode = 0;

    /**
     * Null after finishWithResult, which makes runSyncEngine and the enqueue step in
     * syncTicketMaps do nothing.
     */
    private TicketManageEngine syncEngine;

    /**
     * Ids queued for ADD or UPDATE in the last comparison; stays null until syncTicketMaps runs,
     * and finishWithResult forwards it when non-empty.
     */
    private ArrayList<String> syncedTicketIds = null;

    // Accessors used by the handler classes.
    public static HashMap<String, String> parseServerTickets(TicketSyncActivity activity, JSONObject response) {
        return activity.parseTicketIds(response);
    }

    public static CustomDialogFragment getSecondDialog(TicketSyncActivity activity) {
        return activity.secondDialog;
    }

    /**
     * Returns the dialog it stored so the caller can keep using it in the same expression.
     */
    public static CustomDialogFragment setSecondDialog(TicketSyncActivity activity, CustomDialogFragment dialog) {
        activity.secondDialog = dialog;
        return dialog;
    }

    public static void finishSync(TicketSyncActivity activity, int result) {
        activity.finishWithResult(result);
    }

    public static void compareTickets(TicketSyncActivity activity, HashMap<String, String> serverTicketIds,
                                      HashMap<String, LocalTicket> localTicketIds) {
        activity.syncTicketMaps(serverTicketIds, localTicketIds);
    }

    public static HashMap<String, LocalTicket> loadLocalTickets(TicketSyncActivity activity) {
        return activity.queryLocalTickets();
    }

    public static CustomDialogFragment setFirstDialog(TicketSyncActivity activity, CustomDialogFragment dialog) {
        activity.firstDialog = dialog;
        return dialog;
    }

    public static void startSync(TicketSyncActivity activity) {
        activity.runSyncEngine();
    }

    public static CustomDialogFragment getFirstDialog(TicketSyncActivity activity) {
        return activity.firstDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // With no network the popup is shown and the engine is never fetched, so syncEngine stays
        // null on this path.
        if (!NetworkManager.isNetworkAvailable(appContext)) {
            showNetworkErrorPopup(true);
        } else if (LoginState.isNoticeShowing()) {
            finishWithResult(1005);
        } else {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // syncEngine is assigned here, and in onRetryResult before tickets are requested.
            syncEngine = TicketManageEngine.getInstance();

            // Only state -1 starts a ticket request; state 2 just dismisses progress, and any
            // other state hides loading and shows the network error popup.
            if (LoginState.getState() == -1) {
                WalletApplication.setPaymentReady(true);
                requestTickets();
            } else if (LoginState.getState() == 2) {
                dismissProgress();
            } else {
                hideLoadingDialog();
                showNetworkErrorPopup(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back does not close the activity by itself; message
        // what=103 with arg1=1004 goes to the SyncHandler instead.
        handler.sendMessage(handler.obtainMessage(103, 1004, 0));
    }

    @Override
    protected void onDestroy() {
        if (appContext != null) {
            appContext = null;
        }

        // Each dialog is dismissed only while visible, then both references are cleared.
        if (firstDialog != null && firstDialog.isVisible())
            firstDialog.dismiss();

        if (secondDialog != null && secondDialog.isVisible())
            secondDialog.dismiss();

        firstDialog = null;
        secondDialog = null;

        ViewRecycler.recycleViews(getWindow().getDecorView());
        System.gc();

        super.onDestroy();
        // Clears the payment-ready flag that onCreate sets to true when the login state is -1.
        WalletApplication.setPaymentReady(false);
    }

    /**
     * Dismisses and clears both dialogs first, so at most one is ever shown. Only flagType 303
     * builds a new one: secondDialog, cancelable by back but not by an outside touch, with a
     * SecondDialogCancelListener. Any other value leaves both fields null.
     */
    private void showProgressDialog(int flagType) {
        if (firstDialog != null && firstDialog.isVisible())
            firstDialog.dismiss();

        if (secondDialog != null && secondDialog.isVisible())
            secondDialog.dismiss();

        firstDialog = null;
        secondDialog = null;

        switch (flagType) {

            case 303:

                secondDialog = CustomDialogFragment.newInstance(3);
                secondDialog.setCancelable(true);
                secondDialog.setCanceledOnTouchOutside(false);
                secondDialog.setMessage2(getString(2131296441));
                secondDialog.setOnCancelListener(new SecondDialogCancelListener(this));
                secondDialog.show(getFragmentManager(), null);

                break;
        }
    }

    private void requestTickets() {
        // Repeats the login check because onRetryResult also calls this method.
        if (LoginState.getState() != -1)
            return;

        showProgressDialog(303);
        String userId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        // A user id of "abc" gives the path "/user/abc/tickets".
        String url = String.format("/user/%s/tickets", userId);
        ApiRequest request = new ApiRequest(url, HttpMethod.GET);
        NetworkManager.startRequest(ticketListHandler, appContext, request);
    }

    /**
     * Builds a map from ticketId to its Last-Modified string. Entries missing either value are
     * skipped, and a repeated id keeps its last value. Any JSON exception, such as an absent
     * "ticketIdList", is logged and the entries gathered so far are returned, so a malformed
     * response acts like an empty or partial server list.
     */
    private HashMap<String, String> parseTicketIds(JSONObject response) {
        HashMap<String, String> serverTicketIds = new HashMap<String, String>();
        try {
            JSONArray ticketList = response.getJSONArray("ticketIdList");

            if (ticketList != null) {
                boolean checkIsEmpty = true;
                int ticketCount = ticketList.length();
                for (int i = 0; i < ticketCount; i++) {
                    JSONObject ticket;
                    ticket = ticketList.getJSONObject(i);
                    String ticketId = JsonUtils.getStringOrDefault(ticket, "ticketId", checkIsEmpty);
                    String lastModified = JsonUtils.getStringOrDefault(ticket, "Last-Modified", checkIsEmpty);

                    if (ticketId != null && lastModified != null) {
                        serverTicketIds.put(ticketId, lastModified);
                    }
                }

            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }
        return serverTicketIds;
    }

    /**
     * Reads every row of TICKET_SYNC_URI into a map keyed by TKT_ID, using TKT_SVR_STRE_DT as the
     * stored server time, TKT_DEL_DT as the deletion time and TKT_IS_STORBL == 1 as the storable
     * flag. A null cursor gives an empty map, and a repeated id keeps the later row.
     */
    private HashMap<String, LocalTicket> queryLocalTickets() {
        Cursor ticketCursor = null;

        HashMap<String, LocalTicket> localTickets = new HashMap<String, LocalTicket>();
        ticketCursor = getContentResolver().query(
                WalletContentProvider.TICKET_SYNC_URI,
                null, null, null, null);
        if (ticketCursor != null) {
            while (ticketCursor.moveToNext()) {
                String ticketId = ticketCursor
                        .getString(ticketCursor
                                .getColumnIndex("TKT_ID"));
                long cacheUpdatedAt = ticketCursor
                        .getLong(ticketCursor
                                .getColumnIndex("TKT_SVR_STRE_DT"));
                long deletedAt = ticketCursor
                        .getLong(ticketCursor
                                .getColumnIndex("TKT_DEL_DT"));
                boolean isStored = (ticketCursor
                        .getInt(ticketCursor
                                .getColumnIndex("TKT_IS_STORBL")) == 1) ? true
                        : false;
                LocalTicket localTicket = new LocalTicket(ticketId,
                        cacheUpdatedAt, deletedAt, isStored);
                localTickets.put(ticketId, localTicket);
            }
            ticketCursor.close();
        }
        return localTickets;
    }

    private void syncTicketMaps(HashMap<String, String> serverTicketIds,
                                HashMap<String, LocalTicket> localTicketIds) {

        final boolean emptyServer;
        final boolean emptyDB;
        // A side counts as empty when its map is null or has no entries; the four combinations
        // choose one of the branches below.
        emptyServer = serverTicketIds == null || serverTicketIds.size() <= 0 || serverTicketIds.entrySet() == null;
        emptyDB = localTicketIds == null || localTicketIds.size() <= 0 || localTicketIds.entrySet() == null;

        // Reset on every comparison. When both sides are empty the method returns before any
        // message is posted or task queued.
        syncedTicketIds = new ArrayList<String>();

        ArrayList<TicketTask> serverDeleteTasks = new ArrayList<TicketTask>();
        ArrayList<TicketTask> clientDeleteTasks = new ArrayList<TicketTask>();
        ArrayList<TicketTask> passTasks = new ArrayList<TicketTask>();
        ArrayList<TicketTask> addTasks = new ArrayList<TicketTask>();
        ArrayList<TicketTask> updateTasks = new ArrayList<TicketTask>();

        if (!emptyServer && !emptyDB) {
            // Both server and local have tickets.
            // 1: only on the server, 0: on both sides, -1: only local
            HashMap<String, Integer> ticketMatches = new HashMap<String, Integer>();

            // Server ids are marked 1 first; the local pass then turns shared ids into 0 and adds
            // local-only ids as -1. Example: server {A, B} and local {B, C} give A=1, B=0, C=-1.
            for (Entry<String, String> sticketEntry : serverTicketIds.entrySet()) {
                String ticketId = sticketEntry.getKey();
                ticketMatches.put(ticketId, 1);
            }

            for (Entry<String, LocalTicket> lticketEntry : localTicketIds.entrySet()) {
                String ticketId = lticketEntry.getKey();

                if (ticketMatches.get(ticketId) != null) {
                    ticketMatches.put(ticketId, 0);
                } else {
                    ticketMatches.put(ticketId, -1);
                }
            }

            for (Iterator<Entry<String, Integer>> iter = ticketMatches.entrySet().iterator(); iter.hasNext(); ) {

                Map.Entry<String, Integer> ticketEntry = iter.next();
                String ticketId = ticketEntry.getKey();
                int syncOption = ticketEntry.getValue();

                LocalTicket lticket = localTicketIds.get(ticketId);
                String serverModified = serverTicketIds.get(ticketId);

                switch (syncOption) {
                    case 1:
                        try {
                            // A server-only ticket in this branch is queued without a date, unlike
                            // the empty-database branch, which passes the parsed Last-Modified.
                            addTasks.add(new TicketTask(ticketId, TicketActionType.ADD));
                            syncedTicketIds.add(ticketId);
                        } catch (Exception e) {
                            LogUtil2.verbose(TAG, e.getMessage());
                        }
                        break;
                    case -1:
                        // Not on the server: storable tickets are deleted on the client
                        if (lticket.isStorable()) {
                            clientDeleteTasks.add(new TicketTask(ticketId, TicketActionType.CLIENT_DELETE));
                        } else {
                            passTasks.add(new TicketTask(ticketId, TicketActionType.PASS));
                        }

                        break;
                    case 0:
                        // Any local deletion time above zero outranks a server change: the ticket
                        // is queued as SERVER_DELETE and is not added to syncedTicketIds.
                        if (lticket.getDeletedAt() > 0) {
                            serverDeleteTasks.add(new TicketTask(ticketId, TicketActionType.SERVER_DELETE));
                        } else {
                            try {
                                long lTimeStamp = lticket.getServerUpdatedAt();
                                // Updates only when the stored server time is strictly earlier
                                // than the parsed Last-Modified in milliseconds; equal or later
                                // times pass. Example: stored 1000 against parsed 2000 queues
                                // UPDATE carrying new Date(1000). A value that fails to parse
                                // lands in the catch and also passes.
                                if (lTimeStamp < dateFormat.parse(serverModified).getTime()) {
                                    updateTasks.add(new TicketTask(ticketId, TicketActionType.UPDATE, new Date(lTimeStamp)));
                                    syncedTicketIds.add(ticketId);
                                } else {
                                    passTasks.add(new TicketTask(ticketId, TicketActionType.PASS));
                                }
                            } catch (Exception e) {
                                passTasks.add(new TicketTask(ticketId, TicketActionType.PASS));
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        } else if (!emptyServer && emptyDB) { // local has no data and server
            // has tickets
            for (Map.Entry<String, String> ticketEntry : serverTicketIds
                    .entrySet()) {
                String ticketId = ticketEntry.getKey();
                String serverModified = ticketEntry.getValue();
                try {
                    // A Last-Modified value that fails to parse drops the ticket entirely: it is
                    // neither queued nor recorded as synced.
                    addTasks.add(new TicketTask(ticketId, TicketActionType.ADD, dateFormat.parse(serverModified)));
                    syncedTicketIds.add(ticketId);
                } catch (Exception e) {
                    LogUtil2.verbose(TAG, e.getMessage());
                }
            }
        } else if (emptyServer && !emptyDB) { // local has data and server has
            // no tickets
            for (Map.Entry<String, LocalTicket> localTicketEntry : localTicketIds.entrySet()) {
                String ticketId = localTicketEntry.getKey();
                LocalTicket localTicket = localTicketEntry.getValue();
                // Not on the server: storable tickets are deleted on the client
                if (localTicket.isStorable()) {
                    clientDeleteTasks.add(new TicketTask(ticketId, TicketActionType.CLIENT_DELETE));
                } else {
                    passTasks.add(new TicketTask(ticketId, TicketActionType.PASS));
                }

            }
        } else {
            // Neither side has tickets
            return;
        }

        // Pass tasks are built but are neither counted nor enqueued.
        syncCount = serverDeleteTasks.size() + clientDeleteTasks.size() + addTasks.size() + updateTasks.size();
        if (syncCount == 0) {
            // This obtainMessage(what, obj) overload puts 1003 into the message's obj field, not
            // arg1 as in onBackPressed.
            handler.sendMessage(handler.obtainMessage(103, 1003));
        } else {
            // Sent before enqueueing, with arg1 = syncCount; if syncEngine is null the message
            // still goes out but nothing is queued.
            handler.sendMessage(handler.obtainMessage(100, syncCount, 0));
            if (syncEngine != null) {
                // Queue order is client deletes, then server deletes, then updates, then adds.
                syncEngine.enqueueAll(clientDeleteTasks);
                syncEngine.enqueueAll(serverDeleteTasks);
                syncEngine.enqueueAll(updateTasks);
                syncEngine.enqueueAll(addTasks);
            }
        }
    }

    private void runSyncEngine() {
        if (syncEngine != null) {
            // Starts the engine with the application context and the SyncHandler; it does nothing
            // once finishWithResult has cleared the engine.
            syncEngine.start(appContext, handler);
        }
    }

    /**
     * Each dismiss sits in its own try block, so a failure on one dialog still lets the other
     * close and the rest of the teardown run. The widget broadcast is always sent, and synced ids
     * are forwarded only when there are any. The last sync time is stored only for RESULT_OK, so
     * codes 1000, 1003, 1004 and 1005 skip it.
     */
    private void finishWithResult(int result) {
        try {
            if (secondDialog != null && secondDialog.isVisible()) {
                secondDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil2.verbose(TAG, e.getMessage());
        }

        try {
            if (firstDialog != null && firstDialog.isVisible())
                firstDialog.dismiss();
        } catch (Exception e) {
            LogUtil2.verbose(TAG, e.getMessage());
        }

        secondDialog = null;
        firstDialog = null;

        if (syncEngine != null) {
            syncEngine.stop();
            syncEngine = null;
        }
        sendWidgetUpdate();

        if (syncedTicketIds != null && syncedTicketIds.size() > 0) {
            ProviderInterfaceService.sendTicketsSync(syncedTicketIds.toArray(new String[syncedTicketIds.size()]));
        }

        if (result == RESULT_OK) {
            String timeText = null;
            // Uses "kk:mm" when the device is set to 24-hour time and "hh:mma" otherwise; both
            // strings must be non-empty before anything is saved.
            if (DateFormat.is24HourFormat(getApplicationContext())) {
                timeText = DeviceUtil.getFormattedDate("kk:mm", getApplicationContext());
            } else {
                timeText = DeviceUtil.getFormattedDate("hh:mma", getApplicationContext());
            }
            String dateText = DeviceUtil.getFormattedDate("yyyy/MM/dd", getApplicationContext());

            if (timeText != null && !timeText.isEmpty() && dateText != null && !dateText.isEmpty()) {
                saveLastSync(timeText, dateText);
            }
        }

        setResult(result);
        finish();
    }

    private void sendWidgetUpdate() {
        // Explicit broadcast to the widget provider class, so only that receiver gets the
        // data-changed action.
        Intent intent = new Intent(WalletApplication.getInstance(), WidgetProviderInfo_4x1.class);
        intent.setAction("intent.action.widget.data.changed");
        WalletApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    protected void onLoginComplete() {
        // Finishes with 1000, the same code used for a dialog cancel and a failed retry.
        finishWithResult(1000);
    }

    @Override
    protected void onRetryResult(boolean isSignedIn, Intent data) {
        super.onRetryResult(isSignedIn, data);
        if (isSignedIn) {
            // Fetched again so the engine also exists when onCreate took the no-network path,
            // which skips the assignment.
            syncEngine = TicketManageEngine.getInstance();
            requestTickets();
        } else {
            finishWithResult(1000);
        }
    }

    private void saveLastSync(String timeStr, String dateStr) {
        getWalletManager().setLastSyncTime(getApplicationContext(), timeStr);
        getWalletManager().setLastSyncDate(getApplicationContext(), dateStr);
        // Stores the current epoch milliseconds alongside the formatted time and date strings.
        getWalletManager().setLastSyncSystemTime(getApplicationContext(), System.currentTimeMillis());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finishWithResult(1000);
    }

    /**
     * Package-private. It receives the progress and finish messages from syncTicketMaps and
     * onBackPressed and is passed to the engine by runSyncEngine.
     */
    Handler handler = new SyncHandler(this);

    private Handler ticketListHandler = new TicketListHandler(this);
}
