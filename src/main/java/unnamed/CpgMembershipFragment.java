/*
 * Shows the CPG membership tickets inside ManageActivity and drives their sorting, selection and
 * deletion. onCreateView builds the views and calls initProgressDialog, which queries tickets
 * through TicketCursorLoader. TicketQueryHandler receives the Cursor, creates or refreshes
 * ticketAdapter and reveals the list. Deletion runs from refreshList through the confirmation
 * dialog, DeleteConfirmClickListener and deleteSelectedTickets into TicketManageEngine.
 * DeleteProgressHandler counts the engine's progress against pendingCount before showing a toast
 * and querying again. The helper listener classes read and write package-private fields such as
 * ticketAdapter, listView, pendingCount and completedCount directly, so those fields must stay
 * visible within the package.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.v25.common.customview.CustomCabSpinner;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGmembershipActivity;
import com.sec.android.wallet.v25.nonpayment.search.view.ItemSearchActivity;

import java.util.ArrayList;
import java.util.Collection;

public class CpgMembershipFragment extends BaseFragment
{
    /**
     * Adapter for the CAB spinner built in initViews; its item clicks go to SortTagClickListener.
     */
    private EditCabAdapter spinnerAdapter;

    private View spinnerView;

    private MenuItem deleteMenuItem;

    private MenuItem downloadMenuItem;

    private MenuItem selectMenuItem;

    private MenuItem searchMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance survives configuration changes, so ticketAdapter and the counters
        // persist while onCreateView builds fresh views each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        ((ManageActivity)getActivity()).updateItemCount();
        rootView = inflater.inflate(R.layout.fragment_membership, null);
        rootView.setBackgroundResource(R.drawable.membership_groupcard_background);

        // Remove root view default focus
        rootView.setFocusable(false);

        // initViews must come first, because initProgressDialog starts a query whose handler
        // writes into listView and scrollView.
        initViews(rootView);
        initProgressDialog();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        releaseResources();
    }

    /**
     * Called from onDestroyView so bitmaps, the cached MotionEvent and view references do not
     * outlive the view hierarchy; ticketAdapter itself is kept and only has its cursor replaced
     * with null.
     */
    private void releaseResources()
    {
        ViewRecycler.recycle(rootView);

        ViewRecycler.recycle(listView);
        ViewRecycler.recycleList(listView);
        ViewRecycler.recycle(scrollView);

        ViewRecycler.recycle(quantityText1);
        ViewRecycler.recycle(quantityText2);
        ViewRecycler.recycle(quantityText3);
        ViewRecycler.recycle(firstIconView);
        ViewRecycler.recycle(secondIconView);
        ViewRecycler.recycle(thirdIconView);

        if (cancelEvent != null)
        {
            cancelEvent.recycle();
            cancelEvent = null;
        }

        if (ticketAdapter != null)
        {
            ticketAdapter.swapCursor((Cursor)null);
        }

        // From here until the next onCreateView, listView and scrollView are null;
        // TicketQueryHandler guards setAdapter against this, and its catch absorbs its later list
        // calls.
        rootView = null;
        listView = null;
        scrollView = null;

        if (placeholderBitmap != null)
        {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }

    /**
     * Items are looked up by id each time the menu is built. With the drawer open, the download,
     * search and select-group items are hidden. Otherwise download is shown, and select is hidden
     * again after updateMenuVisibility, which may have made it visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        downloadMenuItem = menu.findItem(R.id.menu_download);
        selectMenuItem = menu.findItem(R.id.menu_select);
        deleteMenuItem = menu.findItem(R.id.menu_delete);
        searchMenuItem = menu.findItem(R.id.menu_search);

        if (((ManageActivity)getActivity()).isDrawerOpen())
        {
            // These calls are not null-guarded, so the menu must already contain menu_download and
            // menu_search by this point.
            downloadMenuItem.setVisible(false);
            searchMenuItem.setVisible(false);

            menu.setGroupVisible(R.id.select_option, false);

            menu.close();
        }
        else
        {
            downloadMenuItem.setVisible(true);
            searchMenuItem.setVisible(false);

            menu.setGroupVisible(R.id.select_option, true);

            updateMenuVisibility();
            // This runs after updateMenuVisibility, so select ends hidden even when the list has
            // rows; search also stays hidden because onPrepareOptionsMenu hides it on every
            // preparation.
            setItemVisible(selectMenuItem, false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Runs before each display of the menu and assumes onCreateOptionsMenu already stored
        // searchMenuItem and deleteMenuItem. Delete is enabled only when the adapter exists and
        // has at least one row.
        searchMenuItem.setVisible(false);
        deleteMenuItem.setEnabled((ticketAdapter != null) && (ticketAdapter.getCount() > 0));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_download:
                Intent downloadActivity = new Intent(getActivity(), DownloadCPGmembershipActivity.class);

                downloadActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Request code 53 goes through the activity, so the result arrives in the
                // activity's onActivityResult, not in this fragment.
                getActivity().startActivityForResult(downloadActivity, 53);
                return true;

            case R.id.menu_search:
                Intent searchIntent = new Intent(getActivity(), ItemSearchActivity.class);

                searchIntent.putExtra(SearchConstants.EXTRA_ITEM_TYPE, false);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchIntent.putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, ProductType.MEMBERSHIP_CPG.name());
                startActivity(searchIntent);
                // Unlike the other handled items, this one breaks out to return false after
                // starting the search.
                break;

            case R.id.menu_select:
                try
                {
                    // Passes false to startSelectionMode, while EditModeListener passes true when
                    // the adapter itself enters selection mode; any exception here, such as a
                    // failed cast, is swallowed.
                    if (getActivity() != null)
                    {
                        ((ManageActivity)getActivity()).startSelectionMode(false);
                    }
                }
                catch (Exception e)
                {
                    // do nothing
                }
                return true;

            case R.id.menu_delete:
                // The menu_delete item opens the sort dialog; deletion is reached through
                // refreshList instead.
                showSortDialog();
                return true;
        }
        return false;
    }

    private void showSortDialog()
    {
        // The stored index pre-checks the matching row. A previous sort dialog is dismissed so
        // that activeDialog tracks only one. SortOptionClickListener persists a new choice,
        // SortCancelListener2 only closes, and restartIntro2 afterwards cancels any touch still in
        // progress on the list.
        int selectedSortIndex = getSelectedSortIndex();
        if (activeDialog != null)
        {
            activeDialog.dismiss();
        }

        activeDialog = CustomDialogFragment.newInstance(13);
        activeDialog.setTitle(getResources().getString(R.string.sort_dialog_title));
        activeDialog.setSingleChoiceItemsResource(R.array.sort_memebership, selectedSortIndex, new SortOptionClickListener(this));
        activeDialog.setNegativeButton(R.string.cancel, new SortCancelListener2(this));
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.show(getFragmentManager(), null);

        restartIntro2();
    }

    /**
     * Gets the stored sort status of CPG memberships.
     */
    final int getSelectedSortIndex()
    {
        // initProgressDialog maps 0 to newest store date first and every other value to subtitle
        // ascending.
        return WalletProperties.getInstance().getMembershipCpgSortStatus(getActivity().getApplicationContext());
    }

    /**
     * Update the menu according to ticket list cursor
     */
    private void updateMenuVisibility()
    {
        // With no adapter or zero rows, the items are only disabled; their visibility is left as
        // it was.
        if ((ticketAdapter != null) && (ticketAdapter.getCount() != 0))
        {
            setItemVisible(selectMenuItem, true);
            setItemVisible(deleteMenuItem, true);
            setItemVisible(searchMenuItem, true);
            setItemEnabled(selectMenuItem, true);
            setItemEnabled(deleteMenuItem, true);
            setItemEnabled(searchMenuItem, true);
        }
        else
        {
            setItemEnabled(selectMenuItem, false);
            setItemEnabled(deleteMenuItem, false);
            setItemEnabled(searchMenuItem, false);
        }
    }

    /**
     * Both helpers skip null items, which Menu.findItem returns for ids absent from the menu.
     */
    private void setItemVisible(MenuItem item, boolean visible)
    {
        if (item != null)
        {
            item.setVisible(visible);
        }
    }

    private void setItemEnabled(MenuItem item, boolean enabled)
    {
        if (item != null)
        {
            item.setEnabled(enabled);
        }
    }

    /** View Section */
    private static final int LOGO_WIDTH_DP = 105;

    /**
     * Width 105 and height 66 are dp values converted to pixels in initViews to size the
     * placeholder bitmap; padding 12 and divider 6 are dp as well.
     */
    private static final int LOGO_HEIGHT_DP = 66;

    private static final int LOGO_PADDING = 12;

    private static final int DIVIDER_HEIGHT = 6;

    private View rootView;

    /**
     * Package-private because TicketQueryHandler sets its adapter, visibility and empty view.
     */
    ListView listView;

    ScrollView scrollView;

    private Bitmap placeholderBitmap;

    private int imageWidth, imageHeight;

    private TextView titleTextView, subtitleTextView, hintTextView, footerTextView;

    private TextView quantityText1, quantityText2, quantityText3, quantityText4;

    private ImageView firstIconView, secondIconView, thirdIconView, fourthIconView;

    CustomCabSpinner cabSpinner;

    /**
     * One-element arrays: EditCabAdapter receives firstSortLabel, and SortTagClickListener
     * compares a clicked view's tag against element 0 of each.
     */
    String[] firstSortLabel = new String[1];

    String[] secondSortLabel = new String[1];

    private void initViews(View rootView)
    {
        imageWidth = ImageUtils.dpToPx(getActivity(), LOGO_WIDTH_DP);
        imageHeight = ImageUtils.dpToPx(getActivity(), LOGO_HEIGHT_DP);

        // Owned by this fragment and recycled in releaseResources.
        placeholderBitmap = ImageUtils.getNinePatchBitmap(R.drawable.noimagebig, imageWidth, imageHeight, getActivity());

        listView = (ListView)rootView.findViewById(R.id.list_ticket);

        listView.setFocusable(false);
        // The list itself takes no focus while its row children may, in line with the root view
        // focus removal in onCreateView.
        listView.setItemsCanFocus(true);

        listView.setDividerHeight(ImageUtils.dpToPx(getActivity(), DIVIDER_HEIGHT));
        // Adds 12 dp of top and bottom padding, converted with the application context.
        listView.setPadding(0, ImageUtils.dpToPx(getActivity().getApplicationContext(), LOGO_PADDING), 0, ImageUtils.dpToPx(getActivity().getApplicationContext(), LOGO_PADDING));

        scrollView = (ScrollView)rootView.findViewById(R.id.empty_main);

        titleTextView = (TextView)rootView.findViewById(R.id.empty_view_title);
        subtitleTextView = (TextView)rootView.findViewById(R.id.empty_view_title1);
        hintTextView = (TextView)rootView.findViewById(R.id.empty_view_title2);
        footerTextView = (TextView)rootView.findViewById(R.id.empty_view_title3);

        quantityText1 = (TextView)rootView.findViewById(R.id.empty_view_number1);
        quantityText2 = (TextView)rootView.findViewById(R.id.empty_view_number2);
        quantityText3 = (TextView)rootView.findViewById(R.id.empty_view_number3);

        quantityText4 = (TextView)rootView.findViewById(R.id.empty_view_number4);

        firstIconView = (ImageView)rootView.findViewById(R.id.empty_view_bullet1);
        secondIconView = (ImageView)rootView.findViewById(R.id.empty_view_bullet2);
        thirdIconView = (ImageView)rootView.findViewById(R.id.empty_view_bullet3);
        fourthIconView = (ImageView)rootView.findViewById(R.id.empty_view_bullet4);

        titleTextView.setText(R.string.membership_cpg_add_title);
        subtitleTextView.setText(R.string.membership_cpg_add_desc1);
        hintTextView.setText(R.string.membership_cpg_add_desc2);
        footerTextView.setText(R.string.cpgmembershipinfo_05);

        // placeholder_quantity is a format string filled with the step numbers 1 to 4.
        quantityText1.setText(String.format(getString(R.string.placeholder_quantity), 1));
        quantityText2.setText(String.format(getString(R.string.placeholder_quantity), 2));
        quantityText3.setText(String.format(getString(R.string.placeholder_quantity), 3));

        quantityText4.setText(String.format(getString(R.string.placeholder_quantity), 4));

        firstIconView.setImageResource(R.drawable.membership_add01);
        secondIconView.setImageResource(R.drawable.membership_add03);
        thirdIconView.setImageResource(R.drawable.membership_add02);
        fourthIconView.setImageResource(R.drawable.membership_add04);

        if (getActivity() != null)
        {
            TextView txtDownloadProgress = (TextView)rootView.findViewById(R.id.txtDownloadProgress);
            txtDownloadProgress.setVisibility(View.GONE);
            TextView noDownloadActivity = (TextView)rootView.findViewById(R.id.NoDownloadActivity);
            noDownloadActivity.setVisibility(View.GONE);
            TextView txtDownloadComplete = (TextView)rootView.findViewById(R.id.txtDownloadComplete);
            txtDownloadComplete.setVisibility(View.GONE);
        }
        // Hide list view until the query result arrives.
        listView.setVisibility(View.INVISIBLE);
        firstSortLabel[0] = getResources().getString(R.string.sortby_newest);
        secondSortLabel[0] = getResources().getString(R.string.sortby_oldest);

        // Inflated without a parent and not attached here; only the spinner inside it is used.
        spinnerView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_sort, null);
        cabSpinner = (CustomCabSpinner)spinnerView.findViewById(R.id.spinner_sort);
        // Only the first label array is passed to the adapter; secondSortLabel is used solely for
        // tag comparison in SortTagClickListener.
        spinnerAdapter = new EditCabAdapter(getActivity(), getString(R.string.select_all), firstSortLabel);
        cabSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.setOnItemViewClickListener(new SortTagClickListener(this));
    }

    /**
     * Shows the progress dialog and starts the ticket query, with the stored sort status picking
     * the ORDER BY: 0 gives "TKT_SVR_STRE_DT DESC" and 1 gives "TKT_SUBTITLE_01 ASC". The Cursor
     * returns to queryHandler as message 1001, and TicketQueryHandler closes the dialog. This is
     * called again after a sort change and after all deletions finish.
     */
    public void initProgressDialog()
    {
        showProgressDialog();
        TicketCursorLoader.queryAndSend(getActivity().getContentResolver(), ProductType.MEMBERSHIP_CPG.name(), WalletProperties.getInstance().getMembershipCpgSortStatus(getActivity().getApplicationContext()) == 0 ? "TKT_SVR_STRE_DT DESC" : "TKT_SUBTITLE_01 ASC", queryHandler);
    }

    /*-----------------------------------------------------
     *
     * Interactions
     * 
     -------------------------------------------------------*/
    private CustomDialogFragment activeDialog = null;

    /*-----------------------------------------------------
     *
     * State variables for selection mode
     * 
     -------------------------------------------------------*/
    TicketListAdapter ticketAdapter;

    /**
     * Confirmation dialog from showConfirmDialog; DialogCancelListener dismisses it through this
     * field.
     */
    CustomDialogFragment ticketDialog;

    /**
     * Number of memberships selected at the last confirmation; showToast uses it to pick singular
     * or plural text.
     */
    int ticketCount;

    /**
     * Synthetic ACTION_CANCEL event; it is recycled before being replaced and in releaseResources.
     */
    private MotionEvent cancelEvent;

    /**
     * These listener fields are handed to ticketAdapter when TicketQueryHandler first creates it.
     */
    ActionListener2 selectionListener = new ManageSelectionListener(this);

    /**
     * Created with the fragment, so it uses the looper of the thread that constructs the fragment.
     */
    private Handler queryHandler = new TicketQueryHandler(this);

    /**
     * Builds an ACTION_CANCEL event at (0, 0) stamped with the current time and feeds it to
     * listView, ending any press the list was tracking. listView must be non-null.
     */
    void restartIntro2()
    {
        if (cancelEvent != null)
        {
            cancelEvent.recycle();
            cancelEvent = null;
        }

        cancelEvent = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.onTouchEvent(cancelEvent);
    }

    /**
     * Forwards to ticketAdapter.selectAll; ticketAdapter must already exist.
     */
    public void setSortOrder(boolean isSelectAll)
    {
        ticketAdapter.selectAll(isSelectAll);
    }

    ItemClickListener3 editModeListener = new EditModeListener(this);

    SelectionListener selectionChangedListener = new SelectionChangedListener(this);

    /**
     * Opens the delete confirmation for the rows currently selected in ticketAdapter.
     */
    public void refreshList()
    {
        showConfirmDialog(ticketAdapter);
    }

    /**
     * Forwards to ticketAdapter.setSelectionMode; ticketAdapter must not be null.
     */
    public void setAllSelected(boolean selectionMode)
    {
        ticketAdapter.setSelectionMode(selectionMode);
    }

    /**
     * private methods
     */
    private void showConfirmDialog(TicketListAdapter thisAdapter)
    {
        // For each selected row, the coupon tickets linked to that membership's PRDCT_ID are
        // queried and their count added to vouchercnt, which is shown in the message. Example: two
        // memberships with 3 and 0 linked coupons give vouchercnt 3 and pendingCount 2, so the
        // plural title is used. DeleteConfirmClickListener later tests the pendingCount set here.
        int vouchercnt = 0;
        ticketCount = 0;

        Collection<Integer> selectedIndices = thisAdapter.getSelectedValues();
        for (Integer index : selectedIndices)
        {
            Cursor ticket = (Cursor)thisAdapter.getItem(index);
            if (ticket != null)
            {
                String prodID = ticket.getString(ticket.getColumnIndex("PRDCT_ID"));
                Cursor tempCursor = queryTicketsByProduct(prodID);
                // An empty cursor fails moveToFirst and adds nothing; the cursor is closed either
                // way.
                if (tempCursor.moveToFirst())
                {
                    vouchercnt += tempCursor.getCount();
                }
                tempCursor.close();
            }
        }

        pendingCount = thisAdapter.getSelectedValues().size();
        ticketCount = pendingCount;

        ticketDialog = CustomDialogFragment.newInstance(1);
        // Exactly one selection takes the singular title and message; zero or more than one take
        // the plural pair.
        if (pendingCount == 1)
        {
            ticketDialog.setTitleResource(R.string.delete);
            ticketDialog.setMessage2(String.format(getString(R.string.delete_dialog_message1_cpg), vouchercnt));
        }
        else
        {
            ticketDialog.setTitleResource(R.string.membership_dailog_delete_title);
            ticketDialog.setMessage2(String.format(getString(R.string.delete_more_ticket_product_message), vouchercnt));
        }

        ticketDialog.setPositiveButton(getResources().getString(R.string.delete), new DeleteConfirmClickListener(this, thisAdapter));
        ticketDialog.setNegativeButton(getResources().getString(R.string.cancel), new ConfirmCancelListener(this));
        ticketDialog.setOnCancelListener(new DialogCancelListener(this));
        ticketDialog.setCanceledOnTouchOutside(false);
        ticketDialog.show(getFragmentManager(), null);
    }

    /**
     * pendingCount counts ids queued for deletion and completedCount the completions reported by
     * message 102; DeleteProgressHandler finishes when they are equal.
     */
    int pendingCount;

    int completedCount;

    /**
     * Passed to TicketManageEngine.start; its messages 102 and 103 drive the counters above.
     */
    private Handler deleteHandler = new DeleteProgressHandler(this);

    protected void deleteSelectedTickets(TicketListAdapter thisAdapter)
    {
        // Both counters restart at zero. The id list holds every linked coupon ticket of each
        // selected membership, followed by the memberships' own TKT_IDs; one membership with two
        // coupons yields three ids and pendingCount 3.
        pendingCount = 0;
        completedCount = 0;

        ArrayList<String> idList = new ArrayList<String>();

        // Retrieve all the ticket ids corresponding to a product and build the full list
        Collection<Integer> selectedIndices = thisAdapter.getSelectedValues();
        for (Integer index : selectedIndices)
        {
            Cursor ticket = (Cursor)thisAdapter.getItem(index);
            if (ticket != null)
            {
                String prodID = ticket.getString(ticket.getColumnIndex("PRDCT_ID"));
                Cursor tempCursor = queryTicketsByProduct(prodID);
                if (tempCursor.moveToFirst())
                {
                    if (tempCursor.getCount() > 0)
                    {
                        do
                        {
                            idList.add(tempCursor.getString(tempCursor.getColumnIndex("TKT_ID")));
                        } while (tempCursor.moveToNext());
                    }
                }
                tempCursor.close();
            }
        }

        // Add all ids that are selcted by User
        for (Integer index : selectedIndices)
        {
            Cursor ticket = (Cursor)thisAdapter.getItem(index);
            if (ticket == null)
            {
                // A null row here returns before any id is queued, sent, or the engine started.
                return;
            }
            idList.add(ticket.getString(ticket.getColumnIndex("TKT_ID")));
        }

        TicketManageEngine engine = TicketManageEngine.getInstance();

        for (String ticketId : idList)
        {

            // Only non-empty ids are queued and counted, but every id in the list, empty or not,
            // is passed to ProviderInterfaceService below.
            if (!TextUtils.isEmpty(ticketId))
            {
                engine.enqueueServerDelete(ticketId);
                pendingCount++;
            }
        }

        ProviderInterfaceService.sendTicketsDeleted(idList.toArray(new String[idList.size()]));

        // With nothing queued, the progress dialog shown by DeleteConfirmClickListener is closed
        // here; the engine is still started below, after selection mode is turned off.
        if (pendingCount <= 0)
        {
            dismissProgressDialog();
        }

        ((ManageActivity)getActivity()).setActionModeEnabled(false);

        engine.start(getActivity(), deleteHandler);
    }

    /**
     * Gets the stored vouchers from the ticket DB.
     */
    private Cursor queryTicketsByProduct(String bfkProduct)
    {
        // Appends the encoded product id to PRODUCT_LINK_TICKETS_URI and filters on the COUPON_CPG
        // category and subcategory, sorted by the stored CPG coupon sort key, also encoded. An
        // empty or null id is appended without encoding. Callers must close the returned cursor.
        String[] args = new String[] {
                Integer.toString(ProductType.COUPON_CPG.getCategory()), Integer.toString(ProductType.COUPON_CPG.getSubcategory())
        };
        String orderBy = DeviceUtil.encode(WalletProperties.getInstance().getCpgCouponSortKey(getActivity().getApplicationContext()));
        if (!TextUtils.isEmpty(bfkProduct)) {
            bfkProduct = DeviceUtil.encode(bfkProduct);
        }
        Uri uri = Uri.withAppendedPath(WalletContentProvider.PRODUCT_LINK_TICKETS_URI,
                bfkProduct);
        return getActivity().getContentResolver().query(uri, null, "TKT_TYPE = ? AND TKT_SUBTYPE = ?", args,
                orderBy);
    }

    /**
     *
     * Display Toast Message
     */
    final void showToast()
    {
        // A ticketCount of 0 or 1 picks the singular string, 2 or more the plural. The activity
        // list is refreshed before the toast, and an exception while showing the toast is
        // swallowed.
        int id = ticketCount > 1 ? R.string.deleted_ticket : R.string.deleted_ticket_1;

        ((ManageActivity)getActivity()).refreshList();
        try
        {
            ToastHelper.showToast(getActivity().getApplicationContext(), id, Toast.LENGTH_SHORT);
        }
        catch (Exception exception)
        {
            // do nothing
        }
    }
}
