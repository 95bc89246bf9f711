package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralNames;

/**
 *
 * IssuerAltName extension. An <code>IssuerAltName</code> extension is an
 * X509v3 extension that contains alternative names for the issuer.
 */

public class IssuerAltName extends Extension implements MultiValueExtension {

    // A <code>GeneralNames<code> object that holds all of the alternative 
    // names for the issuer.
    private GeneralNames generalNames;


    /**
     * Default Constructor. Create a <code>IssuerAltName</code> object with
     * empty contents and default settings for processing.
     */
    public IssuerAltName() {

        // this is the only initialization that we will need.
        setOid("2.5.29.18");
        setCritical(false);
        // Starts as an empty GeneralNames rather than null, so size() and appendNamesFormatted can
        // be called without a null check.
        generalNames = new GeneralNames();
    }


    /** 
     * Converts this extension to a string and appends it to a 
     * <code>StringBuffer</code>. The string is formatted and indented. It is
     * useful for the debugging and printing out the extension into a human 
     * readable format.
     */
    @Override
    public void appendTo(StringBuffer buffer, int indentLevel) {

        appendIndent(buffer, indentLevel);
        buffer.append("X509v3 Issuer Alternative Name:");

        // if marked critical, append that infomration
        if (critical) {
            buffer.append(" critical");
        }
        buffer.append('\n');

        // Append the alternative names, or '<empty>' if there are none.
        if (skipEncoding()) {
            // Zero names is the same condition that makes skipEncoding suppress the extension, so
            // the printout matches what would be encoded.
            appendIndent(buffer, indentLevel + 1); 
            buffer.append("<empty>\n");
        }
        else {

            generalNames.appendNamesFormatted(buffer, indentLevel + 1, true);
        }
    }


    /**
     * Update some properties before encoding this extension value. For 
     * <code>IssuerAltName</code> extension, the <code>GeneralNames</code> is 
     * encoded into a DER byte[] value.
     */
    @Override
    protected void preEncode()
    throws ASN1Exception {

        DEREncoder encoder = new DEREncoder();

        // encode the general names into a DER encoding and then set the
        // value to it so the super class can encode that value into an
        // extension byte[].
        generalNames.encode(encoder);
        value = encoder.toByteArray2();
    }


    /**
     * Extract some more information from DER encoded value. This method is
     * called immediately after the raw DER encoded octets are extracted from
     * the certificate, and is ready to be decoded.
     */
    @Override
    protected void postDecode() {

        DERDecoder decoder = new DERDecoder(value);

        // Names are decoded into the GeneralNames object created in the constructor; the field is
        // never replaced, so a reference held before decoding sees the result.
        generalNames.decode(decoder);
    }


    /** Determines if this extension should be encoded. */
    @Override
    protected boolean skipEncoding() {

        // An extension with no alternative names is left out of the encoding entirely.
        return generalNames.size() == 0;
    }
}
