/*
 * Represents one subtree: a GeneralName base with a minimum and an optional maximum. A maximum of
 * -1 means none. The setters clamp out-of-range input (a negative minimum becomes 0, a negative
 * maximum becomes -1), and encode uses the same values to decide which fields to omit: a minimum
 * of 0 and a maximum of -1 are not written. decode reads them back into the same values, so a
 * subtree encoded with defaults decodes to equal bounds.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.GeneralName;

public class GeneralSubTree implements ASN1Type {

  GeneralName base = new GeneralName();
  
  /**
   * 0 is both the default and the value written when no minimum is encoded.
   */
  int minimum = 0;
  /**
   * -1 stands for an absent maximum.
   */
  int maximum = -1;

  public GeneralSubTree() {
  }

  /**
   * Both bounds go through the setters, so out-of-range input is clamped here too.
   */
  public GeneralSubTree( GeneralName name, int min, int max ) {
    base = name;
    setMinimum( min );
    setMaximum( max );
  }


  /**
   * Returns the base general name.
   */
  public GeneralName getBase() {
    return base;
  }


  /**
   * Sets the minimum range.
   */
  public void setMinimum( int minimum ) {
    // For example, -3 is stored as 0, which encode then omits.
    this.minimum = minimum <= 0 ? 0 : minimum;
  }


  /**
   * Decodes the subtree.
   */
  @Override
  public void decode( ASN1Decoder decoder ) {

    int seq = decoder.beginSequence();


    // Base is a GeneralName
    base.decode( decoder );

    // Optional minimum
    if( decoder.checkTagImplicit( ASN1Tag.contextSpecific(0) ) )
      minimum = 0;
    else {
      // The context-specific tag 0 applies to the integer read next.
      decoder.setImplicitTag( ASN1Tag.contextSpecific(0) );
      minimum = decoder.readInt();
    }

    // Optional maximum
    if( decoder.checkOptionalTag( ASN1Tag.contextSpecific(1) ) )
      maximum = -1;
    else {
      // The context-specific tag 1 applies to the integer read next.
      decoder.setImplicitTag( ASN1Tag.contextSpecific(1) );
      maximum = decoder.readInt();
    }

    decoder.endConstructed( seq );
  }


  /**
   * Encodes the subtree.
   *
   * @param encoder     The encoder instance.
   */
  @Override
  public void encode( ASN1Encoder encoder )
    throws ASN1Exception {

      int seq = encoder.beginSequence();

    // Base is a GeneralName
      base.encode( encoder );

      // A minimum of 0 is not written, and decode restores 0 when the field is absent.
      if( minimum > 0 ) {
        encoder.setImplicitTag( ASN1Tag.contextSpecific(0) );
        encoder.writeInt( minimum );
      }
      
      // Only a maximum of 0 or more is written, and decode restores -1 when the field is absent.
      if( maximum >= 0 ) {
        encoder.setImplicitTag( ASN1Tag.contextSpecific(1) );
        encoder.writeInt( maximum );
      }

    encoder.endConstructed( seq );
  }


  /**
   * Appends a description of the subtree to a string buffer.
   */
  public void appendTo( StringBuffer buffer, int indentLevel ) {

    com.lordara.cryptox.util.StringUtil.appendIndent( buffer, indentLevel );
    buffer.append( "Base : " );
    buffer.append( base.formatName( true, true ) );
    buffer.append( '\n' );

    com.lordara.cryptox.util.StringUtil.appendIndent( buffer, indentLevel );
    buffer.append( "Minimum : " );
    buffer.append( minimum );
    buffer.append( '\n' );

    // The Minimum line always prints, but the Maximum line prints only when a maximum is set.
    if( maximum >= 0 ) {
      com.lordara.cryptox.util.StringUtil.appendIndent( buffer, indentLevel );
      buffer.append( "Maximum : " );
      buffer.append( maximum );
      buffer.append( '\n' );
    }
  }




  /**
   * Sets the maximum range.
   */
  public void setMaximum( int maximum ) {
    // For example, -5 is stored as -1, meaning no maximum.
    this.maximum = maximum < 0 ? -1 : maximum;
    if( maximum < minimum ) {
    }
  }


  @Override
  public boolean equals( Object other ) {
    boolean result = false;
    if( other instanceof GeneralSubTree ) {
      GeneralSubTree tree = (GeneralSubTree)other;
      // The base and both bounds must all match for equality.
      if( base.equals( tree.base ) &&
          minimum == tree.minimum &&
          maximum == tree.maximum )
        result = true;
    }
    return result;
  }


  /**
   * Returns a hash code consistent with equals, built from the bounds.
   */
  @Override
  public int hashCode() {
    // Only the bounds feed the hash. Equal subtrees share their bounds, so they get equal hashes;
    // for example, min 0 and max -1 give -1.
    return 31 * minimum + maximum;
  }


  /**
   * Returns a String representation of the object.
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer( 40 );
    appendTo( buffer, 0 );
    return new String( buffer );
  }

  
}
