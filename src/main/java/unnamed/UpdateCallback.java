/*
 * Result callback for the market update: confirming always terminates the app, and declining
 * terminates only when the dialog's mandatory flag is set; otherwise login continues.
 */
package unnamed;

class UpdateCallback implements MarketUpdateCallback {
    final UpdateDialogClickListener parent;

    @Override
    public void onConfirmed() {
        this.parent.parent.parent.host.terminateApp();
    }

    @Override
    public void onDeclined() {
        // Reads only the server flag, not the mandatoryVersion comparison that also made the
        // dialog forced.
        if (this.parent.parent.mandatory) {
            this.parent.parent.parent.host.terminateApp();
        } else {
            this.parent.parent.parent.host.handleStep11();
        }
    }

    UpdateCallback(UpdateDialogClickListener updateDialogClickListener) {
        this.parent = updateDialogClickListener;
    }
}
