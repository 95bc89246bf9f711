/*
 * Plain mutable holder for tab info, fragments, a tag, a parameter map and a payload; every field
 * is public and null until set.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class DataHolder {
    public HashMap<String, TabInfo> tabs;

    public ArrayList<Fragment> fragments;

    public Object tag;

    public HashMap<String, Object> params;

    public Object payload;
}
