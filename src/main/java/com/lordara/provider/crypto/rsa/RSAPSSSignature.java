/*
 * Signs and verifies with RSA-PSS on top of the base Signature class. Data passed to updateByte or
 * updateBytes builds up in one MessageDigest, and signData or verifyBytes finishes it into the
 * message hash. Signing encodes that hash with a salt through EMSAPSSCodec, raises it to the
 * private exponent and pads it to the modulus byte length. Verifying reverses the exponentiation
 * and asks the codec to check the encoded message. An init call must come first, because it stores
 * the key and resets the digest.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Signature;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.RSAPSSParameterSpec;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

public class RSAPSSSignature extends Signature {
	
	private RSAPrivateKey privateKey;
	private RSAPublicKey publicKey;
	
	/**
	 * Carries the salt or salt length for the next operation only; null means defaults are built
	 * on demand.
	 */
	RSAPSSParameterSpec paramSpec = null;
	
	private String digestName;
	private MessageDigest digest;
	private EMSAPSSCodec codec;
	
	private String oid; // signature algorithm identifier
	
	public RSAPSSSignature() throws NoSuchAlgorithmException, NoSuchProviderException {
		this("SHA1");
	}
	
	/**
	 * The digest name also forms the algorithm name, so "SHA256" gives "SHA256withRSAPSS"; the
	 * same digest instance is shared with the codec.
	 */
	public RSAPSSSignature(String digestName) throws NoSuchAlgorithmException, NoSuchProviderException {
		super(digestName+"withRSAPSS");
		this.digestName = digestName;
		oid = "1.2.840.113549.1.1.10";
		try {
			this.digest = MessageDigest.getInstance(this.digestName,
					LordaraProvider.providerName);
			codec = new EMSAPSSCodec(digest);
		} catch (NoSuchAlgorithmException ne) {
			throw new NoSuchAlgorithmException("NoSuchAlgorithm: "+this.digestName);
		}
	}
	
	private BigInteger rsaSignPrimitive(BigInteger message) {
		BigInteger modulus = this.privateKey.getModulus();
		// The RSA primitive accepts only values from 0 to n-1; anything else throws instead of
		// being reduced mod n.
		if ((message.compareTo(BigInteger.ZERO)<0) || (message.compareTo(modulus.subtract(BigInteger.ONE))>0)) 
			throw new IllegalArgumentException();
		return message.modPow(this.privateKey.getPrivateExponent(), this.privateKey.getModulus());
	}
	
	private BigInteger rsaVerifyPrimitive(BigInteger signature) {
		BigInteger modulus = this.publicKey.getModulus();
		if ((signature.compareTo(BigInteger.ZERO)<0) || (signature.compareTo(modulus.subtract(BigInteger.ONE))>0)) 
			throw new IllegalArgumentException();
		return signature.modPow(this.publicKey.getPublicExponent(), modulus);
	}
	
	@Override
	protected Object getParameterValue(String param) {
		return this.paramSpec;
	}

	@Override
	protected void updateByte(byte data) {
		this.digest.update(data);
	}

	@Override
	protected void setParameterValue(String param, Object value) { }

	@Override
	protected void initSignWith(PrivateKey privateKey) 
	throws InvalidKeyException {
		if ((privateKey instanceof RSAPrivateKey)==false)
			throw new InvalidKeyException();
		this.privateKey  = (RSAPrivateKey)privateKey;
		
		this.digest.reset();
	}

	@Override
	protected void initVerifyWith(PublicKey publicKey) 
	throws InvalidKeyException {
		if ((publicKey instanceof RSAPublicKey)==false)
			throw new InvalidKeyException();
		this.publicKey = (RSAPublicKey)publicKey;
		
		this.digest.reset();
	}

	@Override
	protected void setParameterSpec(AlgorithmParameterSpec paramSpec) {
		this.paramSpec = (RSAPSSParameterSpec)paramSpec;
	}

	@Override
	protected void updateBytes(byte[] data, int offset, int len) {
		this.digest.update(data, offset, len);
	}

	@Override
	protected boolean verifyBytes(byte[] signature) {
		boolean result = false;

		// Without a spec, one built from the digest length (20 bytes for SHA1) supplies the salt
		// length the codec expects.
		if (this.paramSpec == null) 
			this.paramSpec = new RSAPSSParameterSpec(digest.getDigestLength());
		int modBits = this.publicKey.getModulus().bitLength();
		// Rounds bits up to bytes, so a 2048-bit modulus requires a signature of exactly 256
		// bytes; any other length returns false.
		int modBytes = (modBits+7)/8;
		if (signature.length == modBytes) {
			BigInteger workspace = new BigInteger(1, signature);
			workspace = this.rsaVerifyPrimitive(workspace);
			byte[] message = workspace.toByteArray();
			// The encoded message is one bit shorter than the modulus: 2048 bits gives emBits 2047
			// and emLen 256.
			int emBits = modBits - 1;
			int emLen = (emBits+7)/8;
			
			// toByteArray drops leading zero bytes, so a shorter result is left-padded back to
			// emLen; a longer one leaves the result false.
			if (message.length <= emLen) {
				if (message.length < emLen) {
					byte tmp[] = new byte[emLen];
					System.arraycopy(message, 0, tmp,  emLen - message.length, message.length);
					message = tmp;
				}
				try {
					byte[] mHash = digest.digest();
					result = this.codec.verify(mHash, message, emBits, this.paramSpec.getSaltLength());
				} catch (Exception ne) {
					ne.printStackTrace();
					result = false;
				}
				// Clearing the spec keeps one call's salt length from applying to the next
				// verification.
				this.paramSpec = null;
			}
		}
		return result;
	}

	@Override
	protected byte[] signData() throws SignatureException {
		if (this.paramSpec == null) {  // in case of user does not set param, default generate random salt
			// A generated salt is as long as the digest output.
			byte[] salt = new byte[digest.getDigestLength()];
			try {		
				SecureRandom random = SecureRandom.getInstance("FIPS186-2Appendix3", LordaraProvider.providerName);
				random.nextBytes(salt);				
			} catch (NoSuchAlgorithmException ne) {
				Random random = new Random();
				random.nextBytes(salt);				
			} catch (Exception e) {
				// Any failure other than a missing algorithm ends signing with a
				// SignatureException.
				throw new SignatureException("fail to generate salt");
			}
			this.paramSpec = new RSAPSSParameterSpec(salt);
		}
		// in case of user set param, code below move salt data, and set null for this.paramSpec
		byte[] salt = this.paramSpec.getSalt();
		// The spec is cleared before encoding, so each salt serves a single signature.
		this.paramSpec = null;
		
		byte[] encodedMessage = null;
		int modBits = this.privateKey.getModulus().bitLength();
		try {
			byte[] mHash = digest.digest();
			int emBits = modBits - 1;
			encodedMessage = this.codec.encode(mHash,  emBits, salt);
		} catch (CloneNotSupportedException ce) {
			throw new SignatureException("digiest-"+this.digestName+" is not clonable class");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
		BigInteger workspace = new BigInteger(1, encodedMessage);
		workspace = this.rsaSignPrimitive(workspace);
		// The signature is always returned at the modulus byte length, e.g. 256 bytes for a
		// 2048-bit key, even when the value has leading zeros.
		int modBytes = (modBits + 7)/8;
		return toFixedLength(workspace, modBytes);
	}
	
	/**
	 * Left-pads with zeros when toByteArray is short; when it is long, strips leading bytes, e.g.
	 * a 257-byte array starting with a 0x00 sign byte becomes 256 bytes.
	 */
	public byte[] toFixedLength(BigInteger workspace, int length) {
		byte[] result = null;
		byte[] tmp = workspace.toByteArray();
		if (tmp.length < length) {
			result = new byte[length];
			System.arraycopy(tmp, 0, result, length - tmp.length, tmp.length);
		}
		else if (tmp.length > length) {
			int offset = tmp.length - length;
			for (int i = 0; i<offset; i++) {
				if (tmp[i] != 0)  // if tmp.length > length and tmp is negative array, then exeception will be made.
					throw new IllegalArgumentException("integer too large");
			}
			result = new byte[length]; 
			System.arraycopy(tmp, offset, result, 0, length);
		}
		else result = tmp;
		return result;
	}
}
