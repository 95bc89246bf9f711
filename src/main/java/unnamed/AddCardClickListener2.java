/*
 * Click handler for the header's add button. It opens CloAddActivity from the owning fragment with
 * request code 1001, and the CLEAR_TOP and SINGLE_TOP flags reuse an instance already on the
 * stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloAddActivity;

class AddCardClickListener2 implements View.OnClickListener {
	final CloListFragment fragment;

	AddCardClickListener2(CloListFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void onClick(View v) {	

		Intent addCloIntent = new Intent(fragment.getActivity(), CloAddActivity.class);
		addCloIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Started through the fragment, so the result returns to CloListFragment.onActivityResult.
		fragment.startActivityForResult(addCloIntent, 1001);

	}
}
