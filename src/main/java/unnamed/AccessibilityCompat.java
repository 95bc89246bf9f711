/*
 * Hides the accessibility delegate type behind Object, so callers hold an opaque delegate.
 * createDelegate wraps a bridge, and the other two methods cast that Object back to
 * View.AccessibilityDelegate and forward to it; any other object throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

class AccessibilityCompat {
    public static Object createDelegate(AccessibilityBridge2 accessibilityBridge) {
        return new AccessibilityDelegateWrapper(accessibilityBridge);
    }

    /**
     * The int is forwarded as the action id argument of performAccessibilityAction, whatever its
     * parameter name says.
     */
    public static boolean performAction(Object accessibilityDelegate, View host, int virtualViewId, Bundle arguments) {
        return ((View.AccessibilityDelegate) accessibilityDelegate).performAccessibilityAction(host, virtualViewId, arguments);
    }

    public static Object getNodeProvider(Object accessibilityDelegate, View host) {
        return ((View.AccessibilityDelegate) accessibilityDelegate).getAccessibilityNodeProvider(host);
    }
}
