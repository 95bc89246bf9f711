/*
 * Growable byte array holding a run of content octets inside a constructed section; only the first
 * size bytes are data, and write copies them out unchanged. The array starts at 1024 bytes unless
 * a hint is given.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

class EncBufTree$PrimitivesNode implements EncBufTree$ParseTreeNode
{
	private final EncBufTree tree;
    byte [] data;
    int size;

    protected EncBufTree$PrimitivesNode (EncBufTree tree) 
    {
      this(tree, 1024);
    }

    protected EncBufTree$PrimitivesNode (EncBufTree tree, int hint)
    {
      this.tree = tree;
      data = new byte[hint];
      size = 0;
    }

    public int getLength ()
    {
      return size;
    }

    @Override
    public int write (OutputStream out) throws IOException
    {
      out.write (data, 0, size);

      return size;
    }

    @Override
    public void writeByte (int b)
    {
      byte [] tmp = null;
      int required = size + 1;

      if (data.length < required)
      {
        // Grows to double the capacity or exactly the need, whichever is larger.
        tmp = new byte[Math.max (data.length << 1, required)];
        System.arraycopy (data, 0, tmp, 0, size);

        data = tmp;
      }

      data[size] = (byte)b;
      size = required;
    }

    @Override
    public void writeBytes (byte [] objArray, int objOff, int objLen)
      throws ASN1Exception
    {
      // Bad bounds are reported as an ASN1Exception wrapping IndexOutOfBoundsException; the sum
      // checks also catch int overflow.
      if ((objOff < 0) ||
          (objOff > objArray.length) ||
          (objLen < 0) ||
          ((objOff + objLen) > objArray.length) ||
          ((objOff + objLen) < 0))
      {

        throw new ASN1Exception (new IndexOutOfBoundsException ());
      }

      if (objLen == 0)
      {
        return;
      }

      byte [] tmp = null;
      int required = size + objLen;

      if (data.length < required)
      {
        // Example: capacity 1024, size 1020, adding 10 bytes needs 1030 and allocates 2048.
        tmp = new byte[Math.max (data.length << 1, required)];
        System.arraycopy (data, 0, tmp, 0, size);

        data = tmp;
      }

      System.arraycopy (objArray, objOff, data, size, objLen);
      size = required;
    }

    @Override
    public boolean isIndefinite ()
    {
      return false;
    }
  }
