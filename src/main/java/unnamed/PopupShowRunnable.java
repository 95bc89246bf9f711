/*
 * Shows one popup window of a PopupListManager when run from the anchor's queue. Enabled items are
 * placed with gravity 0 at offset y, disabled items with gravity 80 at an offset of screen height
 * minus y.
 */
package unnamed;

import android.util.DisplayMetrics;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class PopupShowRunnable implements Runnable {
    final PopupListManager manager;
    final int position;
    final int y;

    public void run() {
        if (manager.items.get(position).getEnabled()) {
            manager.popupWindows.get(position).showAtLocation(manager.anchorView, 0, 0, y);
        } else {
            DisplayMetrics display = new DisplayMetrics();
            ((BaseActivity) manager.context).getWindowManager().getDefaultDisplay().getMetrics(display);
            // Screen height in pixels from the BaseActivity's display; with a height of 1920 and y
            // of 400 the offset is 1520.
            int height = display.heightPixels;
            manager.popupWindows.get(position).showAtLocation(manager.anchorView, 80, 0, height - y);
        }
    }

    PopupShowRunnable(PopupListManager popuplistmanager, int i, int j) {
        manager = popuplistmanager;
        position = i;
        y = j;
    }
}
