/*
 * Overlay container for MagicFingerController that logs each touch event with its pointer
 * coordinates and forwards it to the controller's MagicTouchLayout.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchInterceptLayout extends FrameLayout {

    final MagicFingerController controller;

    public TouchInterceptLayout(MagicFingerController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int touchCount = e.getPointerCount();
        String log = "MagicFinger e:[" +MagicFingerController.actionToString(e)+"] touchCount:[" + touchCount + "] ";
        for (int i = 0; i < touchCount; i++) {
            float x = e.getX(i);
            float y = e.getY(i);
            log = log + " | " + String.format("%.0f,%.0f", x, y);
        }
        Logger2.log("echosdk", log+" \n");
        // The listener's return value decides whether the event counts as consumed, so this
        // layout's own children never see touches.
        return controller.listener.dispatchTouchEvent(e);
    }
}
