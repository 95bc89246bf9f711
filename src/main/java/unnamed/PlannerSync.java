/*
 * Links planner data to the device calendar. While it is registered, any change under the calendar
 * events URI starts a sync task, and delete-planner broadcasts remove calendar events by id. The
 * constructor registers one observer, chosen by platform level, plus the receiver, and unregister
 * undoes both with the same level check.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;

public class PlannerSync {
    /**
     * Field initializers run before the constructor body and create Handlers, so this class must
     * be constructed on a thread with a Looper.
     */
    private ContentObserver eventsObserver = new EventsObserver(this, new Handler());
    private ContentObserver legacyObserver = new LegacyEventsObserver(this, new Handler());
    private BroadcastReceiver plannerReceiver = new PlannerDeleteReceiver(this);
    Context context;

    public PlannerSync(Context context) {
        this.context = context;
        // Passing true also reports changes to individual event rows below the events URI.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            this.context.getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, legacyObserver);
        else
            this.context.getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, eventsObserver);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sec.android.wallet.action.DELETE_PLANNER");
        BroadcastHelper.getInstance(this.context).registerReceiver(plannerReceiver, intentFilter);
    }

    public void unregister() {
        // Any exception is only logged; if removing the observer throws, the receiver stays
        // registered.
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                this.context.getContentResolver().unregisterContentObserver(legacyObserver);
            else
                this.context.getContentResolver().unregisterContentObserver(eventsObserver);
            BroadcastHelper.getInstance(this.context).unregisterReceiver(plannerReceiver);
        } catch (Exception e) {
            LogUtil2.warn("PlannerContentObserver", e.getMessage());
        }
    }

    final void deleteEvent(int _id) {
        try {
            // For id 42 the target is the events URI with /42 appended, so only that row is
            // deleted.
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, _id);
            if (deleteUri != null && context.getContentResolver() != null) {
                context.getContentResolver().delete(deleteUri, null, null);
            }
        } catch (Exception e) {
            LogUtil2.warn("PlannerContentObserver", e.getMessage());
        }
    }
}
