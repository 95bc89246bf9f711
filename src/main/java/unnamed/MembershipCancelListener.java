/*
 * Dialog cancel listener that only closes the dialog and leaves the recommend activity unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;

public class MembershipCancelListener implements DialogInterface.OnClickListener {

    final MembershipRecommendActivity activity;

    public MembershipCancelListener(MembershipRecommendActivity membershipRecommendActivity) {
        this.activity = membershipRecommendActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so every button of the dialog closes it.
        dialogInterface.dismiss();
    }
}
