package com.lordara.cpv.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.cpv.TestCerts;
import com.lordara.cpv.exception.CertRevokedException;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.impl.OCSPGDCertStatusManager;
import com.lordara.cpv.manager.impl.OCSPGDCertStatusManagerParameters;
import com.lordara.cpv.manager.impl.OPPRACertStatusManager;
import com.lordara.cpv.manager.impl.OPPRACertStatusManagerParameters;
import com.lordara.cpv.manager.impl.VFSVRCertStatusManagerParameters;
import com.lordara.cpv.server.CertStatusDaemon;
import com.lordara.cpv.server.CertStatusDaemon.Protocol;
import com.lordara.cpv.wrapper.CPVWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The status daemon clients (OCSPGD, OPPRA, VFSVR), each against a daemon on loopback named by
 * the properties file the client reads, which answers from its revocation list.
 */
@RunWith(RobolectricTestRunner.class)

public class CertStatusManagerTest {

    private static final long REVOKED = 7001;
    private static final long GOOD = 7002;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KeyPair caKeys;
    private X509Certificate ca;
    private CertStatusDaemon daemon;

    @Before
    public void setUp() throws Exception {
        caKeys = TestCerts.newKeyPair();
        ca = new TestCerts.Builder("Status CA", caKeys).ca(0).build();
    }

    @After
    public void tearDown() throws Exception {
        if (daemon != null) {
            daemon.close();
        }
    }

    private X509Certificate issue(long serial) throws Exception {
        return new TestCerts.Builder("user" + serial, TestCerts.newKeyPair()).issuer("Status CA", caKeys)
                .serial(serial).endEntity().policy("1.2.410.200005.1.1.5")
                .ocspUrl("http://127.0.0.1/ocsp").build();
    }

    private String file(Properties p) throws Exception {
        File f = tmp.newFile();
        FileOutputStream out = new FileOutputStream(f);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
        return f.getPath();
    }

    private String configFor(Protocol protocol) throws Exception {
        daemon = new CertStatusDaemon(protocol, BigInteger.valueOf(REVOKED));
        String port = String.valueOf(daemon.getPort());
        Properties p = new Properties();
        switch (protocol) {
            case OCSPGD:
                p.setProperty("OCSPGD.IP", "127.0.0.1");
                p.setProperty("OCSPGD.Port", port);
                p.setProperty("OCSPGD.RACode", "1234");
                p.setProperty("OCSPGD.Issuer.1", "Status CA");
                break;
            case OPPRA:
                p.setProperty("OPPRA.RACode", "1234");
                p.setProperty("OPPRA.1.Version", "4");
                p.setProperty("OPPRA.1.IP", "127.0.0.1");
                p.setProperty("OPPRA.1.Port", port);
                p.setProperty("OPPRA.1.Issuer", "Status CA");
                break;
            default:
                p.setProperty("VFSVR.IP", "127.0.0.1");
                p.setProperty("VFSVR.Port", port);
                p.setProperty("VFSVR.Version", "2");
        }
        return file(p);
    }

    private CertStatusManager manager(Protocol protocol) throws Exception {
        String path = configFor(protocol);
        CertStatusManagerParameters params;
        if (protocol == Protocol.OCSPGD) {
            OCSPGDCertStatusManagerParameters p = new OCSPGDCertStatusManagerParameters();
            p.configPath = path;
            params = p;
        } else if (protocol == Protocol.OPPRA) {
            OPPRACertStatusManagerParameters p = new OPPRACertStatusManagerParameters();
            p.configPath = path;
            params = p;
        } else {
            VFSVRCertStatusManagerParameters p = new VFSVRCertStatusManagerParameters();
            p.configPath = path;
            params = p;
        }
        return CertStatusManager.getInstance(params);
    }

    @Test
    public void ocspgdTellsGoodFromRevoked() throws Exception {
        CertStatusManager m = manager(Protocol.OCSPGD);
        m.setCertificate(issue(GOOD));
        assertTrue(m.checkStatus());
        m.setCertificate(issue(REVOKED));
        assertFalse(m.checkStatus());
        assertTrue(m.isRevoked());
    }

    @Test
    public void oppraTellsGoodFromRevoked() throws Exception {
        CertStatusManager m = manager(Protocol.OPPRA);
        m.setCertificate(issue(GOOD));
        assertTrue(m.checkStatus());
        m.setCertificate(issue(REVOKED));
        try {
            m.checkStatus();
            fail("revoked certificate passed");
        } catch (UndeterminedCertStatusException e) {
            assertTrue(m.isRevoked());
        }
    }

    @Test
    public void vfsvrTellsGoodFromRevoked() throws Exception {
        CertStatusManager m = manager(Protocol.VFSVR);
        m.setCertificate(issue(GOOD));
        assertTrue(m.checkStatus());
        m.setCertificate(issue(REVOKED));
        assertFalse(m.checkStatus());
        assertTrue(m.isRevoked());
    }

    @Test
    public void quotedReplyFieldIsOneField() {
        String[] fields = {"000", "a$b", "10", ""};
        assertArrayEquals(fields, OCSPGDCertStatusManager.splitFields("000$\"a$b\"$10$", '$'));
        assertArrayEquals(fields, OPPRACertStatusManager.split("000$\"a$b\"$10$", '$'));
    }

    @Test
    public void unreachableDaemonLeavesStatusUndetermined() throws Exception {
        CertStatusManager m = manager(Protocol.VFSVR);
        daemon.close();
        daemon = null;
        m.setCertificate(issue(GOOD));
        try {
            m.checkStatus();
            fail("status decided without the daemon");
        } catch (UndeterminedCertStatusException e) {
            assertFalse(m.isRevoked());
        }
    }

    @Test
    public void statusClientThatCannotBeMadeIsNotSkipped() throws Exception {
        File anchor = tmp.newFile();
        java.nio.file.Files.write(anchor.toPath(), ca.getEncoded());
        Properties p = new Properties();
        p.setProperty("TrustAnchor.1", anchor.getPath());
        p.setProperty("CertStatusManager", "OCSPGD"); // no CertStatusConfigPath
        CPVWrapper wrapper = CPVWrapper.getInstance(file(p), "nostatus");
        for (int i = 0; i < 2; i++) {
            try {
                wrapper.validate(issue(REVOKED));
                fail("validated without the status client");
            } catch (Exception e) {
                // the status client could not be made
            }
        }
    }

    @Test
    public void pathValidationRefusesRevokedCertificate() throws Exception {
        Properties p = new Properties();
        File anchor = tmp.newFile();
        FileOutputStream out = new FileOutputStream(anchor);
        try {
            out.write(ca.getEncoded());
        } finally {
            out.close();
        }
        p.setProperty("TrustAnchor.1", anchor.getPath());
        p.setProperty("CertStatusManager", "OCSPGD");
        p.setProperty("CertStatusConfigPath", configFor(Protocol.OCSPGD));
        CPVWrapper wrapper = CPVWrapper.getInstance(file(p), "status");

        wrapper.validate(issue(GOOD));
        try {
            wrapper.validate(issue(REVOKED));
            fail("revoked certificate validated");
        } catch (CertRevokedException e) {
            assertEquals("Certificate is revoked.", e.getMessage());
        }
    }
}
