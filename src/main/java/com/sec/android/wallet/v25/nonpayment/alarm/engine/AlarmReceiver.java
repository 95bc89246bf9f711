/*
 * Decides whether a received broadcast should reach AlertService. Boot-completed always does. The
 * two ring actions do only when the ticket reminder setting is on. Any other action is dropped. A
 * passed intent is cloned, retargeted at AlertService and started as a service.
 */
package com.sec.android.wallet.v25.nonpayment.alarm.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.WalletProperties;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (context == null || intent == null)
			return;
		
		boolean isNeededToStart = false;
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			isNeededToStart = true;
		}
		else if (intent.getAction().equals("com.sec.android.wallet.action.RING_LOCATION") || intent.getAction().equals("com.sec.android.wallet.action.RING_ALARM"))
		{
			isNeededToStart = WalletProperties.getInstance().isUseTicketReminder(context);
		}
		
		if (isNeededToStart)
		{
			// Forward a copy of the received intent to the service.
			Intent serviceIntent = (Intent)intent.clone();
			serviceIntent.setClass(context, AlertService.class);
			context.startService(serviceIntent);
		}
	}
}
