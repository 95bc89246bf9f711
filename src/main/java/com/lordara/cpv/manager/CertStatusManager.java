package com.lordara.cpv.manager;

import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.impl.OCSPGDCertStatusManager;
import com.lordara.cpv.manager.impl.OCSPGDCertStatusManagerParameters;
import com.lordara.cpv.manager.impl.OPPRACertStatusManager;
import com.lordara.cpv.manager.impl.OPPRACertStatusManagerParameters;
import com.lordara.cpv.manager.impl.VFSVRCertStatusManager;
import com.lordara.cpv.manager.impl.VFSVRCertStatusManagerParameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;

/**
 * Checks the revocation status of certificates through a status client (OCSPGD, OPPRA or
 * VFSVR), chosen by the type of its parameters.
 */
public class CertStatusManager {

    private final CertStatusManagerSpi spi;

    public CertStatusManager(CertStatusManagerSpi spi) {
        this.spi = spi;
    }

    public static CertStatusManager getInstance(CertStatusManagerParameters parameters)
            throws InvalidAlgorithmParameterException {
        if (parameters instanceof OCSPGDCertStatusManagerParameters) {
            return new CertStatusManager(new OCSPGDCertStatusManager(parameters));
        }
        if (parameters instanceof OPPRACertStatusManagerParameters) {
            return new CertStatusManager(new OPPRACertStatusManager(parameters));
        }
        if (parameters instanceof VFSVRCertStatusManagerParameters) {
            return new CertStatusManager(new VFSVRCertStatusManager(parameters));
        }
        throw new InvalidAlgorithmParameterException("Unknown CertStatusManagerParameters: " + parameters);
    }

    public void setCertificate(X509Certificate certificate) {
        spi.setCertificate(certificate);
    }

    public void setUserId(String userId) {
        spi.setUserId(userId);
    }

    public void setLicenseKey(String licenseKey) {
        spi.setLicenseKey(licenseKey);
    }

    /**
     * @return false if the certificate is revoked or the service refused it, true if good
     * @throws UndeterminedCertStatusException if the service could not be asked
     */
    public boolean checkStatus() throws UndeterminedCertStatusException {
        return spi.checkCertStatus();
    }

    public boolean isRevoked() {
        return spi.isRevoked();
    }

    public String getStatusMessage() {
        return spi.getStatusMessage();
    }

    public java.util.Hashtable getUserInfo() {
        return spi.getUserInfo();
    }
}
