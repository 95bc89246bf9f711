/*
 * OK handler for the payment prompt, which moves the user on to the management screen.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

class PaymentClickListener implements DialogInterface.OnClickListener {
    final AddEseBankAppListFragment fragment;
    final CustomDialogFragment dialog;

    PaymentClickListener(AddEseBankAppListFragment fragment, CustomDialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // Dismisses the stored dialog rather than the callback argument, then adds ManageFragment
        // into the container, tagged with the PAYMENT card type name. commitAllowingStateLoss lets
        // the commit go ahead even after the host has saved its state, and that change is then not
        // kept if the state is restored.
        dialog.dismiss();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.add(R.id.oobe_fragment_container, Fragment.instantiate(fragment.getActivity(),
                ManageFragment.class.getName()), CardType.PAYMENT.toString());
        transaction.commitAllowingStateLoss();
    }
}
