/*
 * Caches a list row's zip code and address views, so getView can skip repeated findViewById
 * lookups.
 */
package unnamed;

import android.widget.TextView;

public class PostCodeViewHolder {
	TextView zipCodeText = null;
	TextView addressText = null;
}
