package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortadex.echossSdkViewLib.BrandListActivity;

/** Closes BrandListActivity when the app broadcasts "finish_application". */
public class BrandListFinishReceiver extends BroadcastReceiver {
    final BrandListActivity activity;

    public BrandListFinishReceiver(BrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_application".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
