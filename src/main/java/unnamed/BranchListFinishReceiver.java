package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortadex.echossSdkViewLib.BranchListActivity;

/** Closes BranchListActivity when the app broadcasts "finish_application". */
public class BranchListFinishReceiver extends BroadcastReceiver {
    final BranchListActivity activity;

    public BranchListFinishReceiver(BranchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_application".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
