/*
 * A certificate extension whose value is a one-byte BIT STRING of type flags, built by hand rather
 * than with the DER encoder and read back from fixed offsets.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

public class NetscapeCertType extends Extension
		implements SettableExtension
{

	public NetscapeCertType()
	{
	    this(false, (byte)0x00);
	}

	public NetscapeCertType(boolean critical, byte certBits)
	{
		//set OID
		setOid("2.16.840.1.113730.1.1");
		//set priticical
		setCritical(critical);
		
		unusedBits = 0;
		this.certBits = certBits;
	}
	
	/* 
	 *  unusedBits 에 맞는 mask 를 적용하여 BIT STRING (tag 0x03, length 2) 으로 encoding 함.
	 */
	@Override
	protected void preEncode()
	{
		byte certBits_t = certBits; 
		
		if ((certBits&0xFF) > 0){
		}
		
		// bitMasks[n] clears the low n bits, e.g. unusedBits 3 gives 0xF8 and flags 0xA7 encode as
		// 0xA0; unusedBits must lie in 0..8.
		byte[] encoded = new byte[] {0x03,  0x02, unusedBits,  (byte)(certBits_t & bitMasks[unusedBits])};
		this.value = encoded;
	}
	
	@Override
	protected void postDecode()
	{
		// value needs at least four bytes, or the reads throw ArrayIndexOutOfBoundsException.
		byte[] encoded = this.value;
		int length = encoded[1]&0xFF;
		if (encoded[0] == 0x03){
			unusedBits = encoded[2];
			certBits = encoded[3];
		}
		else 
			throw new ASN1Exception("Illegal Encoding"); 
	}
	
	@Override
	protected boolean skipEncoding()
	{
		return (certBits == 0x00);
	}
	
	private byte unusedBits = 0;	
	private byte certBits = 0x00;
	private static final byte[] bitMasks = {(byte)0xFF, (byte)0xFE, (byte)0xFC,
			(byte)0xF8, (byte)0xF0, (byte)0xE0, (byte)0xC0, (byte)0x80, 0x00};
	
}
