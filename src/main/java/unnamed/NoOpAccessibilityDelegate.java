/*
 * Accessibility bridge implementation that does nothing. Methods returning objects give null, the
 * boolean methods give false and the void methods have empty bodies. The only exception is the
 * variant taking a ViewGroup, a child View and an event, which returns true.
 */
package unnamed;

import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class NoOpAccessibilityDelegate implements bj {
    @Override
    public Object a() {
        return null;
    }
    
    @Override
    public Object a(final bg delegate) {
        return null;
    }
    
    @Override
    public void a(final Object o, final View view, final int n) {
    }
    
    @Override
    public void a(final Object o, final View view, final ec nodeInfo) {
    }
    
    @Override
    public boolean a(final Object o, final View view, final int n, final Bundle bundle) {
        return false;
    }
    
    @Override
    public boolean a(final Object o, final View view, final AccessibilityEvent accessibilityEvent) {
        return false;
    }
    
    @Override
    public boolean a(final Object o, final ViewGroup viewGroup, final View view, final AccessibilityEvent accessibilityEvent) {
        return true;
    }
    
    @Override
    public void b(final Object o, final View view, final AccessibilityEvent accessibilityEvent) {
    }
    
    @Override
    public void c(final Object o, final View view, final AccessibilityEvent accessibilityEvent) {
    }
    
    @Override
    public void d(final Object o, final View view, final AccessibilityEvent accessibilityEvent) {
    }
    
    /**
     * No node provider is supplied here either, so callers get null.
     */
    @Override
    public AccessibilityNodeProviderCompat a(final Object o, final View view) {
        return null;
    }
}
