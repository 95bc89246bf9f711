package unnamed;

import android.view.View;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubActivity;

/**
 * The store button of the members club screen: opens the club's store page (MN02, the menu code
 * left between coupon MN01 and card MN05 in the buttons' order), titled with the button's text.
 */
public class StoreClickListener implements View.OnClickListener {
    final SamsungMembersClubActivity activity;

    public StoreClickListener(SamsungMembersClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MembersClubEngine engine = MembersClubEngine.getInstance();
        engine.openMembersClub(activity, "MN02", SamsungMembersClubActivity.getStoreButton(activity).getText().toString(),
                SamsungMembersClubActivity.getBalanceValue(activity));
    }
}
