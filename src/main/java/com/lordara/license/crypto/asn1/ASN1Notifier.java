package com.lordara.license.crypto.asn1;

import java.util.EventListener;

/**
 * ASN.1 객체가 부호화되기 직전에 call back 되어 짐으로써 그 특정한 객체 상태가 이 ASN.1 객체에 어떤 영향을 주는지 결정한다.
 */

public interface ASN1Notifier extends EventListener {
	/**
	 * Called from ASN1.encode just before the component's content is written.
	 */
	public void notifyComponent(ASN1 component, int index);
}
