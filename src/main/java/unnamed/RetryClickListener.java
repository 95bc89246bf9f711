package unnamed;

import android.view.View;

/** The retry button of the partnership list's error view loads the list again. */
public class RetryClickListener implements View.OnClickListener {
    final PartnershipFragment fragment;

    public RetryClickListener(PartnershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshAll();
    }
}
