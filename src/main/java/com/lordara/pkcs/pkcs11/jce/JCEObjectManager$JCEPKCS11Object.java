/*
 * Pairs a numeric object id with an alias; toString prints both as objectID:<id> alias:<alias>.
 */
package com.lordara.pkcs.pkcs11.jce;

class JCEObjectManager$JCEPKCS11Object {

	public long objectId;
	public String alias;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("objectID:")
			.append(Long.toString(objectId))
			.append(" alias:")
			.append(alias);
		return sb.toString();
	}
}
