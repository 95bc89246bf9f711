/*
 * Holds a KCDSA public value Y with its domain parameters P, Q and G and converts it to and from
 * X.509-format PublicKeyInfo bytes. Decoding checks the algorithm OID, rebuilds the parameter spec
 * through the provider's AlgorithmParameters and reads Y as a single DER INTEGER. getEncoded
 * writes the OID, the encoded parameters and that INTEGER back, then reuses the result on later
 * calls.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.OIDDictionary;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.Zeroizable;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

/**
 * The actual object for KCDSA public key.
 */
public final class KCDSAPublicKeyImpl implements Zeroizable, KCDSAPublicKey {
	
	private PublicKeyInfo keyInfo;
	
	private BigInteger publicValue;
	private KCDSAParameterSpec params;
	
	/**
	 * Sets needsEncoding so the first getEncoded call builds the structure from these values.
	 */
	public KCDSAPublicKeyImpl(BigInteger Y, BigInteger P, BigInteger Q, BigInteger G) throws InvalidKeyException {
		
		this.publicValue = Y;
		
		this.params = new KCDSAParameterSpec(P,Q,G);
		
		keyInfo = new PublicKeyInfo();
		//algorithmID is automatically filled.
		needsEncoding = true;
	}

	
	/**
	 * Leaves Y and the parameters null and needsEncoding false, so getEncoded returns the empty
	 * PublicKeyInfo's own encoding.
	 */
	public KCDSAPublicKeyImpl() {
		// need lazy-encoding 
		keyInfo = new PublicKeyInfo();
	}
	
	/**
	 * Starts false; only the two value-taking constructors set it true.
	 */
	private boolean needsEncoding = false;
	public KCDSAPublicKeyImpl(byte[] encoded) throws InvalidKeyException {
		
		try {
        	keyInfo = new PublicKeyInfo(encoded);
        	        	
        	String algOid = keyInfo.getAlgorithmOid();
        	
        	if (!algOid.equals("1.2.410.200004.1.21"))
        		throw new InvalidKeyException ("this algorithm is not KCDSA");
        	
        	// The OID is mapped to a registered name for the AlgorithmParameters lookup, whereas
        	// getEncoded asks for "KCDSA" directly.
        	algOid = OIDDictionary.getNameForOid(algOid);
        	AlgorithmParameters ap = AlgorithmParameters.getInstance(algOid,LordaraProvider.providerName);
			ap.init(keyInfo.getAlgorithmParameters());
			Class specClass = (cachedSpecClass == null) ? (cachedSpecClass = loadClass("com.lordara.provider.crypto.spec.KCDSAParameterSpec")) : cachedSpecClass;
			params = (KCDSAParameterSpec) ap.getParameterSpec(specClass);
			
			DERDecoder dec = new DERDecoder(keyInfo.getPublicKeyData());
			// The key data is a bare INTEGER, not wrapped in a SEQUENCE as in the private key.
			publicValue = dec.readBigInteger();
			
			needsEncoding = true;
			
		} catch (Exception e) {
			// Any failure, the OID check included, comes out as InvalidKeyException carrying only
			// the original message.
			throw new InvalidKeyException(e.getMessage());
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
	
	// @see com.lordara.provider.crypto.interfaces.KCDSAPublicKey#getParams()
	@Override
	public KCDSAParams getParams() {
		return params;
	}
	
	// @see com.lordara.provider.crypto.interfaces.KCDSAPublicKey#getY()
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
		
		// Stays null if encoding fails; the exception is only printed.
		byte[] ret = null;
		try {
			if(needsEncoding == false) {
				ret = keyInfo.getEncoded();
			} else {
				
				AlgorithmParameters ap = AlgorithmParameters.getInstance("KCDSA",LordaraProvider.providerName);
				ap.init(params);
				keyInfo.setAlgorithmOid("1.2.410.200004.1.21");
				keyInfo.setAlgorithmParameters(ap.getEncoded());
				
				DEREncoder enc = new DEREncoder();
				enc.writeBigInteger(publicValue);
				byte[] keybytes = enc.toByteArray2();
				keyInfo.setPublicKeyData(keybytes);
				
				ret = keyInfo.getEncoded();
				
				// Later calls return keyInfo's encoding without rebuilding it.
				needsEncoding = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	// @see java.security.Key#getFormat()
	@Override
	public String getFormat() {
		return "X.509";
	}
}
