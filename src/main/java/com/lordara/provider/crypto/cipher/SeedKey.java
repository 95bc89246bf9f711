package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * SEED SecretKey class.
 * 
 */
public class SeedKey
	implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey {
	static final long serialVersionUID = 1L;
	private byte[] keyData;

	/**
	 * Required by Externalizable; keyData stays null until readExternal fills it.
	 */
	public SeedKey() {
	}

	/**
	 * SEED SecretKey Object를 생성하는 생성자
	 * 
	 * @param b
	 *            SecretKey Data byte array
	 */
	public SeedKey(byte[] b) {
		// Exactly the first 16 bytes are copied. Longer input is truncated; shorter input throws
		// IndexOutOfBoundsException.
		keyData = new byte[16];
		System.arraycopy(b, 0, keyData, 0, 16);
	}

	/**
	 * 해당 SecretKey 정보가 어떤 Algorithm 용인지 알기위한 메소드
	 * 
	 * @return Algorithm 명
	 */
	@Override
	public String getAlgorithm() {
		return "SEED";
	}

	/**
	 * SecretKey 데이터 정보를 가져오기 위한 메소드
	 * 
	 * @return SecretKey 데이터 byte array
	 */
	@Override
	public byte[] getEncoded() {
		// Returns a fresh copy, so callers cannot alter the held key.
		byte[] returnData = new byte[16];

		System.arraycopy(keyData, 0, returnData, 0, 16);

		return returnData;

	}

	/**
	 * 해당 SecretKey 를 이루고 있는 포멧이 무엇인지 알기 위한 메소드
	 * 
	 * @return RAW 포멧
	 */
	@Override
	public String getFormat() {
		return "RAW";
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException {
		int len = in.read();

		keyData = new byte[len];
		in.readFully(keyData, 0, len);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The length prefix is a single byte, so this format holds at most 255 key bytes.
		out.write((byte) keyData.length);
		out.write(keyData);
	}
}
