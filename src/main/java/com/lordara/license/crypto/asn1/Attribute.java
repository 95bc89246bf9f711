/*
 * Holds an attribute as an OID type with a list of ASN.1 values, offering value equality and a
 * readable form.
 */
package com.lordara.license.crypto.asn1;

public class Attribute implements ASN1Structure {
	private ASN1[] values;
	private ObjectID type;

	public boolean equals(Object obj) {
		if(!(obj instanceof Attribute)) return false; 		
		Attribute a = (Attribute)obj;
		if(!type.equals(a.type)) return false;
		if(values.length!=a.values.length) return false;
		// Values are compared pairwise by position, so the same values in another order do not
		// match.
		for(int i=0;i<values.length;i++) {
			if(!values[i].equals(a.values[i]))
				return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(type.getDescription() + " = ");
		for(int i=0;i<values.length;i++)
			buf.append(new ASN1Info(values[i]).toString());
		return buf.toString();
	}
}
