/*
 * Builds encoded output around a stack of open constructed sections. A definite section is held in
 * memory as a ConstructedNode until endConstructed, when its length is known; it is then written
 * with its whole subtree, unless its parent is also definite, in which case it waits inside the
 * parent. An indefinite section has its header written at once, its content passes straight to the
 * stream, and its end writes two zero octets. Bytes written with no section open go straight to
 * the stream too.
 */
package com.lordara.asn1;

import com.lordara.asn1.util.ASN1ByteArrayOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Stack;

public class EncBufTree
{
      protected OutputStream out;   // output stream
      /**
       * Holds the open sections, innermost on top; a section's id is the stack depth just after it
       * was pushed.
       */
      protected Stack stack; // parse stack

      // root node is a special primitivesnode
      protected EncBufTree$RootPrimitivesNode rootNode;
      protected EncBufTree$ParseTreeNode topNode; // top-most node
      /**
       * Set by the no-argument constructor, which also supplies an ASN1ByteArrayOutputStream;
       * reset then closes that stream.
       */
      protected boolean closeOnFinish; // close the stream on finish

      public EncBufTree ()
      {
        this (new ASN1ByteArrayOutputStream (), true);
      }

      public EncBufTree (OutputStream outStream)
      {
        this (outStream, false);
      }

      public EncBufTree (OutputStream outStream, boolean closeOnFinish)
      {
        out = outStream;
        stack = new Stack ();
        rootNode = new EncBufTree$RootPrimitivesNode (this); // special root primitive node
        topNode = null;

        this.closeOnFinish = closeOnFinish;
      }

      public int beginConstructed (int tag, boolean indefinite)
      {
        // A section inside a buffered definite parent is buffered as definite too.
        if (!stack.empty () && !((EncBufTree$ConstructedNode)stack.peek()).indefinite)
        {
          indefinite = false;
        }

        EncBufTree$ConstructedNode cn = new EncBufTree$ConstructedNode (this, tag, indefinite);

        // add to parent if parent is not null
        if (stack.empty ())
        { // root
          topNode = cn;
        }
        else
        { // add to parent's children list
          ((EncBufTree$ConstructedNode)stack.peek()).addChild (cn);
        }

        // push on stack
        stack.push (cn);

        if (indefinite )
        {
          // Sets the constructed bit; the header is written now because indefinite content streams
          // out before the section ends.
          tag |= 0x20;
          try
          {
            out.write (tag);
            out.write (0x80);
          }
          catch (IOException ioe)
          {
            throw new ASN1Exception (ioe);
          }
        }

        // return the id of the node just added
        return stack.size();
      }

      public void reset ()
      {
        stack.removeAllElements ();
        topNode = null;

        if (closeOnFinish)
        {
            try
            {
                out.close ();
            }
            catch (IOException ie)
            {
            
            }
        }
      }

      protected void writeByte (int b)
      {
        // Content goes to the innermost open section, or to the root node when none is open; only
        // definite sections buffer it.
        EncBufTree$ParseTreeNode target;

        if (stack.empty ())
        {
          target = rootNode;
        }
        else
        {
          target = (EncBufTree$ParseTreeNode)stack.peek ();
        }

        // check for indefinite
        if (target.isIndefinite ())
        {
          try
          {
            out.write (b);
          }
          catch (IOException e)
          {
            throw new ASN1Exception (e);
          }
        }
        else
        {
          target.writeByte (b);
        }
      }

      protected void writeBytes (byte[] b, int off, int len)
      {
        EncBufTree$ParseTreeNode target;

        if (stack.empty ())
        {
          target = rootNode;
        }
        else
        {
          target = (EncBufTree$ParseTreeNode)stack.peek ();
        }

        // check for indefinite
        if (target.isIndefinite ())
        {
          try
          {
            out.write (b, off, len);
          }
          catch (IOException e)
          {
            throw new ASN1Exception (e);
          }
        }
        else
        {
          target.writeBytes (b, off, len);
        }
      }

      /**
       * Ends the section with the given id; does nothing unless it is
       * the innermost open section.
       */
      public void endConstructed (int encoderId)
      {
        // Example: opening two sections returns ids 1 and 2; endConstructed(1) while 2 is open
        // returns without effect, and after 2 ends the next section opened gets id 2 again.
        if (stack.size() != encoderId)
        {
          return;
        }

        EncBufTree$ConstructedNode top = (EncBufTree$ConstructedNode)stack.pop ();

        // Fixes the length before anything is written, so a parent's computeLength can later add
        // this node's encodedLength.
        top.computeLength ();

        EncBufTree$ConstructedNode parent;

        if (top != topNode)
        {
          parent = (EncBufTree$ConstructedNode)stack.peek ();
        }
        else
        {
          parent = null;
        }

        try
        {
          // A top-level section, or one inside an indefinite parent, is emitted now; inside a
          // definite parent nothing is written, as the parent writes it later.
          if ((parent != null && parent.indefinite) || parent == null)
          {
            if (top.indefinite)
            { // top-level indefinite
              // write out 0, 0
              out.write (0);
              out.write (0);
            }
            else
            {
              top.write (out);
            }
          }
          else if (parent != null)
          {
            if (parent.indefinite)
            {
            }
          }
        }
        catch (IOException ioe)
        {
          throw new ASN1Exception (ioe);
        }

        // Clearing topNode lets the next beginConstructed start a new top-level section.
        if (stack.empty ())
        {
          topNode = null;
        }
      }

      protected byte[] getBuffer ()
      {
        // Only valid when out is an ASN1ByteArrayOutputStream, such as the one the no-argument
        // constructor creates; any other stream fails the cast.
        return ((ASN1ByteArrayOutputStream) out).getBuffer ();
      }

      protected int size ()
      {
        return ((ASN1ByteArrayOutputStream) out).getCount ();
      }
    }
