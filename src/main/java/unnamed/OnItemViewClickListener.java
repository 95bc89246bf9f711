/*
 * Callback that receives the view of a clicked dropdown row.
 */
package unnamed;

import android.view.View;

public interface OnItemViewClickListener {
	void onItemViewClick(View view);
}
