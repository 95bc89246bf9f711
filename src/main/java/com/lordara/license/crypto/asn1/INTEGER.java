/*
 * Holds an ASN.1 INTEGER as a BigInteger, whose content is the big-endian two's-complement form.
 * readContent builds it from len bytes, and writeContent writes toByteArray, the minimal form, so
 * 128 is written as 00 80 and -1 as FF.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class INTEGER extends ASN1
{
  private BigInteger value;

  protected INTEGER()
  {
    this.type = ASN1Type.integerType;
  }

  public INTEGER(BigInteger value)
  {
    this();
    this.value = value;
  }

  @Override
  protected void readContent(InputStream in, int len) throws IOException
  {
    byte[] data = new byte[len];
    ASN1Util.readFully(data, in);
    // Zero content bytes make the BigInteger constructor throw NumberFormatException.
    this.value = new BigInteger(data);
  }

  @Override
  protected void writeContent(OutputStream out) throws IOException
  {
    out.write(this.value.toByteArray());
  }

  @Override
  public Object getValue()
  {
    return this.value;
  }

  @Override
  public String toString()
  {
    return super.toString() + this.value;
  }
}
