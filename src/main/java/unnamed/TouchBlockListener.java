package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

/**
 * Because onTouch returns true, the view's own onTouchEvent never runs, so it gets no clicks
 * either.
 */
public class TouchBlockListener implements View.OnTouchListener {
    final TicketLoadingActivity activity;

    public TouchBlockListener(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    // Consumes every touch so it does not reach the views below
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
