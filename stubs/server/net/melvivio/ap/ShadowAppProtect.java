package net.melvivio.ap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for AppProtect's native library (its name is encoded in AppProtect), which can't be
 * had: a Robolectric shadow of its loading and of CreateVerifyData, in plain Java. The verify
 * data for a server challenge is the challenge (ucode) followed by SHA-256 of the app id (4 bytes),
 * the challenge and the timeout (4 bytes), which the wallet server stand-in checks against the
 * init code it handed out.
 */
@Implements(AppProtect.class)
public class ShadowAppProtect {

    @Implementation
    protected void __constructor__(Object context) {
    }

    @Implementation
    protected byte[] CreateVerifyData(Object context, int appid, byte[] ucode, byte[] permit, int timeout, byte[] type) {
        return verifyData(appid, ucode, timeout);
    }

    @Implementation
    protected byte[] CreateVerifyData(Object context, int appid, byte[] ucode, byte[] permit, int timeout, byte[] type,
            byte[] url) {
        return verifyData(appid, ucode, timeout);
    }

    /** ucode followed by SHA-256(appid, ucode, timeout). */
    public static byte[] verifyData(int appid, byte[] ucode, int timeout) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(ByteBuffer.allocate(4).putInt(appid).array());
            sha.update(ucode);
            sha.update(ByteBuffer.allocate(4).putInt(timeout).array());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(ucode);
            out.write(sha.digest());
            return out.toByteArray();
        } catch (NoSuchAlgorithmException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
