/*
 * Holds a KCDSA private key as the private value X, the public value Y and the domain parameters
 * P, Q and G, and converts it to and from PKCS#8 bytes. The byte-array constructor checks the
 * algorithm OID, rebuilds the parameter spec through the provider's KCDSA AlgorithmParameters, and
 * reads X and Y from the inner DER data, deriving Y from X when only X is present. getEncoded
 * writes the same layout back, with the parameters in the AlgorithmID and a SEQUENCE of X then Y
 * as the private key bytes, and keeps the result for later calls.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Zeroizable;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

/**
 * The actual object for KCDSA private key.
 */
public final class KCDSAPrivateKeyImpl implements Zeroizable, KCDSAPrivateKey {
	
	
	/**
	 * PKCS#8 container; getEncoded fills its algorithm ID and private key bytes before encoding
	 * it.
	 */
	private PrivateKeyInfo keyInfo;
	private BigInteger publicValue;
	private BigInteger privateValue;
	
	private KCDSAParameterSpec params;
	
	public KCDSAPrivateKeyImpl(BigInteger X, BigInteger Y, BigInteger P, BigInteger Q, BigInteger G) {
		
		keyInfo = new PrivateKeyInfo();
		// algoid will be created automatically.
		
		this.privateValue = X;
		this.publicValue = Y;
		
		params = new KCDSAParameterSpec(P, Q, G);
		
	}

	
	public KCDSAPrivateKeyImpl() {
		// need lazy-encoding 
		keyInfo = new PrivateKeyInfo();
	}
	
	/**
	 * Field initializers run before any constructor body, so this starts true in every constructor
	 * and the first getEncoded call rebuilds the encoding from the fields.
	 */
	private boolean bNeedEncode = true;
	
	public KCDSAPrivateKeyImpl(byte[] encoded) throws InvalidKeyException {
		
		try {
			keyInfo = new PrivateKeyInfo(encoded);
			
			String alg = keyInfo.getAlgorithmName();
			
			// Only this OID is accepted; any other makes the constructor fail, and the outer catch
			// rewraps the exception.
			if (!alg.equals("1.2.410.200004.1.21"))
				throw new InvalidKeyException ("this algorithm is not KCDSA");
			
			AlgorithmParameters ap = AlgorithmParameters.getInstance("KCDSA",LordaraProvider.providerName);
			ap.init(keyInfo.getAlgorithmParams());
			// The spec class is loaded once and kept in the static cache for later calls.
			Class specClass = (cachedSpecClass == null) ? (cachedSpecClass = loadClass("com.lordara.provider.crypto.spec.KCDSAParameterSpec")) : cachedSpecClass;
			params = (KCDSAParameterSpec) ap.getParameterSpec(specClass);
			
			DERDecoder dec = new DERDecoder(keyInfo.getPrivateKey());
			try {
				// The full form is a SEQUENCE holding X then Y, the same order getEncoded writes.
				int len = dec.beginSequence();
				privateValue = dec.readBigInteger();
				publicValue = dec.readBigInteger();
				dec.endConstructed(len);
			} catch(Exception e) {
				// the key may hold only the private value; the public value is then derived from it
				if(privateValue == null) {
					// Nothing was read, so the data is decoded again from the start as a bare
					// INTEGER holding X.
					dec = new DERDecoder(keyInfo.getPrivateKey());
					privateValue= dec.readBigInteger();
					
					publicValue = modPowInverse(params.getG(),privateValue , params.getP() ,params.getQ());
					
				} else if(publicValue == null) {
					// X was read but Y was not, so Y is computed as G^(X^-1 mod Q) mod P.
					publicValue= modPowInverse(params.getG(),privateValue , params.getP() ,params.getQ());
				} else {
					// Both values were read, so the failure came at the end of the sequence and is
					// passed on.
					throw e;
				}
				
			}
			
			// Makes getEncoded rebuild the encoding from the decoded fields instead of reusing the
			// parsed input as it stands.
			bNeedEncode = true;
		} catch (Exception e) {
			throw new InvalidKeyException(e.toString());
		}
	}
	
	
	static Class cachedSpecClass;
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	// @see com.lordara.provider.crypto.interfaces.KCDSAPrivateKey#getParams()
	@Override
	public KCDSAParams getParams() {
		return params;
	}
	
	/**
	 * Computes base^(exponent^-1 mod inverse) mod modulus. Example: with base 2, exponent 3,
	 * modulus 11 and inverse 5, 3^-1 mod 5 is 2, and 2^2 mod 11 gives 4. BigInteger.modInverse
	 * throws ArithmeticException when exponent has no inverse modulo the last argument.
	 */
	public java.math.BigInteger modPowInverse(java.math.BigInteger base,java.math.BigInteger exponent,java.math.BigInteger modulus, java.math.BigInteger inverse) {
		return base.modPow(exponent.modInverse(inverse), modulus);
	}
	
	
	// @see com.lordara.provider.crypto.interfaces.KCDSAPrivateKey#getX()
	@Override
	public java.math.BigInteger getX() {
		return privateValue;
	}
	
	// @see com.lordara.provider.crypto.interfaces.KCDSAPrivateKey#getY()
	@Override
	public java.math.BigInteger getY() {
		return publicValue;
	}
	
	// @see java.security.Key#getAlgorithm()
	@Override
	public String getAlgorithm() {
		return "KCDSA";
	}

	// @see java.security.Key#getEncoded()
	@Override
	public byte[] getEncoded() {
		// Stays null when encoding fails; the exception is only printed.
		byte[] ret = null;
		try {
			if(bNeedEncode == false) {
				ret = keyInfo.getEncoded();
			} else {
				
				AlgorithmParameters ap = AlgorithmParameters.getInstance("KCDSA",LordaraProvider.providerName);
				ap.init(params);
				
				keyInfo.setAlgorithmId(new AlgorithmID("1.2.410.200004.1.21", ap.getEncoded()) );
				
				DEREncoder enc = new DEREncoder();
				int len = enc.beginSequence();
				enc.writeBigInteger(privateValue);
				enc.writeBigInteger(publicValue);
				enc.endConstructed(len);
				byte[] keybytes = enc.toByteArray2();
				keyInfo.setPrivateKey(keybytes);
				
				ret = keyInfo.getEncoded();
				
				// From here on, calls return keyInfo's encoding without building it again.
				bNeedEncode = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	// @see java.security.Key#getFormat()
	@Override
	public String getFormat() {
		return "PKCS#8";
	}
}
