/*
 * Redirect handler that turns a beacon campaign link into a launch of MultiPaymentPopupActivity,
 * copying the link's campaign and location query values into extras.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.common.push.view.MultiPaymentPopupActivity;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;

public class BeaconCampaignRedirect implements RedirectHandler {
    public BeaconCampaignRedirect() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri uri) {
        // A null uri starts nothing, and missing query parameters are passed on as null extras.
        if (uri != null) {
            String campaignParam = uri.getQueryParameter("campaignParam");
            String locationParam = uri.getQueryParameter("locationParam");
            Intent intent = new Intent();
            intent.setClass(activity, MultiPaymentPopupActivity.class);
            intent.putExtra("beacon_campaign_param", campaignParam);
            intent.putExtra("beacon_location_param", locationParam);
            // Clear-top plus single-top reuse an existing popup instance and drop the activities
            // above it, instead of stacking a new popup.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }

    }

    public BeaconCampaignRedirect(RedirectAccessMarker marker) {
        this();
    }
}
