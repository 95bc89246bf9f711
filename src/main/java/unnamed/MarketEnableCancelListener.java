package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.v25.promotion.view.ExternalPromotionAppActivity;

/** Back on the (not cancelable) market-disabled notice closes it and the screen. */
public class MarketEnableCancelListener implements DialogInterface.OnKeyListener {
    final ExternalPromotionAppActivity activity;

    public MarketEnableCancelListener(ExternalPromotionAppActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
