/*
 * Opens the keypad when its view gains focus, unless NFilter's skipNextFocus flag is set, passing
 * the stored field settings with plainData true and masking 1.
 */
package com.melvivio.nfilter;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
	private long keypadType;
	private String name;
	private int length;
	private String description;
	private String title;
	private int keymode;
	private int requestCode;
	NFilter filter;

	FocusChangeListener(long keypadType, String name, int length, String description, String title, int keymode,
			int requestCode) {
		this.keypadType = keypadType;
		this.name = name;
		this.length = length;
		this.description = description;
		this.title = title;
		this.keymode = keymode;
		this.requestCode = requestCode;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus && !filter.skipNextFocus) {
			filter.onViewActivityNFilter(view, keypadType, name, "" + length, description, title, keymode, true, false,
					1, requestCode);
		}
		// Cleared on every focus change, gained or lost, so at most one event is skipped; filter
		// must be assigned before the first event arrives.
		filter.skipNextFocus = false;
	}

}
