/*
 * Checks a base64-encoded SHA1-with-RSA signature against a message. The public key is read from
 * the signCert.der resource on the first verify call and cached in a static field for later calls.
 * Because verify is synchronized, concurrent first calls cannot both load and assign the key. The
 * result is the verifier's answer, true only when the signature matches.
 */
package com.lordara.license.crypto;

import com.lordara.license.LocalSystem;
import com.lordara.license.crypto.asn1.ASN1Util;

/**
 * 서명된 데이터를 검증하기 위한 암호 지원 서비스.
 */
public class CryptoService {

	private static RSAPublicKey publicKey = null;
	
	private static HOTP hotp = null;
	
	private static byte[] secretKey = "SECRET_KEY_PLACEHOLDER".getBytes();
	
    /**
     * 서명메세지를 검증한다.
     */
	public synchronized static boolean verify(String signed, byte[] message) throws CryptoException {
		
            if(publicKey == null) {
		final ServerPublicKeyReader reader = new ServerPublicKeyReader(LocalSystem.getResource("signCert.der"));
		publicKey = reader.readPublicKey();
            }
            
            final SHA1WithRSA signature = new SHA1WithRSA();
            
            signature.setPublicKey(publicKey);
            signature.update(message, 0, message.length);

            byte[] decoded = ASN1Util.decodeBase64String(signed);
            // A null decode result is reported as a CryptoException instead of reaching the
            // verifier.
            if(decoded == null) throw new CryptoException("signedByte is null");

            boolean valid = signature.verify(decoded);

            return valid;
	}
}
