package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.pki.util.ArrayComparator;

import java.util.Vector;

import javax.crypto.SecretKey;

/**
 *  EnvelopedData ::= SEQUENCE {
 * version Version,
 * recipientInfos SET OF RecipientInfo,
 * encryptedContentInfo EncryptedContentInfo}
 * </pre>
 */
public class EnvelopedData extends PKCS7EncryptedType
{
  /**
   * The debug flag.
   * Set this true to obtain debugging messages.
   */
  public static boolean debug = false;

  // Fields

  private SecretKey      key;
  private int            version;
  private Vector         recipients;


  public EnvelopedData( )
  {
    this.key               = null;
    this.version           = 0;
    this.recipients        = new Vector();

    this.encryptedContentInfo = new EncryptedContentInfo();
  }

  //---------------------------------------------------------------------------------------

  /**
   * To sort in ascending order
   *
   * @param recipients recipient list,which will be sorted if sort is set to true
   * @param sort if true then sort else do not sort
   * @exception ASN1Exception an error occurred
   */
  public static void sortRecipients(Vector recipients, boolean sort) throws ASN1Exception
  {
    if ( sort )
    {
      // Each recipient is DER-encoded once up front, so the comparisons work on bytes and do not
      // re-encode. Every element must be an ASN1Type.
      byte[][] arr = new byte[recipients.size()][];

      // encoding
      for (int i=0; i<recipients.size(); i++)
      {
        DEREncoder enc = new DEREncoder();
        ((ASN1Type) recipients.elementAt(i)).encode(enc);
        arr[i] = enc.toByteArray2();
      }

      // simple sort O(size^2)
      for (int i=0; i<recipients.size()-1; i++)
      {
        for (int j=i+1; j<recipients.size(); j++)
        {
          // Orders by encoded bytes in ascending order, as DER requires for a SET OF. With zero or
          // one recipients nothing moves.
          if ( ArrayComparator.compare(arr[i],arr[j]) > 0 )
          {
            byte[] tmp = arr[i];
            arr[i] = arr[j];
            arr[j] = tmp;

            // Swaps the recipients together with their encodings, so arr[i] always matches element
            // i.
            Object tmpobj = recipients.elementAt(i);
            recipients.setElementAt( recipients.elementAt(j), i );
            recipients.setElementAt( tmpobj, j );
          }
        }
      }
    }
  }
  //---------------------------------------------------------------------------------------
  // interface PKCS7Type
  //---------------------------------------------------------------------------------------

  @Override
  public ASN1OID getTypeOid ( )
  {
    return PKCS7Factory.ENVELOPED_DATA_OID;
  }

  @Override
  public void decode(ASN1Decoder dec)
  {
      int seq, savep;

    seq = dec.beginSequence();

    this.version = dec.readInt();

    savep = dec.beginSetOf();
    // Recipients are appended to the existing list, so decoding twice into one object keeps both
    // sets.
    while (!dec.endConstructed(savep))
    {
      RecipientInfo ri = new RecipientInfo();
      ri.decode(dec);
      this.recipients.add(ri);
    }

      this.encryptedContentInfo.decode(dec);

    dec.endConstructed(seq);
    // State 3 marks an object read from its encoding. encode accepts only this state.
    this.state = 3; // succeeded for decoding
  }

  @Override
  public void encode(ASN1Encoder enc) throws ASN1Exception
  {
    // Only an object read by decode can be encoded; any other state throws before anything is
    // written.
    if ( this.state != 3)
      throw new ASN1Exception( "not enveloped for plain content");

    // sort the SET OF only for DER encoding
    sortRecipients(recipients, enc instanceof DEREncoder);

      int seq = enc.beginSequence(true);

    enc.writeInt(this.version);

    // Elements are written in list order, which sortRecipients has just fixed when the encoder is
    // DER.
    int savep = enc.beginSet(true);
    for (int i=0; i<recipients.size(); i++)
      ((RecipientInfo) this.recipients.elementAt(i)).encode(enc);
    enc.endConstructed(savep);

    this.encryptedContentInfo.encode(enc);

        enc.endConstructed(seq);
  }
};
