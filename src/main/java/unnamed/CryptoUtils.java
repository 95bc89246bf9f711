package unnamed;

import android.content.Context;
import android.util.Base64;

import com.lordara.core.crypto.INICipher;
import com.lordara.inisafenet.HandShakeManager_RSA;

import java.io.File;

import javax.crypto.SecretKey;

/**
 * The app's side of the secure channel (INISAFENet) that LoginState sets up in three phases
 * (/app/handshake/client, server, finalization), and the session cipher that seals request
 * parameters into "s" and opens sealed responses.
 */
public class CryptoUtils {
    private static final String TAG = "CryptoUtils";
    /** IV of the session cipher, as HandShakeManager_RSA uses it. */
    private static final byte[] IV = "INISAFE NETWORK.".getBytes();

    private static Channel channel = null;

    /** The handshake, with the session key and cipher it agrees on. */
    private static class Channel extends HandShakeManager_RSA {
        SecretKey key() {
            return sessionKey;
        }

        String cipher() {
            return dataEncryptAlg;
        }
    }

    /** The server's exchange certificate (server_exchange.cer) has been downloaded. */
    public static boolean isKeyReady(Context context) {
        File cert = new File(context.getFilesDir(), "server_exchange.cer");
        return cert.isFile() && cert.length() > 0;
    }

    /** Phase 1: a new handshake; asks the server for its hello with the encoding flag. */
    public static byte[] createPhaseRequest() {
        channel = new Channel();
        return "0001".getBytes();
    }

    /** Phase 2: answers the server's hello with the session key under the server's key. */
    public static byte[] decryptPhaseResponse(byte[] serverHello) {
        try {
            return channel.updateHandShake(serverHello);
        } catch (Exception e) {
            LogUtil2.error(TAG, "decryptPhaseResponse: " + e.getMessage());
            return null;
        }
    }

    /**
     * Phase 3: returns the server's check value sealed under the session key. The server took the
     * key in phase 2, so from here on the channel's session is ready.
     */
    public static byte[] encryptPhaseRequest(byte[] phaseData) {
        byte[] sealed = seal(phaseData);
        if (sealed != null) {
            channel.sessionReady = true;
        }
        return sealed;
    }

    /**
     * Seals under the session key once the channel's session is ready; before that (the
     * handshake's own phases, the verification AppProtect seals) the text goes as it is.
     */
    public static String encrypt(Context context, String plain) {
        if (channel == null || !channel.sessionReady) {
            return plain;
        }
        try {
            byte[] sealed = seal(plain.getBytes("UTF-8"));
            return sealed == null ? null : new String(sealed);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(Context context, byte[] sealed) {
        if (channel == null || channel.key() == null) {
            return null;
        }
        try {
            byte[] plain = new INICipher().decryptWithIv(channel.key(), IV, channel.cipher(),
                    Base64.decode(sealed, Base64.NO_WRAP));
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            LogUtil2.error(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    private static byte[] seal(byte[] plain) {
        if (channel == null || channel.key() == null) {
            return null;
        }
        try {
            byte[] sealed = new INICipher().encryptWithIv(channel.key(), IV, channel.cipher(), plain);
            return Base64.encode(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil2.error(TAG, "seal: " + e.getMessage());
            return null;
        }
    }
}
