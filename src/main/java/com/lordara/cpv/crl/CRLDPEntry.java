package com.lordara.cpv.crl;

import com.lordara.asn1.useful.Name;
import com.lordara.x509.extensions.DistPoint;

/**
 * One CRL to fetch: a distribution point of a certificate, the certificate's issuer name (the CRL
 * issuer when the point names none), whether it is a delta CRL, and the base URI that directory
 * names are resolved against.
 */
public class CRLDPEntry {

    private final DistPoint distPoint;
    private final Name issuerName;
    private final boolean delta;
    private final String baseURI;

    public CRLDPEntry(DistPoint distPoint, Name issuerName, boolean delta, String baseURI) {
        this.distPoint = distPoint;
        this.issuerName = issuerName;
        this.delta = delta;
        this.baseURI = baseURI;
    }

    public DistPoint getDistPoint() {
        return distPoint;
    }

    public Name getIssuerName() {
        return issuerName;
    }

    public boolean isDelta() {
        return delta;
    }

    public String getBaseURI() {
        return baseURI;
    }
}
