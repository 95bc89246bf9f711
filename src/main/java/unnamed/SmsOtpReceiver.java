package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.sec.android.wallet.v25.payment.view.activity.PaymentDeleteActivity;

public class SmsOtpReceiver extends BroadcastReceiver {
	final PaymentDeleteActivity activity;

	public SmsOtpReceiver(PaymentDeleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(PaymentDeleteActivity.getSmsKeyword(activity) == null
				|| PaymentDeleteActivity.getSmsKeyword(activity).length() < 1
				|| !PaymentDeleteActivity.getSmsKeyword(activity).contains("|")) {
			
			return;
		}
		
		String[] splitKeyword = PaymentDeleteActivity.getSmsKeyword(activity).split("\\|");
		if("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			
			if(bundle != null) {
				Object[] pduObject = (Object[])bundle.get("pdus");
				
				if(pduObject != null) {
					StringBuffer bufferBody = new StringBuffer();
					StringBuffer bufferSender = new StringBuffer();
					SmsMessage[] message2 = new SmsMessage[pduObject.length];
					
					for(int i = 0; i < message2.length; i++) {
						message2[i] = SmsMessage.createFromPdu((byte[])pduObject[i]);
						bufferBody.append(message2[i].getDisplayMessageBody());
						bufferSender.append(message2[i].getDisplayOriginatingAddress());
					}
					
					// the second part of the keyword identifies the OTP message
					if(bufferBody.toString().contains(splitKeyword[1])) {
						PaymentDeleteActivity.setOtpNumber(activity, DeviceUtil.extractOtpNumber(bufferBody.toString()));
						LogUtil2.verbose("PaymentDeleteActivity", "=====> OTP received");
						
						PaymentDeleteActivity.requestSendOtp(activity);
					}
				}
			}
		}
	}
}
