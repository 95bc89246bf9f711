package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.promotion.view.ExternalPromotionAppActivity;

/** "Cancel" of the market-disabled notice: nothing is opened. */
public class MarketEnableDismissListener implements DialogInterface.OnClickListener {
    final ExternalPromotionAppActivity activity;

    public MarketEnableDismissListener(ExternalPromotionAppActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
