/*
 * Lets any view hand its platform accessibility callbacks to an AccessibilityBridge2 object by
 * installing this wrapper as its View.AccessibilityDelegate. Every override passes its arguments
 * unchanged to the method of the same name on the wrapped object. Where the callback has a result,
 * the wrapper returns that result. The wrapper holds no state other than this single reference, so
 * all behaviour is decided by the wrapped object.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

final class AccessibilityDelegateWrapper extends View.AccessibilityDelegate {
    /**
     * Target of every forwarded call; set once in the constructor, so a different bridge needs a
     * new wrapper.
     */
    final AccessibilityBridge2 delegate;

    AccessibilityDelegateWrapper(AccessibilityBridge2 delegate) {
        this.delegate = delegate;
    }

    public boolean dispatchPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(v, event);
    }

    public void onInitializeAccessibilityEvent(View v, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(v, event);
    }

    public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
        this.delegate.onInitializeAccessibilityNodeInfo(v, info);
    }

    public void onPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(v, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        this.delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }

    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // The cast requires the wrapped object to return an AccessibilityNodeProvider or null; any
        // other type throws ClassCastException here.
        return (AccessibilityNodeProvider) this.delegate.getAccessibilityNodeProvider(host);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.delegate.performAccessibilityAction(host, action, args);
    }
}
