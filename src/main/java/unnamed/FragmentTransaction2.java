/*
 * Abstract fragment transaction: add, attach and detach return the transaction so calls can chain,
 * and commit returns an int.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentTransaction2 {
    public abstract FragmentTransaction2 add(int containerViewId, Fragment fragment, String tag);
    public abstract FragmentTransaction2 attach(Fragment fragment);
    public abstract FragmentTransaction2 detach(Fragment fragment);
    public abstract int commit();
}
