package unnamed;

import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

/**
 * The "add" pages of MultiPaymentActivity's pagers: a membership add checks the user's
 * information first, a payment add opens the add-card screen.
 */
public class MultiPaymentItemListener implements OnPaymentItemListener {
    final MultiPaymentActivity activity;

    public MultiPaymentItemListener(MultiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(String type, int position) {
        if ("membership_add".equals(type)) {
            MultiPaymentActivity.callCheckCardsAndUserInfo(activity);
        } else if ("payment_add".equals(type)) {
            MultiPaymentActivity.callOpenAddCard(activity);
        }
    }
}
