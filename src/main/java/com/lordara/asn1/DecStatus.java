/*
 * Tracks one element being decoded: its tag, its content length (-1 means indefinite) and its
 * start offset.
 */
package com.lordara.asn1;

class DecStatus
{
      int tag;
      int length;
      int start;

      public DecStatus (int tag, int length, int start)
      {
        this.tag = tag;
        this.length = length;
        this.start = start;
      }

      public boolean isIndefinite ()
      {
        return length == -1;
      }

      public boolean isComplete (int offset)
      {
        // E.g. start 10, length 5: offset 15 completes, 16 throws.
        if (offset - start > length)
        {
          throw new ASN1Exception ("Fatal decoding error. read too much");
        }

        return (offset - start == length);
      }
}
