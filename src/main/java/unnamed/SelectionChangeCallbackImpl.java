package unnamed;

import android.view.MenuItem;

import java.util.Collection;

class SelectionChangeCallbackImpl implements SelectionListener {
    final TicketListFragment owner;

    SelectionChangeCallbackImpl(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSelectionChanged(int position, boolean checked) {
        boolean enabled = true;
        Collection<Integer> selected = this.owner.ticketAdapter.getSelectedValues();
        // The spinner index is set to the selection count.
        if (selected != null && selected.size() > 0) {
            this.owner.spinnerAdapter.setSelectedIndex(selected.size());
            // All rows selected offers only deselect-all; a partial selection offers both labels.
            if (selected.size() == this.owner.ticketAdapter.getCount()) {
                this.owner.spinnerAdapter.setItems(this.owner.deselectAllLabels);
            } else {
                String[] labels = new String[]{this.owner.selectAllLabels[0].toString(), this.owner.deselectAllLabels[0].toString()};
                this.owner.spinnerAdapter.setItems(labels);
            }
        } else {
            this.owner.spinnerAdapter.setSelectedIndex(0);
            this.owner.spinnerAdapter.setItems(this.owner.selectAllLabels);
        }

        this.owner.spinnerAdapter.notifyDataSetChanged();
        if (this.owner.selectAllItem != null) {
            MenuItem menuItem = this.owner.selectAllItem;
            // The menu item is enabled only while at least one row is selected.
            menuItem.setEnabled(selected == null || selected.size() <= 0 ? false : enabled);
        }

    }
}
