/*
 * Progress-dialog cancel listener installed by WholesaleRecommendFragment. With login state 2,
 * cancelling finishes the activity, after starting MainHomeActivity if the screen was opened from
 * the drawer; otherwise it does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class WholesaleCancelListener implements DialogInterface.OnCancelListener {
    final WholesaleRecommendFragment fragment;
    
    WholesaleCancelListener(final WholesaleRecommendFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // A missing or finishing activity leaves nothing to close.
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        if (LoginState.getState() != 2) {
            return;
        }
        // Home is started when INTENT_IS_DRAWER is true and INTENT_FROM_MAIN is absent or true; a
        // false INTENT_FROM_MAIN only finishes, and outside the drawer case the activity finishes
        // without starting home.
        final boolean isinit = this.fragment.getActivity().getIntent().getBooleanExtra("INTENT_IS_DRAWER", false);
        if (isinit) {
            if (this.fragment.getActivity().getIntent().hasExtra("INTENT_FROM_MAIN")) {
                if (this.fragment.getActivity().getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                    final Intent data = new Intent(this.fragment.getActivity().getApplicationContext(), MainHomeActivity.class);
                    this.fragment.startActivity(data);
                }
            }
            else {
                final Intent data = new Intent(this.fragment.getActivity().getApplicationContext(), MainHomeActivity.class);
                this.fragment.startActivity(data);
            }
        }
        this.fragment.getActivity().finish();
    }
}
