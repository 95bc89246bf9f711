package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

/**
 * Encapsulates an X.509 <code>GeneralName</code>.
 *
 * <pre>
 * GeneralName ::= CHOICE {
 *      otherName                       [0]     AnotherName,
 *      rfc822Name                      [1]     IA5String,
 *      dNSName                         [2]     IA5String,
 *      x400Address                     [3]     ORAddress,
 *      directoryName                   [4]     Name,
 *      ediPartyName                    [5]     EDIPartyName,
 *      uniformResourceIdentifier       [6]     IA5String,
 *      iPAddress                       [7]     OCTET STRING,
 *      registeredID                    [8]     OBJECT IDENTIFIER }
 *
 * ORAddress ::= SET OF GeneralString
 *
 * EDIPartyName ::=  SEQUENCE  {
 *      nameAssigner            [0]     DirectoryString OPTIONAL,
 *      partyName               [1]     DirectoryString }
 * </pre>
 *
 * @see Name
 */
public class GeneralName implements ASN1Type {

  GeneralNameInterface name;
  private final static byte[] emptyNameBytes = { (byte)0xA4, (byte)0x02,
      (byte)0x30, (byte)0x00 };
  /**
   * Indexed by GeneralName type number: encode uses nameTags[getType()], so the order must stay 0
   * to 8. 0x80|n marks a primitive context tag and 0xA0|n a constructed one.
   */
  private final static int[] nameTags = {
    0xA0,    /* otherName    */
    0x81,    /* rfc822Name   */
    0x82,    /* dNSName      */
    0xA3,    /* x400Address  */
    0xA4,    /* directoryName*/
    0xA5,    /* ediPartyName */
    0x86,    /* URI          */
    0x87,    /* iPAddress    */
    0x88,    /* regID        */
  };

  public GeneralName() {
  }

  public GeneralName(GeneralNameInterface name) {
    setName(name);
  }

  /**
   * Prints a formatted representation of the name, using the
   * {@link #formatName} method.
   *
   * @see #formatName
   */
  public String format(boolean compliant) {
    return formatName(compliant, false);
  }

  /**
   * Prints a formatted representation of the name. If the flag argument
   * <code>nameOnly</code> is in effect, then only the "naked" name is printed,
   * otherwise the name's type is printed as well.
   *
   * @param compliant
   * @param nameOnly if <code>true</code> only print the "naked" name.
   *
   * @see GeneralNameInterface#format
   */
  public String formatName(boolean compliant, boolean nameOnly) {
    if(name == null)
      return "<NULL NAME>";
    else
      return name.format(compliant, nameOnly);
  }

  /**
   * Clears the name held by this object, so that it can be reused.
   */
  public void clear() {
    name = null;
  }

  /**
   * Set the name specified by the <code>type</code> argument's value.
   *
   * @param type <code>GeneralName</code> type specifier: 1 rfc822Name,
   * 2 dNSName, 4 directoryName, 6 uniformResourceIdentifier, 7 iPAddress,
   * 8 registeredID.
   * @param value a string that represents the name specifier.
   *
   * @exception IllegalArgumentException for any other type.
   *
   * @see #format
   */
  public void setNameByType(int type, String value) {
    // Types 0, 3 and 5 cannot be built from a string and throw like any other value.
    switch(type) {
      case 1:
        name = new RFC822Name(value);
        break;
      case 2:
        name = new DNSName(value);
        break;
      case 4:
        name = new Name(value);
        break;
      case 6:
        name = new URIName(value);
        break;
      case 7:
        name = new IPAddressName(value);
        break;
      case 8:
        name = new OIDName(value);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Decodes this type from the given decoder.
   *
   * @param decoder the decoder to read from
   */
  @Override
  public void decode(ASN1Decoder decoder) {
    int tag = decoder.readTagIn(nameTags);
    if(tag == nameTags[0]) {
      // The implicit tag must be set before the name's constructor reads, so the name is read
      // under the context tag instead of its universal tag.
      decoder.setImplicitTag(tag);
      name = new AnotherName(decoder);
    }
    else if(tag == nameTags[1]) {
      decoder.setImplicitTag(tag);
      name = new RFC822Name(decoder);
    }
    else if(tag == nameTags[2]) {
      decoder.setImplicitTag(tag);
      name = new DNSName(decoder);
    }
    else if(tag == nameTags[3]) {
      decoder.setImplicitTag(tag);
      name = new X400Address(decoder);
    }
    else if(tag == nameTags[4]) {
      Name tmp = new Name();
      // directoryName is explicitly tagged because Name is a CHOICE, which cannot carry an
      // implicit tag.
      int mark = decoder.beginExplicit(nameTags[4]);
      tmp.decode(decoder);
      decoder.endConstructed(mark);
      name = tmp;
      // An empty Name is stored as null, so isEmpty() is true and getType() returns -1; encode
      // then writes emptyNameBytes.
      if(tmp.isEmpty())
        name = null;
    }
    else if(tag == nameTags[5]) {
      decoder.setImplicitTag(tag);
      name = new EDIPartyName(decoder);
    }
    else if(tag == nameTags[6]) {
      decoder.setImplicitTag(tag);
      name = new URIName(decoder);
    }
    else if(tag == nameTags[7]) {
      decoder.setImplicitTag(tag);
      name = new IPAddressName(decoder);
    }
    else if(tag == nameTags[8]) {
      decoder.setImplicitTag(tag);
      name = new OIDName(decoder);
    }
  }

  /**
   * Encodes this object into the give encoder.
   *
   * @param encoder encoder to write to
   *
   * @exception ASN1Exception if an error occurs during encoding.
   */
  @Override
  public void encode(ASN1Encoder encoder) throws ASN1Exception {
    if(name == null) {
      // A null name is written as the fixed bytes in emptyNameBytes.
      encoder.writeEncoded(emptyNameBytes);
      return;
    }
    // type 4: directoryName
    if(name.getType() == 4) {
      int mark = encoder.beginConstructed(nameTags[4]);
      name.encode(encoder);
      encoder.endConstructed(mark);
    }
    else {
      // getType() must lie in 0 to 8, otherwise the lookup throws ArrayIndexOutOfBoundsException.
      encoder.setImplicitTag(nameTags[name.getType()]);
      name.encode(encoder);
    }
  }

  /**
   * Set the <code>name</code> member to the given <code>name</code> argument.
   *
   * @param name name object
   *
   * @see GeneralNameInterface
   */
  public void setName(GeneralNameInterface name) {
    this.name = name;
  }

  /**
   * If no data has been set for this general name, then it is considered to be
   * empty.
   */
  public boolean isEmpty() {
    return name == null;
  }

  /**
   * Return the full type specifier for this <code>GeneralName</code>.
   */
  public int getType() {
    if(name != null)
      return name.getType();
    else
      return -1;
  }

  /**
   * Return the <code>name</code> member for this <code>GeneralName</code>.
   */
  public GeneralNameInterface getName() {
    return name;
  }

  /**
   * Indicates whether some other object is "equal to" this one.
   * <p>
   *
   * @param obj the reference object with which to compare.
   *
   * @return <code>true</code> if this object is the same as the obj argument;
   *         <code>false</code> otherwise.
   *
   * @see #hashCode
   * @see java.util.Hashtable
   */
  @Override
  public boolean equals(Object obj) {
    // Two null names are equal. Otherwise equality means compare() returns 0, and an
    // UnsupportedOperationException from compare counts as not equal.
    if(this == obj)
      return true;
    if(obj instanceof GeneralName) {
      GeneralName other = (GeneralName)obj;
      if(name == null) {
        if(other.name != null)
          return false;
      }
      else if(other.name == null)
        return false;
      else {
        try {
          if(name.compare(other.name) == 0)
            return true;
        }
        catch(UnsupportedOperationException e) {
          return false;
        }
        return false;
      }
    }
    else if(obj instanceof GeneralNameInterface) {
      GeneralNameInterface other = (GeneralNameInterface)obj;
      if(name == null) {
        if(other != null)
          return false;
      }
      else if(other == null)
        return false;
      else {
        try {
          if(name.compare(other) == 0)
            return true;
        }
        catch(UnsupportedOperationException e) {
          return false;
        }
        return false;
      }
    }
    else
      return false;
    return true;
  }

  /**
   * Returns a hash code value for the object. This method is supported for the
   * benefit of hashtables such as those provided by java.util.Hashtable.
   *
   * @return a hash code value for this object.
   */
  @Override
  public int hashCode() {
    // A null name hashes to 0, in line with two null names being equal.
    if(name == null)
      return 0;
    else
      return name.hashCode();
  }

  /**
   * Returns a string representation of the GeneralName instance
   *
   */
  @Override
  public String toString() {
    return format(false);
  }
}
