/*
 * Opens the card screen in add-payment mode and waits for its result.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardRedirectHandler implements RedirectHandler {
    public PncCardRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        Intent i = new Intent(activity, PncCardActivity.class);
        i.putExtra("Mode", "PAYMENT_ADD");
        // setFlags replaces all earlier flags; CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance instead of stacking a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        activity.startActivityForResult(i, 10001);
    }
}
