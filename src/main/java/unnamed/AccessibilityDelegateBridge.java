/*
 * Implements the accessibility delegate callbacks by forwarding each one to the eventHandler given
 * at construction. Arguments pass through unchanged, and the handler's boolean result is returned
 * where the callback has one.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateBridge implements AccessibilityDelegateCallback {

	final AccessibilityBridge owner;
	final bg eventHandler;

	AccessibilityDelegateBridge(final AccessibilityBridge owner,
			final bg eventHandler) {
		this.owner = owner;
		this.eventHandler = eventHandler;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(final View v, final AccessibilityEvent event) {
		// The handler's answer is returned as is, so it alone decides whether the event counts as
		// dispatched.
		return this.eventHandler.b(v,
				event);
	}

	@Override
	public void onPopulateAccessibilityEvent(final View v, final AccessibilityEvent event) {
		this.eventHandler.d(v, event);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(final View v, final Object info) {
		// The raw node info object is wrapped in a new ec on every call before it is handed on;
		// the other callbacks pass their arguments straight through.
		this.eventHandler.a(v,
				new ec(info));
	}

	@Override
	public void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event) {
		this.eventHandler.c(host, event);
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(final ViewGroup host, final View child,
			final AccessibilityEvent event) {
		return this.eventHandler.a(host,
				child, event);
	}

	@Override
	public void sendAccessibilityEvent(final View host, final int eventType) {
		this.eventHandler.a(host, eventType);
	}

	@Override
	public void sendAccessibilityEventUnchecked(final View host, final AccessibilityEvent event) {
		this.eventHandler.a(host, event);
	}

}
