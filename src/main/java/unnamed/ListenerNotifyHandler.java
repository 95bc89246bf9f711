/*
 * Delivers a stamp count change to every live StampChangeCallback registered on StampEngine.
 * StampEngine.notifyListeners packs the count into arg1 and the error flag into arg2 as 1 or 0,
 * then posts here on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class ListenerNotifyHandler extends Handler {
    final StampEngine stampEngine;

    ListenerNotifyHandler(StampEngine stampEngine, Looper looper) {
        super(looper);
        this.stampEngine = stampEngine;
    }

    @Override
    public void handleMessage(Message msg) {
        int c = msg.arg1;
        boolean error = false;
        if (msg.arg2 == 1) {
            error = true;
        }
        Iterator iter = this.stampEngine.listeners.iterator();
        while (iter.hasNext()) {
            StampChangeCallback callback = (StampChangeCallback) ((WeakReference) iter.next()).get();
            // Listeners are held weakly. Entries whose callback was collected are skipped but left
            // in the list.
            if (callback != null) {
                callback.onStampCountChanged(c, error);
            }
        }
    }
}
