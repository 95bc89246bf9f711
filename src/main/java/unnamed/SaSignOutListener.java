/*
 * Reacts to the end of a sign-out sync. onSuccess and onFailure both clear the stored wallet
 * properties, reset CarrierInfo, release EseManager and broadcast a data-changed action to the 4x1
 * widget provider. The two methods differ only in the text they log.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.receive.engine.SAReceiver;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

public class SaSignOutListener implements SyncCallback
{
	final SAReceiver receiver;

	final Context	context;

	public SaSignOutListener(SAReceiver receiver, Context context)
	{
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onFailure(int code, String message)
	{
		WalletProperties.getInstance().reset();
		CarrierInfo.resetInstance();
		EseManager.release();

		LogUtil2.info("SAReceiver", "SA_SIGN_OUT_COMPLETED");

		// Sending a widget update message.
		Intent fixedWidgetIntent = new Intent(WalletApplication.getInstance(), WidgetProviderInfo_4x1.class);
		// The intent names the widget provider class directly, so it is delivered to that
		// component.
		fixedWidgetIntent.setAction("intent.action.widget.data.changed");

		BroadcastHelper.getInstance(context).sendBroadcast(fixedWidgetIntent);
	}

	@Override
	public void onSuccess(int msgId)
	{
		WalletProperties.getInstance().reset();

		CarrierInfo.resetInstance();
		EseManager.release();

		LogUtil2.info("SAReceiver", "SA_SIGNOUT_COMPLETED");

		// Sending a widget update message.
		Intent fixedWidgetIntent = new Intent(WalletApplication.getInstance(), WidgetProviderInfo_4x1.class);
		fixedWidgetIntent.setAction("intent.action.widget.data.changed");

		BroadcastHelper.getInstance(context).sendBroadcast(fixedWidgetIntent);
	}
}
