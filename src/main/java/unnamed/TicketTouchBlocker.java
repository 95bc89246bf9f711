package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

/**
 * Touch listener that consumes every touch event by returning true, so the view's own touch
 * handling and click listeners never run.
 */
public class TicketTouchBlocker implements View.OnTouchListener {
	final ExternalTicketDownloadActivity activity;

	public TicketTouchBlocker(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
	}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
		return true;
    }
	
}
