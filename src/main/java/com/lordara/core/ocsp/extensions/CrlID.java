/*
 * Encodes CRL reference details as a non-critical OCSP extension whose value is a DER SEQUENCE of
 * up to three optional fields, each wrapped in an explicit context tag: the URL in [0], the CRL
 * number in [1] and the revocation time in [2]. preEncode writes only the non-null fields,
 * postDecode reads them back in the same order, and skipEncoding omits the whole extension when
 * all three are null.
 */
package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.math.BigInteger;
import java.util.Date;

public class CrlID extends Extension {
    protected String crlUrl;
    protected BigInteger crlNumber;
    protected Date revocationTime;

    public CrlID() {
        setOid("1.3.6.1.5.5.7.48.1.3");
        setCritical(false);
    }

    @Override
    protected void preEncode() {
        DEREncoder der = new DEREncoder();
        int token = der.beginSequence();
        // Absent fields are simply left out, so a CrlID with only crlNumber set encodes as
        // SEQUENCE { [1] { INTEGER } }.
        if (crlUrl != null) {
            int innerToken = der.beginConstructed(ASN1Tag.contextConstructed(0));
            der.writeIA5String(crlUrl);
            der.endConstructed(innerToken);
        }
        if (crlNumber != null) {
            int innerToken = der.beginConstructed(ASN1Tag.contextConstructed(1));
            der.writeBigInteger(crlNumber);
            der.endConstructed(innerToken);
        }
        if (revocationTime != null) {
            int innerToken = der.beginConstructed(ASN1Tag.contextConstructed(2));
            der.writeGeneralizedTime(revocationTime);
            der.endConstructed(innerToken);
        }
        der.endConstructed(token);
        value = der.toByteArray2();
    }

    @Override
    protected void postDecode() {
        DERDecoder der = new DERDecoder(value);
        int token = der.beginSequence();
        // Fields are checked in tag order 0, 1, 2; when checkOptionalTag returns true the field is
        // set to null, otherwise the explicit [0] wrapper is opened and its IA5String read, and
        // the [1] and [2] checks below follow the same pattern.
        if (der.checkOptionalTag(ASN1Tag.contextSpecific(0)))
            crlUrl = null;
        else {
            int innerToken = der.beginExplicit(ASN1Tag.contextConstructed(0));
            crlUrl = der.readIA5String();
            der.endConstructed(innerToken);
        }
        if (der.checkOptionalTag(ASN1Tag.contextSpecific(1)))
            crlNumber = null;
        else {
            int innerToken = der.beginExplicit(ASN1Tag.contextConstructed(1));
            crlNumber = der.readBigInteger();
            der.endConstructed(innerToken);
        }
        if (der.checkOptionalTag(ASN1Tag.contextSpecific(2)))
            revocationTime = null;
        else {
            int innerToken = der.beginExplicit(ASN1Tag.contextConstructed(2));
            revocationTime = der.readGeneralizedTime();
            der.endConstructed(innerToken);
        }
        der.endConstructed(token);
    }

    @Override
    protected boolean skipEncoding() {
        return crlUrl == null && crlNumber == null && revocationTime == null;
    }
}
