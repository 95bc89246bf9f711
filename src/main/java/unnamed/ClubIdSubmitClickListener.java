/*
 * Button listener that opens the club web page for API code "MN01".
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubActivity;

public class ClubIdSubmitClickListener implements View.OnClickListener {
    final SamsungMembersClubActivity activity;

    public ClubIdSubmitClickListener(SamsungMembersClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MembersClubEngine engine = MembersClubEngine.getInstance();
        // The coupon button's text becomes the page title and also decides in openMembersClub
        // whether the page is started for a result. The stored balance value is signed into the
        // access URL.
        engine.openMembersClub(activity, "MN01", SamsungMembersClubActivity.getCouponButton(activity).getText().toString(), SamsungMembersClubActivity.getBalanceValue(activity));
    }
}
