package com.lordara.cpv.crl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordara.cpv.TestCerts;
import com.lordara.cpv.crl.manager.CRLStoreManager;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.CRLs;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CRL checking: the CRL is fetched over HTTP from the certificate's distribution point, verified
 * with the CA key, stored, and decides revoked or good.
 */
@RunWith(RobolectricTestRunner.class)

public class CRLCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final AtomicReference<byte[]> served = new AtomicReference<byte[]>();
    private final AtomicInteger fetches = new AtomicInteger();
    private KeyPair caKeys;
    private TrustManager trust;
    private String cdp;

    @Before
    public void setUp() throws Exception {
        LordaraProvider.register();
        File storeConfig = tmp.newFile("crl.properties");
        Properties p = new Properties();
        p.setProperty("crl.store.path", tmp.newFolder("crls").getPath());
        OutputStream out = new FileOutputStream(storeConfig);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
        CRLStoreManager.getInstance(storeConfig.getPath());

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            fetches.incrementAndGet();
            byte[] body = served.get();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // a new path per test, so the store holds nothing for it yet
        cdp = "http://127.0.0.1:" + server.getAddress().getPort() + "/ca-" + System.nanoTime() + ".crl";

        caKeys = TestCerts.newKeyPair();
        X509Certificate ca = new TestCerts.Builder("CRL CA", caKeys).ca(0).build();
        trust = new TrustManager();
        trust.addTrustAnchor(ca);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private X509Certificate issue(long serial) throws Exception {
        return new TestCerts.Builder("user" + serial, TestCerts.newKeyPair()).issuer("CRL CA", caKeys)
                .serial(serial).endEntity().crlDistributionPoint(cdp).build();
    }

    @Test
    public void revokedAndGoodCertificatesAreTold() throws Exception {
        served.set(TestCerts.crl("CRL CA", caKeys, 1, 1001L).getEncoded());
        X509Certificate revoked = issue(1001);
        X509Certificate good = issue(1002);

        int status = new CRLChecker(revoked, trust, true, false).getStatus();
        assertTrue("revoked status " + status, status >= 0 && status != 255);
        assertEquals(-1, new CRLChecker(good, trust, true, false).getStatus());
        assertEquals("the stored CRL is used again", 1, fetches.get());
    }

    @Test
    public void crlSignedByAnotherKeyDecidesNothing() throws Exception {
        served.set(TestCerts.crl("CRL CA", TestCerts.newKeyPair(), 1, 2001L).getEncoded());
        assertEquals(255, new CRLChecker(issue(2001), trust, true, false).getStatus());
    }

    @Test
    public void revocationInAGivenCrlSetIsKept() throws Exception {
        CRLs crls = new CRLs();
        crls.addEntry(TestCerts.crl("CRL CA", caKeys, 1, 3001L));
        crls.addEntry(TestCerts.crl("CRL CA", caKeys, 2));
        CRLChecker checker = new CRLChecker(issue(3001), trust, true, false);
        checker.setCrls(crls);
        int status = checker.getStatus();
        assertTrue("revoked status " + status, status >= 0 && status != 255);
    }
}
