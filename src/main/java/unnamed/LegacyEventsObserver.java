/*
 * Starts a new calendar sync task on every calendar event change, using the single-argument
 * onChange for levels before Jelly Bean.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class LegacyEventsObserver extends ContentObserver {
    final PlannerSync owner;

    LegacyEventsObserver(PlannerSync owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        new CalendarSyncTask(owner.context, 5).execute();
    }
}
