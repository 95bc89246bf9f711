package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.cryptox.util.Hex;
import com.lordara.cryptox.util.StringUtil;

import java.util.Vector;

/**
 * Attribute represents Attribute defined in PKCS7
 */

public class Attribute implements ASN1Type
{
    /**
     * Each entry in values is a byte[] holding one value's full encoding (tag, length, content),
     * not a decoded object.
     */
    ASN1OID type;
    Vector values;
    
    /** Construct an empty attribute */
    public Attribute() {
        type = new ASN1OID();
        values = new Vector(2);
    }
    
    /**
     * Construct an attribute with initial attribute type.
     * @param type attribute type identifier in dotted-notation
     */
    public Attribute(String type) {
        this.type = new ASN1OID(type);
        values = new Vector(2);
    }
    
    /**
     * Get the type of attribute in oid string.
     * @return oid string
     */
    public String getTypeOid() { return type.getValue(); }
    
    /** 
     * Decode attribute in ASN.1 encoded format. 
     * The values are simply stored as byte array for further decoding.
     * @param dec ASN1Decoder data source
     */

    public void decode(ASN1Decoder dec) {
        // Values are cleared first so that decoding into a reused Attribute does not keep earlier
        // values.
        values.removeAllElements();
        
        int sp = dec.beginSequence();
        type = dec.readOID();
        
        int np = dec.beginSetOf();
        
        // The loop runs until the SET is consumed. An empty SET leaves values empty.
        while( !dec.endConstructed(np) ) {
            byte[] value = dec.readContent();
            values.addElement(value);
        }
        
        dec.endConstructed(sp);
    }
    
    /**
     * Encode attribute into ASN.1 encoded format 
     * from values in byte array.
     * @param enc ASN1Encoder data sink
     */
    public void encode(ASN1Encoder enc) {
        // An attribute with no values writes nothing at all, not even its type OID.
        if(values.size() == 0)  return;
        
        int sp = enc.beginSequence();
        enc.writeOID(type);
        int vp = enc.beginSet();
 
        for(int i=0; i < values.size(); i++)
            enc.writeEncoded( (byte[])values.elementAt(i) );

        enc.endConstructed(vp);
        enc.endConstructed(sp);
    }
    
    public void appendTo(StringBuffer result, int indent) {
        StringUtil.appendIndent(result, indent+1);
        result.append("Type: ");
        result.append(type.getValue());
        result.append("\n");
        
        for(int i=0; i < values.size(); i++) {
            byte[] b = (byte[])values.elementAt(i);
            StringUtil.appendIndent(result, indent+1);
            result.append("Value: ");
            result.append(Hex.toHexLines(b, 48, ' '));
            result.append('\n');
        }
   }
   
   /** 
    * Add a value to Attribute 
    * @param value in raw byte content
    */
   public void addValue(byte[] value) {
       // The array is stored without a copy, so later changes by the caller show up in the
       // encoding.
       values.addElement(value);
   }
   
   /**
    * return value at given index
    * @param index value position
    * @return encoded byte array
    */ 
   public byte[] getValue(int index) {
       // The stored array itself is returned. An index out of range throws
       // ArrayIndexOutOfBoundsException.
       return (byte[])values.elementAt(index);
   }
   
   /**
    * @return attribute type name as name string
    */
   public String getTypeName() {
       return type.getName();
   }

   /** 
    * Return description of attribute for given numberic indent.
    * @param indent tab positions
    * @return attribute in String format
    */

   public String describe(int indent) {
       StringBuffer description = new StringBuffer(80);
       appendTo(description, indent);
       return new String(description);
   }

   public String toString() {
       return describe(0);
   }
}
