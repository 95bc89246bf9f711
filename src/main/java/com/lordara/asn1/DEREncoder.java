/*
 * Encodes ASN.1 in DER by sending every header and content byte to an EncBufTree, which holds each
 * constructed section in memory until it ends so its exact length can be written first. Every
 * begin method runs the tag through applyTag and opens a definite-length section; callers pass the
 * returned id to endConstructed.
 */
package com.lordara.asn1;

public class DEREncoder extends BaseBEREncoder
{
  protected EncBufTree encBuf = new EncBufTree ();

  // common procedure of beginXXXXXX
  // XXXXXX is {Sequence, Sequence2, Set}
  protected int beginTag (int tag)
  {
      tag = applyTag (true, tag, false);
      
      // False requests a definite-length node; DER never uses the indefinite form.
      return encBuf.beginConstructed (tag, false);
  }

  /**
   * isPrimitive is ignored.
   */
  @Override
  public int beginConstructed (int tag, boolean isPrimitive)
  {
      return beginTag (tag);
  }

  @Override
  public int beginConstructed (int tag)
  {
      return beginTag (tag);
  }

  @Override
  public void endConstructed (int encoderId)
  {
    encBuf.endConstructed (encoderId);
  }

  @Override
  public int beginSequence ()
  {
    return beginTag (16); // SEQUENCE
  }

  @Override
  public int beginSequence2 ()
  {
    return beginTag (16); // SEQUENCE
  }

  @Override
  public int beginSequence (boolean checkempty)
  {
    return beginTag (16); // SEQUENCE
  }

  @Override
  public int beginSet ()
  {
    return beginTag (17); // SET
  }

  @Override
  public int beginSet (boolean checkempty)
  {
    return beginTag (17); // SET
  }

  @Override
  protected void writeContent (byte[] objArray, int objOff, int objLen)
  {
    encBuf.writeBytes (objArray, objOff, objLen);
  }

  @Override
  protected void writeByte (int b)
  {
    encBuf.writeByte (b);
  }

  public void reset ()
  {
    encBuf.reset ();
  }

  public byte[] toByteArray2 ()
  {
    // The stream's internal array can be longer than the data, so only size() bytes are copied.
    byte [] buf = encBuf.getBuffer();
    int bufferLen = encBuf.size ();
    byte [] ret = new byte[bufferLen];

    System.arraycopy (buf, 0, ret, 0, bufferLen);

    return ret;
  }

  @Override
  public String toString ()
  {
    return "DER";
  }
  
  
  
  
}
