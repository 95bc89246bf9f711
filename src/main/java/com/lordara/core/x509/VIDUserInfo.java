/*
 * Pairs an ASN1OID with a VID that the constructor always creates, so vid starts non-null.
 */
package com.lordara.core.x509;

import com.lordara.asn1.ASN1OID;

public class VIDUserInfo {

	private ASN1OID oid = null;
	private VID vid = null;
	
	public VIDUserInfo(){
		this.vid = new VID();
	}

}
