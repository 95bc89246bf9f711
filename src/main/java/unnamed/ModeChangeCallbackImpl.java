/*
 * Starts the fragment's action mode when the adapter reports that selection mode is on; turning it
 * off is ignored here.
 */
package unnamed;

class ModeChangeCallbackImpl implements ItemClickListener3 {
    final TicketListFragment owner;

    ModeChangeCallbackImpl(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSelectionModeChanged(boolean enabled) {
        if (enabled) {
            this.owner.startCab();
        }

    }
}
