package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

/**
 * Cancels a tap whose finger drifted: the start point is kept on the activity and compared against
 * the release point.
 */
public class TapSlopListener implements View.OnTouchListener
{
    final McomMembershipAddActivity activity;

    public TapSlopListener(McomMembershipAddActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // The first event of a gesture records the start point; it is cleared again on ACTION_UP.
        if ((McomMembershipAddActivity.getTouchPoint(this.activity) == null) || (event.getAction() == MotionEvent.ACTION_DOWN))
            McomMembershipAddActivity.setTouchPoint(this.activity, new PointF(event.getX(), event.getY()));

        if ((McomMembershipAddActivity.getTouchPoint(this.activity) != null) && (event.getAction() == MotionEvent.ACTION_UP))
        {
            float x = event.getX();
            float y = event.getY();
            // Limits are 20 px across and 50 px vertically, e.g. start (100,100) and release
            // (125,110) give dx 25, so the release is moved off-view.
            float dx = Math.abs(McomMembershipAddActivity.getTouchPoint(this.activity).x - x);
            float dy = Math.abs(McomMembershipAddActivity.getTouchPoint(this.activity).y - y);

            // Moved too far or multi-touch: move the release outside the view so it is not taken as a tap
            if ((dx > 20.0F) || (dy > 50.0F) || (event.getActionIndex() > 0))
                event.setLocation(-10.0F, -10.0F);

            McomMembershipAddActivity.setTouchPoint(this.activity, (PointF) null);
        }

        // Returning false lets the view handle the event itself, relocated or not.
        return false;
    }
}
