/*
 * Receives the delete engine's messages for the listener's activity. Code 102 with arg1 equal to 1
 * stops the engine, broadcasts a widget data-changed action, dismisses the delete and progress
 * dialogs, and finishes the activity. Code 103 only stops the engine, and other codes or arg1
 * values are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

class TicketDeleteHandler extends Handler
{
	final TicketDeleteListener listener;
	TicketDeleteHandler(TicketDeleteListener listener)
	{
		this.listener = listener;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 102:
				if (msg.arg1 == 1)
				{
					TicketManageEngine.getInstance().stop();
					Intent intent = new Intent(listener.activity.getApplicationContext(), WidgetProviderInfo_4x1.class);
					intent.setAction("intent.action.widget.data.changed");
					listener.activity.sendBroadcast(intent);
					TicketDetailActivity.getDeleteDialog(listener.activity).dismiss();
					listener.activity.hideProgressDialog();
					listener.activity.finish();
				}
				break;
			case 103:
				TicketManageEngine.getInstance().stop();
				break;
			default:
				break;
		}
	}
}
