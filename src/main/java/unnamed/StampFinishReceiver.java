package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortadex.echossSdkViewLib.StampActivity;

/** Closes StampActivity when the app broadcasts "finish_application". */
public class StampFinishReceiver extends BroadcastReceiver {
    final StampActivity activity;

    public StampFinishReceiver(StampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_application".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
