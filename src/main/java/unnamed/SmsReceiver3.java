package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

/**
 * Scans incoming SMS for the activity's keyword; on a match, it extracts a phone number and
 * submits it.
 */
public class SmsReceiver3 extends BroadcastReceiver
{

    final AddCardPaymentMobileActivity activity;

    public SmsReceiver3(AddCardPaymentMobileActivity addcardpaymentmobileactivity)
    {
        activity = addcardpaymentmobileactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String as[] = new String[2];
        // With no keyword set, every SMS is ignored.
        if(AddCardPaymentMobileActivity.getSmsKeyword(activity) == null || AddCardPaymentMobileActivity.getSmsKeyword(activity).isEmpty())
            return;
        // The form "sender|text" needs the sender part in the address and the text in the body;
        // e.g. "ABC|verify".
        if(AddCardPaymentMobileActivity.getSmsKeyword(activity).contains("|"))
        {
            as = AddCardPaymentMobileActivity.getSmsKeyword(activity).split("\\|");
        } else
        {
            // Without '|', the sender part is empty, so only the body is matched.
            as[0] = "";
            as[1] = AddCardPaymentMobileActivity.getSmsKeyword(activity);
        }
        if("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()))
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                Object aobj[] = (Object[])bundle.get("pdus");
                if(aobj != null)
                {
                    StringBuffer stringbuffer = new StringBuffer();
                    StringBuffer stringbuffer1 = new StringBuffer();
                    StringBuffer stringbuffer2 = new StringBuffer();
                    SmsMessage asmsmessage[] = new SmsMessage[aobj.length];
                    // A long SMS arrives as several PDUs; bodies and addresses are joined in order
                    // before matching.
                    for(int i = 0; i < asmsmessage.length; i++)
                    {
                        asmsmessage[i] = android.telephony.SmsMessage.createFromPdu((byte[])(byte[])aobj[i]);
                        stringbuffer.append(asmsmessage[i].getDisplayMessageBody());
                        stringbuffer1.append(asmsmessage[i].getOriginatingAddress());
                        stringbuffer2.append(asmsmessage[i].getDisplayOriginatingAddress());
                    }

                    if(as[0].length() > 0)
                    {
                        // Either the raw or the display sender address may contain the sender
                        // part.
                        if((stringbuffer1.toString().contains(as[0]) || stringbuffer2.toString().contains(as[0])) && stringbuffer.toString().contains(as[1]))
                        {
                            AddCardPaymentMobileActivity.setPhoneNumber(activity, DeviceUtil.extractPhoneNumber(stringbuffer.toString()));
                            activity.sendPhoneNumber();
                        }
                    } else
                    if(stringbuffer.toString().contains(as[1]))
                    {
                        AddCardPaymentMobileActivity.setPhoneNumber(activity, DeviceUtil.extractPhoneNumber(stringbuffer.toString()));
                        activity.sendPhoneNumber();
                        return;
                    }
                }
            }
        }
    }
}
