package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Attributes is a collection of Attributes as required in PKCS7
 */

public class Attributes implements ASN1Type
{
    Vector attributes;
      
    public Attributes() {
        attributes = new Vector();
    }
    
    /** return number of attributes */
    public int size() {
        return attributes.size();
    }
    
    /**
     * The shorter array always sorts first. Arrays of equal length compare byte by byte as
     * unsigned values. For example {0x02} < {0x01,0x00}, and {0x80} > {0x7F}.
     */
    public int compareBytes(byte[] b1, byte[] b2) {
        if(b1.length > b2.length) return 1;
        if(b1.length < b2.length) return -1;
        
        for(int i=0; i < b1.length; i++) {
            int int1 = b1[i] & 0xff;
            int int2 = b2[i] & 0xff;
            if(int1 > int2) return 1;
            if(int1 < int2) return -1;
        }
        
        return 0;
    }

    /**
     * Get the first attribute of given type oid.
     * @param typeOid attribute identifier , oid string
     * @return null if not found
     */
    
    public Attribute findByType(String typeOid) {
        // Matching is by the name from getName, not by dotted OID. The first hit in the current
        // list order is returned.
        String typeName = new ASN1OID(typeOid).getName();
        
        for(int i=0; i < attributes.size(); i++) {
            Attribute a = (Attribute) attributes.elementAt(i);
            if( typeName.equals( a.getTypeName() ) )
                return a;
        }
        
        return null;
    }

    /** 
     * Decode attributes in ASN.1. 
     * Each attribute is represented as Attribute Object.
     * @param dec ASN1Decoder data source
     */
    public void decode(ASN1Decoder dec) {
        attributes.removeAllElements();
        
        int sp = dec.beginSetOf();
        
        while( !dec.endConstructed(sp) ) {
            Attribute a = new Attribute();
            a.decode(dec);
            attributes.addElement(a);
        }
        
        // Sorting after decode means elements() and findByType see encoding order, not input
        // order.
        sortByEncoding();
    }
    
    /**
     * Encode attributes in DER sorted. 
     * @param enc ASN1Encoder data sink
     */
    public void encode(ASN1Encoder enc) {
        // The attributes are sorted before writing, so the SET OF elements come out in ascending
        // encoding order as DER requires.
        sortByEncoding();
        
        int sp = enc.beginSet();

        for(int i=0; i < attributes.size(); i++)
            ((Attribute)attributes.elementAt(i)).encode(enc);

        enc.endConstructed(sp);
    }

    /** add attribute */
    public void addAttribute(Attribute a) {
        attributes.addElement(a);
    }
    
    /** return all attributes as Enumeration of Attribute Object*/
    public Enumeration elements() {
        return attributes.elements() ;
    }
    
    /** clear all elements */
    public void clear() {
        attributes.removeAllElements();
    }
    
    public void sortByEncoding() {
        // Each attribute is encoded once up front. An attribute with no values encodes to zero
        // bytes and therefore sorts first.
        byte[][] b = new byte[attributes.size()][];
        for(int i=0; i < attributes.size(); i++) {
            DEREncoder enc = new DEREncoder();
            ((Attribute)attributes.elementAt(i)).encode(enc);
            b[i] = enc.toByteArray2();
        }
        
        for(int i=0; i < attributes.size()-1; i++)
            for(int j=i+1; j < attributes.size(); j++) {
                // b and attributes are swapped together so their indexes stay aligned. This is a
                // pairwise exchange sort, quadratic in size.
                if( compareBytes(b[i], b[j]) > 0) {
                    byte[] bb = b[i];
                    b[i] = b[j];
                    b[j] = bb;
                    
                    Object o = attributes.elementAt(i);
                    attributes.setElementAt(attributes.elementAt(j), i);
                    attributes.setElementAt(o, j);
                }
            }
    }
}
