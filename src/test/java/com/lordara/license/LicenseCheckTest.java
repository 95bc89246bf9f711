package com.lordara.license;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lordara.cpv.TestCerts;
import com.lordara.inisafenet.KeyExchangeManager;
import com.lordara.inisafenet.exception.INISAFENetException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.InicisKeyManager;

/**
 * The licence check stays in force: with no licence, a malformed one or one that does not verify
 * against the signing certificate, each path gives its own error and nothing gets through.
 */
@RunWith(RobolectricTestRunner.class)

public class LicenseCheckTest {

    private static final String PRODUCT = "INISAFENet(J)";

    private static final String SIGNED_LICENCE =
            "<version>\n2.0.3\n</version>\n"
            + "<licensed-products>\n[COMMON]\ncheck.period=once\n!\n[INISAFENet(J)]\nvaliddate.end=2099-12-31\n!\n"
            + "</licensed-products>\n"
            + "<signature>\nAAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8=\n</signature>\n";

    private static void assertCode(int code, LicenseException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("[" + code + "]"));
    }

    @Test
    public void missingLicenceFileIsRefused() {
        try {
            LicenseManager.verifyFile(new File("no-such-dir", "lordara.lic").getPath(), PRODUCT);
            fail("a missing licence passed");
        } catch (LicenseException e) {
            assertCode(LicenseException.errorFileMissing, e);
        }
    }

    @Test
    public void malformedLicenceIsRefused() {
        try {
            LicenseManager.verify(new ByteArrayInputStream("not a licence\n".getBytes()), PRODUCT);
            fail("a malformed licence passed");
        } catch (LicenseException e) {
            assertCode(LicenseException.errorMalformedFile, e);
        }
    }

    @Test
    public void licenceThatDoesNotVerifyIsRefused() {
        try {
            LicenseManager.verify(new ByteArrayInputStream(SIGNED_LICENCE.getBytes()), PRODUCT);
            fail("an unverified licence passed");
        } catch (LicenseException e) {
            assertCode(LicenseException.errorBadSignature, e);
        }
    }

    @Test
    public void certificateLicenceThatDoesNotVerifyIsRefused() throws Exception {
        java.security.cert.X509Certificate cert =
                new TestCerts.Builder(PRODUCT, TestCerts.newKeyPair()).endEntity().build();
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + java.util.Base64.getMimeEncoder().encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        try {
            LicenseManager.verify(new ByteArrayInputStream(pem.getBytes()), PRODUCT);
            fail("a version 1.0 licence passed");
        } catch (LicenseException e) {
            assertCode(LicenseException.errorBadSignature, e);
        }
        try {
            LicenseManager.verify(new ByteArrayInputStream(
                    "-----BEGIN CERTIFICATE-----\nMIIBAA==\n-----END CERTIFICATE-----\n".getBytes()), PRODUCT);
            fail("a broken version 1.0 licence passed");
        } catch (LicenseException e) {
            assertCode(LicenseException.errorMalformedFile, e);
        }
    }

    @Test
    public void keyExchangeManagerRefusesWithoutLicence() {
        try {
            new KeyExchangeManager(new ByteArrayInputStream(SIGNED_LICENCE.getBytes()));
            fail("key exchange built without a valid licence");
        } catch (INISAFENetException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("[" + LicenseException.errorBadSignature + "]"));
        }
    }

    @Test
    public void pinEncryptionFailsWithoutLicence() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cert = new File(context.getFilesDir(), "inicis_server_exchange.cer");
        FileOutputStream out = new FileOutputStream(cert);
        try {
            out.write(new byte[] {0x30, 0x00});
        } finally {
            out.close();
        }

        assertNull(InicisKeyManager.encryptData(context, "000000"));
        assertNull(InicisKeyManager.keyExchangeManager);
    }
}
