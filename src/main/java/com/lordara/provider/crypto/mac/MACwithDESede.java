package com.lordara.provider.crypto.mac;

/**
 * CBC-MAC over triple DES.
 */
public class MACwithDESede extends MAC {
	public MACwithDESede() {
		super("DESede/ECB/NoPadding", 8, 8);
	}
}
