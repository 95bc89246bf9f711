package unnamed;

import android.view.View;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubActivity;

/**
 * The history button of the members club screen: opens the club's history page (MN03, the menu code
 * left between coupon MN01 and card MN05 in the buttons' order), titled with the button's text.
 */
public class HistoryClickListener implements View.OnClickListener {
    final SamsungMembersClubActivity activity;

    public HistoryClickListener(SamsungMembersClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MembersClubEngine engine = MembersClubEngine.getInstance();
        engine.openMembersClub(activity, "MN03", SamsungMembersClubActivity.getHistoryButton(activity).getText().toString(),
                SamsungMembersClubActivity.getBalanceValue(activity));
    }
}
