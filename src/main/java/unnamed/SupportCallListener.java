package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sec.android.wallet.v25.userguide.view.activity.UserGuidePaymentGuideActivity;

/** The call button of a support row opens the dialer with the row's number (the button's tag). */
public class SupportCallListener implements View.OnClickListener {
    final UserGuidePaymentGuideActivity activity;

    public SupportCallListener(UserGuidePaymentGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object phoneNo = v.getTag();
        if (phoneNo == null || phoneNo.toString().length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.warn("UserGuidePaymentGuideActivity", "no dialer: " + e.getMessage());
        }
    }
}
