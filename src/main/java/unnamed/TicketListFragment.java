/*
 * Shows the tickets for one filter key in an editable list and runs their multi-select deletion.
 * onCreateView builds the cursor adapter and the action bar spinner and wires the adapter to the
 * mode, selection and action callbacks. Those callbacks read and write this fragment's
 * package-private fields. A delete goes from confirmDelete through DeleteConfirmListener to
 * deleteSelected, which queues each selected ticket ID on TicketManageEngine and starts it with
 * deleteHandler. DeleteResultHandler2 counts completions against processedCount and then calls
 * finishAfterDelete, which notifies the widget and requeries through refreshHandler. onDestroyView
 * drops all of this state.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.customview.CustomCabSpinner;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

import java.util.ArrayList;
import java.util.Collection;

public class TicketListFragment extends BaseFragment {

    private ListView listView;
    /**
     * A null or empty key makes queryTickets return null, so the adapter has no cursor.
     */
    private String filterKey;
    TicketListAdapter ticketAdapter;
    EditCabAdapter spinnerAdapter;
    View cabView;
    CustomCabSpinner cabSpinner;
    MenuItem selectAllItem;
    ActionMode actionMode = null;
    /**
     * One-element arrays whose slot 0 onCreateView fills from string resources before the spinner
     * adapter is built. FilterClickListener and SelectionChangeCallbackImpl compare against that
     * slot.
     */
    String[] selectAllLabels = new String[1];
    String[] deselectAllLabels = new String[1];
    /**
     * processedCount counts deletes queued by deleteSelected, and completedCount sums arg1 from
     * message 102. Both are reset to 0 at the start of each deleteSelected.
     */
    int processedCount = 0;
    int completedCount = 0;
    /**
     * Set by CabActionCallbackImpl and cleared in onResume once the adapter has been refreshed.
     */
    boolean pendingRefresh = false;
    TicketManageEngine ticketManager;

    private CustomDialogFragment dialog;
    /**
     * Each callback holds this fragment. They are created with the fragment and set to null in
     * onDestroyView.
     */
    private ItemClickListener3 modeCallback = new ModeChangeCallbackImpl(this);
    private SelectionListener selectionCallback = new SelectionChangeCallbackImpl(this);
    private ActionListener2 actionCallback = new CabActionCallbackImpl(this);
    private ActionMode.Callback cabCallback = new CabCallback(this);
    /**
     * Handler's no-argument constructor binds both handlers to the looper of the thread that
     * builds the fragment, so their messages run on that thread.
     */
    private android.os.Handler refreshHandler = new ListRefreshHandler(this);
    private android.os.Handler deleteHandler = new DeleteResultHandler2(this);

    public boolean initProgressDialog() {
        return false;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) inflater.inflate(R.layout.brd_take_action_list_fragment, null);
        // If no filter key is set yet, queryTickets gives a null cursor and the adapter starts
        // empty until setFilterKey runs.
        ticketAdapter = new TicketListAdapter(listView.getContext(), queryTickets(), 0);
        ticketAdapter.setEditable(true);
        ticketAdapter.setSelectionModeListener(modeCallback);
        ticketAdapter.setActionListener(actionCallback);
        ticketAdapter.setItemCheckListener(selectionCallback);
        listView.setAdapter(ticketAdapter);
        // A view rebuilt while an old action mode survives would leave that bar attached to stale
        // views, so it is ended first.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        // The labels must be filled before the spinner adapter below receives selectAllLabels.
        selectAllLabels[0] = getResources().getString(R.string.brd_select_all);
        deselectAllLabels[0] = getResources().getString(R.string.brd_deselect_all);
        cabView = inflater.inflate(R.layout.brd_setting_action_bar_spinner, null);
        cabSpinner = (CustomCabSpinner) cabView.findViewById(R.id.cab_spinner);
        spinnerAdapter = new EditCabAdapter(listView.getContext(), getString(2131296506), selectAllLabels);
        cabSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.setOnItemViewClickListener(new FilterClickListener(this));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is refreshed only when an isBusy call was flagged. If the list is then
        // empty, the activity is closed instead of showing nothing.
        if (pendingRefresh) {
            ticketAdapter.refresh();
            pendingRefresh = false;
            if (ticketAdapter.getCount() <= 0 && getActivity() != null) {
                getActivity().finish();

            }
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached first so the ListView no longer draws from the cursor that is
        // swapped out next.
        listView.setAdapter(null);
        if (ticketAdapter != null) {
            ticketAdapter.swapCursor(null);
            ticketAdapter = null;
        }
        ViewRecycler.recycle(listView);
        listView = null;
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        if (spinnerAdapter != null) {
            spinnerAdapter.clear();
            spinnerAdapter = null;
        }
        if (cabView != null) {
            ViewRecycler.recycle(cabView);
            cabView = null;
        }
        cabSpinner = null;
        selectAllItem = null;
        ticketManager = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Every view, adapter, callback and handler reference is dropped. onCreateView must run
        // again before any of them is used.
        modeCallback = null;
        selectionCallback = null;
        actionCallback = null;
        refreshHandler = null;
        deleteHandler = null;
        super.onDestroyView();
    }

    /**
     * Before onCreateView the key is only stored, and the first query then uses it. Afterwards the
     * adapter gets a fresh cursor at once.
     */
    public void setFilterKey(String key) {
        filterKey = key;
        if (ticketAdapter != null) {
            ticketAdapter.swapCursor(queryTickets());
        }
    }

    /**
     * Example: key "abc" queries TICKET_LIST_BRAND_URI with "abc" appended as a path segment, with
     * all columns and the newest TKT_SVR_STRE_DT first.
     */
    final Cursor queryTickets() {
        String key = filterKey;
        if (key == null || key.isEmpty()) {
            return null;
        }
        return WalletApplication.getInstance()
                .getContentResolver()
                .query(Uri.withAppendedPath(WalletContentProvider.TICKET_LIST_BRAND_URI, key), null, null, null, "TKT_SVR_STRE_DT DESC");
    }

    public void restartIntro2() {
    }

    /**
     * Showing starts an action mode only if none exists and an activity is attached. Hiding
     * finishes the mode, whose destroy callback also unchecks every row.
     */
    public void setCabVisible(boolean visible) {
        if (visible) {
            if (actionMode == null && getActivity() != null) {
                actionMode = getActivity().startActionMode(cabCallback);
            }
            if (StampEngine.isStampAvailable()) {
                restartIntro2();
            }
        } else if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Unlike setCabVisible, this starts a new mode without checking for an existing one, then
     * unchecks everything so selection begins empty.
     */
    public void startCab() {
        if (getActivity() != null) {
            actionMode = getActivity().startActionMode(cabCallback);
            ticketAdapter.selectAll(false);
            if (StampEngine.isStampAvailable()) {
                restartIntro2();
            }
        }
    }

    /**
     * Does nothing when the activity is gone or finishing, or when no row is checked. A dialog
     * that is still showing is dismissed before the new one replaces it. One checked row uses the
     * singular title and message, and more than one uses the plural.
     */
    final void confirmDelete() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Collection<Integer> selected = ticketAdapter.getSelectedValues();
        int count = selected.size();
        if (count > 0) {
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = CustomDialogFragment.newInstance(1);
            if (count == 1) {
                dialog.setTitleResource(R.string.brd_delete_ticket);
                dialog.setMessageResource(R.string.brd_1_ticket_will_be_deleted);
            } else if (count > 1) {
                dialog.setTitleResource(R.string.brd_delete_tickets);
                dialog.setMessageResource(R.string.brd_n_tickets_will_be_deleted);
            }
            dialog.setPositiveButton(getResources().getString(R.string.brd_delete), new DeleteConfirmListener(this));
            dialog.setNegativeButton(getResources().getString(R.string.brd_cancel), new DialogDismissListener12(this));
            dialog.setOnCancelListener(new DialogCancelListener5(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Gathers the TKT_ID of every checked row, skipping rows whose ID is empty. Each ID is queued
     * on the engine and counted in processedCount, and the IDs are also sent as one array to
     * ProviderInterfaceService. The engine is then started with deleteHandler, which receives its
     * results.
     */
    protected void deleteSelected() {
        ticketManager = TicketManageEngine.getInstance();
        ArrayList serverIds = new ArrayList();
        processedCount = 0;
        completedCount = 0;
        for (int position : ticketAdapter.getSelectedValues()) {
            // The position is used as a cursor index; getItem is expected to move the adapter's
            // cursor to that row.
            Cursor cursor = (Cursor) ticketAdapter.getItem(position);
            String id = cursor.getString(cursor.getColumnIndex("TKT_ID"));
            if (!TextUtils.isEmpty(id)) {
                ticketManager.enqueueServerDelete(id);
                processedCount++;
                serverIds.add(id);
            }
        }
        if (serverIds.size() > 0) {
            String[] serverIdArray = (String[]) serverIds.toArray(new String[serverIds.size()]);
            ProviderInterfaceService.sendTicketsDeleted(serverIdArray);
        }
        // With nothing queued there is no completion to wait for, so progress is hidden right
        // away.
        if (processedCount <= 0) {
            dismissProgressDialog();
        }
        // Hiding the bar ends the action mode, whose destroy callback unchecks every row. That is
        // why the IDs are gathered above before this call.
        setCabVisible(false);
        ticketManager.start(listView.getContext(), deleteHandler);
    }

    /**
     * Broadcasts the widget data-changed action first, so the widget updates even if the activity
     * is already finishing.
     */
    final void finishAfterDelete() {
        WalletApplication app = WalletApplication.getInstance();
        Intent widgetIntent = new Intent(app, WidgetProviderInfo_4x1.class);
        widgetIntent.setAction("intent.action.widget.data.changed");
        BroadcastHelper.getInstance(app).sendBroadcast(widgetIntent);
        if (getActivity() != null && !getActivity().isFinishing()) {
            showProgressDialog();
            // refreshHandler uses the same looper as deleteHandler, which is running this code, so
            // the requery runs only after this method returns. The count check below therefore
            // sees the current cursor, and ListRefreshHandler checks again on the fresh one.
            refreshHandler.sendEmptyMessage(0);
            try {
                // Any exception from showing the toast is swallowed so the empty-list check below
                // still runs.
                ToastHelper.showToast(getActivity(), 0, Toast.LENGTH_SHORT);
            } catch (Exception ex) {
            }

            if (ticketAdapter.getCount() <= 0 && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
