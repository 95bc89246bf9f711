package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;

/**
 * EDIPartyName represents a EDIPartyName field in GeneralName.
 */

public class EDIPartyName implements GeneralNameInterface {
    /**
     * A null nameAssigner means the optional [0] field is absent. partyName is always written.
     */
    String nameAssigner;
    String partyName;

    /**
     * Constructs EDIPartyName from a byte stream
     * @param d the ASN1Decoder
     */
    EDIPartyName(ASN1Decoder d) {
        decode(d);
    }
    
    /**
     * Gets the type code.
     * @return the type code (0x05)
     */
    public int getType() {
        // compare tests the type code of the other name against this value.
        return 5;
    }
    
    /**
     * Compares this name to the specified name for equality. Not implemented
     * @param name the name to compare to.
     * @return the result of the comparison, -1 (name types are different).
     */
    public int compare(GeneralNameInterface name) {
        int ret = -1;
        // Null or any name whose type is not 5 returns -1. A type-5 name throws instead.
        if ((name == null) || (name.getType() != 5))
            return ret;
        throw new UnsupportedOperationException("Narrowing, widening and matching " +
                "are not supported for EDIPartyName");
    }

    /**
     * Formatting function used by toString(). Returns the string representation
     * of this name.
     *
     * @param shortName unused.
     * @param labelled if true, prefix the string with "EDIPartyName: ".
     */
    public String format(boolean shortName, boolean labelled) {
        StringBuffer result = new StringBuffer(40);
        // The assigner appears only when set. For example: "Name Assigner: A, Party Name: B".
        if(nameAssigner != null)
            result.append("Name Assigner: ").append(nameAssigner).append(", ");
        
        result.append("Party Name: ").append(partyName);
        
        String s = new String(result);
        if(labelled)
            s = new StringBuffer().append("EDIPartyName: ").append(s).toString();
            
        return s;
    }

    /**
     * Decode EDIPartyName field. nameAssigner and partyName fields
     * can be <CODE>DirectoryString</CODE>, but they decoded as a
     * <CODE>String</CODE>.
     *
     * @param d the ASN1Decoder data source
     */

    public void decode(ASN1Decoder d) {
        int sp = d.beginSequence();
        
        // An absent [0] leaves nameAssigner null, so encode will skip the field.
        if(d.checkOptionalTag( ASN1Tag.contextSpecific(0) )) {
            nameAssigner = null;
        }
        else {
            int v = d.beginExplicit( ASN1Tag.contextSpecific(0) );
            nameAssigner = ASN1Any.readString(d);
            d.endConstructed(v);
        }
        
        // [1] is read unconditionally, right after the optional [0].
        int v2 = d.beginExplicit( ASN1Tag.contextSpecific(1) );
        partyName = ASN1Any.readString(d);
        d.endConstructed(v2);
        d.endConstructed(sp);
    }
    
    /**
     * Encodes an EDIPartyName into an ASN.1 byte sink.
     *
     * @param e the encoder byte sink.
     * @exception ASN1Exception if encoding fails.
     */
    public void encode(ASN1Encoder e) throws ASN1Exception {
        int sp = e.beginSequence();
 
        if(nameAssigner != null) {
            int csp = e.beginConstructed( ASN1Tag.contextConstructed(0) );
            ASN1Any.writeString(e, nameAssigner, -1);
            e.endConstructed(csp);
        }

        int csp2 = e.beginConstructed( ASN1Tag.contextConstructed(1) );
        ASN1Any.writeString(e, partyName, -1);
        e.endConstructed(csp2);
        e.endConstructed(sp);
    }

    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof EDIPartyName)) return false;
        
        EDIPartyName other = (EDIPartyName) o;
        // Comparison is null-safe: two null values are equal, and null never equals non-null.
        if( nameAssigner == null) {
            if( other.nameAssigner != null) return false;
        }
        else if( !nameAssigner.equals(other.nameAssigner)) return false;
        
        if( partyName == null) {
            if(other.partyName != null) return false;
        }
        else if(!partyName.equals(other.partyName)) return false;

        return true;
    }

    public String toString() {
        return format(false, false);
    }
}
