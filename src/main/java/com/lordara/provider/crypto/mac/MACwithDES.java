package com.lordara.provider.crypto.mac;

/**
 * CBC-MAC over DES.
 */
public class MACwithDES extends MAC {
	public MACwithDES() {
		super("DES/ECB/NoPadding", 8, 8);
	}
}
