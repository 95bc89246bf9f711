/*
 * Holds the RC2 parameters, an effective key size in bits and an 8-byte IV, and converts them in
 * both directions. They can be decoded from BER bytes or taken from a spec object, and are handed
 * back as DER bytes or as an RC2ParameterSpec or KeySizeSpec. The decode and encode methods map
 * the optional ASN.1 version number to a bit count and back. When the version is absent the size
 * is 128 bits, and encode leaves the version out for 128.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.cryptox.spec.RC2ParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.KeySizeSpec;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

// ASN.1
// RC2-CBC-Parameter ::= SEQUENCE {
// 						rc2ParameterVersion INTEGER OPTIONAL,
// 						iv OCTET STRING (SIZE(8)) }
// [/ASN.1]

public class RC2Parameters extends AlgorithmParametersSpi
implements ASN1Type {

	/**
	 * Bit count taken either from the decoded version or from the spec; encode needs it to be 40,
	 * 64, 128 or at least 256.
	 */
	protected int effectiveKeyBits;
	protected byte[] iv;


	/**
	 * Loaded by name on first use in getParameterSpec and then shared by every instance.
	 */
	static Class parameterSpecClass;
	static Class keySizeSpecClass;

	/**
	this method returns the (transparent) specification of the key. Valid parameter
	specification classes for RC2 are "com.lordara.cryptox.spec.RC2ParameterSpec" and "com.lordara.provider.crypto.spec.KeySizeSpec".

	@param paramSpec parameter sepc class
	@exception InvalidParameterSpecException class is invalid
	 */
	@Override
	protected AlgorithmParameterSpec getParameterSpec (Class paramSpec)
	throws InvalidParameterSpecException {

		// RC2ParameterSpec 형태
		if (parameterSpecClass == null) {
			parameterSpecClass = classForName ("com.lordara.cryptox.spec.RC2ParameterSpec");
		}
		if (parameterSpecClass.isAssignableFrom (paramSpec)) {
			// Any class that RC2ParameterSpec can be assigned to gets both fields, so asking for a
			// supertype also matches here.
			return new RC2ParameterSpec (effectiveKeyBits, iv);
		}
		// KeySizeSpec 형태
		if (keySizeSpecClass == null) {
			keySizeSpecClass = classForName ("com.lordara.provider.crypto.spec.KeySizeSpec");
		}
		if (keySizeSpecClass.isAssignableFrom (paramSpec)) {
			// Converts bits to bytes by integer division: 40 gives 5, 128 gives 16, 260 gives 32.
			return new KeySizeSpec (effectiveKeyBits / 8);
		}
		throw new InvalidParameterSpecException ("Not a RC2ParameterSpec assignable spec");
	}


	// decode from RC2 parameter
	@Override
	public void decode(ASN1Decoder decoder)
	throws ASN1Exception
	{

		// Get start offset
		final int pos=decoder.beginSequence();
		// try to get optional value
		if (!decoder.checkOptionalTag(0x02)) {
			// RC2 Version (option)
			final int version=decoder.readInt();
			// Determine exact key length
			if (version == 160) {
				// Version mapping used here, with encode applying the inverse: 160 to 40 bits, 120
				// to 64 and 58 to 128.
				this.effectiveKeyBits = 40;
			} else if (version == 120) {
				this.effectiveKeyBits = 64;
			} else if (version == 58) {
				this.effectiveKeyBits = 128;
			} else {
				// Any other version below 256 is rejected, for example 200, while 256 or more is
				// taken directly as the bit count.
				if (version<256) {
					throw new ASN1Exception("RC2 version is not recognized.");
				}
				this.effectiveKeyBits = version ;
			}
		} else {
			// if no version is there
			this.effectiveKeyBits = 128;
		}

		// RC2 Initial vector
		iv = decoder.readOctetString();
		// The IV must be exactly 8 bytes, one RC2 block.
		if (iv.length != 8) {
			throw new ASN1Exception("RC2 Initial vector length: " + new Integer(iv.length) + " which should be 8");
		}

		// ending
		decoder.endConstructed(pos);
	}

	// encode RC2 parameters as ASN.1
	@Override
	public void encode(ASN1Encoder encoder)
	throws ASN1Exception
	{
		// Starting
		final int pos=encoder.beginSequence();

		// RC2 encoding
		if (effectiveKeyBits != 128) {
			// RC2 Version (option)
			int version;
			// Inverse of the decode mapping, so a value written here decodes back to the same bit
			// count.
			if (this.effectiveKeyBits == 40) {
				version = 160;
			} else if (this.effectiveKeyBits == 64) {
				version = 120;
			} else if (this.effectiveKeyBits == 128) {
				version = 58;
			} else {
				// Sizes below 256 other than 40 and 64 cannot be expressed; 56, for example,
				// throws.
				if (this.effectiveKeyBits<256) {
					throw new ASN1Exception("RC2 version is not recognized.");
				}
				version = this.effectiveKeyBits ;
			}
			encoder.writeInt(version);
		}

		// RC2 Initial vector
		encoder.writeOctetString(iv);

		// ending
		encoder.endConstructed(pos);
	}

	@Override
	protected void init(final AlgorithmParameterSpec paramSpec)
	throws InvalidParameterSpecException {
		// The spec is first passed through AutoJCE.convertToJcex, and only an RC2ParameterSpec
		// result is accepted.
		AlgorithmParameterSpec convertedSpec = (AlgorithmParameterSpec) AutoJCE.convertToJcex(paramSpec);
		if (!(convertedSpec instanceof RC2ParameterSpec)) {
			throw new InvalidParameterSpecException("Not a RC2ParameterSpec");
		}
		effectiveKeyBits = ((RC2ParameterSpec)convertedSpec).getEffectiveKeyBits();
		iv = ((RC2ParameterSpec)convertedSpec).getIV();
	}


	@Override
	protected void init(final byte[] data) throws IOException {
		try
		{
			// Decodes BER input, and any ASN1Exception is rethrown as an IOException carrying its
			// text.
			final ASN1Decoder dec = new BERDecoder( data );
			decode(dec);
		} catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}
	}
	/**
	 * The format name is ignored and the bytes are always read as ASN.1.
	 */
	@Override
	protected void init(final byte[] data, final String format) throws IOException {
		init(data);
	}

	@Override
	protected byte[] getEncoded4()	throws IOException {
		try
		{
			// Produces DER output, so the same parameters always give the same bytes.
			final DEREncoder enc = new DEREncoder();
			encode(enc);
			return enc.toByteArray2();
		} catch (ASN1Exception e)
		{
			throw new IOException(e.toString());
		}
	}
	@Override
	protected byte[] getEncoded3(String format)	throws IOException {
		return engineGetEncoded();
	}

	@Override
	protected String describe() {
		return "Lordara RC2Parameters (ASN.1 Encoding)";
	}

  /**
   * A missing class surfaces as a NoClassDefFoundError that keeps the ClassNotFoundException as
   * its cause.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
