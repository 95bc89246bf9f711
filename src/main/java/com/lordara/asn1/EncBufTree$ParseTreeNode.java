/*
 * Contract for encode buffer nodes: take content bytes, report indefinite form, write themselves
 * out.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

interface EncBufTree$ParseTreeNode
{
  int write (OutputStream out) throws IOException;
  void writeByte (int b);
  void writeBytes (byte[] b, int off, int len) throws ASN1Exception;

  boolean isIndefinite();
}
