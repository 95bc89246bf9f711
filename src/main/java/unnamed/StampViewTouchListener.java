/*
 * Touch listener that requests focus for the touched view on press and release whenever the view
 * does not already have focus.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.nortadex.echossSdkViewLib.StampView;

/**
 * Internally used class.
 */
public class StampViewTouchListener implements View.OnTouchListener {

	final StampView stampView;
	
	public StampViewTouchListener(StampView view) {
		this.stampView = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_DOWN:
				if(!v.hasFocus()) {
					v.requestFocus();
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the view still gets its normal touch
		// handling.
		return false;
	}

}
