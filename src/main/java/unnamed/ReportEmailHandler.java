/*
 * Receives the finished diagnostic report as the message obj, puts it into a plain-text send
 * intent with a fixed subject, then finishes the popup activity. The two recipient strings come
 * from CryptoUtil.decrypt applied to fixed encoded values using the application context.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.wadmin.view.activity.AdminMainPopupActivity;

public class ReportEmailHandler extends Handler {
    final AdminMainPopupActivity activity;

    public ReportEmailHandler(AdminMainPopupActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String report = (String) message.obj;
        String firstAddress = CryptoUtil.decrypt(activity
                .getApplication(),
                "PaI0fsWMlKZTWXffypFw9KB2Q7SioNSsugJSAUNIIb4=");
        String secondAddress = CryptoUtil.decrypt(activity
                .getApplication(),
                "LZIMGlGBI7Wr+hRmxDppHoGndLSUsftW9czURwC3aQg=");
        // ACTION_SEND with type text/plain lets any app that accepts shared text handle it; the
        // EMAIL extra carries both recipients as an array.
        Intent i = new Intent("android.intent.action.SEND");
        i.setType("text/plain");
        i.putExtra("android.intent.extra.EMAIL", new String[]{firstAddress,
                secondAddress});
        i.putExtra("android.intent.extra.SUBJECT", "Wallet State Report");
        i.putExtra("android.intent.extra.TEXT", report);
        activity.startActivity(i);
        // finish runs right after the send screen is launched, so the popup does not stay open
        // behind it.
        activity.finish();
    }
}
