/*
 * Holds a MAC record and converts it to and from ASN.1. The record is an outer sequence that
 * contains an inner sequence of algorithm identifier and digest, then the salt, then the iteration
 * count. Setters fill the fields before encode writes them. decode overwrites the algorithm
 * identifier, digest, salt and count in place.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;

public class MacData implements ASN1Type
{
	private AlgorithmID algorithmId = new AlgorithmID();
	private byte[] digest;
	private byte[] salt;
	/**
	 * Stays at 1 until setIterations or decode replaces it.
	 */
	private int iterations = 1;		// default iteration is 1

	public MacData()
	{
	}

	public String getAlgorithm()
	{
		return algorithmId.getOidName();
	}

	public void setIterations(int i)
	{
		iterations = i;
	}

	@Override
	public void decode(ASN1Decoder dec)
	{
		int top = dec.beginSequence();
			int first = dec.beginSequence();
				algorithmId.decode(dec);

				// Digest value.
				digest = dec.readOctetString();
			dec.endConstructed(first);
			// Algorithm salt : octet string
			salt = dec.readOctetString();

			// the iteration count (INTEGER) is optional
			if (dec.checkOptionalTag(2))
				iterations = 1;
			else
				iterations = dec.readInt();

		dec.endConstructed(top);
	}

	@Override
	public void encode(ASN1Encoder enc)
	{
		int top = enc.beginSequence();
			int first = enc.beginSequence();
				algorithmId.encode(enc);
				enc.writeOctetString(digest);
			enc.endConstructed(first);
			enc.writeOctetString(salt);
			// The count is written even when it equals the default of 1.
			enc.writeInt(iterations);
		enc.endConstructed(top);
	}
	
	// --------------- Accessor methods --------------
	public void setAlgorithm(String algo)
	{
		// Only the OID of the held identifier changes, and getAlgorithm returns that OID's name.
		algorithmId.setOid(algo);
	}
	
	public void setDigest(byte[] digest)
	{
		this.digest = digest;
	}

	public void setSalt(byte[] salt)
	{
		this.salt = salt;
	}

	public byte[] getDigest()
	{
		return digest;
	}

	public byte[] getSalt()
	{
		return salt;
	}
	
	public int getIterations()
	{
		return iterations;
	}
}
