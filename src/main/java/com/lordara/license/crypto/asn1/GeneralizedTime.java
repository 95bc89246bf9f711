/*
 * Holds an ASN.1 GeneralizedTime as the raw text of its content, without parsing or checking the
 * time format. readContent reads exactly len bytes, and writeContent writes them back.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralizedTime extends ASN1
{
  private String value;

  protected GeneralizedTime()
  {
    this.type = ASN1Type.generalizedTimeType;
  }

  @Override
  protected void readContent(InputStream in, int len) throws IOException
  {
    byte[] data = new byte[len];
    ASN1Util.readFully(data, in);
    // The bytes are decoded with the platform default charset, and getBytes in writeContent uses
    // that charset too.
    this.value = new String(data);
  }

  @Override
  protected void writeContent(OutputStream out) throws IOException
  {
    out.write(this.value.getBytes());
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
