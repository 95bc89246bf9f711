/*
 * Orders AppInfo items by the string from getDataDir, not by any name field, using
 * String.compareTo, so the order is lexicographic and case-sensitive.
 */
package unnamed;

import java.util.Comparator;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

/**
 * 이름순 정렬
 *
 */
public final class AppInfoNameComparator implements Comparator {

    @Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments are cast to AppInfo outside the try below, so any other type throws
		// ClassCastException here.
		return compareItemNames((AppInfo) lhs
				, (AppInfo) rhs);
	}

	public int compareItemNames(AppInfo lhs, AppInfo rhs) {

		int result=0;
		try{
			String left = lhs.getDataDir();
			String right = rhs.getDataDir();
			// A null directory is read as "", so it sorts before any non-empty one, and two nulls
			// compare equal.
			result = (left == null ? "" : left).compareTo(right == null ? "" : right);
		}catch(Exception e){
			// On any exception the error is logged and result stays 0, so the pair counts as
			// equal.
			LogUtil2.error(MainHomeActivity.class.getSimpleName(), e.getMessage(), e);
		}

		return result;
	}
}
