/*
 * Reads the partner query parameter from a redirect URI and checks that it is present and
 * non-empty.
 */
package unnamed;

import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;

public class PartnerRedirectHandler implements RedirectHandler {
    public PartnerRedirectHandler() {

    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        String partner = data.getQueryParameter("partner");
        if(partner != null && !partner.isEmpty()) {

        }
    }
}
