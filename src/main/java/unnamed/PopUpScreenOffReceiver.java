/*
 * When the screen turns off, dismisses the activity's alert dialog if it is showing, clears the
 * activity's reference to it, and finishes the activity; other broadcasts are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;

public class PopUpScreenOffReceiver extends BroadcastReceiver {

    private final PopUpActivity activity;

    public PopUpScreenOffReceiver(PopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Each link of the chain is checked for null before isShowing is called.
            if (PopUpActivity.getAlertDialog(activity)!=null && PopUpActivity.getAlertDialog(activity).getDialog() != null &&
                    PopUpActivity.getAlertDialog(activity).getDialog().isShowing()) {
                PopUpActivity.getAlertDialog(activity).dismiss();
                PopUpActivity.setAlertDialog(activity, null);
            }
            activity.finish();
        }
    }
}
