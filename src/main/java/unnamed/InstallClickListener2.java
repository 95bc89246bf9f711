/*
 * OK handler for the install confirmation dialog. It hands the row's PaymentBankInfo to
 * promptAppAction through the static bridge, which then chooses which store or direct URL to open.
 */
package unnamed;

import android.content.DialogInterface;

class InstallClickListener2 implements DialogInterface.OnClickListener {
    final AddEseBankAppListFragment fragment;
    final PaymentBankInfo app;

    InstallClickListener2(AddEseBankAppListFragment fragment, PaymentBankInfo app) {
        this.fragment = fragment;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AddEseBankAppListFragment.callPromptAppAction(fragment, app);
    }
}
