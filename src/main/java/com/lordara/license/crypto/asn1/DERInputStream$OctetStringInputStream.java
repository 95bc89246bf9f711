package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the contents of successive OCTET STRING elements from derInput as one continuous byte
 * stream, fetching the next element whenever the current chunk runs out. position and remaining
 * index into the current chunk. eof is set once readOctets returns null, and after that every read
 * reports end of stream.
 */
class DERInputStream$OctetStringInputStream extends InputStream
{
  DERInputStream derInput;
  boolean eof;
  byte[] chunk;
  int position;
  int remaining;

  private int nextChunk() throws IOException
  {
    int n = -1;
    if (!this.eof)
    {
      this.chunk = this.derInput.readOctets();
      if ( this.chunk == null)
      {
        this.eof = true;
      }
      else
      {
        this.position = 0;
        // A zero-length chunk returns 0 rather than -1, so the read loops move on to the next
        // chunk.
        n = this.remaining = this.chunk.length;
      }
    }
    return n;
  }

  @Override
  public int read() throws IOException
  {
    int b = -1;
    while (this.remaining <= 0)
    {
      if (nextChunk() == -1)
        return b;
    }
    this.remaining -= 1;
    b = this.chunk[(this.position++)] & 0xFF;
    return b;
  }

  @Override
  public int read(byte[] buf, int offset, int count) throws IOException
  {
    int tally = 0;
    while (this.remaining < count )
    {
      if (this.remaining > 0)
      {
        System.arraycopy(this.chunk, this.position, buf, offset + tally, this.remaining);
        count -= this.remaining;
        tally += this.remaining;
        this.remaining = 0;
      }
      if (nextChunk() == -1) {
        // Returns the number of bytes copied so far, or -1 only when none were copied.
        return tally == 0 ? -1 : tally;
      }
    }

    System.arraycopy(this.chunk, this.position, buf, offset + tally, count);
    this.remaining -= count;
    this.position += count;
    tally += count;
    return tally;
  }
}
