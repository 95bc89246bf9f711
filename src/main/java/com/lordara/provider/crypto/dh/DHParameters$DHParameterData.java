/*
 * Holds the ASN.1 form of DH domain parameters for DHParameters. The value constructor marks the
 * object modified so that it will be encoded. The byte constructor decodes DER input and keeps a
 * copy of the bytes as the current encoding. encode writes SEQUENCE { p, g [, l] }. decode reads
 * p, g and optional trailing items, but only p, g and l are kept.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

public class DHParameters$DHParameterData extends ASN1Object
{

	    public DHParameters$DHParameterData(DHParameters outer, BigInteger p, BigInteger g, int l)
	    {
	        super();
	        this.outer = outer;
	        prime = null;
	        generator = null;
	        exponentLength = null;
	        prime = p;
	        generator = g;
	        // An l of 0 leaves exponentLength null, so encode omits it.
	        if(l != 0)
	            exponentLength = BigInteger.valueOf(l);
	        modified = true;
	    }

	    protected DHParameters$DHParameterData(DHParameters outer, byte bytes[])
	        throws CloneNotSupportedException
	    {
	        super();
	        this.outer = outer;
	        prime = null;
	        generator = null;
	        exponentLength = null;
	        decode(new DERDecoder(bytes));
	        // The input is cloned so that later changes to the caller's array do not affect the
	        // stored encoding.
	        encoded = bytes.clone();
	        modified = false;
	    }

	    public BigInteger getPrime()
	    {
	        return prime;
	    }

	    // Reads the DH domain parameters: p, g, optional l, optional q and optional validation parameters
	    @Override
	    public void decode(ASN1Decoder decoder)
	    {
	        int seq = decoder.beginSequence();
	        prime = decoder.readBigInteger();
	        generator = decoder.readBigInteger();
	        // When this branch is taken, l is stored as 0, the same value encode treats as absent.
	        if(decoder.checkOptionalTag(2))
	            exponentLength = new BigInteger("0");
	        else
	            exponentLength = decoder.readBigInteger();
	        // An optional further integer is read and discarded.
	        if(!decoder.checkOptionalTag(2))
	            decoder.readBigInteger();
	        // An optional inner sequence of a bit string and an integer is consumed and discarded.
	        if(!decoder.checkOptionalTag(16))
	        {
	            int innerSeq = decoder.beginSequence();
	            decoder.readBitString();
	            decoder.readBigInteger();
	            decoder.endConstructed(innerSeq);
	        }
	        decoder.endConstructed(seq);
	    }

	    @Override
	    public void encode(ASN1Encoder encoder)
	    {
	        int seq = encoder.beginSequence();
	        encoder.writeBigInteger(prime);
	        encoder.writeBigInteger(generator);
	        // Omitting l when it is null or 0 means a decoded copy reports l as 0.
	        if(exponentLength != null && exponentLength.intValue() != 0)
	            encoder.writeBigInteger(exponentLength);
	        encoder.endConstructed(seq);
	    }

	    public int getExponentLength()
	    {
	        return exponentLength.intValue();
	    }

	    public BigInteger getGenerator()
	    {
	        return generator;
	    }

	    private final DHParameters outer;
	    private BigInteger prime;
	    private BigInteger generator;
	    private BigInteger exponentLength;
}
