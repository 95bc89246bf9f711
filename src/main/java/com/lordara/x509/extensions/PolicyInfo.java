package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.cryptox.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a Qualified Policy Identifier in the Certificate Policy Extension.
 * <code>PolicyInformation</code> is a sequence of the ObjectIdentifier for the
 * Policy and an optional sequence of <code>PolicyQualifier</code> objects.
 * <pre>
 * PolicyInformation ::= SEQUENCE {
 *     policyIdentifier    CertPolicyId,
 *     policyQualifiers    SEQUENCE SIZE (1..MAX) of PolicyQualifierInfo
 *     OPTIONAL }
 * </pre>
 */
public class PolicyInfo implements ASN1Type {

    /**
     * The anyPolicy identifier that isAnyPolicy compares against.
     */
    public static final ASN1OID anyPolicyId = new ASN1OID("2.5.29.32.0");

    /**
     * Starts as an empty OID rather than null, so equals and hashCode work before decoding.
     */
    private ASN1OID policyId = new ASN1OID();
    private Vector qualifiers = new Vector();


    public PolicyInfo() { }


    // Constructs a PolicyInfo object with only policy identifier
    public PolicyInfo(ASN1OID policyId) {

        this.policyId = (ASN1OID)policyId.clone();
    }


    // Return the qualifiers. Each element is a PolicyQualifier.
    public Enumeration getQualifiers() {

      return qualifiers.elements();
    }

    @Override
    public void decode(ASN1Decoder decoder) {

        int startPos = decoder.beginSequence();

    	policyId = decoder.readOID();
	
	// Qualifiers are cleared first, so decoding into a reused object does not append to earlier
	// ones.
	qualifiers.removeAllElements();

        // read the qualifier sequence (tag 16) unless it is absent
        if (!decoder.checkOptionalTag(16)) {

	    int limit = decoder.beginSequenceOf();
		
	    // Reads qualifiers until the decoder reaches the limit of the enclosing sequence; an empty
	    // sequence yields no qualifiers.
	    while (!decoder.endConstructed(limit)) {

	    	PolicyQualifier qualifier = new PolicyQualifier();

	    	qualifier.decode(decoder);

	      	qualifiers.addElement(qualifier);
	    }

            decoder.endConstructed(limit);
        }

        decoder.endConstructed(startPos);
    }

    @Override
    public void encode(ASN1Encoder encoder)
    throws ASN1Exception { 

    	int startPos = encoder.beginSequence();
    
        encoder.writeOID(policyId);
    
       	// The qualifier sequence is omitted when empty, since the schema allows it only with one
       	// or more elements.
       	if (qualifiers.size() > 0) {

            int qualifiersPos = encoder.beginSequence2();

            for (int i = 0; i < qualifiers.size(); i++)
		        ((PolicyQualifier)qualifiers.elementAt(i)).encode(encoder);
	
            encoder.endConstructed(qualifiersPos);
        }

       	encoder.endConstructed(startPos);
    }

    public void addQualifier(PolicyQualifier qualifier) {

        qualifiers.addElement(qualifier);
    }

    public void appendDescription(StringBuffer buffer, int indentLevel) {

        StringUtil.appendIndent(buffer, indentLevel);
        buffer.append("Policy Identifier : ");
        buffer.append(policyId.getValue());
        buffer.append('\n');
    
        if (qualifiers.size() > 0) {

            for (int i = 0; i < qualifiers.size(); i++) {

                PolicyQualifier pq = (PolicyQualifier)qualifiers.elementAt(i);

                StringUtil.appendIndent(buffer, indentLevel + 1);
                buffer.append("Policy Qualifier:\n");

                pq.appendTo(buffer, indentLevel + 2);
            }
        }
    }

    public ASN1OID getPolicyId() {

        return policyId;
    }

    public boolean isAnyPolicy() {

    	return policyId.equals(anyPolicyId);
    }

    ////////////////////////////////////////////////////////////////////
    // Overriden from java.lang.Object                                //
    ////////////////////////////////////////////////////////////////////

    // Return true if the given object is an ASN1OID or PolicyInfo with the
    // same policy id. Qualifiers are not compared.
    @Override
    public boolean equals(Object obj) {

    	// Comparing against a bare ASN1OID lets a collection of PolicyInfo be searched by OID; the
    	// reverse comparison depends on ASN1OID.equals.
    	if ((obj instanceof ASN1OID)) 
	    	return policyId.equals((ASN1OID)obj);

        if (!(obj instanceof PolicyInfo))
	    	return false;

       	return policyId.equals(((PolicyInfo)obj).getPolicyId());
    }

    // Returns the hash code value for this object.
    @Override
    public int hashCode()  {

        // Hash uses only the policy id, matching equals, which ignores qualifiers.
        return policyId.hashCode();
    }

    // Returns a string representation of this object.
    @Override
    public String toString() {

        StringBuffer buffer = new StringBuffer(80);

        appendDescription(buffer, 0);

        return new String(buffer);
    }
}
