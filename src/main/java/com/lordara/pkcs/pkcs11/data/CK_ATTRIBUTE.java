/*
 * Pairs a numeric attribute type with an untyped value; toString writes the type in lowercase hex
 * and the value, each on its own line.
 */
package com.lordara.pkcs.pkcs11.data;

public class CK_ATTRIBUTE {
	
	public long attributeType;
	public Object attributeValue;

	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Attribute Type : 0x")
		.append(Long.toString(attributeType,16))
		.append('\n');
		
		sb.append("Attribute Value : ")
		.append(attributeValue)
		.append('\n');
		
		return new String(sb);
	}
}
