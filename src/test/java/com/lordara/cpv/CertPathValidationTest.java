package com.lordara.cpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.cpv.exception.CertSigVerifyFailException;
import com.lordara.cpv.exception.CertTimeVerifyFailException;
import com.lordara.cpv.exception.ExplicitPolicyRequiredException;
import com.lordara.cpv.exception.InvalidTrustAnchorException;
import com.lordara.cpv.exception.MaxPathLengthLimitException;
import com.lordara.cpv.exception.NameConstraintsViolationException;
import com.lordara.cpv.exception.NotCACertificateException;
import com.lordara.cpv.exception.PathValidateException;
import com.lordara.cpv.wrapper.CPVWrapper;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.INISAFENetCertUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * RFC 3280 path validation as the secure channel asks for it (INISAFENetCertUtil with
 * Rfc3280Mode=1), and the errors the validator raises.
 */
@RunWith(RobolectricTestRunner.class)

public class CertPathValidationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KeyPair rootKeys;
    private KeyPair caKeys;
    private X509Certificate root;
    private X509Certificate ca;

    @Before
    public void setUp() throws Exception {
        rootKeys = TestCerts.newKeyPair();
        caKeys = TestCerts.newKeyPair();
        root = new TestCerts.Builder("Test Root", rootKeys).ca(1).build();
        ca = new TestCerts.Builder("Test CA", caKeys).issuer("Test Root", rootKeys).ca(0).build();
    }

    private String config(X509Certificate anchor, X509Certificate... cas) throws Exception {
        Properties p = new Properties();
        p.setProperty("TrustAnchor.1", write(anchor));
        for (int i = 0; i < cas.length; i++) {
            p.setProperty("CACert." + (i + 1), write(cas[i]));
        }
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
        return f.getPath();
    }

    private String write(X509Certificate cert) throws Exception {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(cert.getEncoded());
        } finally {
            out.close();
        }
        return f.getPath();
    }

    private X509Certificate endEntity(KeyPair keys) throws Exception {
        return new TestCerts.Builder("server.example", keys).issuer("Test CA", caKeys).endEntity().build();
    }

    @Test
    public void serverCertificateWithValidPathIsAccepted() throws Exception {
        KeyPair eeKeys = TestCerts.newKeyPair();
        Properties props = new Properties();
        props.setProperty("Rfc3280Mode", "1");
        props.setProperty("CertValidatorPropertiesPath", config(root, ca));
        props.setProperty("Category", "net");

        assertTrue(INISAFENetCertUtil.verifyCertificate(endEntity(eeKeys), props, null));
    }

    @Test
    public void certificateOfUnknownIssuerIsRefused() throws Exception {
        KeyPair otherKeys = TestCerts.newKeyPair();
        X509Certificate stranger = new TestCerts.Builder("stranger", TestCerts.newKeyPair())
                .issuer("Other CA", otherKeys).endEntity().build();
        Properties props = new Properties();
        props.setProperty("Rfc3280Mode", "1");
        props.setProperty("CertValidatorPropertiesPath", config(root, ca));
        props.setProperty("Category", "net");
        try {
            INISAFENetCertUtil.verifyCertificate(stranger, props, null);
            fail("certificate of an unknown issuer accepted");
        } catch (INISAFENetException e) {
            // the path validation failed
        }
        expect(InvalidTrustAnchorException.class, config(root, ca), stranger);
    }

    @Test
    public void expiredCertificateIsRefused() throws Exception {
        long now = System.currentTimeMillis();
        X509Certificate expired = new TestCerts.Builder("old.example", TestCerts.newKeyPair())
                .issuer("Test CA", caKeys).endEntity()
                .validity(new Date(now - 30 * TestCerts.DAY), new Date(now - TestCerts.DAY)).build();
        expect(CertTimeVerifyFailException.class, config(root, ca), expired);
    }

    @Test
    public void issuerThatIsNoCaIsRefused() throws Exception {
        X509Certificate notCa = new TestCerts.Builder("Test CA", caKeys).issuer("Test Root", rootKeys)
                .endEntity().build();
        expect(NotCACertificateException.class, config(root, notCa), endEntity(TestCerts.newKeyPair()));
    }

    @Test
    public void pathLongerThanAllowedIsRefused() throws Exception {
        KeyPair subKeys = TestCerts.newKeyPair();
        X509Certificate sub = new TestCerts.Builder("Sub CA", subKeys).issuer("Test CA", caKeys).ca(0).build();
        X509Certificate ee = new TestCerts.Builder("deep.example", TestCerts.newKeyPair())
                .issuer("Sub CA", subKeys).endEntity().build();
        expect(MaxPathLengthLimitException.class, config(root, ca, sub), ee);
    }

    @Test
    public void explicitPolicyRequirementIsApplied() throws Exception {
        KeyPair policyCaKeys = TestCerts.newKeyPair();
        X509Certificate policyCa = new TestCerts.Builder("Policy CA", policyCaKeys).issuer("Test Root", rootKeys)
                .ca(0).policy("1.2.410.200005.1.1.1").build();
        X509Certificate ee = new TestCerts.Builder("other.example", TestCerts.newKeyPair())
                .issuer("Policy CA", policyCaKeys).endEntity().policy("1.2.410.200005.1.1.5").build();

        CPVWrapper.getInstance(config(root, policyCa), "net").validate(ee);

        Properties p = new Properties();
        p.setProperty("TrustAnchor.1", write(root));
        p.setProperty("CACert.1", write(policyCa));
        p.setProperty("RequireExplicitPolicy", "true");
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
        expect(ExplicitPolicyRequiredException.class, f.getPath(), ee);
    }

    @Test
    public void nameInExcludedSubtreeIsRefused() throws Exception {
        KeyPair ncKeys = TestCerts.newKeyPair();
        X509Certificate ncCa = new TestCerts.Builder("NC CA", ncKeys).issuer("Test Root", rootKeys)
                .ca(0).excludedSubtree("blocked.example").build();
        String config = config(root, ncCa);
        CPVWrapper.getInstance(config, "net").validate(new TestCerts.Builder("fine.example", TestCerts.newKeyPair())
                .issuer("NC CA", ncKeys).endEntity().build());
        expect(NameConstraintsViolationException.class, config,
                new TestCerts.Builder("blocked.example", TestCerts.newKeyPair()).issuer("NC CA", ncKeys).endEntity().build());
    }

    @Test
    public void selfIssuedCertificateIsStillCheckedAfterAnotherPath() throws Exception {
        X509Certificate selfIssued = new TestCerts.Builder("Test Root", TestCerts.newKeyPair())
                .issuer("Test Root", rootKeys).ca(0).build();
        String config = config(root, ca);
        expect(CertSigVerifyFailException.class, config, selfIssued);
        CPVWrapper.getInstance(config, "net").validate(root);
        expect(CertSigVerifyFailException.class, config, selfIssued);
    }

    private void expect(Class<? extends PathValidateException> type, String configPath, X509Certificate cert)
            throws Exception {
        try {
            CPVWrapper.getInstance(configPath, "net").validate(cert);
            fail(type.getSimpleName() + " expected");
        } catch (PathValidateException e) {
            assertEquals(e.toString(), type, e.getClass());
        }
    }
}
