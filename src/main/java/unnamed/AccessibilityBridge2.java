/*
 * Lists the View accessibility-delegate callbacks, with the host view passed explicitly as the
 * first argument, so one implementation can handle several views.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public interface AccessibilityBridge2 {
    boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent e);

    void onPopulateAccessibilityEvent(View host, AccessibilityEvent e);

    void onInitializeAccessibilityEvent(View host, AccessibilityEvent e);

    void sendAccessibilityEvent(View host, int eventType);

    void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event);

    boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);

    /**
     * The node provider and node info are typed as Object, so an implementation must cast them to
     * the platform classes itself.
     */
    Object getAccessibilityNodeProvider(View host);

    boolean performAccessibilityAction(View host, int action, Bundle args);

    void onInitializeAccessibilityNodeInfo(View host, Object info);
}
