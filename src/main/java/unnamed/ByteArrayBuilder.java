/*
 * Growable byte buffer filled one byte at a time by append; count marks how much of the array is
 * written, and copyBytes and toString read only that part.
 */
package unnamed;

public class ByteArrayBuilder
  {
  private int capacity;
  private byte [] buffer; 
  private int count;

  //-------------------------------------------------------------------------
  public ByteArrayBuilder(){this(16);}
  //-------------------------------------------------------------------------
  public ByteArrayBuilder(int bufferCapacity)
    {
    capacity = bufferCapacity;
    buffer = new byte[bufferCapacity];
    count = 0;
    }
  //-------------------------------------------------------------------------
  public synchronized void ensureCapacity(int requiredBufferCapacity)
    {
    if(requiredBufferCapacity > capacity)
      {
      // Grows to the larger of the request and double the capacity; a builder made with capacity 0
      // still grows to 1 on its first append.
      capacity = Math.max(requiredBufferCapacity, capacity << 1);
      byte[] newBuffer = new byte[capacity];

      if(count > 0)
        {
        System.arraycopy(buffer, 0, newBuffer, 0, count);
        }

      buffer = newBuffer;
      }
    }
  //-------------------------------------------------------------------------
  public synchronized void append(byte value)
    {
    ensureCapacity(count+1);
    buffer[count++] = value;
    }
  //-------------------------------------------------------------------------
  /** Returns the number of bytes appended */
  public int getCount() { return count; }
  //-------------------------------------------------------------------------
  public synchronized byte[] toByteArray()
    {
    // When the array is exactly full it is returned itself with no copy; the next append then
    // allocates a new array, so later appends leave the returned one unchanged.
    return count == capacity ? getBuffer() : copyBytes();
    }
  //-------------------------------------------------------------------------
  public synchronized byte[] copyBytes()
    {
    byte[] bytes = new byte[count];
    System.arraycopy(buffer, 0, bytes, 0, count);
    return bytes;
    }
  //-------------------------------------------------------------------------
  /** Note: only the first getCount() bytes are guaranteed to be (properly) initialized */
  public byte[] getBuffer() { return buffer; }
  //-------------------------------------------------------------------------
  @Override
  public String toString()
    {
    return toHex(buffer, count);
    }
  //-------------------------------------------------------------------------
  private final static char [] HEX_DIGITS = "0123456789abcdef".toCharArray();
  //-------------------------------------------------------------------------
  public static String toHex(byte []data, int count)
    {
    // Two hex characters per byte, high nibble first.
    char [] hex = new char[count << 1];

    for(int i=0,j=0; i<count; i++)
      {
      // The & 0xf drops the sign bits that >> carries in for negative bytes, so byte 0xA5 gives
      // 'a' then '5'.
      hex[j++] = HEX_DIGITS[(data[i] >> 4) & 0xf];
      hex[j++] = HEX_DIGITS[data[i] & 0xf];
      }

    return new String(hex);
    }
  }
