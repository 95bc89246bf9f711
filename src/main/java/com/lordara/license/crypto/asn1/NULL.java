/*
 * Represents ASN.1 NULL, which has empty content. readContent consumes nothing whatever len is,
 * writeContent writes nothing, and getValue returns null.
 */
package com.lordara.license.crypto.asn1;

import java.io.InputStream;
import java.io.OutputStream;

public class NULL extends ASN1
{
  public NULL()
  {
    this.type = ASN1Type.nullType;
  }

  @Override
  protected void readContent(InputStream in, int len)
  {
  }

  @Override
  protected void writeContent(OutputStream out)
  {
  }

  @Override
  public Object getValue() {
    return null;
  }

  @Override
  public String toString()
  {
    return super.toString() + "null";
  }
}
