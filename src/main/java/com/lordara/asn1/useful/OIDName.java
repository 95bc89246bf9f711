/*
 * Wraps one ASN.1 object identifier as the GeneralName variant of type 8, reading and writing it
 * as an OID through the decoder and encoder. format gives its dotted value, prefixed with "RID: "
 * when typed, and equals accepts another OIDName, an ASN1OID or a String.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.OIDDictionary;

public class	OIDName
    implements GeneralNameInterface {
    /**
     * Stays null after the no-argument constructor until decode sets it; format, equals and
     * hashCode read it.
     */
    ASN1OID oid;

    public OIDName() {
    }

    OIDName(ASN1Decoder decoder) {
	decode (decoder);
    }

    public OIDName(String oid) {
	this.oid = new ASN1OID (oid);
    }

    @Override
    public int getType() {
	return 8;
    }

    @Override
    public int compare(GeneralNameInterface inputName) {
	int ret = -1;
	if (inputName != null && inputName.getType() == 8) {
	    if (this.equals ((OIDName)inputName)) {
		ret = 0;
	    }
	    else
		throw new UnsupportedOperationException ("Narrowing, widening and matching are not supported for OIDName");
	}
	return ret;
    }

    @Override
    public String format(boolean canonical, boolean typed) {
	String ret = oid.getValue ();
	if (typed) {
	    ret = "RID: " + ret;
	}
	return ret;
    }

    @Override
    public void decode(ASN1Decoder decoder) {
	oid = decoder.readOID ();
    }

    @Override
    public void encode(ASN1Encoder enc) {
	enc.writeOID (oid);
    }

    public boolean equals(Object o) {
	boolean eq;
	// See if they are the same instance
	if (this == o) {
	    eq = true;
	// See if we are sharing the same type
	} else if (o instanceof OIDName) {
	    eq = oid.equals (((OIDName) o).oid);
	// See if they are comparing with an oid
	} else if (o instanceof ASN1OID) {
	    eq = oid.equals ((ASN1OID)o);
	} else if (o instanceof String) {
	    // A dotted string goes to ASN1OID.equals as it is; any other string is first mapped to
	    // dotted form through OIDDictionary, and an unknown name is unequal.
	    if (ASN1OID.isNumeric ((String)o) == true) {
		eq = oid.equals (o);
	    } else { // Map the name to its OID form
		String dot = OIDDictionary.getOidForName((String) o);
		if (dot == null)
		    eq = false;
		else
		    eq = oid.equals (dot);
	    }
	} else eq = false;
	return eq;
    }

    public int hashCode() {
	return oid.getValue ().hashCode ();
    }

    public String toString() {
	return format (false, false);
    }

}
