/*
 * Stand-in for the carrier's SMS center and the phone's radio, which a Robolectric run lacks: a
 * text (such as one a payment gateway of WalletServer sends, State.texts) reaches the phone as the
 * system's SMS_RECEIVED broadcast, with its GSM SMS-DELIVER PDU (7-bit default alphabet) in "pdus".
 */
package com.sec.android.wallet.server;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class SmsCenter {
    private SmsCenter() {
    }

    /** Delivers the texts the server sent and forgets them. */
    public static void deliverAll(Context context, WalletServer server) {
        for (Map<String, Object> text : server.state.texts) {
            deliver(context, String.valueOf(text.get("from")), String.valueOf(text.get("body")));
            server.state.texts.remove(text);
        }
    }

    /** Delivers one text from the sender's number. */
    public static void deliver(Context context, String from, String body) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu(from, body)});
        sms.putExtra("format", "3gpp");
        context.sendBroadcast(sms);
    }

    /** An SMS-DELIVER PDU: no SMSC, the sender, PID 0, DCS 0 (7-bit), a time stamp, the body. */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        String digits = from.replaceAll("[^0-9]", "");
        out.write(digits.length());
        out.write(0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int lo = digits.charAt(i) - '0';
            int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(hi << 4 | lo);
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[] {0x62, 0x21, (byte) 0x91, 0x00, 0x00, 0x00, 0x00}, 0, 7);
        out.write(body.length());
        int bits = 0, acc = 0;
        for (char c : body.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }
}
