/*
 * Finishes the hosting activity when a dialog is cancelled, but only if the activity is attached,
 * not finishing, and LoginState reports state 2. For a drawer launch, it first starts
 * MainHomeActivity unless INTENT_FROM_MAIN is present and false.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class CancelExitListener2
    implements android.content.DialogInterface.OnCancelListener
{

    final AddCardPaymentFragment fragment;

    public void onCancel(DialogInterface dialog)
    {
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && LoginState.getState() == 2)
        {
            if(fragment.getActivity().getIntent().getBooleanExtra("INTENT_IS_DRAWER", false))
            {
                // Example: with INTENT_IS_DRAWER true, a missing INTENT_FROM_MAIN or a true one
                // opens the home screen, while a false one leads straight to finish.
                if(!fragment.getActivity().getIntent().hasExtra("INTENT_FROM_MAIN"))
                    fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), MainHomeActivity.class));
                else
                if(fragment.getActivity().getIntent().getBooleanExtra("INTENT_FROM_MAIN", false))
                    fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), MainHomeActivity.class));
            }
            fragment.getActivity().finish();
        }
    }

    CancelExitListener2(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
