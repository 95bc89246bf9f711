/*
 * Watches incoming SMS for a message that matches the activity's SMS keyword, then extracts a
 * phone number from its text and has the activity send it. The keyword may take the form
 * "sender|body": the sender part must appear in a sender address and the body part in the text.
 * Without a pipe, only the body is checked. Multipart messages are joined across all PDUs before
 * matching, and nothing happens while the keyword is null or empty.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

public class SmsReceiver3 extends BroadcastReceiver
{

    final AddCardPaymentMobileActivity activity;

    public SmsReceiver3(AddCardPaymentMobileActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        // Two slots are allocated so that the no-pipe branch can fill both parts.
        String keywordParts[] = new String[2];
        if(AddCardPaymentMobileActivity.getSmsKeyword(activity) == null || AddCardPaymentMobileActivity.getSmsKeyword(activity).isEmpty())
            return;
        if(AddCardPaymentMobileActivity.getSmsKeyword(activity).contains("|"))
        {
            // Example: "ABC|verify" gives the sender part "ABC" and the body part "verify".
            keywordParts = AddCardPaymentMobileActivity.getSmsKeyword(activity).split("\\|");
        } else
        {
            // An empty sender part sends matching to the body-only branch below.
            keywordParts[0] = "";
            keywordParts[1] = AddCardPaymentMobileActivity.getSmsKeyword(activity);
        }
        if("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()))
        {
            Bundle extras = intent.getExtras();
            if(extras != null)
            {
                Object pdus[] = (Object[])extras.get("pdus");
                if(pdus != null)
                {
                    StringBuffer body = new StringBuffer();
                    StringBuffer sender = new StringBuffer();
                    StringBuffer displaySender = new StringBuffer();
                    SmsMessage messages[] = new SmsMessage[pdus.length];
                    // The bodies and addresses of all parts are concatenated in order, so a
                    // keyword split across parts still matches.
                    for(int i = 0; i < messages.length; i++)
                    {
                        messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                        body.append(messages[i].getDisplayMessageBody());
                        sender.append(messages[i].getOriginatingAddress());
                        displaySender.append(messages[i].getDisplayOriginatingAddress());
                    }

                    if(keywordParts[0].length() > 0)
                    {
                        // Either the raw or the display sender address may contain the sender
                        // part, and the body part must also appear in the text.
                        if((sender.toString().contains(keywordParts[0]) || displaySender.toString().contains(keywordParts[0])) && body.toString().contains(keywordParts[1]))
                        {
                            // The number is parsed from the whole joined body, stored on the
                            // activity and only then sent.
                            AddCardPaymentMobileActivity.setPhoneNumber(activity, DeviceUtil.extractPhoneNumber(body.toString()));
                            activity.sendPhoneNumber();
                        }
                    } else
                    if(body.toString().contains(keywordParts[1]))
                    {
                        AddCardPaymentMobileActivity.setPhoneNumber(activity, DeviceUtil.extractPhoneNumber(body.toString()));
                        activity.sendPhoneNumber();
                        return;
                    }
                }
            }
        }
    }
}
