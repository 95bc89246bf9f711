package com.melvivio.nfilter;

import android.view.View;

/**
 * Same as KeypadClickListener but with plainData true; the int keypadType is widened to long.
 */
class MaskedKeypadClickListener implements View.OnClickListener {
	private int keypadType;
	private String name;
	private int length;
	private String description;
	private String title;
	private int keymode;
	private int requestCode;
	NFilter filter;

	@Override
	public void onClick(View view) {
		// Re-enables the focus listener before launching.
		filter.skipNextFocus = false;
		filter.onViewActivityNFilter(view, keypadType, name, "" + length, description, title, keymode, true, false, 1,
				requestCode);
	}

}
