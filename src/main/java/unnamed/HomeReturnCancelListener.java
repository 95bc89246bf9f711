/*
 * Dialog cancel listener for PartnershipFragment: with login state 2, cancelling closes the
 * activity, first opening MainHomeActivity if the screen came from the drawer. In any other login
 * state, or once the activity is gone or finishing, cancelling does nothing here.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class HomeReturnCancelListener implements DialogInterface.OnCancelListener {
    final PartnershipFragment fragment;
    
    HomeReturnCancelListener(final PartnershipFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (LoginState.getState() != 2) {
            return;
        }
        // Home is started when INTENT_IS_DRAWER is true and INTENT_FROM_MAIN is either absent or
        // true; a present but false INTENT_FROM_MAIN only finishes.
        final boolean isinit = fragment.getActivity().getIntent().getBooleanExtra("INTENT_IS_DRAWER", false);
        if (isinit) {
            if (fragment.getActivity().getIntent().hasExtra("INTENT_FROM_MAIN")) {
                if (fragment.getActivity().getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                    final Intent data = new Intent(fragment.getActivity().getApplicationContext(), MainHomeActivity.class);
                    fragment.startActivity(data);
                }
            }
            else {
                final Intent data = new Intent(fragment.getActivity().getApplicationContext(), MainHomeActivity.class);
                fragment.startActivity(data);
            }
        }
        // Reached on every state-2 path, drawer or not, so the screen closes whether or not home
        // was started.
        fragment.getActivity().finish();
    }
}
