package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Vector;

public class PolicyMappings extends Extension implements MultiValueExtension
{
    public static final String extensionOid = "2.5.29.33";

    /**
     * Elements are PolicyMapping instances; preEncode casts each one to that type.
     */
    private Vector mappings;


    // Constructor
    public PolicyMappings() {

        // this is the only initialization that we will need.
        setOid(extensionOid);
        setCritical(false);

        // The initial capacity of 4 only sizes the Vector; it grows as mappings are decoded.
        mappings = new Vector(4);
    }


    public PolicyMappings(byte[] derValue)
    throws CloneNotSupportedException{
        this();

        value = derValue.clone();

        unwrapValue();  // unwraps the serialized value into property
    }


    @Override
    public void appendTo(StringBuffer buffer, int indentLevel) {

    	buffer.append("X509v3 Policy Mappings:");

        // if marked critical, append that infomration
        if (critical)
            buffer.append(" critical");

        buffer.append('\n');

        // An empty list prints <empty>; otherwise each mapping goes on its own line, indented one
        // level deeper.
        if (mappings.size() == 0) {

            appendIndent(buffer, indentLevel+1);
            buffer.append("<empty>\n");
        }
	else {

            for (int i = 0; i < mappings.size(); i++) {

                appendIndent(buffer, indentLevel+1);
                buffer.append(mappings.elementAt(i));
                buffer.append('\n');
            }
        }
    }

    @Override
    protected void preEncode() {

        DEREncoder encoder = new DEREncoder();
        int loc = encoder.beginSequence2();

	    for (int i = 0; i < mappings.size(); i++)
	       ((PolicyMapping)mappings.elementAt(i)).encode(encoder);

        encoder.endConstructed(loc);

        value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode() {

        // The list is cleared first so that decoding twice does not append duplicate entries.
        mappings.removeAllElements();

        DERDecoder decoder = new DERDecoder(value);
        int limit = decoder.beginSequenceOf();
	
	// endConstructed(limit) returns true once the decoder reaches the end of the outer sequence,
	// which ends the loop; an empty sequence adds no mappings.
	while (!decoder.endConstructed(limit)) {
		PolicyMapping pm = new PolicyMapping();
		pm.decode(decoder);

		mappings.addElement(pm);
	}
    }

    @Override
    protected boolean skipEncoding() {

        return mappings.size() == 0;
    }


    public Enumeration getMappings() {

        return mappings.elements();
    }

    /////////////////////
    // Inner Class     //
    /////////////////////
    public class PolicyMapping extends ASN1Object {
	     protected ASN1OID issuerPolicy;
	     protected ASN1OID subjectPolicy;

	     /**
	      * Both OIDs start as empty ASN1OID objects, so encode and toString have values to work
	      * with before decode runs.
	      */
	     public PolicyMapping() {

	         issuerPolicy = new ASN1OID();
	         subjectPolicy = new ASN1OID();
	     }

	     public ASN1OID getIssuerPolicy() {

	         return issuerPolicy;
	     }


	     @Override
	     public void decode(ASN1Decoder decoder) {

	         int startPos = decoder.beginSequence();

	         // The issuer policy is read before the subject policy, the same order in which encode
	         // writes them.
	         issuerPolicy = decoder.readOID();
	         subjectPolicy = decoder.readOID();

	    	 decoder.endConstructed(startPos);
	     }

	     @Override
	     public void encode(ASN1Encoder encoder) {

            int startPos = encoder.beginSequence();
	
	         encoder.writeOID(issuerPolicy);
	         encoder.writeOID(subjectPolicy);

	         encoder.endConstructed(startPos);
	     }

	     public ASN1OID getSubjectPolicy() {

	         return subjectPolicy;
	     }

	     ////////////////////////////////////////////////////////////////////
	     // Overriden from java.lang.Object                                //
	     ////////////////////////////////////////////////////////////////////

	     // Returns a string representation of this object.
	     @Override
	     public String toString() {

	         // For example, issuer 1.2.3 and subject 4.5.6 give Issuer : 1.2.3 - Subject : 4.5.6.
	         StringBuffer buffer = new StringBuffer(40);

	         buffer.append("Issuer : ");
	         buffer.append(issuerPolicy.getValue());
	         buffer.append(' ');
	         buffer.append('-');
	         buffer.append(' ');
	         buffer.append("Subject : ");
	         buffer.append(subjectPolicy.getValue());

	         return new String(buffer);
	     }
	}
}
