/*
 * Opens CloDetailActivity for a tapped offer, passing the offer as "CLOfferDetail" and ButtonON as
 * false.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloDetailActivity;

class CloItemClickListener implements AdapterView.OnItemClickListener {
	final CloListFragment fragment;

	CloItemClickListener(CloListFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header is added as not selectable, and positions are resolved through the list's
		// header-aware adapter. The cast assumes every list item is a CloOffer.
		CloOffer offer = (CloOffer) parent.getItemAtPosition(position);
		Intent i = new Intent(fragment.getActivity(), CloDetailActivity.class);
		i.putExtra("CLOfferDetail", offer);
		i.putExtra("ButtonON", false);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// 1004 is the request code onActivityResult checks when the detail screen asks for a
		// delete.
		fragment.startActivityForResult(i, 1004);

	}
}
