/*
 * Holds a fragment's arguments, class, instance and tag. All access goes through static methods
 * that take the entry as their first argument.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class FragmentEntry {
	private Bundle arguments;
	private Class<?> fragmentClass;
	private Fragment fragment;
	private String tag;

	public static Fragment getFragment(FragmentEntry entry) {
		return entry.fragment;
	}

	/**
	 * Returns the fragment it was given, so the assignment can be used inline.
	 */
	public static Fragment setFragment(FragmentEntry entry, Fragment fragment) {
		entry.fragment = fragment;
		return fragment;
	}

	public static String getTag(FragmentEntry entry) {
		return entry.tag;
	}

	public static Class getFragmentClass(FragmentEntry entry) {
		return entry.fragmentClass;
	}

	public static Bundle getArguments(FragmentEntry entry) {
		return entry.arguments;
	}
}
