package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

/**
 * Despite its name, the main handler of MultiPaymentActivity: 2 (loading) requests the membership
 * list, 1 (ready) shows what the pagers hold, 3 (error) shows the network error.
 */
public class ItemSorter extends Handler {
    final MultiPaymentActivity activity;

    public ItemSorter(MultiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing())
            return;
        switch (msg.what) {
            case 2:
                MultiPaymentActivity.callRequestMembershipList(activity);
                break;
            case 1:
                activity.hideLoadingDialog();
                MultiPaymentActivity.callUpdatePageControls(activity);
                break;
            case 3:
                activity.hideLoadingDialog();
                activity.showNetworkErrorPopup(false);
                break;
        }
    }
}
