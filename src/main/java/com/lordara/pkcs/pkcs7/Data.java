package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;

import java.io.ByteArrayOutputStream;

/**
 * Data ::= OCTET STRING
 */
public class Data implements PKCS7Type
{
  // Fields

  final byte[] empty = new byte[0];
  /**
   * Stays null until a constructor or setter assigns it, or decode runs. The array is stored as
   * given, not copied.
   */
  private byte[] data;


  // Constructors

  public Data()
  {
    // do nothing
  }

  public Data(byte[] data)
  {
    this.data = data;
  }

  //------------------------------------------
  // interface PKCS7Type
  //------------------------------------------

  @Override
  public ASN1OID getTypeOid()
  {
    return PKCS7Factory.DATA_OID;
  }


  //------------------------------------------
  // interface ASN1Type
  //------------------------------------------

  /**
   * To decode the BER encoded data.
   *
   * @param dec decoder
   */
  @Override
  public void decode(ASN1Decoder dec)
  {
    // constructed encoding: concatenate the segments
    if ( (dec.peekByte() & 0x20) != 0 )
    {
      // Bit 0x20 set means a constructed OCTET STRING. Its segments are joined in order; for
      // example, segments of 3 and 5 bytes give 8 bytes of data.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      dec.setImplicitTag(4);

      int savepos = dec.beginSequence();
      while ( !dec.endConstructed(savepos) )
      {
        byte[] dat = dec.readOctetString();
        try
        {
          baos.write(dat);
        }
        catch (Exception e) {}
      }
      // A constructed OCTET STRING with no segments gives an empty array, not null.
      data = baos.toByteArray();
    }
    else
    {
      data = dec.readOctetString();
    }
  }

  /**
   * To encode the DER encoded data.
   *
   * @param enc encoder
   */
  @Override
  public void encode(ASN1Encoder enc)
  {
		// Null data is written as a zero-length OCTET STRING, so encode always produces a value.
		if ( data == null )
			enc.writeOctetString(empty);
		else
      enc.writeOctetString(data);
  }


  // Getter/Setter

  /**
   * Set the data fields.
   */
  public void setData(byte[] data)
  {
    this.data = data;
  }

  /**
   * Get the data fields.
   */
  public byte[] getData()
  {
    return this.data;
  }

  @Override
  public String toString()
  {
    return new String( data == null ? empty : data );
  }
}
