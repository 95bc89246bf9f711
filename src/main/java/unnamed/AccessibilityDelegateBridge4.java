/*
 * Adapts a bridge interface onto an AccessibilityDelegateCompat, forwarding each accessibility
 * callback to the wrapped delegate unchanged. Two calls also convert types at the boundary. Node
 * info arrives as a raw Object and is wrapped in AccessibilityNodeInfoCompat. A compat node
 * provider goes back out as its platform object.
 */
package unnamed;

import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateBridge4 implements AccessibilityBridge2 {
    /**
     * Receives every forwarded call; the result of each boolean or Object method comes straight
     * from it.
     */
    final AccessibilityDelegateCompat delegate;
    final AccessibilityDelegateBridge3 owner;

    AccessibilityDelegateBridge4(AccessibilityDelegateBridge3 accessibilityDelegateBridge3, AccessibilityDelegateCompat accessibilityDelegateCompat) {
        this.owner = accessibilityDelegateBridge3;
        this.delegate = accessibilityDelegateCompat;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, Object accessibilityTag) {
        // The interface hands the node over as an untyped Object, so it is wrapped here before the
        // delegate sees it; the wrapper works on that same node.
        this.delegate.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(accessibilityTag));
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        this.delegate.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public Object getAccessibilityNodeProvider(View host) {
        // The delegate returns a compat provider, but the interface returns Object, so the
        // underlying platform provider is unwrapped; a null provider stays null instead of
        // throwing.
        AccessibilityNodeProviderCompat provider = this.delegate.getAccessibilityNodeProvider(host);
        return provider != null ? provider.getProvider() : null;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.delegate.performAccessibilityAction(host, action, args);
    }
}
