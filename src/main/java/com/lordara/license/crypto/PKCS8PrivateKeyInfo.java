package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Structure;
import com.lordara.license.crypto.asn1.AlgorithmID;
import com.lordara.license.crypto.asn1.Attribute;

/**
 * PKCS8 형태의 비밀키 정보를 위한 상위 구조.
 * 
 *  PrivateKeyInfo ::=
        SEQUENCE {
                version                  Version,
                privateKeyAlgorithm      PrivateKeyAlgorithm,
                privateKey               PrivateKey,
                attributes               [0]  IMPLICIT Attributes OPTIONAL
        }

    Version ::= INTEGER
    PrivateKeyAlgorithm ::=
        AlgorithmIdentifier {{ PrivateKeyAlgorithms }}

    PrivateKey ::= OCTET STRING
        -- Content varies based on type of key.  The
        -- algorithm identifier dictates the format of
        -- the key.

    Attributes ::= SET OF Attribute
 */
public abstract class PKCS8PrivateKeyInfo implements ASN1Structure {
	
	protected AlgorithmID algorithm;
	private Attribute[] attributes;
	
	protected PKCS8PrivateKeyInfo() {
		
	}
	
	public Attribute[] getAttributes() {
        return attributes;
    }
	
	@Override
	public String toString() {
        return "현재 비밀키 정보는 "+algorithm.getName()+" 키를 포함하고 있습니다.";
    }
}
