/*
 * Sends a redirect to the manage screen in a new task, opened on the online-payment card type and
 * the beacon payment-request list.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageRedirectHandler implements RedirectHandler {
    public ManageRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        // Login state is triggered before the manage screen starts, and the URI itself is never
        // read.
        RedirectActivity.triggerLoginState(activity);
        Intent i = new Intent(activity, ManageActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("MANAGE_EXTRA_TYPE", CardType.ONLINEPAYMENT.toString());
        i.putExtra("MANAGE_BEACON_TYPE", "beacon_request_payment_list");
        activity.startActivity(i);
    }
}
