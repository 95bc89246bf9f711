/*
 * An ASN.1 SEQUENCE of a body, an AlgorithmID and a signature BIT STRING, where the body is a
 * SEQUENCE of public key info and an IA5String challenge; decode reads them in that order, while
 * encode and getEncoded reuse cached DER of the body and of the whole.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.PublicKeyInfo;

public class SPKAC extends ASN1Object
{

	public SPKAC() {}

	private byte[] encodeBody()
	{	
		DEREncoder e = new DEREncoder();
		int seq = e.beginSequence();
		{
			e.writeEncoded(publicKeyInfo.getEncoded());
			e.writeIA5String(challenge);
		}
		e.endConstructed(seq);

		return e.toByteArray2();
	}
    
	@Override
	public void decode(ASN1Decoder d)
	{
	     int seq = d.beginSequence();
	     
	     int seq1 = d.beginSequence();
	     publicKeyInfo.decode(d);
		 challenge = d.readIA5String();
		 d.endConstructed(seq1);
		 
		 algorithmId.decode(d);
		 signature = d.readBitString();
		d.endConstructed(seq);
	}

	@Override
	public void encode(ASN1Encoder e)
	{
		int seq = e.beginSequence();
		{
			e.writeEncoded(getBody());
			algorithmId.encode(e);
			e.writeBitString(signature);
		}
		e.endConstructed(seq);
	}
	
	public byte[] getBody()
	{
		// Rebuilt only while bodyStale is set or nothing is cached; on ASN1Exception body becomes
		// null and bodyStale stays true, so the next call retries.
		if (bodyStale || body == null)
		{
			try
			{
				byte []s = encodeBody();
				bodyStale = false;
				body = s;
			}
			catch(ASN1Exception e)
			{
				body = null;
			}
		}
		return body;
	}
	
	@Override
	public byte[] getEncoded()
	{
		// The first call encodes everything, and getBody inside encode clears bodyStale; later
		// calls return the cached bytes until modified is set.
		if (bodyStale || modified || encoded == null)
		{
			DEREncoder e = new DEREncoder();
			this.encode(e);
			encoded = e.toByteArray2();
			e.reset();
			modified = false;
		}
		return encoded;
	}

	private boolean bodyStale = true;
	private byte[] body = null;
	private PublicKeyInfo publicKeyInfo = new PublicKeyInfo();
	private String challenge = null; 
	private AlgorithmID algorithmId = new AlgorithmID();
	private ASN1BitString signature = new ASN1BitString();

}
