/*
 * Single shared object that schedules a ticket update through TicketManageEngine and alerts the
 * user about that ticket when the engine reports completion. scheduleAlarm reads the ticket's
 * server store date from the content provider, queues it with the engine, and starts the engine
 * with a TicketAlarmHandler that later calls notifyTicket. notifyTicket re-reads the ticket and,
 * depending on a wallet property, either shows a popup and sends an update alarm with a category
 * label, or only sends a ticket-changed signal. The ticket id and alert id live in fields shared
 * by these steps.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;

import java.util.Date;

public class TicketAlarmManager {

    private static TicketAlarmManager instance = new TicketAlarmManager();
    /**
     * Set by scheduleAlarm and stopped by TicketAlarmHandler; it stays null until a ticket row is
     * found.
     */
    TicketManageEngine scheduler;
    /**
     * Only one ticket id is held: a second scheduleAlarm replaces it, and notifyTicket and the
     * popup use whichever id was stored last.
     */
    private String ticketId = null;
    private int alertId;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it.
     * Because the instance is built in a static initializer, that is the thread that first loads
     * this class.
     */
    private Handler handler = new TicketAlarmHandler(this);

    private TicketAlarmManager() {
    }

    public static TicketAlarmManager getInstance() {
        return instance;
    }

    public void scheduleAlarm(String ticketId) {

        // A null id does nothing and leaves any earlier ticket id in place.
        if (ticketId == null) {
            return;
        }

        this.ticketId = ticketId;

        Context context = WalletApplication.getInstance().getApplicationContext();
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, this.ticketId),
                null,
                null,
                null,
                null);

        // A missing or empty cursor schedules nothing; the cursor is closed on both paths.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            // Date(long) treats the stored value as milliseconds since the epoch.
            long server_validation_date = cursor.getLong(cursor.getColumnIndex("TKT_SVR_STRE_DT"));
            cursor.close();

            Date validationDate = new Date(server_validation_date);
            scheduler = TicketManageEngine.getInstance();
            scheduler.enqueueUpdate(ticketId, validationDate);

            scheduler.start(context, handler);

        } else {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    void notifyTicket() {

        Context context = WalletApplication.getInstance().getApplicationContext();
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId),
                null,
                null,
                null,
                null);


        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            int category = cursor.getInt(cursor.getColumnIndex("TKT_TYPE"));
            int subcategory = cursor.getInt(cursor.getColumnIndex("TKT_SUBTYPE"));
            String title = cursor.getString(cursor.getColumnIndex("TKT_TITLE"));
            String subtitle = cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01"));
            String iconPath = cursor.getString(cursor.getColumnIndex("TKT_ICON"));

            cursor.close();


            String[] projection = {"_id"};

            cursor = context.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId),
                    projection,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                // Walks every detail row and keeps the _id of the last one; with no rows, alertId
                // keeps its earlier value.
                do {
                    alertId = cursor.getInt(cursor.getColumnIndex("_id"));
                } while (cursor.moveToNext());

                cursor.close();

            } else {

                if (cursor != null) {
                    cursor.close();
                }
            }


            // With the property on, the user sees a popup and the provider service gets an update
            // alarm with a category label; otherwise the service only gets a ticket-changed
            // signal.
            if (WalletProperties.getInstance().isUseTicketUpdatePush(WalletApplication.getInstance())) {
                launchAlarmPopup(title, subtitle, iconPath, category, subcategory);
                String label = getCategoryLabel(category, subcategory);
                ProviderInterfaceService.sendTicketUpdateAlarm(ticketId, label);
            } else {
                ProviderInterfaceService.sendTicketChanged(ticketId);
            }

        } else {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps the membership and coupon categories to their own strings, and the ticket category by
     * subtype with the event-time string as fallback. Any other category leaves the id at 0, and
     * the method returns null because resource ids are positive.
     */
    private String getCategoryLabel(int category, int subtype) {
        String label = null;
        int labelResId = 0;
        if (category == ProductType.MEMBERSHIP.getCategory()) {
            labelResId = R.string.msg_ticket_notification_membership;
        } else if (category == ProductType.COUPON.getCategory()) {
            labelResId = R.string.msg_ticket_notification_coupon;
        } else if (category == ProductType.TICKET.getCategory()) {
            if (subtype == ProductType.TICKET_TRANSPORTAION_AIRLINE.getSubcategory()
                    || subtype == ProductType.TICKET_TRANSPORTAION_TRAIN.getSubcategory()) {
                labelResId = R.string.msg_ticket_notification_transportation;
            } else if (subtype == ProductType.TICKET_EVENT.getSubcategory()) {
                labelResId = R.string.msg_ticket_notification_event;
            } else if (subtype == ProductType.TICKET_ACCOMODATION.getSubcategory()) {
                labelResId = R.string.msg_ticket_notification_accomodation;
            } else {
                labelResId = R.string.msg_ticket_notification_event_time;
            }
        }
        if (labelResId > 0) {
            label = WalletApplication.getInstance().getString(labelResId);
        }
        return label;
    }

    private void launchAlarmPopup(String title, String subtitle, String iconPath, int category, int subtype) {
        PowerManager pm = (PowerManager) WalletApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        // Read before the intent is built; when the screen is off, ALARM_POPUP_BACK is set to
        // true.
        boolean isScreenOn = pm.isScreenOn();
        Intent intent = new Intent(WalletApplication.getInstance(), PopUpActivity.class);
        intent.putExtra("ALARM_TYPE", 2);
        intent.putExtra("ALARM_TICKET_ID", ticketId);
        intent.putExtra("ALARM_TITLE", title);
        intent.putExtra("ALARM_SUB_TITLE", subtitle);
        intent.putExtra("ALARM_ICON_PATH", iconPath);
        intent.putExtra("ALARM_TICKET_TYPE", category);
        intent.putExtra("ALARM_TICET_SUBTYPE", subtype);
        intent.putExtra("INTENT_KEY_TICKET_ALERT_ID", alertId);

        if (!isScreenOn) {
            intent.putExtra("ALARM_POPUP_BACK", true);
        } else {
            intent.putExtra("ALARM_POPUP_BACK", false);
        }

        // NEW_TASK is required to start an activity from the application context; with
        // MULTIPLE_TASK each popup gets a task of its own rather than reusing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        WalletApplication.getInstance().startActivity(intent);
    }
}
