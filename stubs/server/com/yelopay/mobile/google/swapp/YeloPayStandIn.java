/*
 * Stand-in for the YeloPay app (package com.yelopay.mobile.google.swapp), which can't be had: in a
 * Robolectric run it is installed on the phone and answers the yelopaySw:// request a wallet screen
 * started for a result. A remittance (remit) is answered as the app does once its user has sent
 * the money: RESULT_OK, the wallet key it was made for kept in `remits`. The wallet key comes
 * sealed with the secret the partner shares (AES/CBC, the key the first 16 bytes of SHA-256 of the
 * secret, a zero IV, hex, the time of day appended); a request of another partner, whose key
 * doesn't open, or whose h is not the key's SHA-256, is cancelled.
 */
package com.yelopay.mobile.google.swapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.sec.android.wallet.server.PartnerSeal;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

public class YeloPayStandIn {
    private final String partnerCode, secret;
    /** The wallet keys of the remittances made, in order. */
    public final List<String> remits = new ArrayList<>();

    /** Installs the app; partnerCode and secret are what YeloPay agreed with the wallet. */
    public YeloPayStandIn(Application app, String partnerCode, String secret) {
        this.partnerCode = partnerCode;
        this.secret = secret;
        PackageInfo info = new PackageInfo();
        info.packageName = "com.yelopay.mobile.google.swapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = "/data/app/" + info.packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Answers the last yelopaySw:// request the caller started; false when it started none. */
    public boolean answer(Activity caller) {
        Intent request = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getData() != null && "yelopaySw".equalsIgnoreCase(r.intent.getData().getScheme())) {
                request = r.intent;
            }
        }
        if (request == null) {
            return false;
        }
        Uri uri = request.getData();
        String walletKey = PartnerSeal.open(uri.getQueryParameter("partner_id"), secret);
        boolean done = "remit".equals(uri.getHost()) && partnerCode.equals(uri.getQueryParameter("partner_cd"))
                && walletKey != null && PartnerSeal.hash(walletKey).equals(uri.getQueryParameter("h"));
        if (done) {
            remits.add(walletKey);
        }
        shadowOf(caller).receiveResult(request, done ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        return true;
    }
}
