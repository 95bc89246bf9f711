/*
 * On a touch-up in the panel's touch area, lets the host list intercept touches again. Returning
 * false leaves the event to the normal handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class CardTouchListener implements View.OnTouchListener {
	final CardPanel panel;

	CardTouchListener(CardPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				panel.listView.requestDisallowInterceptTouchEvent(false);
			} else {
				panel.listView.requestDisallowInterceptTouchEvent(true);
			}
			break;
		}

		return false;
	}
}
