/*
 * Touch filter for a menu view that holds back gestures which add a second finger.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class MultiTouchListener implements View.OnTouchListener {
	MultiTouchListener(WalletQuickMenu quickMenu)
	{
		menu = quickMenu;
	}

	// Consumes the event while more than one pointer is down
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean consumed = true;
		// Masking strips the pointer-index bits, so a second finger going down matches
		// ACTION_POINTER_DOWN at any index.
		switch(event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			return consumed;

		case MotionEvent.ACTION_MOVE:
			if(event.getPointerCount() <= 1)
				consumed = false;
			return consumed;

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		// Down, up and every other action, including ACTION_POINTER_UP, pass through unconsumed.
		default:
			return false;
		}
	}

	final WalletQuickMenu menu;
}
