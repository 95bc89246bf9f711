/*
 * Shows a paged list of companion-app memberships fetched from "/search/companion-apps" and keeps
 * each item's installed state in step with package broadcasts. onCreateView binds the views and
 * shows the progress dialog. It then requests the first page, defers the load to onResume through
 * needsReload, or shows the empty message, according to LoginState. Requests go through
 * NetworkManager with replies sent to a CompanionAppsHandler, and loadMore appends the next page
 * starting at items.size(). PackageChangeReceiver2 is registered per view and unregistered in
 * onDestroyView, and onDestroy releases views, adapter and lists.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PartnershipFragment extends BaseFragment implements CardListener {
    private static final String TAG = "MembershipRecommendPartnershipFragment";
    private Bitmap cachedBitmap;
    /**
     * Adapter over items; restartIntro2 and onDestroy set it to null, and updatePackageState
     * checks for that before notifying.
     */
    MembershipListAdapter listAdapter;
    ListView listView;
    View loadingView;

    /**
     * Created with the fragment and registered once per created view in registerPackageReceiver.
     */
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver2(this);
    /**
     * Item list that applyPendingStatuses updates; it is separate from the items shown in the
     * list.
     */
    ArrayList<TicketData> allItems = new ArrayList();

    /**
     * Receives the NetworkManager replies to the requests made in requestCompanionApps.
     */
    private Handler handler = new CompanionAppsHandler(this);
    boolean loaded = false;
    /**
     * Set when the login state is 2 at view creation so that onResume tries the load again.
     */
    private boolean needsReload = false;
    private View rootView;
    /**
     * Items backing the list. It is cleared for a fresh first page and kept for load more, and its
     * size gives the next startIndex.
     */
    ArrayList<TicketData> items = new ArrayList();
    boolean isFeatureEnabled = true;

    private View.OnClickListener retryClickListener = new RetryClickListener(this);
    private View errorView;
    /**
     * Gates loadMore; while it is false, no further page is requested.
     */
    boolean hasMore = false;
    /**
     * Zero-based offset of the first item in the next request.
     */
    int startIndex = 0;
    private CustomFontButton retryButton;
    /**
     * Maps a package name to its status for applyPendingStatuses; it may be null.
     */
    HashMap<String, String> packageStatuses;
    LinearLayout emptyLayout;
    private CustomFontTextView emptyText;
    private ImageView emptyIcon;
    View footerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment adds no options menu of its own.
        setHasOptionsMenu(false);
        initData();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // A retained instance keeps its lists, handler and receiver across a configuration change;
        // onCreate is not called again, but onCreateView is.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        this.isFeatureEnabled = CarrierInfo.getInstance().isFunctionEnabled(getActivity().getApplicationContext(), "10");
        this.rootView = inflater.inflate(R.layout.fragment_add_extension, null);
        // bindViews must run before setupRetryButtons, which looks up the buttons inside the
        // footerView and errorView that bindViews assigns.
        bindViews(this.rootView);
        setupRetryButtons();
        // The dialog is shown before the branch below; the load path or showError dismisses it.
        showProgressDialog();
        // State -1 loads the first page now and state 2 defers the load to onResume. Any other
        // state shows the empty message, adding the network error dialog only for state 0 while a
        // network is available.
        if (LoginState.getState() == -1) {
            this.startIndex = 0;
            requestCompanionApps(false);
        } else if (LoginState.getState() == 2) {
            this.needsReload = true;
        } else {
            if (LoginState.getState() == 0 && getActivity() != null && NetworkManager.isNetworkAvailable(getActivity().getApplicationContext())) {
                showNetworkErrorDialog(false);
            }
            showError();
        }
        // This pairs with the unregister call in onDestroyView, so each created view holds one
        // registration.
        registerPackageReceiver();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(this.packageReceiver);
        }
        if (this.cachedBitmap != null) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil2.info(TAG, "onDestroy");
        // The adapter and empty view are detached before the views are recycled and dropped.
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView.setEmptyView(null);
        }
        ViewRecycler.recycle(this.rootView);
        ViewRecycler.recycleList(this.listView);
        ViewRecycler.recycle(this.listView);
        ViewRecycler.recycle(this.emptyLayout);
        ViewRecycler.recycle(this.emptyIcon);
        ViewRecycler.recycle(this.loadingView);
        ViewRecycler.recycle(this.errorView);
        ViewRecycler.recycle(this.retryButton);
        ViewRecycler.recycle(this.emptyText);
        ViewRecycler.recycle(this.footerView);
        this.rootView = null;
        this.listView = null;
        this.emptyLayout = null;
        this.emptyIcon = null;
        this.loadingView = null;
        this.errorView = null;
        this.retryButton = null;
        this.emptyText = null;
        this.footerView = null;
        // Items are released through the adapter before the reference is dropped.
        if (this.listAdapter != null) {
            this.listAdapter.releaseItems();
        }
        this.listAdapter = null;
        if (this.items != null) {
            this.items.clear();
        }
        this.items = null;
        if (this.allItems != null) {
            this.allItems.clear();
        }
        this.allItems = null;
        if (this.packageStatuses != null) {
            this.packageStatuses.clear();
        }
        this.packageStatuses = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1114 coming back with RESULT_OK (-1) and data launches the returned intent and
        // finishes the host activity. If the launch throws, finish is skipped and the error is
        // ignored.
        if (requestCode == 1114 && resultCode == -1 && data != null && getActivity() != null) {
            try {
                startActivity(data);
                getActivity().finish();
            } catch (Exception e) {
            }
        }
        // The superclass call runs for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first; state 2 sets it again, so each later onResume retries until
        // the state changes.
        if (this.needsReload) {
            this.needsReload = false;
            if (LoginState.getState() == -1) {
                this.startIndex = 0;
                requestCompanionApps(false);
                showProgressDialog();
            } else if (LoginState.getState() == 2) {
                this.needsReload = true;
            } else {
                if (LoginState.getState() == 0 && getActivity() != null && NetworkManager.isNetworkAvailable(getActivity().getApplicationContext())) {
                    showNetworkErrorDialog(false);
                }
                showError();
            }
        }
    }

    private void registerPackageReceiver() {
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            intentFilter.addDataScheme("package");
            getActivity().registerReceiver(this.packageReceiver, intentFilter);
        }
    }

    private void bindViews(View v) {
        this.listView = (ListView) v.findViewById(R.id.recommendlistview);
        // The list itself takes no clicks or focus, while its rows' child views can take focus.
        this.listView.setClickable(false);
        this.listView.setFocusable(false);
        this.listView.setItemsCanFocus(true);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.listView.getLayoutParams();
        param.setMargins(0, 0, 0, 0);
        this.listView.setLayoutParams(param);
        this.footerView = View.inflate(getActivity(), R.layout.loading_more, null);
        // The footer holds the load-more spinner and a retry button, and it is added before
        // setAdapter below.
        this.listView.addFooterView(this.footerView);
        this.emptyLayout = (LinearLayout) v.findViewById(R.id.empty);
        // Centered by default; with function 09 on, content is centered horizontally only and
        // pushed down by the card top padding.
        if (getActivity() == null || !CarrierInfo.getInstance().isFunctionEnabled(getActivity().getApplicationContext(), "09")) {
            this.emptyLayout.setGravity(Gravity.CENTER);
            this.emptyLayout.setPadding(0, 0, 0, 0);
        } else {
            this.emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            this.emptyLayout.setPadding(0, (int) getResources().getDimension(R.dimen.manage_card_padding_top), 0, 0);
        }
        this.emptyText = (CustomFontTextView) v.findViewById(R.id.empty_text);
        this.emptyIcon = (ImageView) v.findViewById(R.id.empty_icon);
        // The list starts invisible.
        this.listView.setVisibility(View.INVISIBLE);
        // The adapter is built over items, with this fragment as its card callback.
        this.listAdapter = new MembershipListAdapter(this, this.items, true, this.listView);
        this.listAdapter.setCallback(this);
        this.listView.setAdapter(this.listAdapter);
        this.loadingView = v.findViewById(R.id.loading_progress);
        this.errorView = v.findViewById(R.id.error_view);
    }

    private void setupRetryButtons() {
        if (this.footerView != null) {
            View loadingMoreWrapper = this.footerView.findViewById(R.id.loading_more_wrapper);
            if (loadingMoreWrapper != null) {
                // The footer's retry button is found inside loading_more_wrapper and is made
                // clickable explicitly.
                this.retryButton = (CustomFontButton) loadingMoreWrapper.findViewById(R.id.retry_button);
            }
            if (this.retryButton != null) {
                this.retryButton.setClickable(true);
                this.retryButton.setOnClickListener(this.retryClickListener);
            }
        }
        if (this.errorView != null) {
            // The error view's retry button shares retryClickListener, so both retry paths run the
            // same code.
            CustomFontButton retryButton = (CustomFontButton) this.errorView.findViewById(R.id.retry_button);
            if (retryButton != null) {
                retryButton.setOnClickListener(this.retryClickListener);
            }
        }
    }

    public void restartIntro2() {
        // Restarts from the first page. With listAdapter set to null, updatePackageState skips
        // redraws until an adapter is set again.
        showProgressDialog();
        this.startIndex = 0;
        this.listAdapter = null;
        requestCompanionApps(false);
    }

    // Requests the next page of 20 companion apps; isLoadMore keeps the items already shown
    private void requestCompanionApps(boolean isLoadMore) {
        // When offline, no request is made: the footer spinner is hidden and the empty message and
        // error state are shown.
        if (NetworkManager.isNetworkAvailable(getActivity().getApplicationContext())) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            // A fresh load (isLoadMore false) drops the items already shown, while load more keeps
            // them.
            if (this.items.size() > 0 && !isLoadMore) {
                this.items.clear();
            }
            if (getActivity() != null) {
                ApiRequest request = new ApiRequest("/search/companion-apps", HttpMethod.GET);
                ArrayList<NameValuePair> params = new ArrayList();
                params.add(new BasicNameValuePair("ticketCategory", "M"));
                params.add(new BasicNameValuePair("startIndex", Integer.toString(this.startIndex)));
                // The end index is startIndex + 19; for example the second page sends 20 and 39.
                params.add(new BasicNameValuePair("endIndex", Integer.toString(this.startIndex + 19)));
                // The stored sort status maps to sortBy as follows: 0 gives "03", 2 gives "01",
                // and any other value, including 1, gives "02".
                int sort = WalletProperties.getInstance().getAddMembershipSortStatus(getActivity().getApplicationContext());
                if (sort == 0) {
                    params.add(new BasicNameValuePair("sortBy", "03"));
                } else if (sort == 2) {
                    params.add(new BasicNameValuePair("sortBy", "01"));
                } else {
                    params.add(new BasicNameValuePair("sortBy", "02"));
                }
                request.setQueryParams(params);
                request.setRetryCount(8192);
                // The reply is delivered to this fragment's handler.
                NetworkManager.startRequest(this.handler, getActivity(), request);
            }
            return;
        }
        if (this.footerView != null) {
            this.footerView.findViewById(R.id.loading_more_prgbar_wrapper).setVisibility(View.GONE);
        }
        showEmptyMessage(R.string.no_data_found);
        showError();
    }

    // Marks the first item for the given package as installed (with its status) or not installed
    void updatePackageState(String packageName, String packageStatus) {
        boolean isUpdated = false;
        if (this.items != null) {
            Iterator<TicketData> it = this.items.iterator();
            while (it.hasNext()) {
                TicketData item = it.next();
                // Items use getTicketDate() for the package name; items where it is null are
                // skipped.
                if (item.getTicketDate() != null && item.getTicketDate().equals(packageName)) {
                    if (packageStatus != null) {
                        // An installed package sets expired to true and stores its status as the
                        // ticket key.
                        item.setExpired(true);
                        item.setTicketKey(packageStatus);
                    } else {
                        item.setExpired(false);
                    }
                    isUpdated = true;
                    break;
                }
            }
        }
        // The list is redrawn only when some item matched.
        if (isUpdated && this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reapplies the statuses in packageStatuses to every item in allItems; it does not notify the
     * adapter itself.
     */
    final void applyPendingStatuses() {
        if (this.allItems != null) {
            Iterator<TicketData> it = this.allItems.iterator();
            while (it.hasNext()) {
                TicketData item = it.next();
                // When the map is null or the item has no package name, the item keeps its current
                // state.
                if (!(this.packageStatuses == null || item.getTicketDate() == null)) {
                    if (this.packageStatuses.containsKey(item.getTicketDate())) {
                        item.setExpired(true);
                        item.setTicketKey(this.packageStatuses.get(item.getTicketDate()));
                    } else {
                        // A package missing from the map is marked not installed.
                        item.setExpired(false);
                    }
                }
            }
        }
    }

    void showEmptyMessage(int resId) {
        // items is null after onDestroy, so it is recreated here before its size is read.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        // Text and icon are set only while no items are loaded, but the empty view is always
        // attached.
        if (this.items.size() == 0) {
            if (this.emptyText != null) {
                this.emptyText.setText(resId);
                this.emptyText.setTextColor(Color.BLACK);
            }
            if (this.emptyIcon != null) {
                this.emptyIcon.setVisibility(View.VISIBLE);
                this.emptyIcon.setImageResource(R.drawable.ic_manage_empty);
                this.emptyIcon.setAlpha(0.6f);
            }
        }
        if (this.listView != null) {
            this.listView.setEmptyView(this.emptyLayout);
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * This only dismisses the shared guide popups.
     */
    public void refreshAll() {
        initProgressDialog();
    }

    public void showRecommendation() {
        // The guide is shown only when the flag for 131 is true and the fragment is visible.
        boolean guide = GuidePopupManager.getInstance().isGuideShown(131);
        initProgressDialog();
        if (getActivity() != null && isVisible() && guide && getActivity() != null) {
            ArrayList<CardInfoHolder> list = new ArrayList();
            CardInfoHolder layer = new CardInfoHolder();
            layer.setLabel(getActivity().getString(R.string.membership_drag_list));
            layer.setEnabled(Boolean.valueOf(true));
            layer.setCardInfo(PopupType.TYPE_RIGHT);
            // The status offset depends on screen width: 340dp on the 800 width, 260dp on 480, and
            // 300dp otherwise, converted to pixels.
            if (WalletApplication.isWidth800()) {
                layer.setStatus(Integer.valueOf(ImageUtils.dpToPx(getActivity().getApplicationContext(), 340.0f)));
            } else if (WalletApplication.isWidth480()) {
                layer.setStatus(Integer.valueOf(ImageUtils.dpToPx(getActivity().getApplicationContext(), 260.0f)));
            } else {
                layer.setStatus(Integer.valueOf(ImageUtils.dpToPx(getActivity().getApplicationContext(), 300.0f)));
            }
            // The position is 168dp only when function "09" is on and isKoreaAccount is true;
            // otherwise it is 118dp.
            if (getActivity() == null || !CarrierInfo.getInstance().isFunctionEnabled(getActivity().getApplicationContext(), "09") || !WalletProperties.getInstance().isKoreaAccount(getActivity().getApplicationContext())) {
                layer.setPosition(Integer.valueOf(ImageUtils.dpToPx(getActivity().getApplicationContext(), 118.0f)));
            } else {
                layer.setPosition(Integer.valueOf(ImageUtils.dpToPx(getActivity().getApplicationContext(), 168.0f)));
            }
            list.add(layer);
            // The helper is kept in the static field so initProgressDialog can dismiss it later
            // from any path.
            MembershipRecommendActivity.sharedHelper = new PopupListManager(getActivity(), this.rootView, list, this);
            MembershipRecommendActivity.sharedHelper.show();
            // The flag is cleared after showing, so the guide appears only once until something
            // sets the flag again.
            GuidePopupManager.getInstance().setGuideShown(131, false);
        }
    }

    public void onPopupTouched() {
        initProgressDialog();
    }

    /**
     * Dismisses every popup of the static sharedHelper, if one exists; the progress dialog is left
     * as it is.
     */
    public void initProgressDialog() {
        if (MembershipRecommendActivity.sharedHelper != null) {
            MembershipRecommendActivity.sharedHelper.dismissAll();
        }
    }

    public void onLoginStateChanged(boolean isLoggedIn) {
        // When logged in, the load restarts at the first page; otherwise the progress dialog is
        // dismissed and the empty message is shown.
        if (isLoggedIn) {
            this.startIndex = 0;
            requestCompanionApps(false);
            return;
        }
        dismissProgressDialog();
        showEmptyMessage(R.string.no_data_found);
    }

    private void showError() {
        dismissProgressDialog();
        showEmptyMessage(R.string.no_data_found);
    }

    private void initData() {
        // Sets the listener that runs when the progress dialog is cancelled.
        setProgressCancelListener(new HomeReturnCancelListener(this));
    }

    public void loadMore(boolean byScroll) {
        // Nothing happens while hasMore is false.
        if (this.hasMore) {
            // Adapter count is the position just past the last row, which is the footer, so the
            // list jumps to the footer spinner.
            this.listView.setSelection(this.listAdapter.getCount());
            if (NetworkManager.isNetworkAvailable(getActivity().getApplicationContext())) {
                if (this.footerView != null) {
                    this.footerView.findViewById(R.id.loading_more_prgbar_wrapper).setVisibility(View.VISIBLE);
                }
                // The next offset is the number of items already loaded; after a first page of 20,
                // the request covers 20 to 39.
                this.startIndex = this.items.size();
                requestCompanionApps(true);
                return;
            }
            // When offline, this shows the same error state as a failed first load.
            if (LoginState.getState() == 0 && getActivity() != null && NetworkManager.isNetworkAvailable(getActivity().getApplicationContext())) {
                showNetworkErrorDialog(false);
            }
            showError();
        }
    }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void showEmptyMessage(PartnershipFragment a, int resId) { a.showEmptyMessage(resId); }
}
