package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortadex.echossSdkViewLib.AgreementActivity;

/** Closes AgreementActivity when the app broadcasts "finish_application". */
public class AgreementFinishReceiver extends BroadcastReceiver {
    final AgreementActivity activity;

    public AgreementFinishReceiver(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_application".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
