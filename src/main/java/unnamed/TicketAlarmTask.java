/*
 * Handles a ticket alarm intent on a background thread. It reads the ticket row named by the
 * intent's ticket id, then either passes the alert to TicketAlertTask or posts a notification and
 * may open a popup activity. Only the time-alarm and location-alarm actions notify; any other
 * action ends without notifying. Screen and foreground state is sampled before the ticket row is
 * read, so the popup decision uses state from the start of the run. The constructor supplies the
 * intent and context, and the ticket id, alert id and action are kept in fields as they are read.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.alarm.engine.AlertService;
import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;

public class TicketAlarmTask extends AsyncTask<String, Object, Object> {
	final AlertService service;

	Context context;

	Intent intent;

	String ticketId;

	/**
	 * Read from the INTENT_KEY_TICKET_ALERT_ID extra and divided by 10 before it goes to
	 * TicketAlertTask; for example, 57 becomes 5 by integer division.
	 */
	int mAlertId;

	String action;

	public TicketAlarmTask(AlertService service, Context context,
			Intent intent) {
		super();
		this.service = service;
		this.context = context;
		this.intent = intent;
	}

	/**
	 * Every path returns the same new Object, whether or not a popup opens, so the return value
	 * carries no outcome.
	 */
	protected Object processAlarm(String... args) {
		Object result;
		result = new Object();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Foreground and screen state are captured before the query. own and launcher come from
		// AlertService's static checks.
		boolean own = AlertService.checkOwnScreenOnTop(service, context, am);
		boolean launcher = AlertService.checkLauncherOnTop(service, context, am);
		boolean screenOn = pm.isScreenOn();

		action = intent.getAction();
		Bundle extrasBundle = intent.getExtras();

		ticketId = extrasBundle
				.getString("INTENT_KEY_TICKET_ID");

		mAlertId = extrasBundle.getInt(
				"INTENT_KEY_TICKET_ALERT_ID");

		// The ticket id is appended as the last path segment of the ticket URI. A null cursor or
		// an empty result is treated as a missing ticket.
		Cursor c = service.getContentResolver().query(
				Uri.withAppendedPath(WalletContentProvider.TICKET_URI,
						ticketId), null, null, null, null);

		if (c != null && c.getCount() > 0 && c.moveToFirst()) {
			// mTimeAlarm holds the TKT_ALERT_LOC_IS_ON column, which the location branch uses as a
			// counter; mUseTime holds TKT_ALERT_TIME_IS_ON.
			int mTimeAlarm = c.getInt(c
					.getColumnIndex("TKT_ALERT_LOC_IS_ON"));
			int mUseTime = c.getInt(c
					.getColumnIndex("TKT_ALERT_TIME_IS_ON"));
			String mTitle = c.getString(c
					.getColumnIndex("TKT_TITLE"));
			String mSubTitle = c.getString(c
					.getColumnIndex("TKT_SUBTITLE_01"));
			String mImagePath = c.getString(c
					.getColumnIndex("TKT_ICON"));
			int mTicketType = c.getInt(c
					.getColumnIndex("TKT_TYPE"));
			int mTicketSubType = c.getInt(c
					.getColumnIndex("TKT_SUBTYPE"));

			long mDeletionDate = c.getLong(c
					.getColumnIndex("TKT_DEL_DT"));
			// Closed after all columns are read and before any return, so the early exits below
			// leave no open cursor.
			c.close();
			// A positive TKT_DEL_DT sends the alert to TicketAlertTask instead of notifying.
			if (mDeletionDate > 0) {
				LogUtil2
						.verbose("AlertService",
								"Delete Ticket : " + ticketId);
				new TicketAlertTask(context, mAlertId / 10,
						ticketId).execute();
			} else {
				String category;
				int alertType;
				if ("com.sec.android.wallet.action.RING_ALARM".equals(action)) {
					category = "NOTIFICATION_ALIM_TIME";
					LogUtil2.verbose("AlertService",
							"Time Alarm : " + ticketId);
					// A time alarm whose TKT_ALERT_TIME_IS_ON is -1 exits before the last alarm
					// time is written; any other value goes on.
					if (mUseTime == -1) {
						LogUtil2.verbose("AlertService", ticketId
								+ " mUseTime is -1");
						return result;
					}
					// Written only for time alarms that pass the -1 check.
					WalletProperties.getInstance().setLastAlarmTime(service.getApplicationContext(), System.currentTimeMillis());
					alertType = 0;
				} else if ("com.sec.android.wallet.action.RING_LOCATION"
						.equals(action)) {
					category = "NOTIFICATION_ALIM_POS";
					LogUtil2.verbose("AlertService",
							"Location Alarm : " + ticketId);
					boolean mIsEntering = intent
							.getBooleanExtra("entering", false);

					// Only entering events notify. A missing extra defaults to false and also
					// exits.
					if (!mIsEntering) {
						LogUtil2.verbose("AlertService",
								" mIsEntering : " + mIsEntering
										+ "," + ticketId);
						return result;
					}

					// Only counter values 0, 1 and 2 pass; -1, or 3 and above, exit.
					if (!(mTimeAlarm > -1 && mTimeAlarm < 3)) {
						LogUtil2.verbose("AlertService",
								"mUseLocation : " + mTimeAlarm + ","
										+ ticketId);
						return result;
					}

					ContentValues values = new ContentValues();
					// Writes the counter plus one. Starting from 0, a ticket passes three entering
					// events (writing 1, 2, 3) before this range check stops it, unless the column
					// is changed elsewhere.
					values.put(
							"TKT_ALERT_LOC_IS_ON",
							mTimeAlarm + 1);
					service.getContentResolver().update(
							Uri.withAppendedPath(
									WalletContentProvider.TICKET_URI,
									ticketId), values, null, null);
					alertType = 1;
				} else {
					// Any other action returns with no notification, popup or write.
					return result;
				}

				Intent popupIntent = new Intent(context,
						PopUpActivity.class);
				// The notification is shown before the popup decision, so it appears even when the
				// popup is skipped below.
				TicketNotification notification = TicketNotification
						.create(context, ticketId,
								category, mTitle, mTicketType,
								mTicketSubType, mAlertId);
				notification.setIconPath(AlertService.getResourceUri()
						+ mImagePath);
				notification.show();

				// Screen off: the popup opens with ALARM_POPUP_BACK true. Screen on: it opens with
				// false only when the launcher is on top, or when this app's screen is on top and
				// a popup is already showing; in every other case the method returns after the
				// notification.
				if (screenOn) {
					if (launcher) {
						popupIntent.putExtra("ALARM_POPUP_BACK", false);
					} else if (own) {
						if (AlertService.isPopUpShowing(service)) {
							popupIntent.putExtra("ALARM_POPUP_BACK", false);
						} else {
							return result;
						}
					} else {
						return result;
					}
				} else {
					popupIntent.putExtra("ALARM_POPUP_BACK", true);
				}
				popupIntent.putExtra("ALARM_TYPE", alertType);
				popupIntent.putExtra("ALARM_TICKET_ID", ticketId);
				popupIntent.putExtra("ALARM_TITLE", mTitle);
				popupIntent.putExtra("ALARM_SUB_TITLE", mSubTitle);
				popupIntent.putExtra("ALARM_ICON_PATH", mImagePath);
				popupIntent.putExtra("ALARM_TICKET_TYPE", mTicketType);
				popupIntent.putExtra("ALARM_TICET_SUBTYPE", mTicketSubType);
				popupIntent.putExtra("INTENT_KEY_TICKET_ALERT_ID", mAlertId);
				// NEW_TASK is required because the start goes through the application context, not
				// an activity. MULTIPLE_TASK with NEW_TASK puts the popup in a task of its own,
				// and EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
				popupIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				WalletApplication.getInstance().startActivity(popupIntent);
			}
		} else {
			if (c != null) {
				c.close();
			}
			// No ticket row: the alert goes to TicketAlertTask just as for a deleted ticket, with
			// the same alert id divided by 10.
			new TicketAlertTask(context, mAlertId / 10, ticketId).execute();
		}

		return result;
	}

	@Override
	protected Object doInBackground(String... params) {
		// Runs on the AsyncTask worker thread, so the content provider query and update stay off
		// the main thread.
		return processAlarm(params);
	}
}
