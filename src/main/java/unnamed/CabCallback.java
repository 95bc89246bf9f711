/*
 * Runs the fragment's contextual action bar. Creating the mode inflates its menu, stores one item
 * in the fragment's selectAllItem with that item disabled, and shows the fragment's cabView as the
 * bar's custom view. Clicking that same item asks for delete confirmation. Destroying the mode
 * clears the fragment's actionMode reference, unchecks every row and leaves the adapter's
 * selection mode.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

class CabCallback implements ActionMode.Callback {
    final TicketListFragment owner;

    CabCallback(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case 2131494135:
                this.owner.confirmDelete();
            default:
                return true;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(2131427331, menu);
        // SelectionChangeCallbackImpl later enables this stored item only while at least one row
        // is checked.
        this.owner.selectAllItem = menu.findItem(2131494135);
        this.owner.selectAllItem.setEnabled(false);
        mode.setCustomView(this.owner.cabView);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.owner.actionMode = null;
        this.owner.ticketAdapter.selectAll(false);
        this.owner.ticketAdapter.setSelectionMode(false);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }
}
