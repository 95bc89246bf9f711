/*
 * Computes SHA-1 digests incrementally. update cuts the incoming bytes into 64-byte blocks, hashes
 * each full block with processBlock and keeps any remainder in buffer until more data arrives.
 * byteCount, buffer and digestState are the shared state, and digestState carries the five 32-bit
 * chaining words from one block to the next. digest calls finish, which sends the padding and bit
 * length through update so the last blocks take the same path, then writes the words out and
 * resets for a new message.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Util;

/**
 * SHA1 구현을 제공한다.
 */
public class SHA1 {
    /**
     * Total bytes fed since the last reset. Its low six bits tell how many bytes of the current
     * block are waiting in buffer; for example, 130 bytes fed leaves 2 buffered.
     */
    private long byteCount;
    private transient byte[] singleByte = new byte[1];
    /**
     * The five chaining words. reset sets them to the SHA-1 initial values, and processBlock adds
     * into them after each block.
     */
    private int[] digestState = new int[5];
    /**
     * Holds a partial block between update calls. Only the first byteCount mod 64 bytes have
     * meaning.
     */
    private byte[] buffer = new byte[64];
    /**
     * Expanded 80-word schedule for the current block. processBlock rewrites all of it, so nothing
     * carries over from one block to the next.
     */
    private transient int[] schedule = new int[80];
    
    /**
     * 64 bytes: one 0x80 followed by zeros. finish takes between 1 and 64 of them, so the array
     * fits the longest pad.
     */
    private final static byte[] PADDING = {
            (byte)0x80,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
    };
    
    /**
     * 새 해쉬 값 생산기를 만든다.
     */
    public SHA1() {
        // Without this, digestState would start at zero and the output would not be SHA-1.
        reset();
    }
    
    /**
     * 한 블럭(64바이트)을 처리하여 내부 상태를 갱신한다.
     *
     * @param input 입력 데이터
     * @param offset input 배열 내에서의 데이터 시작 위치
     */
    private final void processBlock(byte[] input, int offset) {
        
        // Reads 16 words big-endian from 64 bytes starting at offset. The top byte needs no mask:
        // the sign bits from its extension end up above bit 31, and the cast to int drops them.
        for (int j = 0; j < 16; j++, offset += 4) {
            schedule[j] = (int)(
                    ((input[offset + 3] & 0xFFL)) |
                    ((input[offset + 2] & 0xFFL) <<  8) |
                    ((input[offset + 1] & 0xFFL) << 16) |
                    ((input[offset    ]       ) << 24));
        }
        
        // These locals form a sliding window over the schedule. sk holds the newest word whose
        // index is congruent to k mod 16, so each step reads and overwrites them in place.
        int s0  = schedule[0];
        int s1  = schedule[1];
        int s2  = schedule[2];
        int s3  = schedule[3];
        int s4  = schedule[4];
        int s5  = schedule[5];
        int s6  = schedule[6];
        int s7  = schedule[7];
        int s8  = schedule[8];
        int s9  = schedule[9];
        int s10 = schedule[10];
        int s11 = schedule[11];
        int s12 = schedule[12];
        int s13 = schedule[13];
        int s14 = schedule[14];
        int s15 = schedule[15];
        
        // W[i] = rotl1(W[i-3] ^ W[i-8] ^ W[i-14] ^ W[i-16])
        for (int j = 16; j < 80; ) {
            int temp;
            // For j = 16, s0 ^= s8 ^ s13 ^ s2 combines W[0], W[8], W[13] and W[2], that is
            // W[j-16], W[j-8], W[j-3] and W[j-14]. The shift pair then rotates left by one. Each
            // pass makes sixteen words, so four passes fill indices 16 to 79.
            schedule[j] = s0 = ((temp = ((s0 ^= s8 ^ s13 ^ s2)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s1 = ((temp = ((s1 ^= s9 ^ s14 ^ s3)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s2 = ((temp = ((s2 ^= s10 ^ s15 ^ s4)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s3 = ((temp = ((s3 ^= s11 ^ s0 ^ s5)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s4 = ((temp = ((s4 ^= s12 ^ s1 ^ s6)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s5 = ((temp = ((s5 ^= s13 ^ s2 ^ s7)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s6 = ((temp = ((s6 ^= s14 ^ s3 ^ s8)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s7 = ((temp = ((s7 ^= s15 ^ s4 ^ s9)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s8 = ((temp = ((s8 ^= s0 ^ s5 ^ s10)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s9 = ((temp = ((s9 ^= s1 ^ s6 ^ s11)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s10 = ((temp = ((s10 ^= s2 ^ s7 ^ s12)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s11 = ((temp = ((s11 ^= s3 ^ s8 ^ s13)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s12 = ((temp = ((s12 ^= s4 ^ s9 ^ s14)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s13 = ((temp = ((s13 ^= s5 ^ s10 ^ s15)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s14 = ((temp = ((s14 ^= s6 ^ s11 ^ s0)) << 1) | (temp >>> 31));
            j++;
            
            schedule[j] = s15 = ((temp = ((s15 ^= s7 ^ s12 ^ s1)) << 1) | (temp >>> 31));
            j++;
        }
        
        int a = digestState[0];
        int b = digestState[1];
        int c = digestState[2];
        int d = digestState[3];
        int e = digestState[4];
        int t1, t2, t3, t4;
        
        // 0~19 단계: f = (b & c) | (~b & d), K = 0x5a827999
        for (int j = 0; j < 18; j += 6) {
            // Each pass runs six rounds unrolled. Instead of shifting five registers every round,
            // the values rotate through a to e and t1 to t4, and the rotate by 30 is applied to
            // the value that becomes the new c. The state is back in a to e for the next pass.
            t1 = e + ((a << 5) | (a >>> 27)) + ((b & c) | (~b & d)) + schedule[j] + 0x5a827999;
            b = (b << 30) | (b >>> 2);
            t2 = d + ((t1 << 5) | (t1 >>> 27)) + ((a & b) | (~a & c)) + schedule[j + 1] + 0x5a827999;
            a = (a << 30) | (a >>> 2);
            t3 = c + ((t2 << 5) | (t2 >>> 27)) + ((t1 & a) | (~t1 & b)) + schedule[j + 2] + 0x5a827999;
            t1 = (t1 << 30) | (t1 >>> 2);
            t4 = b + ((t3 << 5) | (t3 >>> 27)) + ((t2 & t1) | (~t2 & a)) + schedule[j + 3] + 0x5a827999;
            e = (t2 << 30) | (t2 >>> 2);
            b = a + ((t4 << 5) | (t4 >>> 27)) + ((t3 & e) | (~t3 & t1)) + schedule[j + 4] + 0x5a827999;
            d = (t3 << 30) | (t3 >>> 2);
            a = t1 + ((b << 5) | (b >>> 27)) + ((t4 & d) | (~t4 & e)) + schedule[j + 5] + 0x5a827999;
            c = (t4 << 30) | (t4 >>> 2);
        }
        // Six does not divide twenty, so three passes cover rounds 0 to 17. These two rounds
        // finish the stage, and the assignments below move the state back into a to e.
        t1 = e + ((a << 5) | (a >>> 27)) + ((b & c) | (~b & d)) + schedule[18] + 0x5a827999;
        b = (b << 30) | (b >>> 2);
        t2 = d + ((t1 << 5) | (t1 >>> 27)) + ((a & b) | (~a & c)) + schedule[19] + 0x5a827999;
        e = c;
        d = b;
        c = (a << 30) | (a >>> 2);
        b = t1;
        a = t2;
        
        // 20~39 단계: f = b ^ c ^ d, K = 0x6ed9eba1
        for (int j = 20; j < 38; j += 6) {
            t1 = e + ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + schedule[j] + 0x6ed9eba1;
            b = (b << 30) | (b >>> 2);
            t2 = d + ((t1 << 5) | (t1 >>> 27)) + (a ^ b ^ c) + schedule[j + 1] + 0x6ed9eba1;
            a = (a << 30) | (a >>> 2);
            t3 = c + ((t2 << 5) | (t2 >>> 27)) + (t1 ^ a ^ b) + schedule[j + 2] + 0x6ed9eba1;
            t1 = (t1 << 30) | (t1 >>> 2);
            t4 = b + ((t3 << 5) | (t3 >>> 27)) + (t2 ^ t1 ^ a) + schedule[j + 3] + 0x6ed9eba1;
            e = (t2 << 30) | (t2 >>> 2);
            b = a + ((t4 << 5) | (t4 >>> 27)) + (t3 ^ e ^ t1) + schedule[j + 4] + 0x6ed9eba1;
            d = (t3 << 30) | (t3 >>> 2);
            a = t1 + ((b << 5) | (b >>> 27)) + (t4 ^ d ^ e) + schedule[j + 5] + 0x6ed9eba1;
            c = (t4 << 30) | (t4 >>> 2);
        }
        t1 = e + ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + schedule[38] + 0x6ed9eba1;
        b = (b << 30) | (b >>> 2);
        t2 = d + ((t1 << 5) | (t1 >>> 27)) + (a ^ b ^ c) + schedule[39] + 0x6ed9eba1;
        e = c;
        d = b;
        c = (a << 30) | (a >>> 2);
        b = t1;
        a = t2;
        
        // 40~59 단계: f = (b & c) | (b & d) | (c & d), K = 0x8f1bbcdc
        for (int j = 40; j < 58; j += 6) {
            t1 = e + ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + schedule[j] + 0x8f1bbcdc;
            b = (b << 30) | (b >>> 2);
            t2 = d + ((t1 << 5) | (t1 >>> 27)) + ((a & b) | (a & c) | (b & c)) + schedule[j + 1] + 0x8f1bbcdc;
            a = (a << 30) | (a >>> 2);
            t3 = c + ((t2 << 5) | (t2 >>> 27)) + ((t1 & a) | (t1 & b) | (a & b)) + schedule[j + 2] + 0x8f1bbcdc;
            t1 = (t1 << 30) | (t1 >>> 2);
            t4 = b + ((t3 << 5) | (t3 >>> 27)) + ((t2 & t1) | (t2 & a) | (t1 & a)) + schedule[j + 3] + 0x8f1bbcdc;
            e = (t2 << 30) | (t2 >>> 2);
            b = a + ((t4 << 5) | (t4 >>> 27)) + ((t3 & e) | (t3 & t1) | (e & t1)) + schedule[j + 4] + 0x8f1bbcdc;
            d = (t3 << 30) | (t3 >>> 2);
            a = t1 + ((b << 5) | (b >>> 27)) + ((t4 & d) | (t4 & e) | (d & e)) + schedule[j + 5] + 0x8f1bbcdc;
            c = (t4 << 30) | (t4 >>> 2);
        }
        t1 = e + ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + schedule[58] + 0x8f1bbcdc;
        b = (b << 30) | (b >>> 2);
        t2 = d + ((t1 << 5) | (t1 >>> 27)) + ((a & b) | (a & c) | (b & c)) + schedule[59] + 0x8f1bbcdc;
        e = c;
        d = b;
        c = (a << 30) | (a >>> 2);
        b = t1;
        a = t2;
        
        // 60~79 단계: f = b ^ c ^ d, K = 0xca62c1d6
        for (int j = 60; j < 78; j += 6) {
            t1 = e + ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + schedule[j] + 0xca62c1d6;
            b = (b << 30) | (b >>> 2);
            t2 = d + ((t1 << 5) | (t1 >>> 27)) + (a ^ b ^ c) + schedule[j + 1] + 0xca62c1d6;
            a = (a << 30) | (a >>> 2);
            t3 = c + ((t2 << 5) | (t2 >>> 27)) + (t1 ^ a ^ b) + schedule[j + 2] + 0xca62c1d6;
            t1 = (t1 << 30) | (t1 >>> 2);
            t4 = b + ((t3 << 5) | (t3 >>> 27)) + (t2 ^ t1 ^ a) + schedule[j + 3] + 0xca62c1d6;
            e = (t2 << 30) | (t2 >>> 2);
            b = a + ((t4 << 5) | (t4 >>> 27)) + (t3 ^ e ^ t1) + schedule[j + 4] + 0xca62c1d6;
            d = (t3 << 30) | (t3 >>> 2);
            a = t1 + ((b << 5) | (b >>> 27)) + (t4 ^ d ^ e) + schedule[j + 5] + 0xca62c1d6;
            c = (t4 << 30) | (t4 >>> 2);
        }
        t1 = e + ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + schedule[78] + 0xca62c1d6;
        b = (b << 30) | (b >>> 2);
        t2 = d + ((t1 << 5) | (t1 >>> 27)) + (a ^ b ^ c) + schedule[79] + 0xca62c1d6;
        
        // The renaming after round 79 is folded in here: t2 is the new a, t1 the new b, a rotated
        // by 30 the new c, b (already rotated) the new d, and c the new e. int addition wraps
        // modulo 2^32.
        digestState[0] += t2;
        digestState[1] += t1;
        digestState[2] += (a << 30) | (a >>> 2);
        digestState[3] += b;
        digestState[4] += c;
        
    }
    
    /**
     * SHA-1 해쉬 값을 구한다.
     *
     * @return 해쉬 값(160비트)
     */
    private byte[] finish() {
        // The length is taken before padding, because the update calls below increase byteCount.
        // It is the message length in bits, stored big-endian in eight bytes.
        byte[] lenbytes = new byte[8];
        long biglen = byteCount << 3;
        for (int i = 0; i < 8; i++)
            lenbytes[7 - i] = (byte) (biglen >>> (i * 8));
        
        // Padding fills up to 56 bytes past a block boundary so the 8 length bytes end a block.
        // With 3 bytes fed, padlen is 53, for 64 bytes in all. With 60 fed, padlen is 60, for 128.
        // mod 56 needs all 64 padding bytes.
        int mod = (int) (byteCount & (64 - 1));
        int padlen = mod < 56 ? 56 - mod : (56 + 64) - mod;
        
        update(PADDING, 0, padlen);
        update(lenbytes, 0, 8);
        
        byte[] out = new byte[20];
        for (int i = 0, outIndex = 0; i < 20; i += 4, outIndex++) {
            out[i + 0] = (byte) (digestState[outIndex] >> 24);
            out[i + 1] = (byte) (digestState[outIndex] >> 16);
            out[i + 2] = (byte) (digestState[outIndex] >> 8);
            out[i + 3] = (byte) digestState[outIndex];
        }
        
        return out;
    }
    
    /**
     * 데이터를 추가한다. 주어진 원본 데이터 배열에서 지정한 길이만큼을 해쉬 값
     * 생성을 위한 데이터의 끝에 덧붙인다.
     *
     * @param input   추가할 데이터
     * @param offset  원본 데이터가 있는 배열 내에서의 데이터 시작 위치
     * @param inLen   덧붙일 데이터 길이 (바이트 단위)
     */
    public void update( byte[] input, int offset, int inLen) {
        // mod must be read before byteCount grows, because it says where in buffer the new bytes
        // go.
        int mod = (int) (byteCount & (64 - 1));
        byteCount += inLen;
        
        // 버퍼에 남아 있는 블록을 먼저 채운다
        if (mod != 0) {
            // Example: with 10 bytes buffered and inLen 100, needed is 54. Those 54 bytes complete
            // the block, and the remaining 46 are handled from offset + 54.
            int needed=64-mod;
            if (needed <= inLen) {
                ASN1Util.copyBytes(input, offset, this.buffer, mod, needed);
                processBlock(this.buffer, 0);
                inLen -= needed;
                offset += needed;
            } else {
                // There are too few bytes to complete the block, so they are only added to buffer.
                ASN1Util.copyBytes( input, offset, this.buffer, mod, inLen);
                inLen=0;
            }
            if (inLen==0) return;
        }
        
        // Full blocks are hashed directly from the caller's array.
        while (inLen >= 64) {
            processBlock(input, offset);
            offset += 64;
            inLen -= 64;
        }
        
        if (inLen>0) {
            ASN1Util.copyBytes(input, offset,  this.buffer, 0, inLen);
        }
    }
    
    /**
     * 준비된 데이터의 해쉬 값을 구한다.
     *
     * @return   해쉬 값
     */
    public byte[] digest() {
        // finish sends padding through update and so changes the state. reset then readies the
        // object for a new message, so a second digest call returns the hash of empty input.
        byte[] result = finish();
        reset();
        return result;
    }
    
    /** 해쉬 값 생성을 위해 사용된 SHA-1 내부 상태를 초기화한다. */
    public void reset() {
        byteCount = 0;
        digestState[0] = 0x67452301;
        digestState[1] = 0xefcdab89;
        digestState[2] = 0x98badcfe;
        digestState[3] = 0x10325476;
        digestState[4] = 0xc3d2e1f0;
        ASN1Util.clear(this.buffer);
    }
    
    @Override
    public Object clone() {
        // The copy gets its own arrays, so a common prefix can be hashed once and continued two
        // ways. schedule is not copied, because processBlock rewrites it before using it.
        SHA1 obj = new SHA1();
        ASN1Util.copyBytes(this.buffer, 0, obj.buffer, 0, 64);
        obj.byteCount = this.byteCount;
        ASN1Util.copyInts(this.digestState, 0, obj.digestState, 0, 5);
        return obj;
    }
}
