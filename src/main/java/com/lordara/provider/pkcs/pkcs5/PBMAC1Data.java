/*
 * Holds PBMAC1 parameters: an outer SEQUENCE of a key-derivation AlgorithmID, which must be PBKDF2
 * with salt, iteration count, optional key length and pseudo-random function, and a
 * message-authentication-scheme AlgorithmID. The constructor takes the values directly and runs
 * encode into a fresh encoder, which fills keyDerivationFunc with the PBKDF2 identifier and its
 * encoded parameters. decode reverses that layout and rejects other derivation functions and salt
 * sources other than an octet string.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * PBMAC1Data.java : Provide encoding and decoding method for PBEParameter.
 */
public class PBMAC1Data extends ASN1Object {
	protected AlgorithmID keyDerivationFunc;
	protected AlgorithmID messageAuthScheme;
	protected int keyLength;
	protected AlgorithmID prf;
	protected byte[] salt;
	protected int iterationCount;

	public PBMAC1Data(byte[] salt, int iterationCount,
			AlgorithmID messageAuthScheme, int keyLength) {
		keyDerivationFunc = new AlgorithmID();
		this.messageAuthScheme = new AlgorithmID();
		this.keyLength = -1;
		prf = new AlgorithmID();
		this.salt = salt;
		this.iterationCount = iterationCount;
		this.messageAuthScheme = messageAuthScheme;
		this.keyLength = keyLength;
		// The encoder output is discarded; what remains is the side effect of setting
		// keyDerivationFunc's identifier and parameters.
		encode(new DEREncoder());
		modified = true;

	}

	@Override
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		BERDecoder temp;
		int seq = decoder.beginSequence();
		keyDerivationFunc.decode(decoder);
		messageAuthScheme.decode(decoder);
		decoder.endConstructed(seq);
		if (!keyDerivationFunc.getOid().equals("1.2.840.113549.1.5.12"))
			throw new ASN1Exception("Unsupported key derivation function(PBMAC1)");

		temp = new BERDecoder(keyDerivationFunc.getParams());

		seq = temp.beginSequence();
		// Tag 4 is an OCTET STRING salt; tag 16 is a SEQUENCE salt source, decoded and then
		// rejected; any other tag fails.
		int result = temp.readTagIn(new int[] { 4, 16 });
		if (result == 4) {
			salt = temp.readOctetString();
			iterationCount = temp.readInt();
			// keyLength is read only when checkOptionalTag(2) returns false; otherwise the value
			// set by the constructor stays.
			if (!temp.checkOptionalTag(2))
				keyLength = temp.readInt();

			if (temp.checkTagImplicit(16)) {
				prf = AlgorithmID.IPSEC_ALGORITHM;
			} else
				prf.decode(temp);
			temp.endConstructed(seq);
		} else if (result == 16) {
			(new AlgorithmID()).decode(temp);
			throw new ASN1Exception("No salt sources implemented(PBMAC1)");
		} else
			throw new ASN1Exception("Failed to decode PBKDF2-params.salt");
	}

	@Override
	public void encode(ASN1Encoder encoder) {
		DEREncoder internalEncoder = new DEREncoder();

		int seq = internalEncoder.beginSequence();
		internalEncoder.writeOctetString(salt);
		internalEncoder.writeInt(iterationCount);
		// A keyLength of -1 omits the optional INTEGER.
		if (keyLength != -1)
			internalEncoder.writeInt(keyLength);
		// The prf field is not written; AlgorithmID.IPSEC_ALGORITHM is always encoded as the
		// pseudo-random function.
		AlgorithmID.IPSEC_ALGORITHM.encode(internalEncoder);
		internalEncoder.endConstructed(seq);

		keyDerivationFunc.setOid("PBKDF2");
		keyDerivationFunc.setParams(internalEncoder.toByteArray2());

		seq = encoder.beginSequence();
		keyDerivationFunc.encode(encoder);
		messageAuthScheme.encode(encoder);
		encoder.endConstructed(seq);
	}

}
