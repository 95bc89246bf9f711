package unnamed;

import android.view.MotionEvent;
import android.view.View;

class MultiTouchListener implements View.OnTouchListener {
	MultiTouchListener(WalletQuickMenu walletquickmenu)
	{
		menu = walletquickmenu;
	}

	// Consumes the event while more than one pointer is down
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		boolean flag = true;
		// The mask drops the pointer index, leaving only the action code.
		switch(motionevent.getAction() & 0xff)
		{
		// ACTION_POINTER_DOWN is always consumed.
		case 5: // '\005'
			return flag;

		// ACTION_MOVE is consumed only while two or more pointers are down.
		case 2: // '\002'
			if(motionevent.getPointerCount() <= 1)
				flag = false;
			return flag;

		case 0: // '\0'
		case 1: // '\001'
		default:
			return false;
		}
	}

	final WalletQuickMenu menu;
}
