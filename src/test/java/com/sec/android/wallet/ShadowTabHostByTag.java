package com.sec.android.wallet;

import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost tells the tab listener of a change (with a null tag) even when no tab
 * carries the tag; Android's TabHost then does nothing, and so does this one.
 */
@Implements(TabHost.class)
public class ShadowTabHostByTag extends ShadowTabHost {
    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        if (getSpecByTag(tag) != null) {
            super.setCurrentTabByTag(tag);
        }
    }
}
