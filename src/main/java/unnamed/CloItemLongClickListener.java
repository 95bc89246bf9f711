/*
 * A long press on an offer opens a confirmation dialog that names the offer's brand. The OK button
 * is wired to OfferConfirmListener and the Cancel button to CancelOfferListener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class CloItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CloListFragment fragment;

	CloItemLongClickListener(CloListFragment owner) {
		this.fragment = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final CloOffer offer = (CloOffer) parent.getItemAtPosition(position);
		CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
		dialog.setTitle(fragment.getString(R.string.dialog_title_validate));
		dialog.setMessage2(String.format(fragment.getString(R.string.dialog_remove_clo_message_single), offer.getBrandName()));
		dialog.setPositiveButton(R.string.button_ok, new OfferConfirmListener(this, offer));
		dialog.setNegativeButton(R.string.button_cancel, new CancelOfferListener(this));
		dialog.show(fragment.getFragmentManager(), null);
		// Returning true consumes the long press, so the ordinary item click does not also fire.
		return true;
	}
}
