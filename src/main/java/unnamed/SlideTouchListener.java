/*
 * Drag handler for a SlideSwitch thumb. On down it records the start position and stops the parent
 * from intercepting. On move it shifts the thumb by the finger's travel. On up or cancel it either
 * toggles the switch for a tap or lets it settle. Notifications are off during the drag and turned
 * back on at release.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.v25.common.customview.SlideSwitch;

public class SlideTouchListener implements View.OnTouchListener{
    int startLeft;
    float downRawX;
    final SlideSwitch slideSwitch;
    float deltaX;


    public SlideTouchListener(SlideSwitch slideSwitchView){
        slideSwitch = slideSwitchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = true;
        // Raw screen X is used so the offset stays correct while the view under the finger moves.
        float x = event.getRawX();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                slideSwitch.getParent().requestDisallowInterceptTouchEvent(true);
                v.setPressed(true);
                SlideSwitch.setNotifyEnabled(slideSwitch, false);
                downRawX = x;
                startLeft = v.getLeft();

                break;

            case MotionEvent.ACTION_MOVE:
                deltaX = x - downRawX;
                SlideSwitch.moveThumb(slideSwitch, startLeft + (int) deltaX);
                ret = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                SlideSwitch.setNotifyEnabled(slideSwitch, true);

                // Less than 10 px of horizontal travel counts as a tap; for example, down at 100
                // and up at 106 toggles the switch.
                if (Math.abs(x - downRawX) < 10.0f) {
                    slideSwitch.toggle();
                    ret = false;

                } else {
                    SlideSwitch.settle(slideSwitch);
                    ret = false;
                }
                break;

            default:
                ret = false;
                break;
        }

        return ret;
    }

}
