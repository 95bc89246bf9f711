/*
 * Opens the keypad for the clicked view with the stored settings, plainData true, leftField false
 * and masking 1; skipNextFocus is cleared first, and filter must be assigned before the first
 * click.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * Same as KeypadClickListener but with plainData true.
 */
class MaskedKeypadClickListener implements View.OnClickListener {
	private long keypadType;
	private String name;
	private int length;
	private String description;
	private String title;
	private int keymode;
	private int requestCode;
	NFilter filter;

	MaskedKeypadClickListener(long keypadType, String name, int length, String description, String title, int keymode,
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
	public void onClick(View view) {
		filter.skipNextFocus = false;
		filter.onViewActivityNFilter(view, keypadType, name, "" + length, description, title, keymode, true, false, 1,
				requestCode);
	}

}
