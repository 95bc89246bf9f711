/*
 * Reports each touch on a popup row to the PopupListManager's callback, if one is set, and returns
 * false so the touch is not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class AnchorTouchListener implements android.view.View.OnTouchListener {
    final PopupListManager manager;

    AnchorTouchListener(PopupListManager manager) {
        this.manager = manager;
    }
    public boolean onTouch(View v, MotionEvent event) {
        if (manager.callback != null) {
            manager.callback.onPopupTouched();
        }
        return false;
    }
}
