package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortadex.echossSdkViewLib.StampHereActivity;

/** Closes StampHereActivity when the app broadcasts "finish_application". */
public class StampHereFinishReceiver extends BroadcastReceiver {
    final StampHereActivity activity;

    public StampHereFinishReceiver(StampHereActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_application".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
