package net.melvivio.ap;

import android.content.Context;

import com.sec.android.wallet.server.WalletServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for AppProtect's native library (CreateVerifyData), which can't be had: a Robolectric
 * shadow of the native call (Robolectric's System.loadLibrary does nothing, so AppProtect loads).
 * The verify data binds the server's challenge (ucode) to the app: the text
 * "appid|permit|type|url|timeout|SHA-256 of the app's code file (hex, empty if unreadable)|"
 * followed by the Base64 HMAC-SHA256 of everything before it, keyed with the challenge. A server
 * holding the challenge checks it with verify().
 */
@Implements(AppProtect.class)
public class ShadowAppProtect {

    @Implementation
    protected byte[] CreateVerifyData(Object context, int appid, byte[] ucode, byte[] permit, int timeout, byte[] type) {
        return CreateVerifyData(context, appid, ucode, permit, timeout, type, new byte[0]);
    }

    @Implementation
    protected byte[] CreateVerifyData(Object context, int appid, byte[] ucode, byte[] permit, int timeout, byte[] type, byte[] url) {
        String code = "";
        try {
            code = WalletServer.hex(MessageDigest.getInstance("SHA-256").digest(
                    Files.readAllBytes(new File(((Context) context).getPackageCodePath()).toPath())));
        } catch (Exception e) {
            // no readable code file: the digest stays empty
        }
        String fields = appid + "|" + str(permit) + "|" + str(type) + "|" + str(url) + "|" + timeout + "|" + code + "|";
        return (fields + Base64.getEncoder().encodeToString(mac(ucode, fields))).getBytes(StandardCharsets.UTF_8);
    }

    /** True when data is verify data built for this challenge. */
    public static boolean verify(byte[] data, byte[] challenge) {
        String text = new String(data, StandardCharsets.UTF_8);
        int cut = text.lastIndexOf('|') + 1;
        try {
            return cut > 0 && MessageDigest.isEqual(mac(challenge, text.substring(0, cut)),
                    Base64.getDecoder().decode(text.substring(cut)));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static byte[] mac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
