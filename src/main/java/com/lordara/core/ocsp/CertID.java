package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pki.util.Hex;

import java.math.BigInteger;

/**
 * The CertId provides unique identification of a certificate according 
 * to RFC 2560.  It is a SEQUENCE of SEVERAL fields.
 * 
 */
public class CertID extends ASN1Object
{

    /*
    *     CertID ::= SEQUENCE {
    *	   hashAlgorithm		AlgorithmIdentifier,
    *   issuerNameHash		OCTET STRING
    *   issuerKeyHash		OCTET STRING,
    *   serialNumber		CertificateSerialNumber }
    */

    protected AlgorithmID hashAlgorithm = null;
    protected byte[]    issuerNameHash  = null;
    protected byte[]    issuerKeyHash   = null;
    protected BigInteger serialNumber    = null;


    /** 두 바이트 배열이 같은지 검사합니다.
     *
     *
     * @param a1 바이트 배열
     * @param a2 바이트 배열
     * @return byte[]가 같으면 true, 다르면 false
     */
    protected static boolean bytesEqual(byte[] a1, byte[] a2)
    {
        boolean result = false;

        if (a1.length == a2.length)
        {
            result = true;

            for (int i = 0; i < a1.length; i++)
            {
                if (a1[i] != a2[i])
                {
                    result = false;

                    break;
                }
            }
        }

        return result;
    }

    public String getAlgorithmName()
    {
        return (hashAlgorithm.getOidName());

    }

    /**
    *   Decode the encoded value of the CertID.
    * @param   decoder		ASN.1 decoder.
    */
    @Override
    public void decode(ASN1Decoder decoder) {
        int     sOff;

        sOff = decoder.beginSequence();
        {
            if(hashAlgorithm == null)
                hashAlgorithm = new AlgorithmID();
            hashAlgorithm.decode(decoder);

            issuerNameHash = decoder.readOctetString();
            issuerKeyHash  = decoder.readOctetString();
            serialNumber   = decoder.readBigInteger();

        }
        decoder.endConstructed(sOff);
    }


    /**
    *   Encode the CertID into ASN.1 value structure.
    * @param   encoder		ASN.1 encoder.
    */
    @Override
    public void encode(ASN1Encoder encoder)
    {
        int     bSeq;       /* Beginning of sequence */

        bSeq = encoder.beginSequence();
        {
            hashAlgorithm.encode(encoder);

            encoder.writeOctetString(issuerNameHash);

            encoder.writeOctetString(issuerKeyHash);

            encoder.writeBigInteger(serialNumber);
        }
        encoder.endConstructed(bSeq);
    }

    /**
    * Compare the CertID object with another CertID object.
    * @param   other		CertID object to test with this object
    * @return	true when it's equal to this object, else false.
    */
    @Override
    public boolean equals(Object other)
    {
        boolean result = false;

        if (other instanceof CertID)
        {
            CertID test = (CertID) other;
            if ((getAlgorithmName().equals(test.getAlgorithmName())) &&
                bytesEqual(issuerNameHash, test.issuerNameHash) &&
                bytesEqual(issuerKeyHash, test.issuerKeyHash))
            {
                result = serialNumber.equals(test.serialNumber);
            }
        }

        return (result);
    }

    /**
    * Return this object as a String.
    * <pre>
    * This is mostly for debugging.
    * The returned String value is formatted as follows:
    * 
    *   CertID ::= SEQUENCE {
    *	 hashAlgorithm		OID
    *    issuerNameHash		OCTET STRING
    *    issuerKeyHash		OCTET STRING,
    *    serialNumber		INTEGER }
    * </pre>
    *
    * @return This object as a String.
    */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer(80);

        buf.append("[CertID").append('/')
	   .append("Hash").append(" : ").append(hashAlgorithm.getOid())
	   .append(", ")
	    .append("Issuer DN Hash").append(" : ").append(Hex.toHexString(issuerNameHash))
	   .append(", ")
	    .append("Issuer Key Hash").append(" : ").append(Hex.toHexString(issuerKeyHash))
	   .append(", ")
	    .append("Serial").append(" : ").append("0x")
	    .append(serialNumber.toString(16))
	   .append(']');

        return new String(buf);
    }

}
