/*
 * Growable bit buffer that packs bits MSB-first into 32-bit int words, so the first bit appended
 * lands in bit 31 of words[0]. Every append path (appendOnes, appendZeros, appendRepeated,
 * appendHighBits, appendBitArray) ends in writeBits, which ORs into the current word and so relies
 * on every bit past bitCount being zero. resize hands out zeroed arrays and invert clears the
 * unused tail again, which keeps that true. The contents can be read back as big-endian bytes or
 * as hex text trimmed to whole nibbles.
 */
package unnamed;

public class BitArray
  {
  /**
   * masks[i] has its low i bits set, so masks[3] is 0b111 and masks[0] is 0.
   */
  static final int [] masks;

  static
    {
    // Entry 32 is all ones, which a shift cannot build because Java takes int shift counts mod 32.
    masks = new int[33]; // masks [32] is just to avoid special cases

    int mask = 0;
    for(int i=0; i < masks.length; i++)
      {
      masks[i] = mask;
      mask = (mask << 1) | 1;
      }
    }

  /**
   * Words in use, counting a partly filled last word; words past it are zero.
   */
  int wordCount;
  int bitCount;
  /**
   * Kept equal to words.length.
   */
  int capacity;
  int [] words;

  //-------------------------------------------------------------------------
  public BitArray(){this(16);}
  //-------------------------------------------------------------------------
  public BitArray(int wordCapacity)
    {
    capacity = wordCapacity;
    words = new int[wordCapacity];
    }
  //-------------------------------------------------------------------------
  public void ensureCapacity(int requiredBitCapacity)
    {
    ensureWordCapacity(wordsFor(requiredBitCapacity));
    }
  //-------------------------------------------------------------------------
  public synchronized void ensureWordCapacity(int requiredWordCapacity)
    {
    if(requiredWordCapacity > capacity)
      {
      // Grows to the larger of the request and double the current size, so a run of small appends
      // copies rarely; a zero-capacity array still grows to the request.
      resize(Math.max(requiredWordCapacity, capacity << 1));
      }
    }
  //-------------------------------------------------------------------------
  private void resize(int newCapacity)
    {
    capacity = newCapacity;
    int [] newWords = new int[newCapacity];

    // Only words in use are copied; the rest of the new array is zero, which writeBits needs
    // because it ORs into words.
    if(wordCount > 0)
      {
      System.arraycopy(words, 0, newWords, 0, wordCount);
      }

    words = newWords;
    }
  //-------------------------------------------------------------------------
  public synchronized void appendBits(int bits, int bitCount)
    {
    // bitCount must be at most 32, since masks only goes up to index 32.
    if(bitCount > 0)
      {
      ensureCapacity(this.bitCount + bitCount);
      writeBits(bits, bitCount);
      }
    }
  //-------------------------------------------------------------------------
  private void writeBits(int bits, int bitCount)
    {
    bits = bits & masks[bitCount]; // mask off unwanted high bits
    // Bits already used in the last word; 0 means that word is full or absent, so a fresh word is
    // opened.
    int lowbits = this.bitCount & 31; 
    this.bitCount += bitCount;

    if(lowbits == 0) wordCount ++;

    // How far the value must move left to sit right after the used bits; a negative value means it
    // spills into the next word.
    int rshift = 32-lowbits-bitCount;

    // Example: with 28 bits used and 8 to append, rshift is -4, so the top 4 bits fill the current
    // word's low end, wordCount advances, and the low 4 bits go to the top of the new word with
    // rshift 28.
    if(rshift < 0)
      {
      int lshift = -rshift;
      words[wordCount++ - 1] |= (bits >>> lshift);
      bits = (bits & masks[lshift]);
      rshift += 32;
      }

    words[wordCount-1] = (words[wordCount-1] | (bits << rshift));
    }
  //-------------------------------------------------------------------------
  /**
   * @param bits Bits. only the bitCount high-order bits are used
   * @param bitCount number of high-order bits to append
   */
  public void appendHighBits(int bits, int bitCount)
    {
    // Moves the top bitCount bits down to the low end, so appendHighBits(0xA0000000, 4) appends
    // 1010.
    appendBits(bits>>>(32-bitCount), bitCount);
    }
  //-------------------------------------------------------------------------
  public synchronized void appendBitArray(BitArray other)
    {
    if(other.bitCount <= 0) return;

    ensureCapacity(other.bitCount + bitCount);

    for(int i=0, lastidx = other.wordCount-1; i < lastidx; i++)
      {
      writeBits(other.words[i], 32);
      }

    int lowBits = other.bitCount & 31;
    // The last word keeps its valid bits at the top, so only those are taken; a remainder of 0
    // means that word is full.
    appendHighBits(other.words[other.wordCount-1], lowBits == 0 ? 32 : lowBits);
    }
  //-------------------------------------------------------------------------
  public synchronized String toHexString(boolean prettyPrint)
    {
    StringBuffer buf = new StringBuffer(9 * wordCount);

    for(int i=0;i<wordCount;i++)
      {
      if(prettyPrint && (i>0)) buf.append(' ');

      String hex = Integer.toHexString(words[i]);
      int offset = 8 - hex.length();

      while(offset-->0) buf.append('0');
      buf.append(hex);
      }

    // Cuts hex digits past the last used nibble: with 36 bits, ((36+3)&31)>>>2 is 1, so 7 of the
    // final word's 8 digits are dropped; a result of 0 gives trim 8, meaning all eight are needed.
    int trim = 8-(((bitCount+3)&31)>>>2);

    if(trim != 8) buf.setLength(buf.length() - trim);
    return buf.toString();
    }
  //-------------------------------------------------------------------------
  @Override
  public synchronized String toString()
    {
    StringBuffer buf = new StringBuffer(9 * wordCount + 10);
    return buf.append('[').append(bitCount).append(": ").append(toHexString(true)).append(']').toString();
    }
  //-------------------------------------------------------------------------
  public int getWordCount() { return wordCount; }
  //-------------------------------------------------------------------------
  public int getBitCount() { return bitCount; }
  //-------------------------------------------------------------------------
  public int getByteCount() { return (bitCount+7)>>3; }
  //-------------------------------------------------------------------------
  private static int wordsFor(int bitCount) { return (bitCount+31)>>>5; }
  //-------------------------------------------------------------------------
  public void appendOnes(int bitCount) { appendRepeated(0xffffffff, bitCount); }
  //-------------------------------------------------------------------------
  public void appendZeros(int bitCount) { appendRepeated(0, bitCount); }
  //-------------------------------------------------------------------------
  synchronized void appendRepeated(int bits, int bitCount)
    {
    // Splits long runs into 32-bit chunks because appendBits takes at most 32 bits per call.
    while(bitCount >= 32)
      {
      this.appendBits(bits, 32);
      bitCount -= 32;
      }

    this.appendBits(bits, bitCount);
    }
  //-------------------------------------------------------------------------
  public synchronized void invert()
    {
    for(int i=0;i<wordCount;i++)
      {
      words[i] = ~words[i];
      }

    int lowbits = (bitCount & 31);
    // Flipping turned the unused low bits of the last word into ones; XOR with masks[32 - lowbits]
    // clears them so later appends can OR into them.
    if(lowbits > 0) words[wordCount-1] ^= masks[32 - lowbits];
    }
  //-------------------------------------------------------------------------
  public byte[] toByteArray()
    {
    int byteCount = getByteCount();
    byte[] buffer = new byte[byteCount];

    if(byteCount > 0)
      {
      int jcount=0;
      // Full words are written high byte first, matching the MSB-first bit order.
      for(int j=0; j < wordCount-1; j++, jcount+=4)
        {
        int word = words[j];
        buffer[jcount] = (byte)(word >>> 24);
        buffer[jcount+1] = (byte)(word >>> 16);
        buffer[jcount+2] = (byte)(word >>> 8);
        buffer[jcount+3] = (byte)word;
        }

      int lastWord = words[wordCount-1];
      // Takes only as many bytes of the last word as byteCount still needs; with 40 bits the last
      // word gives one byte, from shift 24.
      for(int shift=24; jcount < byteCount; jcount++, shift-=8)
        {
        buffer[jcount] = (byte)(lastWord >>> shift);
        }
      }
        
    return buffer;
    }
  }
