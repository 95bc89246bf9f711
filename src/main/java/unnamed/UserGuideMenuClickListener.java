/*
 * Handles a tap on one UserGuideMenuAdapter row using the position stored at creation. Position 0
 * opens the provisioning guide directly. Positions 1 to 3 first check LoginState: when it reports
 * 0 they show the network error popup and return, and otherwise they build a help intent from
 * HelpIntentFactory with the position as its argument. Any intent built is started single-top
 * through the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideProvisioningActivity;

class UserGuideMenuClickListener implements View.OnClickListener {

    final UserGuideMenuAdapter adapter;
    final int position;

    UserGuideMenuClickListener(UserGuideMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = null;
        switch (position) {
            case 0:
                startIntent = new Intent(adapter.context, UserGuideProvisioningActivity.class);
                break;
            case 1:
                // A state of 0 returns before any launch; the cast requires the adapter's context
                // to be a BaseActivity.
                if (LoginState.getState() == 0) {
                    ((BaseActivity) adapter.context).showNetworkErrorPopup(false);
                    return;
                }
                startIntent = HelpIntentFactory.buildHelpIntent(adapter.context, 1);
                break;
            case 2:
                if (LoginState.getState() == 0) {
                    ((BaseActivity) adapter.context).showNetworkErrorPopup(false);
                    return;
                }
                startIntent = HelpIntentFactory.buildHelpIntent(adapter.context, 2);
                break;
            case 3:
                if (LoginState.getState() == 0) {
                    ((BaseActivity) adapter.context).showNetworkErrorPopup(false);
                    return;
                }
                startIntent = HelpIntentFactory.buildHelpIntent(adapter.context, 3);
                break;
            default:
                break;
        }

        if (startIntent != null) {
            // setFlags replaces the intent's flags. With SINGLE_TOP, a target already on top gets
            // onNewIntent instead of a second instance.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            adapter.context.startActivity(startIntent);
        }
    }

}
