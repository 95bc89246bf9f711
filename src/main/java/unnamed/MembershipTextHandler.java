/*
 * Handler that passes text to MembershipAddActivity: message what 1 sets the primary text, 2 sets
 * the secondary text, and other values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipTextHandler extends Handler {

    final MembershipAddActivity activity;

    public MembershipTextHandler(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String value = (String) msg.obj;
        // A null obj becomes the empty string, so the setters never receive null.
        if (value == null) {
            value = "";
        }
        switch (msg.what) {
            case 1:
                MembershipAddActivity.setPrimaryText(activity, value);
                return;
            case 2:
                MembershipAddActivity.setSecondaryText(activity, value);
                return;
            default:
                return;
        }
    }
}
