/*
 * Click listener that starts the membership-add screen for a result on behalf of
 * PartnershipFragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

class AddMembershipClickListener implements View.OnClickListener {
    final PartnershipFragment fragment;

    AddMembershipClickListener(final PartnershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // A detached fragment has no activity to build the intent from, so the click is ignored.
        if (fragment.getActivity() != null) {
            final Intent membershipIntent = new Intent(fragment.getActivity().getApplicationContext(), MembershipAddActivity.class);
            membershipIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result comes back to the fragment's onActivityResult with request code 1114.
            fragment.startActivityForResult(membershipIntent, 1114);
        }
    }
}
