/*
 * Static pass-throughs that let callers hold an accessibility delegate as a plain Object and still
 * call View.AccessibilityDelegate behaviour on it. Each forwarding method casts its first argument
 * to View.AccessibilityDelegate and calls the framework method of the same name, so any other
 * object throws ClassCastException. newDelegate builds a default framework delegate, and
 * newDelegateWrapper returns a new AccessibilityDelegateWrapper built around the given callback.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityDelegateHelper
{
  public static boolean dispatchPopulateAccessibilityEvent2(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    // The framework's boolean comes back unchanged; the helper adds no logic of its own.
    return ((View.AccessibilityDelegate)paramObject).dispatchPopulateAccessibilityEvent(paramView, paramAccessibilityEvent);
  }

  public static Object newDelegate()
  {
    return new View.AccessibilityDelegate();
  }

  public static Object newDelegateWrapper(AccessibilityDelegateCallback paramAccessibilityDelegateCallback)
  {
    return new AccessibilityDelegateWrapper(paramAccessibilityDelegateCallback);
  }

  public static void onInitializeAccessibilityEvent2(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    ((View.AccessibilityDelegate)paramObject).onInitializeAccessibilityEvent(paramView, paramAccessibilityEvent);
  }

  /**
   * Both the delegate and the node info arrive untyped, and a node of another class fails the
   * second cast.
   */
  public static void onInitializeAccessibilityNodeInfo2(Object paramObject1, View paramView, Object paramObject2)
  {
    ((View.AccessibilityDelegate)paramObject1).onInitializeAccessibilityNodeInfo(paramView, (AccessibilityNodeInfo)paramObject2);
  }

  public static void onPopulateAccessibilityEvent2(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    ((View.AccessibilityDelegate)paramObject).onPopulateAccessibilityEvent(paramView, paramAccessibilityEvent);
  }

  public static boolean onRequestSendAccessibilityEvent2(Object paramObject, ViewGroup paramViewGroup, View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    // The ViewGroup is the parent being asked to send the child view's event, and its answer is
    // returned as is.
    return ((View.AccessibilityDelegate)paramObject).onRequestSendAccessibilityEvent(paramViewGroup, paramView, paramAccessibilityEvent);
  }

  public static void sendAccessibilityEvent2(Object paramObject, View paramView, int paramInt)
  {
    ((View.AccessibilityDelegate)paramObject).sendAccessibilityEvent(paramView, paramInt);
  }

  public static void sendAccessibilityEventUnchecked2(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    ((View.AccessibilityDelegate)paramObject).sendAccessibilityEventUnchecked(paramView, paramAccessibilityEvent);
  }
}
