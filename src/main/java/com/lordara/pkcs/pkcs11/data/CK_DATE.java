/*
 * Holds year, month and day as byte arrays; toString decodes each with the platform charset and
 * joins them with hyphens.
 */
package com.lordara.pkcs.pkcs11.data;

public class CK_DATE {
	
	public byte year[];
	public byte month[];
	public byte day[];

	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer(10);
		
		sb.append(new String(year))
		.append('-')
		.append(new String(month))
		.append('-')
		.append(new String(day));
		
		
		return new String(sb);
	}
}
