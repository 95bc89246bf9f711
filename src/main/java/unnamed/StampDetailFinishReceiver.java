package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortadex.echossSdkViewLib.StampDetailActivity;

/** Closes StampDetailActivity when the app broadcasts "finish_application". */
public class StampDetailFinishReceiver extends BroadcastReceiver {
    final StampDetailActivity activity;

    public StampDetailFinishReceiver(StampDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_application".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
