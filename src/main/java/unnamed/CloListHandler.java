/*
 * Applies the offer-list reply. On message 17 it replaces the contents of cloList with the parsed
 * offers, sorts them by sortMode, hides the header spinner and refreshes the count. If parsing
 * returns null, the list stays empty and the spinner shows. Other messages show the network error
 * dialog. Each reply that gets past the guards ends in updateState2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fills the offer list with the server response
 * 
 *
 */
class CloListHandler extends Handler {
	
	final CloListFragment fragment;
	
	CloListHandler(CloListFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() != null && !(fragment.getActivity().isFinishing())) {
			if (msg == null) return;
			if (msg.obj == null) return;
			ApiResult result = (ApiResult) msg.obj;
			switch (msg.what) {
			case 17:
				// Clearing before parsing means a null parse still empties the displayed list.
				fragment.cloList.clear();
				ArrayList<CloOffer> offers = CloManager.getInstance().parseOffers(result);
				if (offers != null) {
					fragment.cloList.addAll(offers);
					switch(fragment.sortMode) {
					case 0: {
						fragment.sortMode = 0;
						Collections.sort(fragment.cloList, new TitleComparator());
						fragment.updateCount();
						break;
					}
					case 1: {
						fragment.sortMode = 1;
						Collections.sort(fragment.cloList, new DateComparator());
						fragment.updateCount();
						break;
					}
					}

					for (CloOffer offer: fragment.cloList) {
					}
					fragment.progressView.setVisibility(View.GONE);
					fragment.updateCount();
				}
				else {
					fragment.progressView.setVisibility(View.VISIBLE);
					fragment.updateCount();
				}
				break;
			default:
				fragment.showNetworkErrorDialog(true);
				break;
			}
			fragment.updateState2();
		}
	}
};
