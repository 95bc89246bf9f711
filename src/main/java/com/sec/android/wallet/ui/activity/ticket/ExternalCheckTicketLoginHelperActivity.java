/*
 * Helper screen that checks ticket IDs for an external caller. It takes a comma-separated
 * TICKET_ID list, a RESULT_ACTION and a BOUNCE_ID, and runs LogInActivity for a result. After
 * login it fetches the user's ticket list, marks the requested tickets found there as pending
 * (-1), and enqueues them on TicketManageEngine with ticketResultHandler. The outcome goes back as
 * a broadcast to this app's package with the bounce ID and a string result code, and then the
 * screen finishes. ticketStatus links these steps, and the static trigger and accessor methods let
 * other classes drive the steps and read the counters.
 */
package com.sec.android.wallet.ui.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CheckTicketLoginResultHandler;
import unnamed.CheckTicketCountHandler;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.TicketManageEngine;
import unnamed.HttpMethod;
import unnamed.LogUtil2;
import unnamed.WalletProperties;

public class ExternalCheckTicketLoginHelperActivity extends Activity {
    private final String logTag = "ExternalCheckTicketLoginHelperActivity";
    /**
     * Request code that onActivityResult matches to recognise the login result.
     */
    private final int loginRequestCode = 1439;
    private final String waitTag = "WAIT";

    private String resultAction;
    private String bounceId;

    private CustomDialogFragment progressDialog = null;

    /**
     * IDs in request order; the map below keeps one status per distinct ID, so an ID given twice
     * appears twice here but once there.
     */
    private ArrayList<String> ticketIds = new ArrayList<String>();
    /**
     * Status per ticket: 0 after parsing, -1 once the ticket is found in the user's list and
     * queued for adding; checkAllTicketsDone also counts 100 as finished.
     */
    private HashMap<String, Integer> ticketStatus = new HashMap<String, Integer>();

    private TicketManageEngine ticketManager = null;
    /**
     * Number of tickets enqueued by submitPendingTickets; it is never reset and is read only
     * through getSubmittedCount.
     */
    private int submittedCount = 0;
    /**
     * Changed only through setAttemptCount and read only through getAttemptCount.
     */
    private int attemptCount = 0;

    /**
     * Receives the ticket list response requested in requestTicketList.
     */
    private Handler ticketListHandler = new CheckTicketLoginResultHandler(this);

    /**
     * Passed to TicketManageEngine.start to receive the outcome of the queued adds.
     */
    private Handler ticketResultHandler = new CheckTicketCountHandler(this);

    /**
     * Use single instance
     */
    private static boolean loginInProgress = false;


    public ExternalCheckTicketLoginHelperActivity() {
        super();
    }


    /**
     * Each static trigger runs the matching private step on the given instance, so code outside
     * this class can move the flow forward.
     */
    public static void triggerLogin(ExternalCheckTicketLoginHelperActivity helper) {
        helper.launchLogin();
    }


    public static void triggerFinish(ExternalCheckTicketLoginHelperActivity helper, int result) {
        helper.sendResult(result);
    }


    public static void triggerHandleResponse(ExternalCheckTicketLoginHelperActivity helper,
            ApiResult result) {
        helper.handleTicketResponse(result);
    }


    public static int getAttemptCount(ExternalCheckTicketLoginHelperActivity helper) {
        return helper.attemptCount;
    }


    /**
     * Stores the value and returns it, like an assignment expression.
     */
    public static int setAttemptCount(ExternalCheckTicketLoginHelperActivity helper, int value) {
        return helper.attemptCount = value;
    }


    public static int getSubmittedCount(ExternalCheckTicketLoginHelperActivity helper) {
        return helper.submittedCount;
    }


    public static TicketManageEngine getTicketManager(ExternalCheckTicketLoginHelperActivity helper) {
        return helper.ticketManager;
    }


    public static void triggerCheckTickets(ExternalCheckTicketLoginHelperActivity helper) {
        helper.checkAllTicketsDone();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.debug(logTag, "onCreate()");
        if (getIntent() != null) {
            // A fresh launch while another helper is still in its login step finishes at once
            // without any broadcast; a recreated instance (saved state present) is let through.
            if (loginInProgress && savedInstanceState == null) {
                LogUtil2
                        .debug(logTag,
                                "ExternalCheckTicketLoginHelperActivity is already start, try finish");
                finish();

            } else {
                loginInProgress = true;
                resultAction = getIntent().getStringExtra("RESULT_ACTION");
                bounceId = getIntent().getStringExtra("BOUNCE_ID");

                String ticketExtras = getIntent().getStringExtra("TICKET_ID");
                // A missing or empty TICKET_ID ends with result 400 right away, before any login.
                if (TextUtils.isEmpty(ticketExtras)) {
                    LogUtil2.error(logTag, "Ticket ID is null");
                    sendResult(400);
                } else {
                    // StringTokenizer skips empty pieces: A,,B yields A and B, and a trailing
                    // comma adds nothing.
                    StringTokenizer tokens = new StringTokenizer(ticketExtras, ",");
                    while (tokens.hasMoreTokens()) {
                        ticketIds.add(tokens.nextToken());
                        // not known yet: the user's ticket list after login marks it for download
                        ticketStatus.put(ticketIds.get(ticketIds.size() - 1), 0);
                    }
                    // a recreated instance receives the result of the login already started
                    if (savedInstanceState == null) {
                        launchLogin();
                    }
                }
            }


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login shows the wait dialog and fetches the ticket list; any other login
        // result, such as a cancel, ends with 200.
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                showWaitDialog();
                requestTicketList();
            } else {
                sendResult(200);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends 100 only when every map entry is -1 or 100, and an empty map also gives 100. A ticket
     * left at 0 because it was not in the user's list makes the result 200; for example, A=-1 and
     * B=0 give 200.
     */
    private void checkAllTicketsDone() {
        boolean isAllDone = false;

        if (ticketStatus != null && ticketStatus.entrySet() != null) {
            Set<Map.Entry<String, Integer>> setMap = ticketStatus.entrySet();
            Iterator<Map.Entry<String, Integer>> iterator = setMap.iterator();
            Map.Entry<String, Integer> entry;
            int status;

            isAllDone = true;
            while (iterator.hasNext()) {
                entry = iterator.next();
                status = ((Integer) entry.getValue()).intValue();
                // -1: submitted for download, and every submitted ticket was downloaded by now
                if (status != 100 && status != -1) {
                    isAllDone = false;
                    break;
                }
            }
        }

        if (isAllDone) {
            sendResult(100);
        } else {
            sendResult(200);
        }
    }


    /**
     * sendResult
     *
     * @param result result code sent with the broadcast
     */
    private void sendResult(int result) {
        // The broadcast is limited to this app's package, and RESULT_CODE is sent as a string such
        // as "100", not as an int.
        Intent intent = new Intent();
        intent.setAction(resultAction);
        intent.setPackage(getPackageName());
        intent.putExtra("BOUNCE_ID", bounceId);
        intent.putExtra("RESULT_CODE", "" + result);

        sendBroadcast(intent);

        // dismiss the wait fragment
        dismissWaitDialog();
        // Cleared so that the next launch of this helper is accepted again.
        loginInProgress = false;
        finish();
    }


    private void launchLogin() {
        Intent intent = new Intent(this, LogInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("request_login", true);
        // The result arrives in onActivityResult under loginRequestCode.
        startActivityForResult(intent, loginRequestCode);
    }


    /**
     * Builds GET /user/<wallet id>/tickets from the stored wallet ID; the response is delivered to
     * ticketListHandler, not returned.
     */
    private void requestTicketList() {
        WalletProperties manager = WalletProperties.getInstance();
        String userId = manager.getSwalletId(WalletApplication.getInstance());
        ApiRequest req = new ApiRequest(String.format("/user/%s/tickets", userId),
                HttpMethod.GET);

        NetworkManager.startRequest(ticketListHandler, WalletApplication.getInstance(), req);
    }


    /**
     * A JSON object payload updates the statuses and submits tickets, and any other payload ends
     * with 200. Example: requested A and B with list entries A and C turns A to -1, leaves B at 0
     * and ignores C; tickets already at 100 keep that status.
     */
    private void handleTicketResponse(ApiResult result) {
        JSONObject jobj;

        if (result.getPayload() instanceof JSONObject) {
            jobj = (JSONObject) result.getPayload();
            JSONArray ticketList = jobj.optJSONArray("ticketIdList");
            if (ticketList != null) {
                int len = ticketList.length();
                JSONObject entry;
                String ticketId;
                for (int i = 0; i < len; i++) {
                    entry = ticketList.optJSONObject(i);
                    ticketId = entry.optString("ticketId");
                    // mark known tickets with a non-positive status as pending (-1)
                    if (ticketStatus.containsKey(ticketId)) {
                        if (ticketStatus.get(ticketId) <= 0) {
                            ticketStatus.put(ticketId, -1);
                        }
                    }
                }
            }
            // Runs even when ticketIdList is missing; then no ticket is at -1 and nothing is
            // enqueued before the engine starts.
            submitPendingTickets();

        } else {
            sendResult(200);
        }

    }


    /**
     * Enqueues each ticket at -1, counts it in submittedCount, then starts the engine with
     * ticketResultHandler; the adds follow HashMap iteration order, not request order.
     */
    private void submitPendingTickets() {
        ticketManager = TicketManageEngine.getInstance();
        if (ticketStatus != null && ticketStatus.entrySet() != null) {
            Set<Map.Entry<String, Integer>> setMap = ticketStatus.entrySet();
            Iterator<Map.Entry<String, Integer>> iterator = setMap.iterator();
            if (iterator == null) {
                sendResult(200);
            }
            String ticketId;
            Map.Entry<String, Integer> entry;

            while (iterator.hasNext()) {
                entry = iterator.next();
                ticketId = entry.getKey();

                // submit all the tickets that need to add
                if (entry.getValue() == -1) {
                    ticketManager.enqueueAdd(ticketId);
                    submittedCount++;
                }
            }
            ticketManager.start(WalletApplication.getInstance(), ticketResultHandler);

        }

    }


    /**
     * Creates the non-cancellable dialog once and shows it only while its fragment manager is
     * null, meaning it is not yet added, so repeated calls do not stack dialogs.
     */
    private void showWaitDialog() {
        if (progressDialog == null) {
            progressDialog = CustomDialogFragment.newInstance(2);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        if (progressDialog.getFragmentManager() == null) {
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), waitTag);
        }
    }


    /**
     * Exceptions from dismissing are ignored so that sendResult still clears loginInProgress and
     * finishes; the reference is dropped only after a visible dialog is dismissed.
     */
    private void dismissWaitDialog() {
        try {
            if (progressDialog != null && progressDialog.isVisible()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {

        }
    }
}
