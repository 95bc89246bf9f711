/*
 * Holder for a fragment and its tag, class and arguments, read through static getters that take
 * the holder; only the fragment can be set, and setFragment returns what it stored.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;

public final class FragmentSpec {
      private Fragment fragment;
      private String tag;
      private Class<?> fragmentClass;
      private Bundle arguments;

	public static Fragment getFragment(FragmentSpec f) {
		return f.fragment;
	}

	public static Fragment setFragment(FragmentSpec f, Fragment fragment) {
		f.fragment = fragment;
		return fragment;
	}
	
	public static String getTag(FragmentSpec f) {
		return f.tag;
	}
	
	public static Class getFragmentClass(FragmentSpec f) {
		return f.fragmentClass;
	}
	
	public static Bundle getArguments(FragmentSpec f) {
		return f.arguments;
	}
}
