package com.lordara.x509.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Date;

/**
 * InvalidityDate extension. An <code>InvalidityDate</code> extension is an
 * X509v3 extension that holds a single date.
 */

public class InvalidityDate extends Extension
{

    private Date invalidityDate;


    /**
     * Default Constructor. Create a <code>InvalidityDate</code> extension with java 
     * standard <code>Date</code> instance.
     */
    public InvalidityDate() {

        // this is the only initialization that we will need.
        setOid("2.5.29.24");
        setCritical(false);
	// The date starts as the current time, so a newly built extension is encoded; only a null date
	// makes skipEncoding return true.
	invalidityDate = new Date();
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
        buffer.append("X509v3 Invalidity Date:");

        // if marked critical, append that infomration
        if (critical) {
            buffer.append(" critical");
        }
        buffer.append('\n');

        // Append the date, or '<empty>' if no date is set.
        appendIndent(buffer, indentLevel + 1); 
        // Uses the same null test as encoding, so '<empty>' is printed exactly when the extension
        // would not be encoded.
        if (skipEncoding()) {
            buffer.append("<empty>\n");
        }
        else {

            buffer.append(invalidityDate);
            buffer.append('\n');
        }
    }


    /**
     * Update some properties before encoding this extension value. For 
     * <code>InvalidityDate</code> extension, the DER value will be updated only before 
     * encoding it.
     */
    @Override
    protected void preEncode() {

        DEREncoder encoder = new DEREncoder();

        // Written as GeneralizedTime; postDecode reads it back with readGeneralizedTime, so the
        // two calls must change together.
        encoder.writeGeneralizedTime(invalidityDate);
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

	invalidityDate = decoder.readGeneralizedTime();
    }


    /** Determines if this extension should be encoded. */
    @Override
    protected boolean skipEncoding() {

        return invalidityDate == null;
    }
}
