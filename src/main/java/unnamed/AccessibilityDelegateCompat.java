/*
 * Routes accessibility callbacks for a view through one implementation object that is chosen when
 * the class is loaded, based on the platform API level. The static block picks the implementation
 * and asks it for a shared state object. Each instance then asks the same implementation for its
 * own delegate object through createBridge, and getBridge hands that object out. Every callback
 * method forwards its arguments to the implementation together with the shared static state, so
 * the behaviour depends on the API level rather than on the instance.
 */
package unnamed;

import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateCompat {
    /**
     * Assigned only in the static block of this class and shared by all instances.
     */
    private static AccessibilityDelegateBridge2 impl;
    /**
     * Obtained from impl once and passed as the first argument of every forwarded call below.
     */
    private static final Object implState;
    /**
     * Per-instance object built by impl from this wrapper; it is exposed only through getBridge.
     */
    final Object compatDelegate;

    static {
        // Example: SDK_INT 15 fails the first test and lands on AccessibilityBridge, and anything
        // below 14 falls back to NoOpAccessibilityDelegate.
        if(Build.VERSION.SDK_INT >= 16) {
            AccessibilityDelegateCompat.impl = new AccessibilityDelegateBridge3();
        }
        else if(Build.VERSION.SDK_INT >= 14) {
            AccessibilityDelegateCompat.impl = new AccessibilityBridge();
        }
        else {
            AccessibilityDelegateCompat.impl = new NoOpAccessibilityDelegate();
        }

        // Must run after impl is assigned because it calls into it; every branch above assigns
        // impl, so impl is never null here.
        implState = AccessibilityDelegateCompat.impl.getBridge();
    }

    public AccessibilityDelegateCompat() {
        super();
        // Runs inside the constructor, so the implementation receives this wrapper before any
        // subclass constructor has finished initialising its fields.
        this.compatDelegate = AccessibilityDelegateCompat.impl.createBridge(this);
    }

    public Object getBridge() {
        return this.compatDelegate;
    }

    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        return AccessibilityDelegateCompat.impl.getNodeProvider(AccessibilityDelegateCompat.implState, host);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // The boolean comes straight from impl, with no fallback added here.
        return AccessibilityDelegateCompat.impl.dispatchPopulateAccessibilityEvent(AccessibilityDelegateCompat.implState, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat.impl.onInitializeAccessibilityEvent(AccessibilityDelegateCompat.implState, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat item) {
        AccessibilityDelegateCompat.impl.onInitializeAccessibilityNodeInfo(AccessibilityDelegateCompat.implState, host, item);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat.impl.onPopulateAccessibilityEvent(AccessibilityDelegateCompat.implState, host, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return AccessibilityDelegateCompat.impl.onRequestSendAccessibilityEvent(AccessibilityDelegateCompat.implState, host, child, event);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return AccessibilityDelegateCompat.impl.performAction(AccessibilityDelegateCompat.implState, host, action, args);
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        AccessibilityDelegateCompat.impl.sendAccessibilityEvent(AccessibilityDelegateCompat.implState, host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat.impl.sendAccessibilityEventUnchecked(AccessibilityDelegateCompat.implState, host, event);
    }
}
