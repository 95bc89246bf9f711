/*
 * Opens the stamp activity with CLEAR_TOP and SINGLE_TOP, so a running instance is reused:
 * activities above it close and the intent goes to its onNewIntent instead of a second copy being
 * created.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.nortadex.echossSdkViewLib.StampHereActivity;

public class StampHereClickListener4 implements View.OnClickListener {
    final ManageActivity activity;

    public StampHereClickListener4(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, StampHereActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
