package com.lordara.cpv.manager;

import com.lordara.cpv.exception.UndeterminedCertStatusException;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

/**
 * Base of the revocation status clients. The certificate to check is set first; then
 * checkCertStatus asks the status service and sets revoked and statusMessage.
 */
public abstract class CertStatusManagerSpi {

    protected CertStatusManagerParameters parameters;
    protected X509Certificate certificate;
    /** DER encoding of certificate. */
    protected byte[] certBytes;
    protected String userId;
    protected String licenseKey;
    /** Why the last check gave no answer; null after an answer. */
    protected String statusMessage;
    protected boolean revoked;
    /** User data some services return with the status. */
    protected Hashtable userInfo = new Hashtable();

    protected CertStatusManagerSpi(CertStatusManagerParameters parameters) {
        this.parameters = parameters;
    }

    /** Sets the certificate to check; certBytes stays null if it cannot be encoded. */
    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
        try {
            this.certBytes = certificate.getEncoded();
        } catch (CertificateEncodingException e) {
            this.certBytes = null;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public Hashtable getUserInfo() {
        return userInfo;
    }

    /**
     * Asks the status service about the certificate.
     * @return true when the service answered and the certificate is not revoked
     */
    protected abstract boolean checkCertStatus() throws UndeterminedCertStatusException;
}
