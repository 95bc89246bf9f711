package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentPayActivity;

public class PaymentCursorHandler extends Handler {
	final MultiPaymentPayActivity activity;

	public PaymentCursorHandler(MultiPaymentPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		if((message == null) || (message.obj == null)) {
			return;
		}
		Cursor cursor = (Cursor)message.obj;
		cursor.moveToFirst();
		
		if(0 < cursor.getCount()) {
			MultiPaymentPayActivity.handleTicketCursor(activity, cursor);
		}
		cursor.close();
	}
}
