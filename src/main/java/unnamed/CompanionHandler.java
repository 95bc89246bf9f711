/*
 * Message handler tied to a companion app row. It discards every message it receives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class CompanionHandler extends Handler {
    final CompanionAppItemView view;

    CompanionHandler(CompanionAppItemView itemView) {
        this.view = itemView;
    }

    /**
     * Does nothing, so messages sent to this handler have no effect.
     */
    @Override
    public void handleMessage(Message message) {
    }
}
