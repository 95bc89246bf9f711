/*
 * Performs RSA encryption and decryption over byte arrays, either raw (NoPadding) or with PKCS #1
 * v1.5 blocks laid out as 00, block type, padding, 00, data. Callers set the padding and block
 * type, call init with a mode and one key, then call doFinal. doFinal copies the slice and passes
 * it to rawRsa, to pad in mode 1, or to unpad otherwise.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Util;

import java.math.BigInteger;

public class RSACipher {
	
	// 1: 암호화, 그 외: 복호화
	private int mode;
	
    /**
     * After init exactly one key is non-null; rawRsa and getBlockSize try the public key first.
     */
    private RSAPublicKey publicKey;
    
    private RSAPrivateKey privateKey;
    
    // 1: PKCS1Padding, 2: NoPadding
    private int padding = 1;
    
    /**
     * -1 means no explicit PKCS #1 type: pad then uses 2 with a public key and 1 with a private
     * key.
     */
    private int blockType = -1;
    
    private SecureRandom random;

	/**
	 * Modulus length in bytes, rounding bits up: 1024 or 1023 bits both give 128. With no key the
	 * modulus is zero and this returns 0.
	 */
	private int getBlockSize() {
		BigInteger modulus = BigInteger.ZERO;
		if (this.publicKey != null) {
		  modulus = this.publicKey.getModulus();
		} else if (this.privateKey != null) {
		  modulus = this.privateKey.getModulus();
		}
		
		int blockSize = (modulus.bitLength() + 7) / 8;
		
		return blockSize;
	}
	
	 /**
	  * Applies the stored key to the input read as an unsigned big-endian number, and returns null
	  * when no key is set. Leading zero bytes are dropped, so the result can be shorter than the
	  * modulus length.
	  */
	 private byte[] rawRsa(byte[] input) {
		    BigInteger N = new BigInteger(1, input);
		    byte[] output = null;
		    if (this.publicKey != null)
		    {
		      BigInteger encrypted = this.publicKey.encrypt(N);
		      output = encrypted.toByteArray();
		    }
		    else if (this.privateKey != null)
		    {
		      BigInteger decrypted = this.privateKey.decrypt(N);
		      output = decrypted.toByteArray();
		    }
		    
		    // toByteArray adds a 0 sign byte when the top bit is set; removing it keeps the length
		    // bounded.
		    if ((output != null) && (output[0] == 0))
		    {
		      byte[] result = new byte[output.length - 1];
		      System.arraycopy(output, 1, result, 0, output.length - 1);
		      output = result;
		    }
		    return output;
	}
	
	
	/**
	 * Decrypts each block and strips its padding, joining the data in block order. Since rawRsa
	 * drops leading zeros, a well-formed block comes back one byte short and starts with its type:
	 * for a 128-byte modulus, 127 bytes beginning 01 or 02.
	 */
	private byte[] unpad(byte[] X) throws CryptoException
	{
		int siz = X.length;
	    int blockSize = getBlockSize();
	    int blockCount = 0;
	    byte[] output = null;
	    // Input must be whole blocks; empty input passes and the method returns null.
	    if (siz % blockSize != 0) {
	      throw new CryptoException("암호화된 메시지가 적절한 길이의 옥테트를 갖지 않습니다.");
	    }
	    
	    blockCount = siz / blockSize;
	    for (int step = 0; step < blockCount; step++)
	    {
	      byte[] tmpX = new byte[blockSize];
	      System.arraycopy(X, blockSize * step, tmpX, 0, blockSize);
	      
	      byte[] eb = rawRsa(tmpX);
	      if (eb == null) {
	        throw new CryptoException("eb is null");
	      }
	      int ebSize = eb.length;
	      if (ebSize >= blockSize)
	      {
	        throw new CryptoException("부적당한 PKCS #1 패딩: 선두 0이 없습니다.");
	      }
	      // Two or more bytes short means the type byte was zero too, as in type 0, whose zero
	      // padding also vanished, so the bytes left are the data.
	      if (ebSize < blockSize - 1)
	      {
	        // 블럭 타입 0: 선두의 0 바이트가 빠진 블럭을 그대로 붙인다.
	        if (this.privateKey != null) {
	          throw new CryptoException("PKCS #1 블럭 타입 0은 비밀키 복호화에 부적당합니다.");
	        }
	        if ((this.blockType != -1) && (this.blockType != 0)) {
	          throw new CryptoException("PKCS #1 패딩 타입이 명시된 타입과 일치하지 않습니다.");
	        }
	        if (output != null)
	        {
	          output = ASN1Util.truncateCopy(output, output.length + ebSize);
	          System.arraycopy(eb, 0, output, output.length - ebSize, ebSize);
	        }
	        else
	        {
	          output = new byte[ebSize];
	          System.arraycopy(eb, 0, output, 0, ebSize);
	        }
	        continue;
	      }
	    		    
	      int bt = eb[0];
	      if (bt == 1) {
	        if (this.privateKey != null) {
	          throw new CryptoException("PKCS #1 블럭 타입 1은 비밀키 복호화에 부적당합니다.");
	        }
	      }
	      else if (bt == 2) {
	        if (this.publicKey != null) {
	          throw new CryptoException("PKCS #1 블럭 타입 2는 공개키 복호화에 부적당합니다.");
	        }
	      }
	      else {
	        throw new CryptoException("블럭 타입 " + bt + "는 PKCS #1 블럭 타입으로 부적당합니다.");
	      }
	      if ((this.blockType != -1) && (this.blockType != bt)) {
	        throw new CryptoException("PKCS #1 패딩 타입이 명시된 타입과 일치하지 않습니다.");
	      }
	     
	      // Scans from index 1 for the zero separator; for type 1 each byte before it must be
	      // 0xFF.
	      int i = 0;
	      for (;;)
	      {
	        i++;
	        if (i >= ebSize) {
	          throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
	        }
	    
	        int f = eb[i] & 0xFF;
	        if (f == 0) {
	          break;
	        }
	        if ((bt == 1) && 
	          (f != 255)) {
	          throw new CryptoException("패딩 바이트 " + f + "는 블럭 타입 1에 부적당합니다.");
	        }
	      }
	      // Padding spans indices 1 to i-1, so a separator at index 9 is the 8-byte minimum,
	      // leaving 127-9-1 = 117 data bytes in a 127-byte block.
	      if (i - 1 < 8) {
	        throw new CryptoException("패딩 문자열은 적어도 8 옥테트 길이가 되어야 합니다.");
	      }
	      byte[] tmpByte = new byte[ebSize - i - 1];
	      System.arraycopy(eb, i + 1, tmpByte, 0, ebSize - i - 1);
	      if (output != null)
	      {
	        output = ASN1Util.truncateCopy(output, output.length + tmpByte.length);
	        System.arraycopy(tmpByte, 0, output, output.length - tmpByte.length, tmpByte.length);
	      }
	      else
	      {
	        output = new byte[tmpByte.length];
	        System.arraycopy(tmpByte, 0, output, 0, tmpByte.length);
	      }
	    }
	    return output;
	}
	 
	 /**
	  * Splits data into chunks of at most blockSize-11 bytes, leaving room for 00, the type, 8 or
	  * more padding bytes and the separator, then formats and encrypts each chunk.
	  */
	 private byte[] pad(byte[] X) throws CryptoException
	{
	    int siz = X.length;
	    int blockSize = getBlockSize();
	    if (blockSize < 41) {
	      throw new CryptoException("모듈러스(modulus)는 적어도 328 비트 이상이어야 합니다.");
	    }
	    
	    int plainBlockSize = blockSize - 11;
	    // Ceiling division: with blockSize 128, 300 bytes gives (299+117)/117 = 3 blocks holding
	    // 117, 117 and 66 bytes; empty input gives 0 blocks and an empty array.
	    int blockCount = (X.length - 1 + plainBlockSize) / plainBlockSize;
	    byte[] output = new byte[blockSize * blockCount];
	    
	    int bt = this.blockType;
	    if (bt == -1) {
	      if (this.publicKey != null) {
	        bt = 2;
	      } else {
	        bt = 1;
	      }
	    }
	    
	    for (int step = 0; step < blockCount; step++)
	    {
	      byte[] tmpX;
	      if (step + 1 == blockCount)
	      {
		    int length = siz - plainBlockSize * step;
	        tmpX = new byte[length];
	        System.arraycopy(X, X.length - tmpX.length, tmpX, 0, tmpX.length);
	      }
	      else
	      {
	        tmpX = new byte[plainBlockSize];
	        System.arraycopy(X, plainBlockSize * step, tmpX, 0, tmpX.length);
	      }
	      int i = tmpX.length;
	    
	      // Padding length so the block fills exactly: a 66-byte chunk in a 128-byte block gets j
	      // = 128-3-66 = 59.
	      int j = blockSize - 3 - i;
		    			    
	      byte[] eb = new byte[blockSize];
	      eb[0] = 0;
	      eb[1] = ((byte)bt);
	    
	      byte f;
	      int k;
	      // Random bytes are redrawn while zero, so the first zero after the type byte stays the
	      // separator.
	      if (this.blockType == 2)
	      {
	        for (k = 0; k < j; k++)
	        {
	          do
	          {
	    			f = (byte)this.random.nextInt();
	          }
	          while (f == 0);
	          eb[(k + 2)] = f;
	        }
	      }
	      else
	      {
	        if (this.blockType == 0)
	        {
	          // Data with a leading zero would be stripped along with type 0's zero padding on
	          // decryption.
	          if (X[0] == 0) {
	            throw new CryptoException("블럭 타입이 0이면 데이터는 0이 아닌 값으로 시작되어야 합니다.");
	          }
	          f = 0;
	        }
	        else
	        {
	          f = -1;
	        }
	        for (k = 0; k < j; k++) {
	          eb[(k + 2)] = f;
	        }
	      }
	      eb[(j + 2)] = 0;
	      
	      System.arraycopy(tmpX, 0, eb, j + 3, i);
	    
	      byte[] encrypted = rawRsa(eb);
	      if (encrypted == null) {
	        throw new CryptoException("encrypted data is null");
	      }
	    
	      // Left-padding with zeros keeps each output block exactly blockSize long, which unpad's
	      // length check requires.
	      if (encrypted.length < blockSize)
	      {
	        byte[] enc = new byte[blockSize];
	        System.arraycopy(encrypted, 0, enc, blockSize - encrypted.length, encrypted.length);
	        System.arraycopy(enc, 0, output, blockSize * step, blockSize);
	      }
	      else
	      {
	        System.arraycopy(encrypted, 0, output, blockSize * step, blockSize);
	      }
	    }
	    return output;
	}
	
	 /**
	  * Clears both keys and keeps the given one as public or private. With PKCS #1 and an explicit
	  * block type, it checks the pairing: encryption needs a public key for type 2 and a private
	  * key for 0 or 1, and decryption the reverse.
	  */
	 public void init(int mode, Key key, SecureRandom random)
	{
	    try
	    {
	      this.mode = mode;
	    
	      this.random = random;
	    
	      this.publicKey = null;
	      this.privateKey = null;
	    
	      try
	      {
	        if ((key instanceof RSAPublicKey)) {
	          this.publicKey = (RSAPublicKey)key;
	        } else if ((key instanceof RSAPrivateKey)) {
	          this.privateKey = (RSAPrivateKey)key;
	        } else {
	          throw new CryptoException("RSA 키가 아닙니다.");
	        }
	      }
	      catch (CryptoException e)
	      {
	        throw e;
	      }
	      catch (Exception e)
	      {
	        throw new CryptoException("RSA 키를 초기화할 수 없습니다: " + e.toString());
	      }
	    
	      if ((this.padding == 1) && (this.blockType != -1))
	      {
	        if (mode == 1)
	        {
	          if (this.blockType == 2)
	          {
	            if (this.privateKey != null) {
	              throw new CryptoException("블럭 타입 2의 암호화는 공개키를 사용해야 합니다.");
	            }
	          }
	          else if (this.publicKey != null) {
	            throw new CryptoException("블럭 타입 0 또는 1의 암호화는 비밀키를 사용해야 합니다.");
	          }
	         
	        }
	        else if (this.blockType == 2)
	        {
	          if (this.publicKey != null) {
	            throw new CryptoException("블럭 타입 2의 복호화는 비밀키를 사용해야 합니다.");
	          }
	        }
	        else if (this.privateKey != null) {
	          throw new CryptoException("블럭 타입 0 또는 1의 암호화는 공개키를 사용해야 합니다.");
	        }
	      
	      }
	    }
	    catch (Throwable t)
	    {
	      // CryptoException은 선언 없이 그대로 호출자에게 던진다.
	      throw sneakyThrow(t);
	    }
	}
		
	/**
	 * "ECB" clears the type; otherwise only "0", "1" or "2" are accepted. Set it before init so
	 * that init's key checks see it.
	 */
	public void setBlockType(String s) throws CryptoException
	{
	  int type = -1;
	  if (s.equals("ECB")) {
	    type = -1;
	  } else {
	    try
	    {
	      type = Integer.parseInt(s);
	    }
	    catch (NumberFormatException e)
	    {
	      throw new CryptoException("PKCS1Padding에 맞지 않는 블럭 타입입니다.");
	    }
	    if ((type != 0) && (type != 1) && (type != 2)) {
	      throw new CryptoException("블럭 타입은 0, 1, 2 중 하나가 되어야 합니다.");
	    }
	  }
	  this.blockType = type;
	}
	
	 public byte[] doFinal(byte[] original, int offset, int length)
	throws CryptoException
	 {
	    byte[] buf = new byte[length];
	    System.arraycopy(original, offset, buf, 0, length);
	    
	    byte[] treatedBuf;
	    if (this.padding == 2) {
	      treatedBuf = rawRsa(buf);
	    } else if (this.mode == 1) {
	      // Type 2 padding needs random bytes, so a missing source is created and seeded with the
	      // current time.
	      if ((this.blockType == 2) && (this.random == null))
	      {
	    	this.random = BaseSecureRandom.getInstance();
	        this.random.setSeed(System.currentTimeMillis());
	      }
	      treatedBuf = pad(buf);
	    }
	    else {
	      treatedBuf = unpad(buf);
	    }
	    return treatedBuf;
	  }
	
	public void setPadding(String s) throws CryptoException
	{
	    if (s.equalsIgnoreCase("PKCS1Padding"))
	    {
	      this.padding = 1;
	    }
	    else
	    {
	      if (s.equalsIgnoreCase("NoPadding")) {
	        this.padding = 2;
	      } else {
	        throw new CryptoException("알 수 없는 패딩: " + s);
	      }
	    }
	}

	/**
	 * The unchecked cast to T is erased, so a checked exception escapes undeclared; the return
	 * type lets callers write throw sneakyThrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
	    throw (T) thrown;
	}

}
