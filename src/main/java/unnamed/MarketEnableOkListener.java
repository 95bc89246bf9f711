package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sec.android.wallet.v25.promotion.view.ExternalPromotionAppActivity;

/** "OK" of the market-disabled notice: opens the market app's settings page so it can be enabled. */
public class MarketEnableOkListener implements DialogInterface.OnClickListener {
    final ExternalPromotionAppActivity activity;
    final String packageName;

    public MarketEnableOkListener(ExternalPromotionAppActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.warn("ExternalPromotionAppActivity", "[Exception] open settings");
        }
        activity.finish();
    }
}
