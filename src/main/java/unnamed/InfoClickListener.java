package unnamed;

import android.view.View;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubActivity;

/**
 * The info button of the members club screen: opens the club's info page (MN04, the menu code
 * left between coupon MN01 and card MN05 in the buttons' order), titled with the button's text.
 */
public class InfoClickListener implements View.OnClickListener {
    final SamsungMembersClubActivity activity;

    public InfoClickListener(SamsungMembersClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MembersClubEngine engine = MembersClubEngine.getInstance();
        engine.openMembersClub(activity, "MN04", SamsungMembersClubActivity.getInfoButton(activity).getText().toString(),
                SamsungMembersClubActivity.getBalanceValue(activity));
    }
}
