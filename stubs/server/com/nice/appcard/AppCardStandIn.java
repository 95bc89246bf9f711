/*
 * Stand-in for the card company's app card app (package com.nice.appcard), which can't be had: in a
 * Robolectric run it is installed on the phone and answers the niceappcard:// request a wallet
 * screen started for a result. An offline payment for a partner (payOfflineCpx) is answered as the
 * app does once its holder has signed: RESULT_OK with resultType "230", the one-time code the card
 * company issues (OCA) and the signature (signImg, a PNG in Base64). The partner's code and the
 * wallet key come sealed with the secret the partner shares (AES/CBC, the key the first 16 bytes
 * of SHA-256 of the secret, a zero IV, hex, the time of day appended); a request whose values
 * don't open, or whose h is not the wallet key's SHA-256, is cancelled.
 */
package com.nice.appcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.sec.android.wallet.server.PartnerSeal;
import com.sec.android.wallet.server.WalletServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;

public class AppCardStandIn {
    private final String partnerCode, secret;
    /** The card ids paid with, one per payment answered. */
    public final List<String> payments = new ArrayList<>();

    /** Installs the app; partnerCode and secret are what the card company agreed with the wallet. */
    public AppCardStandIn(Application app, String partnerCode, String secret) {
        this.partnerCode = partnerCode;
        this.secret = secret;
        PackageInfo info = new PackageInfo();
        info.packageName = "com.nice.appcard";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = "/data/app/" + info.packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Answers the last niceappcard:// request the caller started; false when it started none. */
    public boolean answer(Activity caller) {
        Intent request = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getData() != null && "niceappcard".equals(r.intent.getData().getScheme())) {
                request = r.intent;
            }
        }
        if (request == null) {
            return false;
        }
        Uri uri = request.getData();
        String walletKey = PartnerSeal.open(uri.getQueryParameter("partner_id"), secret);
        String partner = PartnerSeal.open(uri.getQueryParameter("partner_cd"), secret);
        Intent result = null;
        if ("payOfflineCpx".equals(uri.getHost()) && walletKey != null && partner != null
                && partner.equals(partnerCode) && PartnerSeal.hash(walletKey).equals(uri.getQueryParameter("h"))) {
            byte[] code = new byte[8];
            new SecureRandom().nextBytes(code);
            String oca = WalletServer.hex(code);
            payments.add(uri.getQueryParameter("card_id"));
            result = new Intent().putExtra("resultType", "230").putExtra("OCA", oca).putExtra("signImg", signature());
        }
        shadowOf(caller).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return true;
    }

    /** The holder's signature: a stroke on white, as PNG in Base64. */
    private static String signature() {
        BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, y == 10 - (x % 20) / 2 ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
