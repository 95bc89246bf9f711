package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.GeneralName;

/**
 * AccessDescription is part of a sequence representing the fields of the
 * Authority Info Access extension and the Subject Info Access extension in an X509 Certificate.
 *
 */
public class AccessDescription
        extends ASN1Object {
    /**
     * Initialized so that a new instance can be encoded or printed without a prior decode.
     */
    private ASN1OID accessMethod = new ASN1OID();
    private GeneralName accessLocation = new GeneralName();

    /**
     * Constructor
     */
    public AccessDescription() {
    }

    /**
     * Get the access method.
     *
     * @return The actual object (no cloning).
     */
    public ASN1OID getAccessMethod() {
        // Returns the live field; changes made by the caller alter this description.
        return accessMethod;
    }

    /**
     * Decode this AccessDescription.
     *
     * @param decoder reference to ASN1Decoder.
     */
    @Override
    public void decode(ASN1Decoder decoder) {
        int mark = decoder.beginSequence();
        // The method is replaced by a freshly read OID, while accessLocation is decoded into the
        // existing object. The read order matches the SEQUENCE { accessMethod, accessLocation }
        // layout.
        accessMethod = decoder.readOID();
        accessLocation.decode(decoder);
        decoder.endConstructed(mark);
    }

    /**
     * Encodes this AccessDescription.
     *
     * @param encoder ASN1Encoder to encode value into.
     * @throws ASN1Exception if an encoding error occur.
     */
    @Override
    public void encode(ASN1Encoder encoder)
            throws ASN1Exception {
        int mark = encoder.beginSequence();
        encoder.writeOID(accessMethod);
        accessLocation.encode(encoder);
        encoder.endConstructed(mark);
    }

    /**
     * Get the access location.
     */
    public GeneralName getAccessLocation() {
        return accessLocation;
    }

    /**
     * Return access method and general name location separated by " - ".
     *
     * @return string representation of the access description.
     */
    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer(40);
        // Known access methods get a label, e.g. "OCSP - " followed by the formatted location. Any
        // other OID is shown in dotted form followed by " - ".
        if (accessMethod.equals(AuthorityInfoAccess.ocspMethod)) {
            sbuf.append("OCSP - ");
        } else if (accessMethod.equals(AuthorityInfoAccess.caIssuersMethod)) {
            sbuf.append("CA Issuers - ");
        } else if (accessMethod.equals(SubjectInfoAccess.timeStampingOid)) {
            sbuf.append("Timstamping - ");
        } else if (accessMethod.equals(SubjectInfoAccess.caRepositoryOid)) {
            sbuf.append("CA Repository - ");
        } else {
            sbuf.append(accessMethod.getValue()).append(" - ");
        }

        sbuf.append(accessLocation.formatName(false, true));

        return new String(sbuf);
    }
}
