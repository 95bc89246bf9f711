package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** "Install" of the card-app notice: opens the card app's store page; the result comes back under the request code. */
public class PopupClickListener implements DialogInterface.OnClickListener {
    private static final String CARD_APP = "com.nice.appcard";
    final Activity activity;
    final int requestCode;

    public PopupClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            activity.startActivityForResult(StoreIntents.storePage(CARD_APP), requestCode);
        } catch (Exception e) {
            LogUtil2.warn("PaymentAppCardUtils", "no store: " + e.getMessage());
        }
    }
}
