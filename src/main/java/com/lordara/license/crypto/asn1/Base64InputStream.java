package com.lordara.license.crypto.asn1;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>Base64InputStream</code>은 filter를 생성한다. <code>Base64InputStream</code>은, 
 * 현재의 입력 스트림으로부터 데이터를 읽고 읽은 데이터 스트림을 decoding한다.
 * <p>
 * 내부적으로, 4 바이트의 데이터 그룹은 3 / 2 / 1 바이트의 데이터가 된다. 나머지 사용
 * 되지 않은 데이터는 다음 읽기 메소드의 호출에 의해서 케시 된다.
 * <p>
 * 디코딩 테이블은 subclassing에 의해서 바꿀 수 있다.
 */
public class Base64InputStream extends FilterInputStream{
	/**
	 * Base64 group의 길이를 포함한 byte의 개수
	 */
	protected static final int GROUP_LENGTH = 4;

	/**
	 * 'GROUP_LENGTH' byte가 읽어지는 byte 배열
	 */
	private byte[] readBuffer;

	/**
	 * 디코딩된 6비트 값들의 그룹 버퍼
	 */
	private byte[] groupBuffer;

	/**
	 * 'groupBuffer' 안에서 읽은 그룹의 위치
	 */
	private int position;

	/**
	 * 'groupBuffer'의 비어 있지 않은 Group의 길이
	 */
	private int validLength;

	/**
	 * read()에서 사용하는 1 byte 버퍼.
	 */
	private byte[] singleByte = new byte[1];

	/**
	 * 'readBuffer'에 있는 알려지지 않은 character를 허용 할 것인지 여부.
	 */
	private boolean allowUnknownChars;

	/**
	 * 스트림의 끝에 도달하여 더 이상의 데이터가 스트림에 존재하지 않는다.
	 */
	private boolean endOfStream;


   /** look-up table for decoding */
   protected int decodeTable[] = new int[256];

  /** 디코딩된 그룹에서 i 번째 바이트를 구한다. */
   private static final int decodeByte(byte buffer[], int i) {
	int ret = 0;

	switch (i) {
	case 1:
		ret = (((buffer[0]) & 0x3F) << 2 |
			(((buffer[1]) & 0x30) >>> 4));
		break;
	case 2:
	    ret = (((buffer[1]) & 0x0F) << 4 |
		   (((buffer[2]) & 0x3C) >>> 2));
	    break;
	case 3:
	    ret = (((buffer[2]) & 0x03) << 6 |
		   ((buffer[3]) & 0x3F));
	    break;
	}
	return ret;
    }

    protected void onPaddingFound(byte[] buffer) {};
    
    /**
     * 새로운 <code>Base64InputStream</code>을 생성한다.
     *
     * @param	in 바탕이 되는 입력 stream.
     */
    public Base64InputStream(InputStream in) {
	super(in);
	readBuffer = new byte[GROUP_LENGTH];
	groupBuffer = new byte[GROUP_LENGTH];
	allowUnknownChars = false;
	endOfStream = false;

	initDecodeTable(decodeTable);
    }


    private static void initDecodeTable(int decodeTable[]) {
	for (int i = 0; i < decodeTable.length; i++)
	    decodeTable[i] = -1;

	for (int i = 0; i < Base64OutputStream.ALPHABET.length; i++)
	    decodeTable[Base64OutputStream.ALPHABET[i]] = i;

	// CR, LF는 무시한다.
	decodeTable[13] = -2;
	decodeTable[10] = -2;
    }


    /**
     * 이 입력 스트림으로부터 데이터의 다음 바이트를 읽어온다.
     * 값 byte 는 0 부터 255 중 하나(즉, <tt>0x00</tt> ~ <tt>0xff</tt>)로써 
     * 반환된다. 만일 더 이상으로 사용 가능한 바이트가 없기 때문에 
     * stream의 끝에 도착한 경우, 값 -1 이 반환된다.
     *
     * @return     byte 다음 바이트의 데이터를 읽는다. 입력 stream의 마지막에
     *             도달하는 경우에는 <code>-1</code>
     * @exception  IOException  입출력 오류가 발생하는 경우
     * @see        java.io.FilterInputStream#in
     */

    public int read() throws IOException {
	return ((read(singleByte, 0, 1) < 0) ? -1 :
		(((int) singleByte[0]) & 0xff));
    }

    /**
     * 이 입력 stream에서 디코딩한 최대 <code>len</code>byte 를 
     * byte의 array로 읽어 들인다.
     * <p>
     * 최초 읽혀진 바이트는 b [<code>off</code>]에, 다음의 바이트는
     * b [<code>off + 1</code>]에 저장된다. 반환값은 실제로 읽어진 바이트의 개수 이다.
     * 스트림의 끝에서 읽은 바이트가 없으면 <code>-1</code>이 반환된다.
     *
     * @param      b     데이터를 읽어 저장할 바이트 어레이
     * @param      off   최초의 offset
     * @param      len   최대 바이트 수
     * @return     실제로 읽어진 바이트의 개수, 혹은 스트림 끝에 도달하는 경우에는
     *             <code>-1</code>
     * @exception  IOException  입출력 오류가 발생하거나 Base64 형식이 잘못된 경우
     * @see		java.io.FilterInputStream#in
     */
    public int read(byte b[], int off, int len) throws IOException {
	if (endOfStream)
		return -1;

	int current_b = 0;

	while (true) {
	    if (position < validLength) {
		b[off + current_b++] = (byte) decodeByte(groupBuffer, ++position);
		if (current_b >= len)
		    return current_b;
	    } else {
		position = 0;

		int readByteNumber = 0;

		while (readByteNumber < GROUP_LENGTH) {
		    int readByteConunt = in.read(readBuffer, 0, GROUP_LENGTH - readByteNumber);

		    if (readByteConunt == -1) {
			if (readByteNumber == 0) {
			    endOfStream = true;
			    return (current_b == 0) ? -1 : current_b;
			} else
			    throw new Base64Exception("길이가 유효하지 않습니다.");
		    } else {
			for (int i = 0; i < readByteConunt; i++) {
			    int n = decodeTable[(int) readBuffer[i]];

			    if (n >= 0)
				groupBuffer[readByteNumber++] = (byte) n;

			    else if ((n == -1) && !allowUnknownChars  )
				throw new Base64Exception(
				    "Base64에서 사용되지 않는 문자 '" + (char) readBuffer[i] + "'가 발견되었습니다.");

			    // 패딩 시작 - 이제부터 남아있는 데이터는 unpadding 필요 (있을 경우).
			    else if (n == -3) {
				if (readByteNumber == 0) {
				    onPaddingFound(readBuffer);
				    break;
				} else {
				    throw new Base64Exception(
					"Base64에서 사용되지 않는 문자 '" +
					(char) readBuffer[i] + "'가 발견되었습니다.");
				}
			    }
			}
		    }
		}

		// 패딩('=')의 디코딩 값(64)에 따라 그룹의 유효한 바이트 수를 정한다.
		if (this.groupBuffer[2] == 64) {
		    if (this.groupBuffer[3] == 64)
			validLength = 1;
		    else
			throw new Base64Exception("패딩이 유효하지 않습니다.");
		} else if (this.groupBuffer[3] == 64)
		    validLength = 2;
		else
		    validLength = 3;
	    }
	}
    }
}
