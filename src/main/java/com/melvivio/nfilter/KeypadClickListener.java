/*
 * Opens the keypad on click with the stored field settings, plainData false, leftField false and
 * masking 1, after clearing NFilter's skipNextFocus flag; filter must be assigned before the first
 * click.
 */
package com.melvivio.nfilter;

import android.view.View;

class KeypadClickListener implements View.OnClickListener {
	private long keypadType;
	private String name;
	private int length;
	private String description;
	private String title;
	private int keymode;
	private int requestCode;
	private View view;
	NFilter filter;

	KeypadClickListener(long keypadType, String name, int length, String description, String title, int keymode,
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
	public void onClick(View clickedView) {
		// Cleared so that a focus gain after this click opens the keypad through
		// FocusChangeListener instead of being skipped.
		filter.skipNextFocus = false;

		filter.onViewActivityNFilter(view, keypadType, name, "" + length, description, title, keymode, false, false, 1,
				requestCode);
	}

}
