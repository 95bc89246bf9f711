package unnamed;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityBridge extends NoOpAccessibilityDelegate {
    @Override
    public Object newDelegate() {
        return AccessibilityDelegateHelper.newDelegate();
    }

    @Override
    public Object newDelegateWrapper(AccessibilityDelegateCompat compat) {
        return AccessibilityDelegateHelper.newDelegateWrapper(new AccessibilityDelegateBridge(this, compat));
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(Object delegate, View v, AccessibilityEvent event) {
        return AccessibilityDelegateHelper.dispatchPopulateAccessibilityEvent2(delegate, v, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(Object delegate, View v, AccessibilityEvent event) {
        AccessibilityDelegateHelper.onInitializeAccessibilityEvent2(delegate, v, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(Object delegate, View v, AccessibilityNodeInfoCompat info) {
        AccessibilityDelegateHelper.onInitializeAccessibilityNodeInfo2(delegate, v, info.getInfo());
    }

    @Override
    public void onPopulateAccessibilityEvent(Object delegate, View v, AccessibilityEvent event) {
        AccessibilityDelegateHelper.onPopulateAccessibilityEvent2(delegate, v, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
        return AccessibilityDelegateHelper.onRequestSendAccessibilityEvent2(delegate, host, child, event);
    }

    @Override
    public void sendAccessibilityEvent(Object delegate, View host, int eventType) {
        AccessibilityDelegateHelper.sendAccessibilityEvent2(delegate, host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        AccessibilityDelegateHelper.sendAccessibilityEventUnchecked2(delegate, host, event);
    }
}
