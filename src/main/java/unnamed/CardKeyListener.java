/*
 * Routes hardware key events on the panel's root view. A D-pad down press moves the host list's
 * selection to position 1. Releasing D-pad left or right pages the card pager back or forward
 * through the panel.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class CardKeyListener implements View.OnKeyListener {
	final CardPanel panel;

	CardKeyListener(CardPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				panel.listView.setSelection(1);
				handled = true;
				break;
			default:
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				panel.showPrevious();
				handled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				panel.showNext();
				handled = true;
				break;
			default:
				break;
			}
		} else {
			// Any action that is neither a press nor a release is reported as handled, so it is
			// consumed here.
			handled = true;
		}

		return handled;
	}
};
