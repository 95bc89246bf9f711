/*
 * Runnable that seeds and checks the stored first-NFC-service value. An empty value is set to "Y"
 * when carrier function "05" is enabled and to "N" otherwise. When the value read is "N", the
 * function is enabled and the notice has not been acknowledged, a non-cancelable notice dialog is
 * shown through the owner.
 */
package unnamed;

class ConsentCheckTask implements Runnable {
    final LoginState owner;

    ConsentCheckTask(LoginState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean isForced = CarrierInfo.getInstance().isFunctionEnabled(LoginState.context, "05");
        String consentState = WalletProperties.getInstance().getFirstNfcServiceValue(LoginState.context);
        // Seeding happens only when nothing has been stored yet, so an existing choice is never
        // overwritten here.
        if (consentState.isEmpty()) {
            if (isForced) {
                WalletProperties.getInstance().setFirstNfcServiceValue(LoginState.context, "Y");
            } else {
                WalletProperties.getInstance().setFirstNfcServiceValue(LoginState.context, "N");
            }
        }
        // consentState still holds the value read before the seeding above, so a value seeded on
        // this run is not tested until a later run.
        if (consentState.equalsIgnoreCase("N")) {
            if (isForced && !WalletProperties.getInstance().isNoticedNfcService(LoginState.context)) {
                CustomDialogFragment dlgFrag = CustomDialogFragment.newInstance(1);
                dlgFrag.setTitleResource(R.string.wallet_notice);
                dlgFrag.setCancelable(false);
                dlgFrag.setMessageResource(R.string.nfc_service_terms);
                dlgFrag.setPositiveButton(R.string.wallet_ok, new ConsentAcceptListener(this));
                dlgFrag.setOnDismissListener(new ConsentDismissListener(this));
                owner.showFragment(dlgFrag, null);
            }
        }
    }
}
