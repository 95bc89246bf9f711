/*
 * Holds a major and a minor byte; toString pads a minor below 10 with a zero, so 2 and 5 print as
 * 2.05.
 */
package com.lordara.pkcs.pkcs11.data;

public class CK_VERSION {
    
    public byte major;
    public byte minor;
    
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer(5);
		
		sb.append(major)
		.append('.');
		
		if(minor < 10)
			sb.append('0');	
		
		sb.append(minor);
		
		return new String(sb);
	}
	
}
