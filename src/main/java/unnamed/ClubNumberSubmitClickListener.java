/*
 * Button listener that opens the club web page for API code "MN05".
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubActivity;

public class ClubNumberSubmitClickListener implements View.OnClickListener {
    final SamsungMembersClubActivity activity;

    public ClubNumberSubmitClickListener(SamsungMembersClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MembersClubEngine engine = MembersClubEngine.getInstance();
        // The level text becomes the page title and also decides in openMembersClub whether the
        // page is started for a result. The stored balance value is signed into the access URL.
        engine.openMembersClub(activity, "MN05", SamsungMembersClubActivity.getLevelText(activity).getText().toString(), SamsungMembersClubActivity.getBalanceValue(activity));
    }
}
