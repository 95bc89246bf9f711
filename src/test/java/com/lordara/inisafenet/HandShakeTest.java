package com.lordara.inisafenet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.core.crypto.INICipher;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.server.HandShakeServer;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.SecretKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The RSA handshake of the secure channel between the client (HandShakeManager_RSA) and a server
 * that decrypts the session key and checks the nonce, then data under the session key.
 */
@RunWith(RobolectricTestRunner.class)

public class HandShakeTest {

    @Test
    public void handshakeAgreesOnSessionKeyAndCarriesData() throws Exception {
        HandShakeServer server = new HandShakeServer("SEED-CBC");
        HandShakeManager_RSA client = new HandShakeManager_RSA();

        byte[] answer = client.updateHandShake(server.hello("0001"));
        SecretKey serverKey = server.accept(answer);

        assertArrayEquals(client.sessionKey.getEncoded(), serverKey.getEncoded());
        assertEquals("0001", client.encodingFlag);

        byte[] pin = "pinNo=123456".getBytes();
        byte[] sealed = new INICipher().encryptWithIv(client.sessionKey, HandShakeServer.IV,
                "SEED/CBC/PKCS5Padding", pin);
        assertArrayEquals(pin, server.decrypt(serverKey, sealed));
    }

    /** A server announcing ARIA-CBC: the client makes an ARIA session key; a PIN request is sealed and opened both ways. */
    @Test
    public void ariaChannelCarriesPinRequestBothWays() throws Exception {
        HandShakeServer server = new HandShakeServer("ARIA-CBC");
        HandShakeManager_RSA client = new HandShakeManager_RSA();
        SecretKey serverKey = server.accept(client.updateHandShake(server.hello("0001")));

        byte[] pin = "pinNo=123456".getBytes();
        INICipher cipher = new INICipher();
        byte[] sealed = cipher.encryptWithIv(client.sessionKey, HandShakeServer.IV, client.dataEncryptAlg, pin);
        assertArrayEquals(pin, server.decrypt(serverKey, sealed));
        sealed = cipher.encryptWithIv(serverKey, HandShakeServer.IV, "ARIA/CBC/PKCS5Padding", pin);
        assertArrayEquals(pin, cipher.decryptWithIv(client.sessionKey, HandShakeServer.IV, client.dataEncryptAlg, sealed));
    }

    @Test
    public void answerToAnotherHelloIsRejected() throws Exception {
        HandShakeServer server = new HandShakeServer("SEED-CBC");
        byte[] answer = new HandShakeManager_RSA().updateHandShake(server.hello("0001"));
        server.hello("0001"); // a new nonce
        try {
            server.accept(answer);
            fail("stale nonce accepted");
        } catch (GeneralSecurityException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("nonce"));
        }
    }

    @Test
    public void helloWithTrailingBytesIsRefused() throws Exception {
        byte[] hello = new HandShakeServer("SEED-CBC").hello("0001");
        byte[] raw = Base64.getDecoder().decode(URLDecoder.decode(new String(hello), "UTF-8"));
        byte[] longer = new byte[raw.length + 1];
        System.arraycopy(raw, 0, longer, 0, raw.length);
        byte[] tampered = URLEncoder.encode(Base64.getEncoder().encodeToString(longer), "UTF-8").getBytes();
        try {
            new HandShakeManager_RSA().updateHandShake(tampered);
            fail("trailing bytes accepted");
        } catch (INISAFENetException e) {
            assertEquals("out of data length", e.getMessage());
        }
    }
}
