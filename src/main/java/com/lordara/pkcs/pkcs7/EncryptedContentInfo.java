/*
 * Holds the content type, the content encryption algorithm and the optional encrypted bytes, and
 * converts them to and from a SEQUENCE. decrypt runs a caller-prepared Cipher over the stored
 * bytes and rewraps the plaintext as BER, which EncryptedData stores as its encoded content so
 * that PKCS7EncryptedType.getContent can decode it with a BERDecoder and the type PKCS7Factory
 * returns.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Cipher;
import com.lordara.pki.util.Hex;

import java.io.ByteArrayOutputStream;

/**
 * <pre>
 * EncryptedContentInfo ::= SEQUENCE {
 *   contentType            ContentType , --than given in the EnvelopedData's
 *   contentEncryptionAlgorithm  ContentEncrpytionAlgorithmIdentifier ,
 *   encryptedContent [0] IMPLICIT EncryptedContent OPTIONAL }
 * </pre>
 *
 * @see EnvelopedData
 * @see AlgorithmID
 */
public class EncryptedContentInfo implements ASN1Type
{
  /**
   * The debug flag.
   * Set this true to obtain debugging messages.
   */
  public static boolean debug = false;

  // Fields

  private ASN1OID         contentType;
  private AlgorithmID     contentEncryptionAlgorithm;
  private byte[]          encryptedContent;


  //Constructor

  public EncryptedContentInfo ( )
  {
    this.contentType               = new ASN1OID();
    this.contentEncryptionAlgorithm= new AlgorithmID();
    this.encryptedContent          = null;
  }

  /**
   * @return contentEncryptionAlgorithm
   * @see AlgorithmID
   */
  public AlgorithmID getContentEncryptionAlgorithm ( ) { return this.contentEncryptionAlgorithm; }

  //----------------------
  // interface ASN1Type
  //----------------------
  @Override
  public void decode ( ASN1Decoder dec )
  {
    int seq = dec.beginSequence();

    setContentType(dec.readOID());

     this.contentEncryptionAlgorithm.decode(dec);

    // When checkOptionalTag reports the context tag [0], the field is left null; otherwise [0] is
    // set as the implicit tag for the next octet string read, replacing its usual universal tag.
    if (dec.checkOptionalTag( ASN1Tag.contextSpecific(0)))
      this.encryptedContent = null;
    else
    {
      dec.setImplicitTag( ASN1Tag.contextSpecific(0));
      encryptedContent = dec.readOctetString();
    }

    dec.endConstructed(seq);
  }

  @Override
  public void encode ( ASN1Encoder enc )
  {
    int seq = enc.beginSequence(true);

    enc.writeOID( getContentType() );
    this.contentEncryptionAlgorithm.encode(enc);

    // A null encryptedContent omits the optional [0] field entirely, so the encoded SEQUENCE then
    // holds only the type and the algorithm.
    if (this.encryptedContent != null)
    {
      enc.setImplicitTag( ASN1Tag.contextSpecific(0)); // it indicates implicit
      enc.writeOctetString( this.encryptedContent );
    }

    enc.endConstructed(seq);
  }

  // Setter/Getter

  public void setContentType ( ASN1OID _contentType )
  {
    this.contentType = _contentType;
  }

  /**
   * To decrypt the encrypted content of this class.
   * @param _cipher cipher for decryption
   * @return decrypted content
   */
  public byte[] decrypt ( Cipher _cipher ) throws PKCS7Exception
  {
    byte[] decryptedContent;
    try
    {
      decryptedContent = _cipher.doFinal(this.encryptedContent);
	  if ( debug ){
		System.out.println("[EncryptedContentInfo] decrypt EncryptedContentLength : " + this.encryptedContent.length);
	    System.out.println("[EncryptedContentInfo] decrypt PlainContentLength : " + decryptedContent.length);
	    System.out.println("[EncryptedContentInfo] decrypt ContentType : " + this.contentType);
	    System.out.println("[EncryptedContentInfo] decrypt Cipher IV : " + Hex.toHexString(_cipher.getIV()));
	  }


      // Data plaintext is raw bytes, so it is encoded as an OCTET STRING to hand back a complete
      // element that Data.decode can read.
      if ( this.contentType.equals(PKCS7Factory.DATA_OID) )
      {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BEREncoder enc = new BEREncoder(baos);

        (new Data(decryptedContent)).encode(enc);

        enc.finish();
        decryptedContent = baos.toByteArray();
      }
      else
      {
        // it encodes the decrytedContent in indefinite form.
        byte[] contentIndef = new byte[decryptedContent.length+4];

        // The plaintext becomes the contents of an indefinite-length SEQUENCE: two header bytes
        // open it and two zero bytes close it, so 10 plaintext bytes give a 14-byte array with the
        // payload at offsets 2 to 11.
        contentIndef[0] = 0x30;
        contentIndef[1] = (byte) 0x80; // indefinite sequence
        System.arraycopy(decryptedContent, 0, contentIndef, 2, decryptedContent.length);
        contentIndef[contentIndef.length-2] = 0; // end of content
        contentIndef[contentIndef.length-1] = 0;
        decryptedContent = contentIndef;
      }

    }
    catch (Exception _ex)
    {
      // change the exception class
      _ex.printStackTrace();
      // Every failure, from the cipher or the re-encoding, is printed and surfaces as a
      // PKCS7Exception carrying only the original exception's text.
      throw new PKCS7Exception( _ex.toString() );
    }
    return decryptedContent;
  }

  /**
   * @return contentType
   */
  public ASN1OID getContentType()
  {
    return this.contentType;
  }

};
