package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The membership tab of ManageActivity: lists the user's membership cards (all but CPG ones) from
 * the ticket table, sorts them, and deletes the selected ones through TicketManageEngine.
 * CursorResultHandler binds each query result to listView and shows one of the two empty views.
 */
public class MembershipManagePartnershipFragment extends BaseFragment {

    /** Sort orders by the stored membership sort status: 0 = newest first, 1 = by name. */
    private static final String[] SORT_ORDERS = {"TKT_SVR_STRE_DT DESC", "TKT_TITLE ASC"};

    /** ManageActivity's menu item for sorting; the activity leaves it to this fragment. */
    private static final int MENU_SORT = 2131494133;

    TicketListAdapter adapter;
    ListView listView;
    ScrollView scrollView;
    ScrollView detailScrollView;
    /** Last scroll state seen by ListScrollListener. */
    int index = 0;
    int savedPosition = -1;
    int savedOffset = 0;

    private View rootView;
    private CustomDialogFragment activeDialog;
    private boolean editMode = false;
    private int pendingCount = 0;
    private int completedCount = 0;

    /** Binds each query result; the adapter it creates on the first one gets the listeners. */
    private final Handler queryHandler = new CursorResultHandler(this) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (adapter != null && !listenersBound) {
                bindAdapterListeners();
            }
        }
    };
    private boolean listenersBound = false;
    private final Handler deleteHandler = new DeleteResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_membership_manage, null);
        listView = (ListView) rootView.findViewById(R.id.list_ticket);
        scrollView = (ScrollView) rootView.findViewById(R.id.empty_main);
        detailScrollView = (ScrollView) rootView.findViewById(R.id.empty_detail);
        listView.setOnScrollListener(new ListScrollListener(this));
        loadMembershipList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        if (listView != null && adapter != null) {
            // The scroll position comes back with the next query result.
            savedPosition = listView.getFirstVisiblePosition();
            View first = listView.getChildAt(0);
            savedOffset = first == null ? 0 : first.getTop();
        }
        if (adapter != null) {
            adapter.swapCursor(null);
        }
        rootView = null;
        listView = null;
        scrollView = null;
        detailScrollView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SORT) {
            showSortDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The stored sort status (index into SORT_ORDERS). */
    public int getSortOrder() {
        int status = WalletProperties.getInstance().getMembershipSortStatus(getActivity().getApplicationContext());
        return status >= 0 && status < SORT_ORDERS.length ? status : 0;
    }

    /** Queries the membership cards in the stored order; CursorResultHandler binds the result. */
    public void loadMembershipList() {
        if (getActivity() == null) {
            return;
        }
        showProgressDialog();
        TicketCursorLoader.queryAndSend(getActivity().getContentResolver(), ProductType.MEMBERSHIP.name(),
                SORT_ORDERS[getSortOrder()], queryHandler);
    }

    public void refresh() {
        loadMembershipList();
    }

    /** Drops query results and delete progress not yet handled, and closes the progress. */
    public void cancelRequest() {
        queryHandler.removeMessages(1001);
        deleteHandler.removeMessages(102);
        deleteHandler.removeMessages(103);
        dismissProgressDialog();
    }

    /**
     * Called on each selection change while the host's action mode is open: pending query results
     * are dropped so that a requery cannot swap the cursor (which clears the selection) under the
     * user, and the host's count and delete item follow the selection.
     */
    void unregisterAdapter() {
        queryHandler.removeMessages(1001);
        ((ManageActivity) getActivity()).updateSelection(adapter);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setEditable(editMode);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        if (adapter != null) {
            adapter.setSelectionMode(selectionMode);
        }
    }

    public void selectAll(boolean selectAll) {
        if (adapter != null) {
            adapter.selectAll(selectAll);
        }
    }

    private void bindAdapterListeners() {
        listenersBound = true;
        adapter.setEditable(editMode);
        adapter.setSelectionModeListener(new ManageToggleListener(this));
        adapter.setItemCheckListener(new ItemIndexListener(this));
        adapter.setActionListener(new ManageActionListener(this));
    }

    private void showSortDialog() {
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        activeDialog = CustomDialogFragment.newInstance(13);
        activeDialog.setTitle(getResources().getString(R.string.dialog_title_sort));
        activeDialog.setSingleChoiceItems(getResources().getStringArray(R.array.membership_sort_options),
                getSortOrder(), new SortOptionClickListener2(this));
        activeDialog.setNegativeButton(R.string.cancel, new DialogDismissListener5(this));
        activeDialog.setCancelable(true);
        activeDialog.show(getFragmentManager(), null);
    }

    /** Asks for confirmation, then deletes the selected cards. */
    public void deleteSelectedItems() {
        if (adapter == null || adapter.getSelectedValues().isEmpty()) {
            return;
        }
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        activeDialog = CustomDialogFragment.newInstance(1);
        activeDialog.setTitleResource(R.string.delete);
        activeDialog.setMessage2(String.format(getString(R.string.brd_n_tickets_will_be_deleted),
                adapter.getSelectedValues().size()));
        activeDialog.setPositiveButton(getResources().getString(R.string.delete), new DeleteConfirmListener(this));
        activeDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogDismissListener5(this));
        activeDialog.show(getFragmentManager(), null);
    }

    /** Enqueues a server delete for each selected card; DeleteResultHandler counts the results. */
    void deleteSelected() {
        ArrayList<String> ids = new ArrayList<String>();
        Collection<Integer> selected = adapter.getSelectedValues();
        for (Integer position : selected) {
            Cursor row = (Cursor) adapter.getItem(position);
            if (row != null) {
                String ticketId = row.getString(row.getColumnIndex("TKT_ID"));
                if (!TextUtils.isEmpty(ticketId)) {
                    ids.add(ticketId);
                }
            }
        }
        if (getActivity() instanceof ManageActivity && ((ManageActivity) getActivity()).getActionMode() != null) {
            ((ManageActivity) getActivity()).getActionMode().finish();
        }
        if (ids.isEmpty()) {
            return;
        }
        pendingCount = ids.size();
        completedCount = 0;
        showProgressDialog();
        TicketManageEngine engine = TicketManageEngine.getInstance();
        for (String ticketId : ids) {
            engine.enqueueServerDelete(ticketId);
        }
        engine.start(getActivity(), deleteHandler);
    }

    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final MembershipManagePartnershipFragment fragment;

        DeleteConfirmListener(MembershipManagePartnershipFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.deleteSelected();
        }
    }

    /** TicketManageEngine results: 102 counts deleted cards, 103 is a failure. */
    static class DeleteResultHandler extends Handler {
        final MembershipManagePartnershipFragment fragment;

        DeleteResultHandler(MembershipManagePartnershipFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    fragment.completedCount += msg.arg1;
                    if (fragment.completedCount >= fragment.pendingCount) {
                        TicketManageEngine.getInstance().stop();
                        if (fragment.getActivity() instanceof ManageActivity) {
                            ((ManageActivity) fragment.getActivity()).setReloadRequested(true);
                        }
                        fragment.loadMembershipList();
                    }
                    break;
                case 103:
                    TicketManageEngine.getInstance().stop();
                    fragment.dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
