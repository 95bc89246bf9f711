/*
 * Dialog button listener that only closes the dialog, with no change to the recommend activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;

public class MembershipDismissListener implements DialogInterface.OnClickListener {

    final MembershipRecommendActivity activity;

    public MembershipDismissListener(MembershipRecommendActivity membershipRecommendActivity) {
        this.activity = membershipRecommendActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so every button of the dialog closes it.
        dialogInterface.dismiss();
    }
}
