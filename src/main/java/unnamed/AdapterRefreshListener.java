/*
 * Callback that marks the alert fragment for reload, requeries its adapter's cursor when an
 * adapter exists, pushes the new row count to the header, and returns false on every call.
 */
package unnamed;

class AdapterRefreshListener implements ActionListener2 {

    final MembershipAlertFragment fragment;

    AdapterRefreshListener(final MembershipAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isBusy() {
        this.fragment.needsReload = true;
        if (this.fragment.adapter != null) {
            this.fragment.adapter.getCursor().requery();
            this.fragment.updateCount(this.fragment.adapter.getCursor().getCount());
        }
        return false;
    }
}
