package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.NonHashedSignatureSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Signs data that the caller has already hashed. The data is wrapped in a DigestInfo named by the
 * NonHashedSignatureSpec algorithm, then RSA-encrypted with PKCS#1 padding. The spec must be set
 * before sign or verify, and the data must be passed in one update call.
 */
public class NonHashedRSASignature extends Signature {
	String digestAlgorithm;
	RSAPrivateKey signingKey;
	RSAPublicKey verifyKey;

	public NonHashedRSASignature() throws NoSuchAlgorithmException {
		super("RSA");

		// only callers inside lordara packages may obtain this signature
		String path = getCallerName();
		System.out.println("return : " + path);									 
		// The frame string is lowercased and matched anywhere in class or method name. If no
		// Signature.getInstance frame is found, this tests the last frame of the stack.
		if(path.indexOf("lordara") == -1) {
			throw new NoSuchAlgorithmException();
		}
	}
 
	/**
	 * Returns the lowercased stack frame that called
	 * java.security.Signature.getInstance, or the last frame examined.
	 */
	private static String getCallerName() {
		String callerName = "";
		// The stack is captured where this Throwable is created, so frame 0 is this method.
		Throwable thrown =  new Throwable();		 
		thrown.fillInStackTrace();  
		StackTraceElement[] ste = thrown.getStackTrace();
		if(ste != null){
			for(int i=0;i < ste.length; i++)
			{
				StackTraceElement s = ste[i];
				String className = s.getClassName();
				// Frames are rendered as "class.method() Line N" and lowercased, so the match
				// below ignores case.
				callerName = className+"."+s.getMethodName() + "() Line " + s.getLineNumber();
				callerName = callerName.toLowerCase();
				// The frame after getInstance is the code that asked for the signature, so that
				// one is returned.
				if(callerName.indexOf("java.security.signature.getinstance") != -1) {
					i ++;
					s = ste[i];									 
					className = s.getClassName();
					callerName = className+"."+s.getMethodName() + "() Line " + s.getLineNumber();
					callerName = callerName.toLowerCase();
					break;
				}
			}
		}
		return callerName ;
	}  
	
	private byte[] buildDigestInfo()
	{
		// The data is used as given, without hashing. It is whatever the last engineUpdate stored,
		// and null if update was never called.
		byte[] digest = data;
		// digestAlgorithm is only set by engineSetParameter(AlgorithmParameterSpec), which must
		// run first.
		DigestInfo di = new DigestInfo(digestAlgorithm, digest);
		return di.getEncoded();
	}

	/**
	 * Creates a clone of this Signature object.
	 * This object is not clonable; it always throws
	 * the CloneNotSupportedException.
	 */	 
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Gets the specified algorithm parameter.<br>
	 * This method is deprecated and always throws
	 * InvalidParameterException.
	 */
	protected Object engineGetParameter(String param)
	{
		throw new InvalidParameterException("this is deprecated method");
	}

	/**
	 * Initializes this engine for signing with the given
	 * PrivateKey.
	 * Only RSA Private Key can be used for signing. Any other types
	 * of private key will cause InvalidKeyException.
	 *
	 * @see RSAPrivateKeyImpl
	 * @param privateKey The private key to initialize with.
	 * @exception InvalidKeyException If the key is not an RSA private key.
	 */
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
	{
		if (!(privateKey instanceof RSAPrivateKey)) {
			throw new InvalidKeyException();
		}
		signingKey = (RSAPrivateKey)privateKey;
	}

	/**
	 * Initializes the engine for verification.
	 * Only RSA Public Key can be used for verification. Any other types
	 * of public key will cause InvalidKeyException.
	 *
	 * @see RSAPublicKeyImpl
	 * @param publicKey The public key to initialize with.
	 * @exception InvalidKeyException If the key is not an RSA public key.
	 */
	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
	{
		if (!(publicKey instanceof RSAPublicKey)) {
			throw new InvalidKeyException();
		}
		verifyKey = (RSAPublicKey)publicKey;
	}

	/**
	 * Sets the specified algorithm parameter to
	 * the specified value.
	 * <br>This method does not anything.
	 * Parameters of Non-Hashed RSA signature can be set
	 * using NonHashedSignatureSpec class.
	 */
	protected void engineSetParameter(String name, Object value) { }

	/**
	 * Sets the specified algorithm parameter to
	 * the specified value.
	 * Parameter of Non-Hashed RSA signature must be set
	 * using NonHashedSignatureSpec class.
	 * Any types of Parameter objects except NonHashedSignatureSpec
	 * will cause InvalidAlgorithmParameterException exception.
	 *
	 * @see NonHashedSignatureSpec
	 */
	protected void engineSetParameter(AlgorithmParameterSpec params)
	throws InvalidAlgorithmParameterException
	{
		if (!(params instanceof NonHashedSignatureSpec)) {
			throw new InvalidAlgorithmParameterException();
		}
		digestAlgorithm = ((NonHashedSignatureSpec)params).getAlgorithm();
	}

	/**
	 * Finishes the signing operation and put the result
	 * in the specified buffer starting at <code>offset</code>.
	 *
	 * @return The number of bytes placed in <code>outbuf</code>.
	 */
	protected int engineSign(byte outbuf[], int offset, int len) throws SignatureException
	{
		byte[] digestInfo = buildDigestInfo();
		try {
			Cipher cipher = Cipher.getInstance(
								"RSA/ECB/PKCS1Padding", LordaraProvider.providerName);
			// encrypt mode
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, signingKey, this.appRandom);
			// Every failure, including an outbuf too small for the modulus-sized result, surfaces
			// as a SignatureException without a cause.
			return cipher.doFinal(
					digestInfo, 0, digestInfo.length, outbuf, offset);
		} catch (Exception e) {
			SignatureException se = new SignatureException();
			throw se;
		}
	}

	/**
	 * Finishes the signing operation and report the result.
	 *
	 * @return The resultant signature to sign.
	 */
	protected byte[] engineSign() throws SignatureException
	{
		byte[] digestInfo = buildDigestInfo();
		try {
			Cipher cipher = Cipher.getInstance(
								"RSA/ECB/PKCS1Padding", LordaraProvider.providerName);			
			// encrypt mode
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, signingKey, this.appRandom);
			return cipher.doFinal(digestInfo);
		} catch (Exception e) {
			e.printStackTrace();
			SignatureException se = new SignatureException();
			throw se;
		}
	}

	/**
	 * Single byte updates are not supported.
	 *
	 * @param b The data to be signed or verified.
	 * @exception SignatureException Always.
	 * @see #engineUpdate(byte [], int, int)
	 */
	protected void engineUpdate(byte b) throws SignatureException
	{
		throw new SignatureException("not supported method");
	}

	/**
	 * Sets the data to verify or to sign.
	 * Each call replaces the previously given data,
	 * so the whole data must be passed in a single call.
	 *
	 * @param b The buffer holding data.
	 * @param offset The starting offset in <code>b</code>.
	 * @param len The number of bytes to read for signing/verifying.
	 * @see #engineSetParameter(AlgorithmParameterSpec)
	 */
	protected void engineUpdate(byte b[], int offset, int len)
	{
		// Each call allocates a new array, so earlier updates are discarded rather than appended.
		data = new byte[len];
		System.arraycopy(b, offset, data, 0, len);
	}
    byte[] data;
	/**
	 * Verifies the signature by comparing the decrypted signature
	 * with the DigestInfo built from the data.
	 *
	 * @return <code>true</code> if the signature matches.
	 */
 
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException
	{
		boolean result = false;
		try {
			Cipher cipher = Cipher.getInstance(
								"RSA/ECB/PKCS1Padding", LordaraProvider.providerName);
			// decrypt mode
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, verifyKey, this.appRandom);
			byte[] digestInfo = cipher.doFinal(sigBytes);
			byte[] orginalDigestInfo = buildDigestInfo();
			int offset = 0;
			// The decrypted block may keep a leading zero byte. Skipping it lets, for example, a
			// 36-byte result match a 35-byte SHA-1 DigestInfo from offset 1.
			if(digestInfo[0] == 0) {
				offset = 1;
			}
			// A length mismatch leaves result false without comparing bytes.
			if((digestInfo.length- offset) == orginalDigestInfo.length) {
				for(int i = 0 ; i < orginalDigestInfo.length; i++)
					if(digestInfo[i + offset] != orginalDigestInfo[i])
						return result;
						// This is reached only after the loop compares every byte without
						// returning early.
						result = true;
			}
		} catch (Exception e) {
			// Decryption or padding errors raise a SignatureException instead of returning false.
			SignatureException se = new SignatureException();
			throw se;
		}
		return result;
	}
}
