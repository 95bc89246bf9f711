/*
 * Starts a new calendar sync task on every change to calendar events, for platform levels where
 * onChange receives the changed URI.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class EventsObserver extends ContentObserver {
    final PlannerSync owner;

    EventsObserver(PlannerSync owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        new CalendarSyncTask(owner.context, 5).execute();
    }
}
