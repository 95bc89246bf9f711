package com.sec.android.wallet.v25.common.receive.payment.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import unnamed.DeviceUtil;
import unnamed.WalletProperties;

/**
 * SMS 수신 시 broadcast receiver
 */
public class SmsReceiver extends BroadcastReceiver {

    private WalletProperties prefs;
    private String smsConfig = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        prefs = WalletProperties.getInstance();
        smsConfig = prefs.getSmsKeyword();

        String[] configVal = new String[4];
        String message;

        // The keyword setting must contain both '|' and '&'. Otherwise every SMS is ignored.
        if (smsConfig == null || smsConfig.isEmpty() || !smsConfig.contains("|") || !smsConfig
            .contains("&")) {
            return;
        }

        // Expected form "a|b&c|d". For example, "x|PAY&y|SHOP" gives {"x", "PAY", "y", "SHOP"},
        // and only indices 1 and 3 are used below.
        String[] singleVal = smsConfig.split("\\&");
        configVal[0] = singleVal[0].split("\\|")[0];
        configVal[1] = singleVal[0].split("\\|")[1];
        configVal[2] = singleVal[1].split("\\|")[0];
        configVal[3] = singleVal[1].split("\\|")[1];

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                Object[] smsData = (Object[]) bundle.get("pdus");
                if (smsData == null) {
                    return;
                }

                StringBuffer sb = new StringBuffer();
                SmsMessage[] message_array = new SmsMessage[smsData.length];

                // A long SMS arrives as several PDUs, so the bodies are joined in order to rebuild
                // the full text.
                for (int i = 0; i < message_array.length; i++) {
                    message_array[i] = SmsMessage.createFromPdu((byte[]) smsData[i]);
                    sb.append(message_array[i].getMessageBody());
                }

                message = sb.toString();

                // The message must contain configVal[1] or configVal[3].
                if (!(message.contains(configVal[1]) || message.contains(configVal[3]))) {
                    return;
                }

                // Messages containing "결제취소" are dropped even when a keyword matched.
                if (message.contains("결제취소")) {
                    return;
                }

                // Use the first bracketed part that passes the check, otherwise the whole message
                String[] msgSplit = message.split("\\[");
                String payerNumber = null;

                for (int i = 0; i < msgSplit.length; i++) {
                    if (msgSplit[i].contains("]")) {
                        // Text between '[' and the next ']'. For example, "a[B]c" splits into "a"
                        // and "B]c", which gives the candidate "B".
                        String candidate = msgSplit[i].substring(0, msgSplit[i].indexOf(']'));
                        if (DeviceUtil.isValidName(candidate)) {
                            payerNumber = candidate;
                            break;
                        }
                    }
                }

                if (payerNumber == null) {
                    payerNumber = message;
                }

                // Cuts from the last '(' onward. For example, "Kim(1234)" becomes "Kim".
                if (payerNumber.contains("(")) {
                    payerNumber = payerNumber.substring(0, payerNumber.lastIndexOf('('));
                }

                payerNumber = DeviceUtil.normalize(payerNumber);
                // When no bracketed part passed the check, this stores the normalized whole
                // message.
                prefs.setSmsData(payerNumber);
            }
        }
    }
}
