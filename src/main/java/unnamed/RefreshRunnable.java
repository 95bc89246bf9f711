/*
 * Runnable that closes the EsePaymentFragment's progress dialog whenever it is run.
 */
package unnamed;

class RefreshRunnable implements Runnable {
    final EsePaymentFragment fragment;

    RefreshRunnable(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissProgressDialog();
    }
}
