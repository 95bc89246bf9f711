/*
 * Watches incoming SMS for the message the add-card activity expects, as described by its keyword.
 * When the joined sender addresses contain the first keyword part and the joined bodies contain
 * the second, it extracts a number from the body, stores it in the activity and sends it on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

public class SmsReceiver2 extends BroadcastReceiver
{
	final AddCardPaymentCreditActivity activity;

	public SmsReceiver2(AddCardPaymentCreditActivity activity)
	{
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		SmsMessage[] messages;

		// The keyword holds "sender|body text" to match against incoming messages
		if ((AddCardPaymentCreditActivity.getSmsKeyword(this.activity) != null)
			&& (AddCardPaymentCreditActivity.getSmsKeyword(this.activity).length() >= 1)
			&& (AddCardPaymentCreditActivity.getSmsKeyword(this.activity)
			.contains("|")))
		{
			// Example: the keyword "1234|code" splits into "1234" and "code".
			String[] keywordParts = AddCardPaymentCreditActivity.getSmsKeyword(this.activity)
				.split("\\|");

			if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()))
			{
				Bundle extras = intent.getExtras();

				if (extras != null)
				{
					Object[] pdus = (Object[])extras.get("pdus");

					if (pdus != null)
					{
						StringBuffer body = new StringBuffer();
						StringBuffer sender = new StringBuffer();

						messages = new SmsMessage[pdus.length];

						// A long message arrives as several PDUs, and their bodies and senders are
						// appended in order, so the sender check runs against the address repeated
						// once for each part.
						for (int i = 0; i < messages.length; i++)
						{
							messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
							body.append(messages[i].getDisplayMessageBody());
							sender.append(messages[i].getDisplayOriginatingAddress());
						}

						boolean senderMatches = sender.toString().contains(keywordParts[0]);
						if ((!senderMatches) || (!body.toString().contains(keywordParts[1])))
						{
							return;
						}
						AddCardPaymentCreditActivity.setSmsNumber(this.activity, DeviceUtil.extractNumber(body.toString()));
						AddCardPaymentCreditActivity.callSendSmsNumber(this.activity);
					}
				}
			}
		}
		return;
	}
}
