package com.lordara.inisafenet;

import com.lordara.core.crypto.INICipher;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.SecretKey;

/**
 * One-way key exchange with a server whose certificate is known in advance: each message gets a
 * fresh session key, sent encrypted with the server's RSA key, and the data encrypted under the
 * session key. Usable only with a licence for the product that verifies.
 * <p>
 * Message (before encoding): type (4 bytes), "esk\0" + int32 length + encrypted session key,
 * "edt\0" + int32 length + encrypted data. Session cipher and IV as in HandShakeManager_RSA.
 */
public class KeyExchangeManager {

    private static final Logger logger = Logger.getLogger(KeyExchangeManager.class);

    private final String keyGenAlg = "SEED";
    private final String dataEncryptAlg = "SEED/CBC/PKCS5Padding";
    private final String sessionKeyEncAlg = "RSA";
    private final byte[] iv = "INISAFE NETWORK.".getBytes();

    private String messageType = "1102";
    private PublicKey serverKey;
    /** Option flags set by the caller (a, b, c); none of them changes the message. */
    private boolean optionA;
    private boolean optionB;
    private boolean optionC;

    /**
     * Checks the licence for this product first.
     * @param licence the licence file
     * @throws INISAFENetException with the licence error when the licence does not verify
     */
    public KeyExchangeManager(InputStream licence) throws INISAFENetException {
        try {
            LicenseManager.verify(licence, INISAFENetVersion.getProductName()).verify();
        } catch (LicenseException e) {
            logger.error("licence check failed: " + e.getMessage());
            throw new INISAFENetException(e.getMessage(), "2501");
        }
    }

    public void a(boolean option) {
        this.optionA = option;
    }

    public void b(boolean option) {
        this.optionB = option;
    }

    public void c(boolean option) {
        this.optionC = option;
    }

    /** Sets the 4-character message type written at the head of each message. */
    public void a(String type) throws INISAFENetException {
        if (type == null || type.length() != 4) {
            throw new INISAFENetException("message type must have 4 characters: " + type, "2502");
        }
        this.messageType = type;
    }

    /** Reads the server's X.509 certificate, whose public key receives the session keys. */
    public void a(InputStream serverCertificate) throws INISAFENetException {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(serverCertificate);
            this.serverKey = cert.getPublicKey();
        } catch (Exception e) {
            throw new INISAFENetException("server certificate cannot be read: " + e, "2503");
        }
    }

    /**
     * Encrypts data for the server.
     * @param format ConvUtil format code of the result, e.g. "0001" (Base64)
     */
    public byte[] a(String format, byte[] data) throws INISAFENetException {
        if (serverKey == null) {
            throw new INISAFENetException("server certificate is not set", "2504");
        }
        try {
            INICipher cipher = new INICipher();
            SecretKey sessionKey = cipher.generateKey(keyGenAlg);
            byte[] encKey = cipher.encrypt(serverKey, sessionKeyEncAlg, sessionKey.getEncoded());
            byte[] encData = cipher.encryptWithIv(sessionKey, iv, dataEncryptAlg, data);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.write(messageType.getBytes());
            dos.write("esk\0".getBytes());
            dos.writeInt(encKey.length);
            dos.write(encKey);
            dos.write("edt\0".getBytes());
            dos.writeInt(encData.length);
            dos.write(encData);
            dos.flush();
            return ConvUtil.encode(format, bos.toByteArray());
        } catch (INISAFENetException e) {
            throw e;
        } catch (Exception e) {
            logger.error("key exchange encryption failed", e);
            throw new INISAFENetException("It cannot encrypt: " + e, "2505");
        }
    }
}
