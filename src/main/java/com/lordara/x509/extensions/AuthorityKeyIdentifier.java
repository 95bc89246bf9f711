/*
 * Holds the authority key identifier extension as three optional parts: a key ID byte string, the
 * issuer's general names, and the issuer certificate's serial number. postDecode fills these
 * fields from the DER value under context tags [0], [1] and [2]. preEncode writes whichever are
 * present back in the same order, and skipEncoding reports when none are. appendTo prints the key
 * ID, plus the issuer and serial only when the last decode found either of them.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.cryptox.util.Hex;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * This extension indicates the authority by which the certificate was issued.
 *
 */
public class AuthorityKeyIdentifier
        extends Extension
        implements SettableExtension {
    public final static String oid2 = "2.5.29.35";
    private static MessageDigest sha1Digest;

    static {
        try {
            sha1Digest = MessageDigest.getInstance("SHA1");
        } catch (Exception ignored) {
        }
    }

    private byte[] keyIdentifier = null;
    private GeneralNames certificateIssuer = new GeneralNames();
    private BigInteger serialNumber;

    // Set when the decoded value carried an issuer or a serial number.
    private boolean hasIssuerOrSerial = false;

    /**
     * Create a basic empty extension, assigning the appropriate
     * OID and critical indicator. No values will be set after this call.
     */
    public AuthorityKeyIdentifier() {
        setOid(oid2);
        setCritical(false);
    }

    /**
     * Create a new extension given the encoded value provided.
     * @param value The encoded value to use as the extension value.
     */
    public AuthorityKeyIdentifier(byte[] value) throws CloneNotSupportedException {
        // this() sets the OID and non-critical flag first. Copying the bytes keeps later changes
        // to the caller's array from reaching this extension.
        this();
        this.value = value.clone();
        unwrapValue();
    }


    @Override
    public void appendTo(StringBuffer sb, int indent) {
        appendIndent(sb, indent);
        sb.append("X509v3 Authority Key Identifier:");

        if (critical) {
            sb.append(" critical");
        }

        sb.append('\n');

        if (keyIdentifier != null) {
            appendIndent(sb, indent + 1);
            sb.append("Key ID: ");
            Hex.appendHexRange(sb, keyIdentifier, 0, keyIdentifier.length, ':');
            sb.append('\n');
        }

        // The issuer and serial lines depend on hasIssuerOrSerial, which only postDecode sets. So
        // values reached without a decode are not printed even if present.
        if (hasIssuerOrSerial) {
            if (certificateIssuer.size() > 0) {
                appendIndent(sb, indent + 1);
                sb.append("Certificate Issuer Names:\n");
                certificateIssuer.appendNamesFormatted(sb, 2 + indent, true);
            }

            if (serialNumber != null) {
                appendIndent(sb, indent + 1);
                // BigInteger.toString(16) gives lowercase digits without leading zeros: a serial
                // of 255 prints as "Serial Number : 0xff".
                sb.append("Serial Number : 0x");
                sb.append(serialNumber.toString(16));
                sb.append('\n');
            }
        }
    }

    /*
     * AuthorityKeyIdentifier ::= SEQUENCE {
     *   keyIdentifier             [0] KeyIdentifier              OPTIONAL,
     *   authorityCertIssuer       [1] GeneralNames               OPTIONAL,
     *   authorityCertSerialNumber [2] CertificateSerialNumber    OPTIONAL }
     *
     * KeyIdentifier ::= OCTET STRING
     */
    // overrides Extension
    @Override
    protected void preEncode() throws ASN1Exception {
        DEREncoder encoder = new DEREncoder();
        // The tagged fields must be written in ascending tag order [0], [1], [2] inside the
        // SEQUENCE; absent parts are simply omitted.
        int seq = encoder.beginSequence();

        if (keyIdentifier != null) {
            encoder.setImplicitTag(ASN1Tag.contextSpecific(0));
            encoder.writeOctetString(keyIdentifier);
        }

        if (certificateIssuer.size() > 0) {
            // Tag [1] is constructed because GeneralNames is itself a SEQUENCE, while [0] and [2]
            // replace primitive OCTET STRING and INTEGER tags.
            encoder.setImplicitTag(ASN1Tag.contextConstructed(1));
            certificateIssuer.encode(encoder);
        }

        if (serialNumber != null) {
            encoder.setImplicitTag(ASN1Tag.contextSpecific(2));
            encoder.writeBigInteger(serialNumber);
        }

        encoder.endConstructed(seq);

        value = encoder.toByteArray2();
    }

    // overrides Extension
    @Override
    protected void postDecode() {
        // Reset first so a flag left over from an earlier decode cannot survive when the new value
        // carries only a key ID.
        hasIssuerOrSerial = false;

        DERDecoder decoder = new DERDecoder(value);
        int seq = decoder.beginSequence();

        // When checkOptionalTag returns true the field is cleared; otherwise the next element is
        // read with the implicit tag replacing its universal one. The three checks run in tag
        // order to match the encoding.
        if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(0))) {
            keyIdentifier = null;
        } else {
            decoder.setImplicitTag(ASN1Tag.contextSpecific(0));
            keyIdentifier = decoder.readOctetString();
        }

        if (decoder.checkOptionalTag(ASN1Tag.contextConstructed(1))) {
            certificateIssuer.clear();
        } else {
            decoder.setImplicitTag(ASN1Tag.contextConstructed(1));
            certificateIssuer.decode(decoder);
            hasIssuerOrSerial = true;
        }

        if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(2))) {
            serialNumber = null;
        } else {
            decoder.setImplicitTag(ASN1Tag.contextSpecific(2));
            serialNumber = decoder.readBigInteger();
            hasIssuerOrSerial = true;
        }

        decoder.endConstructed(seq);
    }

    // overrides Extension
    @Override
    protected boolean skipEncoding() {
        // True only when all three parts are absent, as after the no-argument constructor.
        return ((keyIdentifier == null) && (certificateIssuer.size() == 0) && (serialNumber == null));
    }

    public byte[] getKeyIdentifier()
            throws CloneNotSupportedException {
        // Returns a copy so callers cannot alter the stored identifier; null means no key ID was
        // present.
        return (keyIdentifier == null) ? null : keyIdentifier.clone();
    }
}
