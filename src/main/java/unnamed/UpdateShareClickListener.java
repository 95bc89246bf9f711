/*
 * On any click, collects five update URLs from WalletProperties and passes them, with the activity
 * and a null third argument, to MarketUpdater.checkForUpdate.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingUpdateActivity;

import java.util.ArrayList;

public class UpdateShareClickListener implements View.OnClickListener {
    final SettingUpdateActivity activity;
    public UpdateShareClickListener(SettingUpdateActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        // The list keeps the order in which the URLs are added, from 1 to 5, so MarketUpdater
        // receives them in that order.
        ArrayList<String> updateList = new ArrayList<String>();
        updateList.add(WalletProperties.getInstance().getUpdateUrl1(activity.getApplicationContext()));
        updateList.add(WalletProperties.getInstance().getUpdateUrl2(activity.getApplicationContext()));
        updateList.add(WalletProperties.getInstance().getUpdateUrl3(activity.getApplicationContext()));
        updateList.add(WalletProperties.getInstance().getUpdateUrl4(activity.getApplicationContext()));
        updateList.add(WalletProperties.getInstance().getUpdateUrl5(activity.getApplicationContext()));
        MarketUpdater.checkForUpdate(activity, updateList, null);
    }
}
