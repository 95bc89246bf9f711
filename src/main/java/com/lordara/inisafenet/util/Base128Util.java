/*
 * Packs arbitrary bytes into 7-bit characters offset by 0x2e, and unpacks them again. encode
 * writes a two-byte length header, then turns every 7 input bytes (56 bits) into 8 output bytes of
 * 7 bits each. decode reads the header, turns every 8 characters back into 7 bytes, and drops any
 * bits beyond the stated length.
 */
package com.lordara.inisafenet.util;

public class Base128Util  {

	public Base128Util() {
	}

	public static byte[] encode(byte[] data){

		byte[] bit  = new byte[56];
		int inLen   = data.length;
		int copyLen = 0;


		// Output size is eight characters per full or partial 7-byte group, plus the two header
		// bytes: 10 input bytes give 8+8+2 = 18. The array gets one more byte that no step writes,
		// so that byte stays zero.
		if(data.length < inLen || (inLen/7*8)+(inLen%7!=0?8:0) >= data.length) {
			copyLen= (inLen/7*8)+(inLen%7!=0?8:0)+2;
		}
		else
			copyLen= data.length;
		byte[]   out = new byte[copyLen+1];
		int  idxEnc=1, idx=0, i=0;

		// Bits are staged most significant first in bit[]. After the seventh byte of a group, the
		// 56 bits are read back as eight 7-bit values, each plus 0x2e, so output bytes range from
		// 0x2e to 0xad.
		for(i=0;i<inLen;i++) {
			bit[idx+0] = (byte)(((data[i] << 0)&0x80) >> 7);
			bit[idx+1] = (byte)(((data[i] << 1)&0x80) >> 7);
			bit[idx+2] = (byte)(((data[i] << 2)&0x80) >> 7);
			bit[idx+3] = (byte)(((data[i] << 3)&0x80) >> 7);
			bit[idx+4] = (byte)(((data[i] << 4)&0x80) >> 7);
			bit[idx+5] = (byte)(((data[i] << 5)&0x80) >> 7);
			bit[idx+6] = (byte)(((data[i] << 6)&0x80) >> 7);
			bit[idx+7] = (byte)(((data[i] << 7)&0x80) >> 7);

			idx+=8;

			if((i+1)%7==0 && i!=0) {
				idx=0;
				for(int j=0;j<8;j++) {
					out[++idxEnc] = (byte)((byte)((byte)((byte)((byte)((byte)((byte)((byte)(bit[idx+0]&0x01)<<1 |
							(bit[idx+1]&0x01))<<1 | (bit[idx+2]&0x01))<<1 | (bit[idx+3]&0x01))<<1 |
							(bit[idx+4]&0x01))<<1 | (bit[idx+5]&0x01))<<1 | (bit[idx+6]&0x01))+0x2e);
					idx+=7;
				}

				idx=0;
			}
		}
				// A partial last group is zero-filled and emits ceil(bits/7) characters: 3
				// leftover bytes are 24 bits and give 4 characters. The slots left up to copyLen
				// are then filled with 0x2e.
				if(inLen%7!=0) {
					idx = inLen%7*8;

					for(i=idx;i<56;i++) {
						bit[i]=0;
					}

					int nLoopCnt= idx/7+(idx%7!=0?1:0);

					for(i = 0; i < nLoopCnt ;i++) {
						out[++idxEnc] = (byte)((byte)((byte)((byte)((byte)((byte)((byte)((byte)(bit[i*7+0]&0x01)<<1 |
								(bit[i*7+1]&0x01))<<1 | (bit[i*7+2]&0x01))<<1 | (bit[i*7+3]&0x01))<<1 |
								(bit[i*7+4]&0x01))<<1 | (bit[i*7+5]&0x01))<<1 | (bit[i*7+6]&0x01))+0x2e);
					}
				}

				int nLastPaddingCnt = copyLen - ( idxEnc + 1 );

				for(i = 0; i < nLastPaddingCnt ;i++) {
					out[++idxEnc] = (byte)0x2e;
				}
				// The header stores the input length as two 7-bit digits, each plus 0x2e, so only
				// lengths below 16384 are represented exactly. A length of 10 gives 0x2e, 0x38.
				out[0] = (byte)(((inLen >> 7) & 0x7F)+0x2E);
				out[1] = (byte)(((inLen & 0x7F)+0x2E));

				return out;
	}

	public static byte[] decode(byte[] data){

		byte[] bit  = new byte[56];
		int   inLen = data.length;
		// Header bytes are widened to unsigned before the offset is removed, so header 0x2e, 0x38
		// gives copyLen 10.
		int   copyLen = ((data[0]<0?(data[0]+256):data[0])-0x2e)*128+(data[1]<0?(data[1]+256):data[1])-0x2e;
		int  idxEnc=-1, idx=0, i=2;
		byte[]   out = new byte[copyLen];

		for(i=2;i<inLen;i++) {
			bit[idx+0] = (byte)((byte)((data[i]-0x2e) & 0x40) >> 6);
			bit[idx+1] = (byte)((byte)((data[i]-0x2e) & 0x20) >> 5);
			bit[idx+2] = (byte)((byte)((data[i]-0x2e) & 0x10) >> 4);
			bit[idx+3] = (byte)((byte)((data[i]-0x2e) & 0x08) >> 3);
			bit[idx+4] = (byte)((byte)((data[i]-0x2e) & 0x04) >> 2);
			bit[idx+5] = (byte)((byte)((data[i]-0x2e) & 0x02) >> 1);
			bit[idx+6] = (byte)((byte)((data[i]-0x2e) & 0x01) >> 0);

			idx+=7;

			// Characters start at index 2, so a full group of eight completes at i = 9, 17, 25 and
			// so on; only then are its 56 bits emitted as seven bytes.
			if((i-1)%8!=0 || i==2) {
				continue;
			}

			idx=0;

			for(int j=0; j<7 && (copyLen>idxEnc);j++) {
				byte b = (byte)((byte)((byte)((byte)((byte)((byte)((byte)((byte)(bit[idx+0]&0x01)<<1 |
						(bit[idx+1]&0x01))<<1 | (bit[idx+2]&0x01))<<1 | (bit[idx+3]&0x01))<<1 |
						(bit[idx+4]&0x01))<<1 | (bit[idx+5]&0x01))<<1 | (bit[idx+6]&0x01))<<1 | (bit[idx+7]&0x01));
											// A write past copyLen throws and the exception is
											// ignored, which discards the padding bits of the last
											// group. With copyLen 10, the second group writes
											// out[7] to out[9], and the fourth byte fails.
											try{
												out[++idxEnc] = b;
											}catch(Exception e) {
											}
												idx+=8;
							}

							idx=0;
		}

		// Handles a trailing group of fewer than eight characters. It reads from the start of
		// bit[] until copyLen bytes are filled, and writes past the end are again ignored.
		if(idxEnc < copyLen) {
			idx = 0;
			for(int j=0; j<7 && (copyLen>idxEnc) ;j++) {
			byte b = (byte)((byte)((byte)((byte)((byte)((byte)((byte)((byte)(bit[idx+0]&0x01)<<1 |
					(bit[idx+1]&0x01))<<1 | (bit[idx+2]&0x01))<<1 | (bit[idx+3]&0x01))<<1 |
					(bit[idx+4]&0x01))<<1 | (bit[idx+5]&0x01))<<1 | (bit[idx+6]&0x01))<<1 | (bit[idx+7]&0x01));

									try{out[++idxEnc] = b;}catch(Exception e) { }
											idx+=8;
			}
		}

		return out;
	}

}
