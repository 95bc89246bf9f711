/*
 * Lists the coupon tickets linked to the current ticket and lets the user sort them, delete them
 * all, or open the notice, settings and support screens. onCreateView builds the view tree in
 * code, and onActivityCreated runs the first provider query and installs a TicketCursorAdapter.
 * That adapter's callback, AdapterRefreshListener, requeries and sets needsReload, so onResume
 * requeries again. Every count change goes through updateCount, which refreshes the header text,
 * the empty tray and, through invalidateOptionsMenu, whether sorting is enabled. The sort and
 * delete-all dialogs share dialog2: sorting requeries through openCalendarEvent, and a finished
 * delete-all closes the activity from DeleteAllHandler.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;
import com.sec.android.wallet.v25.support.view.activity.SupportMainActivity;
import com.sec.android.wallet.v25.support.view.activity.SupportNoticeActivity;

public class MembershipAlertFragment extends TicketExpandedFragment {

    View headerView;
    View emptyView;
    ListView listView = null;
    CustomFontTextView summaryText;
    CustomFontTextView summaryTextAlt;
    ImageView iconImage;
    /**
     * Index of the checked sort option, 0 for TKT_VAL_VT descending and 1 for TKT_TITLE ascending,
     * matching the order of the dialog's items.
     */
    int sortMode = 0;
    /**
     * Set by AdapterRefreshListener; the next onResume requeries and clears it. It starts false,
     * leaving the first load to onActivityCreated.
     */
    boolean needsReload = false;
    TicketCursorAdapter adapter = null;
    /**
     * Last count given to updateCount; it feeds the delete-all message and the sort item's enabled
     * state.
     */
    private int couponCount = 0;
    /**
     * Running total of deletions reported to DeleteAllHandler, compared with how many IDs the
     * delete-all batch queued.
     */
    int deletedCount = 0;
    TicketManageEngine ticketManager;
    /**
     * Shared by the sort and delete-all dialogs; opening either one first closes a showing
     * predecessor.
     */
    CustomDialogFragment dialog2;
    CouponAdapterListener adapterListener = new CouponListListener(this);
    ActionListener2 refreshListener = new AdapterRefreshListener(this);
    private android.content.DialogInterface.OnClickListener deleteClickListener =
            new DeleteAllClickListener(this);
    private Handler refreshHandler = new RefreshHandler4(this);

    /**
     * Until this runs the header fields stay null and updateCount skips them.
     */
    public void bindViews(final View parentView) {
        this.headerView = parentView;
        this.summaryText = (CustomFontTextView) this.headerView.findViewById(2131492958);
        this.summaryTextAlt = (CustomFontTextView) this.headerView.findViewById(2131492963);
        this.iconImage = (ImageView) this.headerView.findViewById(2131492962);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(2131427328, menu);
    }

    /**
     * Every item, including unmatched IDs, returns true, so none is passed on as unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 2131494123:
                showDeleteAllDialog();
                break;
            case 2131494125:
                showSortDialog();
                break;
            case 2131494126:
                // Login state 0 shows the network error dialog instead of the notice screen.
                if (LoginState.getState() == 0) {
                    showNetworkErrorDialog(false);
                } else {
                    Intent noticeIntent = new Intent(this.getActivity(), SupportNoticeActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance of the screen forward,
                    // clearing those above it, rather than stacking a copy.
                    noticeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(noticeIntent);
                }
                break;
            case 2131494127:
                Intent settingsIntent = new Intent(this.getActivity(), SettingMainActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(settingsIntent);
                break;
            case 2131494128:
                Intent supportIntent = new Intent(this.getActivity(), SupportMainActivity.class);
                supportIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(supportIntent);
                break;
            case android.R.id.home:
                this.getActivity().finish();
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        if (menu != null) {
            // updateCount calls invalidateOptionsMenu, so this re-runs and disables sorting
            // whenever the count drops to 0.
            menu.findItem(2131494125).setEnabled(this.couponCount > 0);
        }
    }

    private void dismissSortDialog() {
        // Only a showing dialog is dismissed and forgotten; otherwise dialog2 keeps its reference
        // until it is reassigned.
        if (this.dialog2 != null &&
                this.dialog2.getDialog() != null &&
                this.dialog2.getDialog().isShowing()) {
            this.dialog2.dismiss();
            this.dialog2 = null;
        }
    }

    private void showSortDialog() {
        if (this.dialog2 != null) {
            this.dialog2.dismiss();
        }
        // Re-read from the stored key so the checked item shows the order actually applied.
        this.sortMode = this.currentSortMode();
        this.dialog2 = CustomDialogFragment.newInstance(13);
        String[] items = this.getResources().getStringArray(2131099664);
        this.dialog2.setTitle(this.getResources().getString(2131296428));
        this.dialog2.setSingleChoiceItems(items, this.sortMode, new SortOptionClickListener4(this));
        this.dialog2.setNegativeButton(2131296469, new SortDismissClickListener(this));
        this.dialog2.setCancelable(true);
        this.dialog2.setCanceledOnTouchOutside(false);
        this.dialog2.show(this.getFragmentManager(), null);
    }

    /**
     * Re-runs the coupon query with the stored sort key and gives the new cursor to the existing
     * adapter; SortOptionClickListener4 calls it after saving a key, so adapter must not be null.
     */
    final void openCalendarEvent() {
        String[] selArgs = {"" + ProductType.COUPON_CPG.getCategory(), "" +
                ProductType.COUPON_CPG.getSubcategory()};
        WalletProperties props = WalletProperties.getInstance();
        // Passed as query's sortOrder argument, not as a selection; "TKT_TITLE ASC", for example,
        // orders rows by title.
        String where = DeviceUtil.sanitize(props.getCpgCouponSortKey(this.getActivity().getApplicationContext()));
        // The placeholders take the COUPON_CPG category and subcategory from selArgs.
        String sel = "TKT_TYPE = ? AND TKT_SUBTYPE = ?";
        String id = ticketData.getTicketId();
        if (!TextUtils.isEmpty(id)) {
            id = DeviceUtil.sanitize(id);
        }
        Uri u = Uri.withAppendedPath(WalletContentProvider.PRODUCT_LINK_TICKETS_URI, id);
        Cursor cursor = this.getActivity().getContentResolver().
                query(u, null, sel, selArgs, where);
        this.adapter.setCursor(cursor);
        this.updateCount(cursor.getCount());
    }

    /**
     * Maps the stored key back to a dialog index: "TKT_VAL_VT DESC" gives 0, "TKT_TITLE ASC" gives
     * 1, and null, empty or any other key falls back to 0. The strings must match those
     * SortOptionClickListener4 writes.
     */
    private int currentSortMode() {
        String value = WalletProperties.getInstance().
                getCpgCouponSortKey(this.getActivity().getApplicationContext());
        int mode = 0;
        if (value != null && value.length() > 0) {
            if (value.equals("TKT_VAL_VT DESC")) {
                mode = 0;
            } else if (value.equals("TKT_TITLE ASC")) {
                mode = 1;
            }
        }
        return mode;
    }

    private void showDeleteAllDialog() {
        // The confirm handler reads the current ticket's ID, so the dialog needs ticketData.
        if (this.ticketData != null) {
            this.dismissSortDialog();
            String title = this.getResources().getString(2131297011);
            String message = String.format(this.getString(2131297216), this.couponCount);
            this.dialog2 = CustomDialogFragment.newInstance(1);
            this.dialog2.setTitle(title);
            this.dialog2.setMessage2(message);
            // Confirming runs DeleteAllClickListener, which deletes the current ticket plus every
            // listed coupon.
            this.dialog2.setPositiveButton(2131296368, this.deleteClickListener);
            this.dialog2.setNegativeButton(2131296469, new DeleteDismissClickListener(this));
            this.dialog2.show(this.getFragmentManager(), null);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        this.rootView = new RelativeLayout(WalletApplication.getInstance());
        this.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.rootView.setClickable(true);
        View trayView = inflater.inflate(2130903050, null);
        // The tray's ID is set to its layout's number so that the BELOW rule here and
        // updateCount's lookup can find it by that value.
        trayView.setId(2130903050);
        trayView.setVisibility(View.GONE);
        ((RelativeLayout) this.rootView).addView(trayView);
        this.listView = new ListView(WalletApplication.getInstance());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Rule 3 is RelativeLayout.BELOW, placing the list under the tray.
        params.addRule(3, 2130903050);
        this.listView.setLayoutParams(params);
        ((RelativeLayout) this.rootView).addView(this.listView);
        View headerView = inflater.inflate(2130903050, null);
        // Added as a non-selectable header, so it scrolls with the rows but cannot be selected.
        this.listView.addHeaderView(headerView, null, false);
        this.emptyView = inflater.inflate(2130903064, null);
        ((RelativeLayout) this.rootView).addView(this.emptyView);
        // Read only after addView, which supplies default RelativeLayout params; a view inflated
        // with a null parent has none before that.
        params = (RelativeLayout.LayoutParams) this.emptyView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.emptyView.setLayoutParams(params);
        this.listView.setEmptyView(this.emptyView);
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needsReload) {
            // A null adapter means onActivityCreated returned early, so the same query builds one
            // here.
            if (this.adapter == null) {
                String[] selArgs = {"" + ProductType.COUPON_CPG.getCategory(), "" + ProductType
                        .COUPON_CPG.getSubcategory()};
                WalletProperties props = WalletProperties.getInstance();
                String where = DeviceUtil.sanitize(props.getCpgCouponSortKey(this.getActivity().getApplicationContext()));
                String sel = "TKT_TYPE = ? AND TKT_SUBTYPE = ?";
                String id = ticketData.getTicketId();
                if (!TextUtils.isEmpty(id)) {
                    id = DeviceUtil.sanitize(id);
                }
                Uri u = Uri.withAppendedPath(WalletContentProvider.PRODUCT_LINK_TICKETS_URI, id);
                Cursor cursor = this.getActivity().getContentResolver().
                        query(u, null, sel, selArgs, where);
                this.adapter = new TicketCursorAdapter(this.getActivity(), cursor);
                this.listView.setAdapter(this.adapter);
                this.updateCount(cursor.getCount());
            } else {
                this.adapter.getCursor().requery();
                this.updateCount(this.adapter.getCursor().getCount());
            }
            this.needsReload = false;
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a ticket or an attached activity no query runs and adapter stays null.
        if (this.ticketData == null || this.getActivity() == null) {
            return;
        }
        String[] selArgs = {"" + ProductType.COUPON_CPG.getCategory(), "" +
                ProductType.COUPON_CPG.getSubcategory()};
        WalletProperties props = WalletProperties.getInstance();
        String where = DeviceUtil.sanitize(props.getCpgCouponSortKey(this.getActivity().getApplicationContext()));
        String sel = "TKT_TYPE = ? AND TKT_SUBTYPE = ?";
        String id = ticketData.getTicketId();
        if (!TextUtils.isEmpty(id)) {
            id = DeviceUtil.sanitize(id);
        }
        Uri u = Uri.withAppendedPath(WalletContentProvider.PRODUCT_LINK_TICKETS_URI, id);
        Cursor cursor = this.getActivity().getContentResolver().
                query(u, null, sel, selArgs, where);
        this.adapter = new TicketCursorAdapter(this.getActivity(), cursor);
        // Lets the adapter trigger AdapterRefreshListener, which requeries and flags the next
        // onResume.
        this.adapter.setCallback(this.refreshListener);
        this.updateCount(cursor.getCount());
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void initProgressDialog() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter.release();
        }
        ViewRecycler.recycle(this.rootView);
        ViewRecycler.recycle(this.emptyView);
    }

    void updateCount(final int count) {
        // Nothing changes until onCreateView has built the root, so early calls leave couponCount
        // untouched as well.
        if (this.rootView != null) {
            this.couponCount = count;
            if (this.iconImage != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.iconImage.getLayoutParams();
                lp.setMargins(ImageUtils.dpToPx(this.getActivity(), 294), 0, 0, 0);
                this.iconImage.setLayoutParams(lp);
            }
            if (this.summaryText != null) {
                this.summaryText.setVisibility(View.VISIBLE);
                String text = String.format(this.getActivity().getString(2131297207), count);
                // Both texts share one format and are upper-cased; a count of 3 puts 3 into the
                // formatted string.
                this.summaryText.setText(text.toUpperCase());
            }
            if (this.summaryTextAlt != null) {
                this.summaryTextAlt.setVisibility(View.VISIBLE);
                String text = String.format(this.getActivity().getString(2131297207), count);
                this.summaryTextAlt.setText(text.toUpperCase());
            }

            View emptyTray = this.rootView.findViewById(2130903050);
            // The tray, found by its assigned ID, shows only when the list is empty.
            if (count == 0) {
                emptyTray.setVisibility(View.VISIBLE);
            } else {
                emptyTray.setVisibility(View.GONE);
            }
            this.getActivity().invalidateOptionsMenu();
        }
    }
}
