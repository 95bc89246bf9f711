package com.lordara.cpv.manager;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the trust anchors and the CA certificates path validation may use, and finds the
 * issuer of a certificate or CRL among them (by subject name, then by a verifying signature).
 */
public class TrustManager {

    private final List trustAnchors = new ArrayList();
    private final List caCertificates = new ArrayList();

    public void addTrustAnchor(X509Certificate certificate) {
        trustAnchors.add(certificate);
    }

    public void addCACertificate(X509Certificate certificate) {
        caCertificates.add(certificate);
    }

    /** The trust anchor that issued the certificate, or null. */
    public X509Certificate findTrustAnchor(X509Certificate certificate) {
        return findIssuer(trustAnchors, certificate);
    }

    /** The issuer of the certificate among the anchors and CA certificates, or null. */
    public X509Certificate findIssuerCertificate(X509Certificate certificate) {
        X509Certificate issuer = findIssuer(caCertificates, certificate);
        return issuer != null ? issuer : findIssuer(trustAnchors, certificate);
    }

    /** The certificate whose key signed the CRL, or null. */
    public X509Certificate findCRLIssuerCertificate(X509CRL crl) {
        List all = new ArrayList(caCertificates);
        all.addAll(trustAnchors);
        for (Iterator itr = all.iterator(); itr.hasNext();) {
            X509Certificate candidate = (X509Certificate) itr.next();
            if (!candidate.getSubjectX500Principal().equals(crl.getIssuerX500Principal())) {
                continue;
            }
            try {
                crl.verify(candidate.getPublicKey());
                return candidate;
            } catch (Exception e) {
                // another key with the same name
            }
        }
        return null;
    }

    private static X509Certificate findIssuer(List candidates, X509Certificate certificate) {
        for (Iterator itr = candidates.iterator(); itr.hasNext();) {
            X509Certificate candidate = (X509Certificate) itr.next();
            if (!candidate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
                continue;
            }
            try {
                certificate.verify(candidate.getPublicKey());
                return candidate;
            } catch (Exception e) {
                // another key with the same name
            }
        }
        return null;
    }
}
