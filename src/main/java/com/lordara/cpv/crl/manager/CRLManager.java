package com.lordara.cpv.crl.manager;

import com.lordara.cpv.crl.CRLDPEntry;
import com.lordara.x509.extensions.CRLNumber;
import com.lordara.x509.extensions.DeltaCRLIndicator;

import java.math.BigInteger;
import java.security.cert.X509CRL;

/**
 * Gives CRLs from the CRL store (fetching them when absent or stale) and matches delta CRLs to
 * their base CRLs.
 */
public class CRLManager {

    /** The CRL of the entry's distribution point, from the store of the default configuration. */
    public static X509CRL getCRL(CRLDPEntry entry) throws CRLManagerException {
        try {
            return CRLStoreManager.getInstance(null).findCRL(entry);
        } catch (CloneNotSupportedException e) {
            throw new CRLManagerException(e);
        }
    }

    /**
     * A delta CRL completes a base CRL when both have the same issuer and the delta's base CRL
     * number is not above the base's CRL number, while its own number is above it (RFC 3280 5.2.4).
     */
    public static boolean isMatchingDeltaCrl(X509CRL baseCrl, X509CRL deltaCrl) throws CRLManagerException {
        if (baseCrl == null || deltaCrl == null) {
            return false;
        }
        if (!baseCrl.getIssuerX500Principal().equals(deltaCrl.getIssuerX500Principal())) {
            return false;
        }
        try {
            byte[] baseNumberValue = baseCrl.getExtensionValue(CRLNumber.oid5);
            byte[] deltaNumberValue = deltaCrl.getExtensionValue(CRLNumber.oid5);
            byte[] indicatorValue = deltaCrl.getExtensionValue(DeltaCRLIndicator.DELTA_CRL_INDICATOR_OID);
            if (baseNumberValue == null || deltaNumberValue == null || indicatorValue == null) {
                return false;
            }
            BigInteger baseNumber = new CRLNumber(baseNumberValue).getNumber();
            BigInteger deltaNumber = new CRLNumber(deltaNumberValue).getNumber();
            BigInteger deltaBase = new DeltaCRLIndicator(indicatorValue).getValue();
            return deltaBase.compareTo(baseNumber) <= 0 && deltaNumber.compareTo(baseNumber) > 0;
        } catch (CloneNotSupportedException e) {
            throw new CRLManagerException(e);
        } catch (RuntimeException e) {
            throw new CRLManagerException(e);
        }
    }
}
