/*
 * Buffers one constructed ASN.1 section whose children are nested sections and runs of content
 * octets, kept in write order. Content from writeByte or writeBytes is appended to the last child
 * when that is a content run, else to a new run, so content after a nested section stays after it.
 * computeLength sums the children once each nested section has its own length, and write then
 * emits the tag, the length octets and every child recursively, returning the total from
 * encodedLength.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * ConstructedNode class.
 */
class EncBufTree$ConstructedNode implements EncBufTree$ParseTreeNode
{
	private final EncBufTree tree;
    Vector children;
    boolean indefinite;
    /**
     * Always has the 0x20 constructed bit set; written as a single octet.
     */
    int tag;
    /**
     * Content length, valid once computeLength has run; stays 0 for the indefinite form.
     */
    int length;
    boolean finalized;

    protected EncBufTree$ConstructedNode (EncBufTree tree, int tag, boolean indefinite)
    {
      this.tree = tree;
      children = new Vector ();
      this.indefinite = indefinite;
      this.tag = (tag | 0x20);
      this.length = 0;
      this.finalized = false;
    }

    private void writeHeader (OutputStream out)
      throws IOException
    {
      out.write (tag);

      // check for indefinite
      if (indefinite == true)
      {
        out.write (0x80);
      }
      else if (length == 0)
      {
        out.write (0);
      }
      else if (length < 0x80)
      { // short udef
        out.write (length);
      }
      else
      { // long udef
        // Long form: the length's big-endian octets follow a count octet with bit 8 set. Example:
        // 200 gives {0x00, 0xC8} from BigInteger; the sign octet is dropped and 0x81 0xC8 is
        // written, while 300 gives 0x82 0x01 0x2C.
        String xlen = Integer.toString (length);
        BigInteger bi = new BigInteger (xlen);

        byte btmp[] = bi.toByteArray ();
        int off = 0;
        int len = btmp.length;
        if (btmp[0] == 0)
        {
          off = 1;
          len = btmp.length - 1;
        }
        out.write (len | 0x80);
        out.write (btmp, off, len);
      }
    }

    private EncBufTree$ParseTreeNode addPrimitivesNode ()
    {
      EncBufTree$PrimitivesNode dn = new EncBufTree$PrimitivesNode (tree);
      children.addElement (dn);
      return dn;
    }

    @Override
    public int write (OutputStream outStream) throws IOException
    {

      // check if finalized
      if (!finalized)
      {
        // Only needed when endConstructed has not already computed it.
        computeLength ();
      }

      writeHeader (outStream);

      Enumeration e = children.elements ();
      while (e.hasMoreElements ())
      {
        EncBufTree$ParseTreeNode ptn = (EncBufTree$ParseTreeNode)e.nextElement ();
        ptn.write (outStream);
      }

      return encodedLength ();
    }

    /**
     * Computes length of this section.
     * Indefinite sections keep a length of 0.
     */
    public void computeLength ()
    {
      length = 0;
      if (indefinite == false)
      {
        Enumeration e = children.elements ();
        while (e.hasMoreElements ())
        {
          Object o = e.nextElement ();

          if (o instanceof EncBufTree$PrimitivesNode)
          {
            // A nested section's encodedLength uses its own length, which its endConstructed
            // already computed, since inner sections close before outer ones.
            length += ((EncBufTree$PrimitivesNode)o).getLength ();
          }
          else
          { // constructed
            length += ((EncBufTree$ConstructedNode)o).encodedLength ();
          }
        }
      }

      finalized = true;
    }

    @Override
    public boolean isIndefinite()
    {
        return indefinite;
    }

    @Override
    public void writeByte (int b)
    {
      EncBufTree$ParseTreeNode dn;

      // check whether last child is primitives
      try
      {
        dn = (EncBufTree$ParseTreeNode)children.lastElement ();

        try
        {
          // This cast throws when the last child is a nested section, which sends the bytes to a
          // fresh content run placed after it.
          dn = (EncBufTree$PrimitivesNode)dn;
        }
        catch (ClassCastException cce)
        { // constructed..
          // add primitives
          dn = addPrimitivesNode ();
        }
      }
      catch (NoSuchElementException nsee)
      {
        // add primitives
        dn = addPrimitivesNode ();
      }

      dn.writeByte (b);
    }

    public void addChild (EncBufTree$ParseTreeNode dn)
    {
      children.addElement (dn);
    }

    @Override
    public void writeBytes (byte[] buf, int off, int len)
      throws ASN1Exception
    {
      EncBufTree$ParseTreeNode dn;

      // check whether last child is primitives
      try
      {
        dn = (EncBufTree$ParseTreeNode)children.lastElement ();

        try
        {
          dn = (EncBufTree$PrimitivesNode)dn;
        }
        catch (ClassCastException cce)
        { // constructed..
          // add primitives
          dn = addPrimitivesNode ();
        }
      }
      catch (NoSuchElementException nsee)
      {
        // add primitives
        dn = addPrimitivesNode ();
      }

      dn.writeBytes (buf, off, len);
    }

    public int encodedLength ()
    {
      // Kept only for the indefinite form, which adds two end-of-contents octets; every definite
      // branch resets it to 0.
      int tagLen = 2; // end-of-contents octets of an indefinite section
      int lenLen = 1;

      if (indefinite == true)
      {
      }
      else
      {
        // lenLen counts the length octets and matches writeHeader: 1 for lengths up to 0x7F, else
        // one count octet plus 1 to 4 value octets.
        if (length > 0x7F)
        { // long udef
          if (length > 0xFF)
          {
            if (length > 0xFFFF)
            {
              if (length > 0xFFFFFF)
              {
                lenLen = 5;
                tagLen = 0;
              }
              else
              {
                lenLen = 4;
                tagLen = 0;
              }
            }
            else
            {
              lenLen = 3;
              tagLen = 0;
            }
          }
          else
          {
            lenLen = 2;
            tagLen = 0;
          }
        }
        else
        {
          lenLen = 1;
          tagLen = 0;
        }
      }

      // the tag octet
      tagLen++;

      // Example: length 200 gives 1 + 2 + 200 = 203; the indefinite form gives 3 + 1 + 0 = 4, for
      // tag, 0x80 and two zero octets.
      return tagLen + lenLen + length;
    }
  }
