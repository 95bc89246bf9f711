package unnamed;

import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;

import android.os.Bundle;
import android.view.View;

class AccessibilityDelegateBridge3 extends AccessibilityBridge {
	@Override
	public Object createBridge(AccessibilityDelegateCompat delegateCompat) {
		return AccessibilityCompat.createDelegate(new AccessibilityDelegateBridge4(this, delegateCompat));
	}

	@Override
	public AccessibilityNodeProviderCompat getNodeProvider(Object delegate, View host) {
		Object provider = AccessibilityCompat.getNodeProvider(delegate, host);
		if (provider != null) {
			return new AccessibilityNodeProviderCompat(provider);
		}
		
		return null;
	}

	@Override
	public boolean performAction(Object delegate, View host, int action, Bundle arguments) {
		return AccessibilityCompat.performAction(delegate, host, action, arguments);
	}
}
