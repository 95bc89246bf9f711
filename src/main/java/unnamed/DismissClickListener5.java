/*
 * Closes the dialog it is attached to, and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener5 implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();
	}
}
