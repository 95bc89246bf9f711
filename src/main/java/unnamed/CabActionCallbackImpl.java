/*
 * Sets the fragment's pendingRefresh flag whenever isBusy is called, so onResume reloads the list,
 * and always answers true.
 */
package unnamed;

class CabActionCallbackImpl implements ActionListener2 {
    final TicketListFragment owner;

    CabActionCallbackImpl(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean isBusy() {
        this.owner.pendingRefresh = true;
        return true;
    }
}
