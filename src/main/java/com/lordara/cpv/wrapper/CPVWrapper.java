package com.lordara.cpv.wrapper;

import com.lordara.cpv.CertPathContext;
import com.lordara.cpv.CertPathValidateResult;
import com.lordara.cpv.CertPathValidator;
import com.lordara.cpv.builder.CertPathBuilder;
import com.lordara.cpv.builder.impl.DefaultCertPathBuilderParameters;
import com.lordara.cpv.exception.InvalidTrustAnchorException;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.manager.impl.OCSPGDCertStatusManagerParameters;
import com.lordara.cpv.manager.impl.OPPRACertStatusManagerParameters;
import com.lordara.cpv.manager.impl.VFSVRCertStatusManagerParameters;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Certificate path validation set up from a configuration file:
 * <pre>
 * TrustAnchor.1..n      certificate files of the trust anchors
 * CACert.1..n           certificate files of intermediate CAs
 * CertStatusManager     OCSPGD, OPPRA or VFSVR (no revocation check when absent)
 * CertStatusConfigPath  configuration file of that status client
 * UndeterminedStatusAllowed, RequireExplicitPolicy  true/false
 * </pre>
 * The settings are read on the first validation and on reload. The path of a certificate is built from it up to a trust anchor through the CA certificates.
 */
public class CPVWrapper {

    static {
        // The path validator verifies signatures and reads keys through the Lordara provider.
        LordaraProvider.register();
    }

    private Properties properties;
    private final String userId;
    private TrustManager trustManager;
    private CertStatusManager statusManager;
    private boolean undeterminedStatusAllowed;
    private boolean requireExplicitPolicy;

    public CPVWrapper(Properties properties, String userId) {
        this.properties = properties;
        this.userId = userId;
    }

    /** The wrapper of the configuration file and user id, created or reloaded as needed. */
    public static CPVWrapper getInstance(String configPath, String userId) throws Exception {
        return CPVWrapperManager.getInstance().getWrapper(configPath, userId);
    }

    /** Reads the trust anchors, CA certificates and status client again from the properties. */
    public synchronized void reload() throws Exception {
        TrustManager tm = new TrustManager();
        for (int i = 1; properties.getProperty("TrustAnchor." + i) != null; i++) {
            tm.addTrustAnchor(readCertificate(properties.getProperty("TrustAnchor." + i)));
        }
        for (int i = 1; properties.getProperty("CACert." + i) != null; i++) {
            tm.addCACertificate(readCertificate(properties.getProperty("CACert." + i)));
        }

        CertStatusManager sm = null;
        String type = properties.getProperty("CertStatusManager");
        String configPath = properties.getProperty("CertStatusConfigPath");
        if ("OCSPGD".equalsIgnoreCase(type)) {
            OCSPGDCertStatusManagerParameters p = new OCSPGDCertStatusManagerParameters();
            p.configPath = configPath;
            sm = CertStatusManager.getInstance(p);
        } else if ("OPPRA".equalsIgnoreCase(type)) {
            OPPRACertStatusManagerParameters p = new OPPRACertStatusManagerParameters();
            p.configPath = configPath;
            sm = CertStatusManager.getInstance(p);
        } else if ("VFSVR".equalsIgnoreCase(type)) {
            VFSVRCertStatusManagerParameters p = new VFSVRCertStatusManagerParameters();
            p.configPath = configPath;
            sm = CertStatusManager.getInstance(p);
        }
        if (sm != null) {
            sm.setUserId(userId);
        }
        trustManager = tm;
        statusManager = sm;
        undeterminedStatusAllowed = Boolean.valueOf(properties.getProperty("UndeterminedStatusAllowed", "false")).booleanValue();
        requireExplicitPolicy = Boolean.valueOf(properties.getProperty("RequireExplicitPolicy", "false")).booleanValue();
    }

    /**
     * Validates the path of the certificate.
     * @return the result of the validation
     * @throws Exception a PathValidateException subclass naming the failed check, among others
     */
    public synchronized CertPathValidateResult validate(X509Certificate certificate) throws Exception {
        if (trustManager == null) {
            reload();
        }
        ArrayList chain = new ArrayList();
        X509Certificate current = certificate;
        chain.add(current);
        while (trustManager.findTrustAnchor(current) == null) {
            X509Certificate issuer = trustManager.findIssuerCertificate(current);
            if (issuer == null || chain.contains(issuer)) {
                throw new InvalidTrustAnchorException("Proper trust anchor does not exist.");
            }
            chain.add(issuer);
            current = issuer;
        }

        DefaultCertPathBuilderParameters params = new DefaultCertPathBuilderParameters();
        params.setCertificateList(chain);
        params.setTrustManager(trustManager);
        params.setCertStatusManager(statusManager);
        params.setRevocationEnabled(statusManager != null);
        params.setRequireExplicitPolicy(requireExplicitPolicy);
        CertPathContext context = CertPathBuilder.getInstance("Default").build(params);
        context.setUndeterminedStatusAllowed(undeterminedStatusAllowed);
        return new CertPathValidator(context).validate();
    }

    private static X509Certificate readCertificate(String path) throws Exception {
        InputStream in = new FileInputStream(path);
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } finally {
            in.close();
        }
    }
}
