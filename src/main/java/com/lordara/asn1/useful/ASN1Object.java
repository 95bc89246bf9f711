package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;

/**
 * Base class for ASN.1 objects. Helps to hide various ways to generate
 * ASN.1 and etc. It just keeps DER encoded value of object to improve
 * performance.
 *
 */
public abstract class ASN1Object implements ASN1Type {

    protected boolean modified = true;

    protected byte[] encoded = null;

    /**
     * Encode the ASN1Object. Override the function instead of getEncoded().
     * @param encoder the encoder
     * @exception ASN1Exception the ASN1Exception
     */
    @Override
    public abstract void encode(ASN1Encoder encoder) throws ASN1Exception;

    /**
     * Get the encoded ASN1Object.
     *
     * @exception ASN1Exception occurred during getting encoded data
     * @return encoded value in byte[]
     */
    public byte[] getEncoded() throws ASN1Exception {
        // The DER form is cached. Subclasses must set modified after changing fields, or the old
        // bytes are returned. The cached array itself is returned, so callers share it.
        if (modified || encoded == null) {
            DEREncoder enc = new DEREncoder();
            encode(enc);

            encoded = enc.toByteArray2();
            enc.reset();
            modified = false;
        }

        return encoded;
    }
}
