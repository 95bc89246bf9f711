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

	public SmsReceiver2(AddCardPaymentCreditActivity paramAddCardPaymentCreditActivity)
	{
		this.activity = paramAddCardPaymentCreditActivity;
	}

	/**
	 * Acts only when a keyword containing a bar is set and the intent is an SMS_RECEIVED broadcast
	 * carrying PDUs.
	 */
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		SmsMessage[] arrayOfSmsMessage;

		// The keyword holds "sender|body text" to match against incoming messages
		if ((AddCardPaymentCreditActivity.getSmsKeyword(this.activity) != null)
			&& (AddCardPaymentCreditActivity.getSmsKeyword(this.activity).length() >= 1)
			&& (AddCardPaymentCreditActivity.getSmsKeyword(this.activity)
			.contains("|")))
		{
			// The bar is escaped because split takes a regex. For example, "1234|code" gives the
			// sender part "1234" and the body part "code".
			String[] arrayOfString = AddCardPaymentCreditActivity.getSmsKeyword(this.activity)
				.split("\\|");

			if ("android.provider.Telephony.SMS_RECEIVED".equals(paramIntent.getAction()))
			{
				Bundle localBundle = paramIntent.getExtras();

				if (localBundle != null)
				{
					Object[] arrayOfObject = (Object[])localBundle.get("pdus");

					if (arrayOfObject != null)
					{
						StringBuffer localStringBuffer1 = new StringBuffer();
						StringBuffer localStringBuffer2 = new StringBuffer();

						// A long message arrives as several PDUs. The bodies are joined in order
						// and the addresses appended, so matching covers the whole message.
						arrayOfSmsMessage = new SmsMessage[arrayOfObject.length];

						for (int i = 0; i < arrayOfSmsMessage.length; i++)
						{
							arrayOfSmsMessage[i] = SmsMessage.createFromPdu((byte[])(byte[])arrayOfObject[i]);
							localStringBuffer1.append(arrayOfSmsMessage[i].getDisplayMessageBody());
							localStringBuffer2.append(arrayOfSmsMessage[i].getDisplayOriginatingAddress());
						}

						// Both parts match by substring. The sender must contain part one and the
						// body part two; otherwise nothing is stored or sent.
						boolean bool = localStringBuffer2.toString().contains(arrayOfString[0]);
						if ((!bool) || (!localStringBuffer1.toString().contains(arrayOfString[1])))
						{
							return;
						}
						AddCardPaymentCreditActivity.setSmsNumber(this.activity, DeviceUtil.extractNumber(localStringBuffer1.toString()));
						AddCardPaymentCreditActivity.callSendSmsNumber(this.activity);
					}
				}
			}
		}
		return;
	}
}
