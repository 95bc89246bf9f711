/*
 * Forwards a redirect URI, as intent data, to the add-items redirect screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectToAddItemsActivity;

public class AddItemsRedirectHandler implements RedirectHandler {
    public AddItemsRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        Intent i = new Intent(activity, RedirectToAddItemsActivity.class);
        // setFlags replaces any earlier flags; with SINGLE_TOP and CLEAR_TOP, an instance already
        // in the task has the screens above it cleared and is reused, not recreated.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        i.setData(data);
        activity.startActivity(i);
    }
}
