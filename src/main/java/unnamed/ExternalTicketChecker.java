/*
 * Answers a request about whether a list of tickets is usable by broadcasting a result code to the
 * requester's action. startCheck reads the comma-separated TICKET_ID and marks each id in the
 * local ticket table as 100 (present) or 200 (deleted), and every other id as 0. If any id is
 * unknown it fetches the user's ticket list; CheckTicketHandler passes it to handleTicketList,
 * which marks listed unknown ids -1. Login checks then either open the login helper or register
 * those tickets through TicketManageEngine, whose progress InsertTicketHandler reports back
 * through the counters, resolveTicketStatus and onResult.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.ui.activity.ticket.ExternalCheckTicketLoginHelperActivity;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalTicketChecker implements ExternalTicketCallback {

	private ArrayList<String> ticketIds = new ArrayList<String>();
	private Intent intent;
	private String resultAction;
	private String bounceId;
	private String ticketId;
	/**
	 * Per-id status: 100 present, 200 deleted, 0 unknown locally, -1 listed on the server and
	 * queued for download.
	 */
	private HashMap<String, Integer> ticketStatus = new HashMap<String, Integer>();
	/**
	 * Both handlers use the no-argument Handler constructor, so the checker must be built on a
	 * thread with a Looper, and their messages are handled on that thread.
	 */
	private Handler checkHandler = new CheckTicketHandler(this);
	private Handler insertHandler = new InsertTicketHandler(this);
	private String userId;
    TicketManageEngine helper = null;
	/**
	 * pendingCount counts tickets queued in registerTickets and InsertTicketHandler raises
	 * insertedCount; equal values mean every queued download finished.
	 */
	int pendingCount = 0;
	int insertedCount = 0;
	public ExternalTicketChecker(Intent intent) {
		this.intent = intent;
		userId = WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance().getApplicationContext());
	}

	public void startCheck() {
		// A null intent still broadcasts 200, with a null action and bounce id since neither has
		// been read yet.
		if (intent == null) {
			LogUtil2.error("ExternalCheckTicket", "Intent is null");
			sendResultBroadcast(200);
			return;
		}
		resultAction = intent.getStringExtra("RESULT_ACTION");
		bounceId = intent.getStringExtra("BOUNCE_ID");
		ticketId = intent.getStringExtra("TICKET_ID");
	
		if (TextUtils.isEmpty(ticketId)) {
			LogUtil2.error("ExternalCheckTicket", "Ticket ID is null");
			sendResultBroadcast(400);
			return;
		}
				
		StringTokenizer tk = null;
		// StringTokenizer skips empty tokens, so "a,,b" yields two ids; a repeated id appears
		// twice in ticketIds but once in ticketStatus, so the size check below takes the server
		// path.
		tk = new StringTokenizer(ticketId, ",");
		while (tk.hasMoreTokens()) {
			ticketIds.add(tk.nextToken());
		}
		ContentResolver cr = WalletApplication.getInstance().getContentResolver();
		String[] proj = { "TKT_ID", "TKT_DEL_DT" };
		Cursor c = null;
		
		StringBuffer whereClause = new StringBuffer();
		// One placeholder per id, e.g. three ids give "TKT_ID = ? OR TKT_ID = ? OR TKT_ID = ?",
		// bound in order by selectionArgs.
		for (int i = 0; i < ticketIds.size(); i++) {
            whereClause.append("TKT_ID = ?");
		    if (i < ticketIds.size() - 1) {
		        whereClause.append(" OR ");
		    }
		}
		String[] selectionArgs = ticketIds.toArray(new String[ticketIds.size()]);
		String where = DeviceUtil.escapeSelection(whereClause.toString());
		c = cr.query(WalletContentProvider.TICKET_URI, proj, where, selectionArgs, null);

		if (c != null) {
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {
						String id = c.getString(c.getColumnIndex("TKT_ID"));
						long deleteDate = c.getLong(c.getColumnIndex("TKT_DEL_DT"));
						// A positive TKT_DEL_DT marks the ticket deleted (200); any other value
						// marks it present (100).
						if (deleteDate > 0) {
							ticketStatus.put(id, 200);
						} else {
							ticketStatus.put(id, 100);
						}
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		// Equal sizes mean every id was found locally, so no network request is made.
		if (ticketStatus.size() == ticketIds.size()) {
			resolveTicketStatus();
		} else {
			for (String id : ticketIds) {
				if (ticketStatus.containsKey(id)) {
					continue;
				} else {
					ticketStatus.put(id, 0);					
				}
			}
			requestTicketList();
		}
	}

	/**
	 * Example: {a:100, b:-1} broadcasts 100, while {a:100, b:0} or {a:200} broadcasts 200.
	 */
	final void resolveTicketStatus() {
		boolean proceedAta = false;
		if (ticketStatus != null) {
			if (ticketStatus.entrySet() != null) {
				proceedAta = true;
				// valid only if every ticket is valid or was downloaded (-1, reached only after every download)
				for (Map.Entry<String, Integer> each : ticketStatus.entrySet()) {
					if (each.getValue() != 100 && each.getValue() != -1) {
						proceedAta = false;
						break;
					}
				}
			}
		}
		if (proceedAta == true) {
			sendResultBroadcast(100);
		} else {
			sendResultBroadcast(200);
		}
	}

	/**
	 * The code travels as a string, e.g. "100", under RESULT_CODE, alongside the original
	 * BOUNCE_ID.
	 */
	final void sendResultBroadcast(int result) {
		Intent bitem_intent = new Intent();
		bitem_intent.setAction(resultAction);
		bitem_intent.putExtra("BOUNCE_ID", bounceId);
		bitem_intent.putExtra("RESULT_CODE", result + "");
		WalletApplication.getInstance().sendBroadcast(bitem_intent);
	}

	private void requestTicketList() {
		String swalletId = WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance());
		// The response goes to checkHandler, which calls handleTicketList when msg.what is 17.
		ApiRequest getTicketRequest = new ApiRequest(String.format("/user/%s/tickets", swalletId), HttpMethod.GET);
		getTicketRequest.setRetryCount(8192);
		NetworkManager.startRequest(checkHandler, WalletApplication.getInstance(), getTicketRequest);
	}

	/**
	 * Only ids already in ticketStatus with status 0 become -1; ids at 100 or 200 keep their
	 * status and ids the request never named are skipped. A payload that is not a JSON object ends
	 * with 200.
	 */
	void handleTicketList(ApiResult result) {
		if (result.getPayload() instanceof JSONObject) {
			JSONObject ticketJson = (JSONObject) result.getPayload();
			JSONArray ticketIdList = ticketJson.optJSONArray("ticketIdList");
			if (ticketIdList != null) {
				for (int i = 0, length = ticketIdList.length(); i < length; i++) {
					String id = ticketIdList.optJSONObject(i).optString("ticketId");
					if (ticketStatus.containsKey(id)) {
						if (ticketStatus.get(id) > 0) {// valid; don't check
						} else {
							ticketStatus.put(id, -1);
						}
					} else {// didn't have that ticket before
						continue;
					}				
				}
			}
			verifyLoginState();
		}else{
			sendResultBroadcast(200);
		}
	}
	
	/**
	 * No network gives 300. Auth key, auth value, user id, device id and mcc must be non-empty and
	 * the login state -1; the first failing check opens the login helper instead of registering.
	 */
	private void verifyLoginState() {
		if (NetworkManager.isNetworkAvailable(WalletApplication.getInstance()) == false) {
			sendResultBroadcast(300);
			return;
		}
		// no login session or tickets are not loaded yet
		if (AppConfig2.authKey != null && !AppConfig2.authKey.equals("")) {
			if (AppConfig2.authValue != null && !AppConfig2.authValue.equals("")) {
				if (LoginState.getState() == -1) {
					if ((userId != null) && !userId.equals("")) {
						if (CarrierInfo.getInstance().getDeviceId(WalletApplication.getInstance()) != null
								&& !CarrierInfo.getInstance().getDeviceId(WalletApplication.getInstance()).equals("")) {
							if (CarrierInfo.mcc != null && !CarrierInfo.mcc.equals("")) {
								registerTickets();
							} else {// mcc empty
								startLoginActivity();
								return;
							}
						} else {// device id null or empty
							startLoginActivity();
							return;
						}

					} else {// userId null or empty;
						startLoginActivity();
						return;
					}
				} else { // state of login are invalid
					startLoginActivity();
					return;
				}
			} else {// authValue is null or empty
				startLoginActivity();
				return;
			}
		} else {// authKey is null or empty
			startLoginActivity();
			return;
		}

	}

	/**
	 * Queues each -1 ticket; when none is -1 (no unknown id was on the server) it broadcasts 200
	 * without starting the engine.
	 */
	private void registerTickets(){
		helper = TicketManageEngine.getInstance();
		if (ticketStatus != null) {
			if (ticketStatus.entrySet() != null) {
				Iterator<Map.Entry<String, Integer>> iter = ticketStatus.entrySet().iterator();
				if (iter == null){
					sendResultBroadcast(200);
				}
				int checkCount = 0;
				while (iter.hasNext()) {
					Map.Entry<String, Integer> entry = iter.next();
					String key = entry.getKey();
					int value = entry.getValue();
					if (value == -1) {
						checkCount++;
						helper.enqueueAdd(key);
						pendingCount++;
					} else {
						continue;
					}
				}
				if (checkCount > 0) {
					helper.start(WalletApplication.getInstance(), insertHandler);
				} else {
					sendResultBroadcast(200);
				}
			}
		}

	}
 
	/**
	 * Forwards the original RESULT_ACTION, BOUNCE_ID and TICKET_ID extras to the login helper;
	 * FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context.
	 */
	final void startLoginActivity() {		
		LogUtil2.debug("ExternalCheckTicket", "Check Ticket Log in error");
		Intent loginActivityIntent = new Intent(WalletApplication.getInstance(), ExternalCheckTicketLoginHelperActivity.class);
		loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		loginActivityIntent.putExtra("RESULT_ACTION", resultAction);
		loginActivityIntent.putExtra("BOUNCE_ID", bounceId);
		loginActivityIntent.putExtra("TICKET_ID", ticketId);
		WalletApplication.getInstance().startActivity(loginActivityIntent);
	}
	@Override
	public void onComplete() {
	}

	/**
	 * Stops the engine before broadcasting; InsertTicketHandler has already stopped it on every
	 * path that reaches here.
	 */
	@Override
	public void onResult(int resultCode) {
		helper.stop();
		sendResultBroadcast(resultCode);		
	}

}
