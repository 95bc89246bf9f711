/*
 * Common contract for handling one redirect URI on the redirect activity.
 */
package unnamed;

import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;

public interface RedirectHandler {
    void handle(RedirectActivity activity, Uri data);
}
