package com.lordara.license.v10;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.license.LicenseVerifier;
import com.lordara.license.LocalSystem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import javax.security.auth.x500.X500Principal;

/**
 * Licence version 1.0: a certificate issued with the licence signing key (resource signCert.der),
 * whose subject names the licensed product and whose validity period is the licence period.
 */
public class LicenseManager_v10 extends LicenseManager {

    private final X509Certificate licence;

    public LicenseManager_v10(String certificateText) throws LicenseException {
        X509Certificate signer;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            licence = (X509Certificate) cf.generateCertificate(
                    new ByteArrayInputStream(certificateText.getBytes("ISO-8859-1")));
        } catch (Exception e) {
            throw new LicenseException(LicenseException.errorMalformedFile, e.toString());
        }
        try {
            InputStream in = LocalSystem.getResource("signCert.der");
            if (in == null) {
                throw new LicenseException(LicenseException.errorBadSignature, "signCert.der not found");
            }
            try {
                signer = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            } finally {
                in.close();
            }
            licence.verify(signer.getPublicKey());
        } catch (LicenseException e) {
            throw e;
        } catch (Exception e) {
            throw new LicenseException(LicenseException.errorBadSignature, e.toString());
        }
    }

    protected LicenseVerifier createVerifier(final String productName) throws LicenseException {
        if (!namesProduct(productName)) {
            throw new LicenseException(LicenseException.errorProductNotLicensed, productName);
        }
        return new LicenseVerifier() {
            public void verify() throws LicenseException {
                try {
                    licence.checkValidity();
                } catch (CertificateExpiredException e) {
                    throw new LicenseException(LicenseException.errorExpired, e.getMessage());
                } catch (CertificateNotYetValidException e) {
                    throw new LicenseException(LicenseException.errorExpired, e.getMessage());
                }
            }
        };
    }

    private boolean namesProduct(String productName) {
        String[] attributes = licence.getSubjectX500Principal().getName(X500Principal.RFC2253).split("[,+]");
        for (int i = 0; i < attributes.length; i++) {
            int eq = attributes[i].indexOf('=');
            if (eq > 0 && attributes[i].substring(eq + 1).equals(productName)) {
                return true;
            }
        }
        return false;
    }
}
