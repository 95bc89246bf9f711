/*
 * Holds one display label's text and style as public fields, which are filled through setters
 * after construction. The constructor rewrites the text once according to the separator, so
 * changing separator afterwards does not touch text.
 */
package unnamed;

import android.text.TextUtils;

public class LabelItem {

	public int position;
	public String key;
	public String text;
	public String color;
	public String weight;
	public String size;
	public String align;
	public String caption;
	public String actionType;
	public String actionValue;
	public String separator;

	public LabelItem(String text, String separator) {
		this.text = text;
		this.separator = separator;
		applyFormat();
	}

	/**
	 * Only the first "||" is replaced. Matching is exact for the arrow and "vs", and
	 * case-insensitive for the check-in, check-out and coupon prefixes; any other separator leaves
	 * the text unchanged.
	 */
	private void applyFormat() {
		if (separator != null && !TextUtils.isEmpty(separator) && text != null) {
			int idx;
			if (separator.equals("→") || separator.equals("vs")) {
				idx = text.indexOf("||");
				// idx > 0 skips a leading "||". For example, "A||B" with "vs" becomes "AvsB" with
				// no spaces added, while "||B" stays as it is.
				if (idx > 0) { // at least 1 character
					text = text.substring(0, idx).concat(separator).concat(text.substring(idx + 2, text.length()));
				}
			} else if (separator.equalsIgnoreCase("check-in")) {
				text = "Check-in : " + text;
			} else if (separator.equalsIgnoreCase("check-out")) {
				text = "Check-out : " + text;
			} else if (separator.equalsIgnoreCase("coupon")) {
				text = "Expires : " + text;
			}
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

}
