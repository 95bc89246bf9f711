package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

/**
* OCSP Response type interface. This definition is 
* limited to basic functionality which is applicable
* for all such objects.
*/
public interface OCSPResponseType
{
	/**
	 *   Obtain the object identifier representing the response.
	 *   @return		Response type.
	 */
	ASN1OID getResponseType();

	/**
	 *   Return the encoded representation of the OCSP response
	 *   excluding the response type.
	 *   @return  DER Encoded representation of the response.
	 *   @throws com.lordara.asn1.ASN1Exception 
	 */
	byte[] getEncoded()
		throws ASN1Exception;
}
