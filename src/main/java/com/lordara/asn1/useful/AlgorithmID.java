package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;

/**
 * AlgorithmID represents the algorithm identifier found in many
 * security-related structures like PKCS#7's <code>AlgorithmIdentifier</code>
 * type.  The value may be associated with a list of parameters. The 
 * interpretation of these parameters is dependent upon the algorithm.
 * <P>Note that an omitted parameter list, and the presence of a parameter
 * list consisting of a single ASN.1 NULL element, are different situations.
 */

public class AlgorithmID implements ASN1Type, Cloneable
{
    /** PKCS#1 OID constant 1.2.840.113549.1.1.1 */
    public static final AlgorithmID RSA_ENCRYPTION = new AlgorithmID("1.2.840.113549.1.1.1", null);
    
    /**
     * These constants pass null params, so they encode the OID followed by an explicit ASN.1 NULL.
     * DSA_WITH_SHA1 uses the one-argument constructor and encodes the OID alone.
     */
    public static final AlgorithmID DSA = new AlgorithmID("1.2.840.10040.4.1", null);
	public static final AlgorithmID DH_PUBLIC_NUMBER = new AlgorithmID("1.2.840.10046.2.1", null);
	public static final AlgorithmID EC_PUBLIC_KEY = new AlgorithmID("1.2.840.10045.2.1", null);
	public static final AlgorithmID KOREAN_ALGORITHM_21 = new AlgorithmID("1.2.410.200004.1.21", null);

    public static final AlgorithmID MD5_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.4", null);
    public static final AlgorithmID SHA1_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.5", null);
    public static final AlgorithmID SHA256_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.11", null);
    public static final AlgorithmID SHA384_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.12", null);
    public static final AlgorithmID SHA512_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.13", null);

    // parameters omitted
    public static final AlgorithmID DSA_WITH_SHA1 = new AlgorithmID("1.2.840.10040.4.3");
    
    public static final AlgorithmID IPSEC_ALGORITHM = new AlgorithmID("1.3.6.1.5.5.8.1.2", null);


	public static final AlgorithmID ECDSA_WITH_SHA224 = new AlgorithmID("1.2.840.10045.4.3.1", null);
	public static final AlgorithmID ECDSA_WITH_SHA256 = new AlgorithmID("1.2.840.10045.4.3.2", null);
	public static final AlgorithmID ECDSA_WITH_SHA384 = new AlgorithmID("1.2.840.10045.4.3.3", null);
	public static final AlgorithmID ECDSA_WITH_SHA512 = new AlgorithmID("1.2.840.10045.4.3.4", null);

    public static final AlgorithmID SHA1 = new AlgorithmID("1.3.14.3.2.26", null);
    public static final AlgorithmID SHA256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", null);
    public static final AlgorithmID SHA384 = new AlgorithmID("2.16.840.1.101.3.4.2.2", null);

    public static final AlgorithmID NIST_ALGORITHM_3 = new AlgorithmID("2.16.840.1.101.3.4.3", null);

    public static final AlgorithmID MD5 = new AlgorithmID("1.2.840.113549.2.5", null);

    public static final AlgorithmID KOREAN_ALGORITHM_2 = new AlgorithmID("1.2.410.200004.1.2", null);

    /**
     * There are three parameter states. With paramsOmitted true there is no parameter field. With
     * it false and params null, the field is an ASN.1 NULL. With it false and params non-null,
     * params holds the complete encoded element.
     */
    private ASN1OID oid;
    private boolean paramsOmitted;
    private boolean dirty = true;
    
    private byte[] params;

    /** Constructs an empty AlgorithmID. */
    public AlgorithmID() {
        oid = new ASN1OID();
        params = null;
        paramsOmitted = true;
    }
    
    /**
     * Constructs an AlgorithmID from Oid with no parameter list.
     * @param oid the Object Identifier, dotted-notation.
     */
    public AlgorithmID(String oid) {
        this.oid = new ASN1OID(oid);
        params = null;
        paramsOmitted = true;
    }

    /**
     * Constructs an AlgorithmID with parameters.
     * @param oid the Object Identifier, dotted-notation.
     * @param params the encoded parameter list, or null for an ASN.1 NULL.
     */
    public AlgorithmID(String oid, byte[] params) {
        this.oid = new ASN1OID(oid);
        paramsOmitted = false;
        // Passing null selects the NULL form, not omission. A non-null array is cloned, so later
        // changes to the caller's array do not reach this object.
        if(params == null) this.params = null;
        else
            this.params = params.clone();
    }
    /** @return the object's Oid, in dotted-notation. */
    public String getOid() { return oid.getValue(); }

    /**
     * Decodes a AlgorithmID from BER.
     * @param dec the decoder byte source.
     */
    public void decode(ASN1Decoder dec) {
        int sp = dec.beginSequence();
        oid = dec.readOID();
        
        // When there is no parameter element, omission is recorded so that encode writes the OID
        // alone.
        if(dec.checkOptionalTag(0)) {              // parameters omitted
            paramsOmitted = true;
            params = null;
        }
        else {
            switch(ASN1Tag.getTagNumber(dec.peekByte())) {
                // A NULL is consumed and kept as params == null, so encode writes a fresh NULL and
                // the form round-trips.
                case 5:                       // NULL
                    paramsOmitted = false;    // included NULL
                    params = null;  
                    dec.readContent();              // Skip NULL
                    break;
                default:
                    // any other parameter is kept in its encoded form
                    paramsOmitted = false;    // included params
                    // The bytes include tag and length, so encode can write them back unchanged
                    // with writeEncoded.
                    params = dec.readContent();
            }
        }
        dec.endConstructed(sp);
    }
    
    /**
     * Encodes a AlgorithmID into BER.
     * @param enc the byte-sink for this encoding.
     */
    public void encode(ASN1Encoder enc) {
        int sp = enc.beginSequence();
        enc.writeOID(oid);
        
        // Omitted writes nothing after the OID, null writes a NULL, and anything else writes the
        // stored bytes verbatim.
        if(!paramsOmitted) {
            if(params == null)
                enc.writeNull();
            else
                enc.writeEncoded(params);
        }
        
        enc.endConstructed(sp);
    }
        
    /** @param oid the new ObjectIdentifier */
    public void setOid(ASN1OID oid) { this.oid.assign(oid); dirty = true; }
        
    /** @param oid the new ObjectIdentifier, dotted-notation */
    public void setOid(String oid) { this.oid.setOid(oid); dirty = true;}
    public void setParamsOmitted(boolean p) { 
        this.paramsOmitted = p; 
        dirty = true;
    }
    /**
     * Any call, even with null, switches the parameter field on. Call setParamsOmitted(true)
     * afterwards to drop it.
     */
    public void setParams(byte[] params) { 
        this.paramsOmitted = false;
        if(params != null)
            this.params = params.clone(); 
        else
            this.params = null;
        dirty = true;
    }

    /** @return the object's friendly name, based on the Oid. */
    public String getOidName() {
        return oid.getName();
    }
    
    public boolean hasParams() {
        // This is false both when the parameters are omitted and when they are an explicit NULL.
        return !(paramsOmitted || params == null);
    }
    
    public Object clone() {
        // The setters are used so the clone gets its own OID copy and its own params array. Params
        // are copied only when they are not omitted.
        AlgorithmID copy = new AlgorithmID();
        copy.setOid(oid);
        copy.setParamsOmitted(paramsOmitted);
        if(!paramsOmitted) copy.setParams(params);
        return copy;
    }
    public byte[] getParams() {
        // The result is a copy. It is null for both the omitted and the NULL form.
        return params==null ? null:params.clone();
	}
}
