package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * ASN.1 처리 과정에서 사용되는 여러가지 도우미 메소드들을 정의해놓은 클래스.
 */

public class ASN1Util {
	/**
	 * 주어진 바이트의 값을 바이트에 들어있는 2개의 16진수 값 순서대로 문자열로 변환한다 예를 들어 7을 주면 "07" 로 출력한다. toHex(0x2b)
	 * // "2B"
	 * 
	 * @param b
	 *            데이터
	 * @return 문자열
	 */
	public static String toHex(byte b) {
		StringBuffer buf = new StringBuffer(2);
		int firstByte = (b & 0xf0) >> 4;
		int lastByte = b & 0x0f;

		// 48 and 65 are ASCII '0' and 'A'. For 0x2b, 2+48 gives '2' and 11+65-10 gives 'B'.
		firstByte = (firstByte > 9) ? (firstByte + 65 - 10) : (firstByte + 48);
		lastByte = (lastByte > 9) ? (lastByte + 65 - 10) : (lastByte + 48);

		buf.append(new Character((char) firstByte)).append(
				new Character((char) lastByte));

		return buf.toString();
	}

	/**
	 * 주어진 배열을 0으로 초기화 한다. 예를 들어 받은 배열의 크기가 n 이라면 0~n-1까지의 부분을 0으로 값을 채운다.
	 * 
	 * @param buf
	 *            배열
	 */
	public static void clear(byte[] buf) {
		clearRange(buf, 0, buf.length);
	}

	/**
	 * <p>
	 * 해당 기능 : 주어진 파라미터에 의한 범위만큼의 데이터를 0으로 채운다. 예를 들어 startAt = 3, number = 5
	 * 이라면 buf[3]~buf[7]까지의 범위 만큼만 값을 0으로 채운다.
	 * </p>
	 * 
	 * @param buf
	 *            대상 배열
	 * @param startAt
	 *            처리 시작 위치
	 * @param number
	 *            처리 개수
	 */
	public static void clearRange(byte[] buf, int startAt, int number) {
		// No bounds check beyond the array's own; a range past the end throws
		// ArrayIndexOutOfBoundsException.
		for (int i = startAt; i < startAt + number; ++i) {
			buf[i] = 0;
		}
	}

	/**
	 * <p>
	 * 해당 기능 : 주어진 범위만큼의 바이트 데이터를 복사한다.
	 * </p>
	 * 
	 * @param src
	 *            원본 배열
	 * @param srcOffset
	 *            원본 배열의 처리 시작 위치
	 * @param dest
	 *            대상 배열
	 * @param destOffset
	 *            처리 시작 위치
	 * @param length
	 *            복사될 원본 배열의 크기
	 */
	public static void copyBytes(byte[] src, int srcOffset, byte[] dest,
			int destOffset, int length) {
		for (int i = 0; i < length; ++i) {
			dest[destOffset + i] = src[srcOffset + i];
		}
	}

	public static void readFully(byte[] dest, InputStream in) throws IOException {
		int at = 0;
		int left = dest.length;

		// Reads until dest is full. A stream that ends first raises EOFException.
		do {
			int len = in.read(dest, at, left);
			if (len < 0)
				throw new EOFException();
			at += len;
			left -= len;
		} while (left > 0);
	}

	public static void copyInts(int[] src, int srcOffset, int[] dest,
			int destOffset, int length) {
		for (int i = 0; i < length; ++i) {
			dest[destOffset + i] = src[srcOffset + i];
		}
	}

	public static boolean bytesEqual(byte[] b1, byte[] b2) {
		// Lengths are compared first; a null array throws.
		return ((b1.length == b2.length) && ASN1Util.rangeEquals(b1, 0, b2, 0,
				b1.length));
	}

	public static byte[] decodeBase64String(String s) {
		byte[] bres;
		try {
			bres = decodeBase64Bytes(s.getBytes());
		} catch (Base64Exception e) {
			e.printStackTrace();
			// Decoding errors are printed and reported as null.
			bres = null;
		}
		return bres;
	}

	public static byte[] truncateCopy(byte[] source, int number) {
		// The result is always number bytes long. For example, 3 source bytes with number 5 give
		// those 3 bytes followed by two zeros.
		byte[] copy = new byte[number];
		System.arraycopy(source, 0, copy, 0, Math.min(number, source.length));
		return copy;
	}

	public static String toHexString(byte[] bytes, int offset, int count) {
		// count is clamped to the bytes after offset. Output is colon separated, e.g. {0x0a,
		// (byte) 0xff} gives "0A:FF".
		if (bytes.length < offset + count) {
			count = bytes.length - offset;
		}
		StringBuffer buf = new StringBuffer(count * 2);
		boolean first = true;

		for (int i = 0; i < count; ++i) {
			if (first) {
				first = false;
			} else {
				buf.append(":");
			}

			buf.append(toHex(bytes[offset + i]));
		}

		return buf.toString();
	}

	public static boolean rangeEquals(byte[] b1, int offset1, byte[] b2,
			int offset2, int number) {
		for (int i = 0; i < number; ++i) {
			if (b1[offset1 + i] != b2[offset2 + i]) {
				return false;
			}
		}

		return true;
	}

	public static byte[] decodeBase64Bytes(byte[] encoded)
			throws Base64Exception {
		byte[] chunk = new byte[1024];
		int read;
		Base64InputStream in = new Base64InputStream(new ByteArrayInputStream(
				encoded));
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			// Stops when read returns 0 or -1.
			while ((read = in.read(chunk)) > 0)
				buf.write(chunk, 0, read);
		} catch (java.io.IOException ie) {
			throw new Base64Exception(ie.getMessage());
		}
		return buf.toByteArray();
	}
}
