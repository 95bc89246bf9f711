/*
 * Shows the membership card list in a retained fragment and loads it from the /membership-cards
 * API. initViews binds the items list to a MembershipListAdapter; initProgressDialog clears items
 * and sends the request, and RetailerListHandler appends the response entries to that same list
 * and notifies the adapter. Login state decides at view creation whether to request at once, wait
 * for onResume or show the empty state, and result code 65792 from a started activity triggers a
 * reload.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.util.ArrayList;

public class WholesaleRecommendFragment extends BaseFragment {
    private View rootView;
    ListView listView;
    private LinearLayout emptyLayout;
    private CustomFontTextView emptyText;
    private ImageView emptyImage;
    MembershipListAdapter adapter;
    /**
     * The same list instance is given to the adapter and filled by RetailerListHandler, so
     * additions show after notifyDataSetChanged; onDestroy sets it to null.
     */
    ArrayList<TicketData> items = new ArrayList<TicketData>();
    /**
     * Set when the login state was 2, so the request is tried again in onResume.
     */
    private boolean pendingReload = false;
    private boolean pendingRefresh = false;
    /**
     * Created with the fragment, so the Handler uses the Looper of the thread that constructs it.
     */
    private Handler responseHandler = new RetailerListHandler(this);

    // Lets the response handler reach the private empty-state setup
    static void showEmptyState(final WholesaleRecommendFragment fragment, final int resourceString) {
        fragment.showEmptyState(resourceString);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(false);
        // Installs WholesaleCancelListener before onCreateView shows the progress dialog.
        initCancelListener();
    }

    @Override
    public void onDestroy() {
        LogUtil2.info("MembershipRecommendWholesaleFragment", "onDestroy");
        // The adapter and empty view are detached before the views are recycled and their fields
        // set to null.
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView.setEmptyView(null);
        }
        ViewRecycler.recycleView(this.rootView);
        ViewRecycler.recycleListView(this.listView);
        ViewRecycler.recycleView(this.listView);
        ViewRecycler.recycleView(this.emptyLayout);
        ViewRecycler.recycleView(this.emptyText);
        ViewRecycler.recycleView(this.emptyImage);
        this.rootView = null;
        this.listView = null;
        this.emptyLayout = null;
        this.emptyText = null;
        this.emptyImage = null;
        if (this.adapter != null) {
            this.adapter.releaseItems();
        }
        this.adapter = null;
        if (this.items != null) {
            this.items.clear();
        }
        // After this, getItems returns null and restartIntro2 returns 0.
        this.items = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        try {
            this.getActivity();
        } catch (Exception ex) {
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // A retained instance keeps its fields, such as items, across activity re-creation.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.membership_partnership_view, null);
        this.initViews(this.rootView);
        // The progress dialog is shown first; the login-state branch below decides whether a
        // request follows.
        this.showProgressDialog();
        // State -1 sends the request now, state 2 defers it to onResume, and any other state shows
        // the empty state.
        if (LoginState.getState() == -1) {
            this.initProgressDialog();
        } else if (LoginState.getState() == 2) {
            this.pendingReload = true;
        } else {
            // The network-error dialog appears only for state 0 with a network available; other
            // states just show the empty state.
            if (LoginState.getState() == 0 && this.getActivity() != null && NetworkManager.isNetworkAvailable(this.getActivity().getApplicationContext())) {
                this.showNetworkErrorDialog(false);
            }
            this.showError();
        }
        if (this.getActivity() != null) {
            this.getActivity().invalidateOptionsMenu();
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.info("MembershipRecommendWholesaleFragment", "onResume()");
        // A deferred load is tried once per resume; if the state is still 2 the flag is set again
        // for the next resume.
        if (this.pendingReload) {
            this.pendingReload = false;
            if (LoginState.getState() == -1) {
                this.initProgressDialog();
                this.showProgressDialog();
            } else if (LoginState.getState() == 2) {
                this.pendingReload = true;
            } else {
                if (LoginState.getState() == 0 && this.getActivity() != null && NetworkManager.isNetworkAvailable(this.getActivity().getApplicationContext())) {
                    this.showNetworkErrorDialog(false);
                }
                this.showError();
            }
        } else if (this.pendingRefresh) {
            this.initProgressDialog();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        LogUtil2.info("MembershipRecommendWholesaleFragment", "onActivityResult()");
        // Only result code 65792 reloads; the request code is not checked, so any started activity
        // returning that code triggers it.
        if (resultCode == 65792) {
            this.pendingRefresh = false;
            this.initProgressDialog();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initViews(final View view) {
        this.listView = (ListView) view.findViewById(R.id.membership_overview_list);
        this.listView.setClickable(false);
        // Rows are not clickable as a whole, while their focusable children can still take focus.
        this.listView.setItemsCanFocus(true);
        // The cast relies on the list sitting inside a RelativeLayout.
        final RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) this.listView.getLayoutParams();
        listViewParams.setMargins(0, 0, 0, 0);
        this.listView.setLayoutParams(listViewParams);
        this.emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        if (this.getActivity() != null) {
            this.emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            this.emptyLayout.setPadding(0, (int) this.getResources().getDimension(R.dimen.membership_main_text_padding_top), 0, 0);
        }
        this.emptyText = (CustomFontTextView) view.findViewById(R.id.empty_text);
        this.emptyImage = (ImageView) view.findViewById(R.id.empty_Img);
        // Stays invisible until RetailerListHandler makes it visible.
        this.listView.setVisibility(View.INVISIBLE);
        this.adapter = new MembershipListAdapter(this, items, false);
        this.listView.setAdapter(this.adapter);
    }

    public void initProgressDialog() {
        // Offline, no request is sent and the no-data empty state is shown.
        if (NetworkManager.isNetworkAvailable(this.getActivity().getApplicationContext())) {
            // Clearing before the request lets the handler append into an empty list.
            if (this.items.size() > 0) {
                this.items.clear();
            }
            if (this.getActivity() != null) {
                final String swalletId = WalletProperties.getInstance().getSwalletId(this.getActivity().getApplicationContext());
                final ApiRequest request = new ApiRequest("/membership-cards", HttpMethod.GET);
                final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                // The userId parameter is sent only when an id is stored.
                if (swalletId != null) {
                    params.add(new BasicNameValuePair("userId", swalletId));
                }
                request.setRetryCount(8192);
                request.setQueryParams(params);
                NetworkManager.startRequest(this.responseHandler, this.getActivity(), request);
            }
        } else {
            this.showEmptyState(R.string.notice_text_no_data_available);
            this.showError();
        }
    }

    private void showEmptyState(final int resourceString) {
        // Text and image change only while items is non-null and empty; the empty view is attached
        // in any case, and ListView shows it whenever the adapter has no rows.
        if (this.items != null && this.items.size() == 0) {
            if (this.emptyText != null) {
                this.emptyText.setText(resourceString);
                this.emptyText.setTextColor(-16777216);
            }
            if (this.emptyImage != null) {
                this.emptyImage.setVisibility(View.VISIBLE);
                this.emptyImage.setImageResource(R.drawable.membership_cardlist_no_card_icon);
                this.emptyImage.setAlpha(0.6f);
            }
        }
        if (this.listView != null) {
            this.listView.setEmptyView(this.emptyLayout);
        }
    }

    public void setRetryEnabled(final boolean b) {
    }

    /**
     * Returns the item count, or 0 once onDestroy has set items to null.
     */
    public int restartIntro2() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    public ArrayList<TicketData> getItems() {
        return this.items;
    }

    public void refresh(final boolean load) {
        // true reloads from the API; false closes the dialog and shows the no-data empty state.
        if (load) {
            this.initProgressDialog();
        } else {
            this.dismissProgressDialog();
            this.showEmptyState(R.string.notice_text_no_data_available);
        }
    }

    private void showError() {
        // Same effect as refresh(false).
        this.dismissProgressDialog();
        this.showEmptyState(R.string.notice_text_no_data_available);
    }

    private void initCancelListener() {
        this.setProgressCancelListener(new WholesaleCancelListener(this));
    }
}
