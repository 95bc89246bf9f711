/*
 * Input filter that strips any character outside code points 32 to 223 from inserted text.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class PrintableCharFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// A null return tells Android to accept the insert unchanged, which happens both for empty
		// input and when every character is kept.
		if (source != null && source.length() != 0) {
			CharSequence result = null;

			String input = source.toString();
			StringBuilder buffer = new StringBuilder();
			boolean isChanged = false;
			for (int i = 0; i < input.length(); ++i) {
				char c = input.charAt(i);
				// For example, "a\tb" becomes "ab" because tab is code point 9.
				if (c <= 223 && c >= 32) {
					buffer.append(c);
				} else {
					isChanged = true;
				}
			}

			if (isChanged) {
				result = buffer.toString();
				// Spannable input gets a SpannableStringBuilder back so the result stays
				// spannable.
				if (source instanceof Spannable) {
					result = new SpannableStringBuilder(result);
				}
			}
			return result;
		} else {
			return null;
		}
	}

}
