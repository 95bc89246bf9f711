/*
 * Target EncBufTree uses when no section is open: it reports the indefinite form, so EncBufTree
 * sends bytes straight to its stream, and its own write methods do nothing.
 */
package com.lordara.asn1;

import java.io.OutputStream;

class EncBufTree$RootPrimitivesNode implements EncBufTree$ParseTreeNode
{
	private final EncBufTree tree;

    EncBufTree$RootPrimitivesNode (EncBufTree tree)
    {
      this.tree = tree;
    }

    @Override
    public int write (OutputStream out)
    {
      return 0;
    }

    @Override
    public void writeBytes (byte [] objArray, int objOff, int objLen)
    {

    }

    @Override
    public void writeByte (int value)
    {

    }

    @Override
    public boolean isIndefinite()
    {
        return true;
    }
  }
