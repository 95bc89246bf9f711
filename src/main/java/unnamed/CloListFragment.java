/*
 * Shows the linked card and its active offers. checkToken runs the first missing step, and the
 * steps come in order: request a mapping id, fetch the card info, load the active list. Each reply
 * arrives on one of the Handler fields, and CardInfoHandler continues to requestActiveList.
 * updateState2 is the common end point. It dismisses the progress dialog, records connectivity,
 * and then sets both the options menu and the visible content area from the drawer, the network
 * and whether cachedValue2 is empty. Single-offer deletion and card unlinking go through their own
 * handlers and end by reloading or by calling updateState2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloAddActivity;

import java.util.ArrayList;

public class CloListFragment extends BaseFragment {

	private RelativeLayout rootView;
	private ListView listView;
	private RelativeLayout listContainer;
	private ManageOfferAdapter adapter;
	/**
	 * Shared with CloListHandler, which clears and refills it in place so the adapter keeps seeing
	 * the same list. It is null until onActivityCreated, and updateMenu returns early while it is
	 * null.
	 */
	ArrayList<CloOffer> cloList = null;
	private TextView countText;	// textview above the list that shows # of offers
	/**
	 * Application context, set in onCreateView and used by the store and manager calls. It is null
	 * before the view exists.
	 */
	Context context;

	private ScrollView emptyScroll;	// scrollview to supply the empty_box

	/** Views for the no-network state **/
	private LinearLayout noNetworkView;

	/** List header that contains status information **/
	private LinearLayout headerView;
	/**
	 * Labels in the empty layout that initNumberedLabels numbers 1 to 4.
	 */
	private static int[] numberViewIds = {
		R.id.empty_item_num1,
		R.id.empty_item_num2,
		R.id.empty_item_num3,
		R.id.empty_item_num4,
	};

	private ImageView cardIcon;
	private TextView lastFourText;
	private TextView warningText;
	private TextView tokenText;
	private TextView termsLinkText;
	private CustomFontButton addButton;

	private MenuItem sortItem;
	private MenuItem	refreshItem;
	private MenuItem	deleteAllItem;
	private MenuItem	addItem;
	/**
	 * Index into sort_types. CloListHandler sorts with TitleComparator for 0 and with
	 * DateComparator for 1, and keeps the parsed order for any other value.
	 */
	int sortMode = 0;
	/**
	 * Spinner row in the header. CloListHandler hides it when offers parse and shows it when
	 * parsing returns null.
	 */
	LinearLayout progressView;

	/**
	 * Last connectivity recorded by updateState2. initProgressDialog compares it with the live
	 * state to detect a change.
	 */
	private NetworkState connectionState = NetworkState.NoNetwork;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity().getApplicationContext();
		rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_offers, container, false);
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
		initViews();
		return rootView;
	}

	private void initViews() {
		noNetworkView = (LinearLayout) rootView.findViewById(R.id.no_network);
		listContainer = (RelativeLayout) rootView.findViewById(R.id.offer_list_container);
		listView = (ListView) rootView.findViewById(R.id.offer_listview);
		initNumberedLabels();
		initHeader();		
		// Hides all three content areas until the first reply chooses one.
		applyViewState(WalletViewState.Invisible);
	}

	private void initNumberedLabels() {
		this.emptyScroll = (ScrollView) rootView.findViewById(R.id.empty_scroll);
		// Each label found gets its 1-based number, so index 0 is formatted with 1. Ids missing
		// from the layout are skipped.
		for (int i=0; i < numberViewIds.length; i++) {
			TextView tv = (TextView) rootView.findViewById(numberViewIds[i]);
			if (tv != null) {
				tv.setText(String.format(getString(R.string.label_empty_item_number), i+1));
			}
		}
	}

	private void initHeader() {
		headerView = (LinearLayout) LayoutInflater.from(getActivity()).
				inflate(R.layout.header_token, null);

		this.countText = (TextView) headerView.findViewById(R.id.offers_count);
		this.progressView = (LinearLayout) headerView.findViewById(R.id.offers_progress);
		this.addButton = (CustomFontButton) headerView.findViewById(R.id.add_button);
		addButton.setOnClickListener(new AddCardClickListener2(this));
		// Added before setAdapter in onActivityCreated, which older ListView versions require.
		// Passing false for isSelectable keeps header taps away from CloItemClickListener.
		listView.addHeaderView(headerView, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SecureKeyStore.getInstance(getActivity()).clearNotifications();
		cloList = new ArrayList<CloOffer>();
		if (adapter == null) {
			adapter = new ManageOfferAdapter(getActivity(), cloList);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CloItemClickListener(this));
		listView.setOnItemLongClickListener(new CloItemLongClickListener(this));
		// Listeners are set before the request chain starts, so the list responds once replies
		// fill it.
		checkToken();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1004:
			// Only resultCode 1003 from the detail screen carries an offer under ClickDelete. Its
			// campaign id is posted, and DeleteResultHandler handles the reply.
			if (resultCode == 1003) {
				CloOffer offerToDelete =  (CloOffer) data
						.getSerializableExtra("ClickDelete");
				showProgressDialog();
				CloManager.getInstance().postCampaignAction(getActivity(), deleteResultHandler, 
						offerToDelete.getCampaignId());
			}
			break;
		}
	}

	/**
	 * Reloads through checkToken only when connectivity changed since the last updateState2:
	 * either Connected but now offline, or NoNetwork but now online. An unchanged state does
	 * nothing.
	 */
	public void initProgressDialog() {

		if (connectionState == NetworkState.Connected &&
				(!NetworkManager.isNetworkAvailable(getActivity()))) {
			checkToken();
		}
		else if (connectionState == NetworkState.NoNetwork
				&& NetworkManager.isNetworkAvailable(getActivity())) {
			checkToken();
		}
	}

	/**
	 * Created together with the fragment. Each request method hands one of these to CloManager,
	 * and each handler calls back into this fragment.
	 */
	private Handler initHandler = new MappingResponseHandler(this);
	private Handler tokenHandler = new CardInfoHandler(this);
	private Handler listHandler = new CloListHandler(this);
	private Handler cancelHandler = new CloRemoveHandler(this);
	/**
	 * Package-visible because CloRemoveHandler passes it to deleteToken.
	 */
	Handler clearHandler = new ClearCardHandler(this);

	/**
	 * Repeats the start of onActivityCreated (clearing notifications and running checkToken)
	 * without rebuilding the list or the adapter.
	 */
	public void restartIntro2() {
		SecureKeyStore.getInstance(getActivity()).clearNotifications();
		checkToken();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_offers_full, menu);
		deleteAllItem = menu.findItem(R.id.action_delete_all);
		deleteAllItem.setVisible(false);
		MenuItem redeemAllItem = menu.findItem(R.id.action_redeem_all);
		redeemAllItem.setVisible(false);
		addItem = menu.findItem(R.id.action_add);
		addItem.setVisible(false);
		refreshItem = menu.findItem(R.id.action_refresh);
		refreshItem.setVisible(false);
		sortItem = menu.findItem(R.id.action_sort);

		/*
		 * hide the menu group while the navigation drawer is open
		 */
		menu.setGroupVisible(R.id.group_scan, true);
		// With the drawer open, the scan group is hidden and updateMenu's default branch hides
		// add, delete-all and refresh and disables sort.
		if (((ManageActivity) getActivity()).isDrawerOpen()) {
			menu.setGroupVisible(R.id.group_scan, false);
			updateMenu(WalletViewState.DrawerOpen);
		}
		else if (NetworkManager.isNetworkAvailable(getActivity())) {
			// cachedValue2 is filled by CardInfoHandler and emptied by clearCardData. When it is
			// empty, add is offered; otherwise delete-all is offered.
			if (SecureKeyStore.getInstance(getActivity()).getCachedValue2().isEmpty()) {
				updateMenu(WalletViewState.EmptyToken);
			}
			else {
				updateMenu(WalletViewState.ExistToken);
			}
		}
		else {
			updateMenu(WalletViewState.NoNetwork);
		}
	}

	private void updateMenu(WalletViewState newState) {
		// The menu can be built before onActivityCreated creates cloList. Until the list and the
		// items exist this does nothing, and the next updateState2 call applies the state.
		if (cloList == null || addItem == null || deleteAllItem == null || sortItem == null) {
			return;
		}
		switch (newState) {
		case NoNetwork:
			addItem.setVisible(true);
			deleteAllItem.setVisible(false);
			sortItem.setEnabled(false);
			refreshItem.setVisible(false);
			break;
		case EmptyToken:
			addItem.setVisible(true);
			deleteAllItem.setVisible(false);
			sortItem.setEnabled(false);
			refreshItem.setVisible(false);
			break;
		case ExistToken:
			addItem.setVisible(false);
			deleteAllItem.setVisible(true);
			refreshItem.setVisible(false);
			// Sort is enabled only when there is at least one offer; a size of 0 disables it.
			if (cloList.size() > 0) sortItem.setEnabled(true);
			else sortItem.setEnabled(false);
			break;
		default:
			addItem.setVisible(false);
			deleteAllItem.setVisible(false);
			sortItem.setEnabled(false);
			refreshItem.setVisible(false);
			break;
		}
	}

	/**
	 * Response handlers call this when a request ends. The progress dialog is dismissed first so
	 * no branch leaves it showing. The drawer branch changes only the menu and leaves the content
	 * areas as they were.
	 */
	final void updateState2(){

		dismissProgressDialog();

		if (NetworkManager.isNetworkAvailable(getActivity())) {
			connectionState = NetworkState.Connected;
		} else {
			connectionState = NetworkState.NoNetwork;
		}

		// Casts to ManageActivity, so this fragment must be hosted by that activity.
		if (((ManageActivity) getActivity()).isDrawerOpen()) {
			updateMenu(WalletViewState.DrawerOpen);
		}
		else if (!NetworkManager.isNetworkAvailable(getActivity())) {
			updateMenu(WalletViewState.NoNetwork);
			applyViewState(WalletViewState.NoNetwork);
		}
		else if (NetworkManager.isNetworkAvailable(getActivity())) {
			if (SecureKeyStore.getInstance(getActivity()).getCachedValue2().isEmpty()) {
				updateMenu(WalletViewState.EmptyToken);
				applyViewState(WalletViewState.EmptyToken);
			}
			else {
				updateMenu(WalletViewState.ExistToken);
				applyViewState(WalletViewState.ExistToken);
			}
		}
		else {
			showNetworkErrorDialog(false);
			updateMenu(WalletViewState.NoNetwork);
			applyViewState(WalletViewState.NoNetwork);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items that no case matches return false, which lets other menu handlers process them.
		boolean handled = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.action_add:
			Intent addCloIntent = new Intent(getActivity(), CloAddActivity.class);
			addCloIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Unlike the header button, this starts the activity without a request code, so no
			// result comes back here.
			startActivity(addCloIntent);
			break;
		case R.id.action_delete_all:
			CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
			dialog.setTitle(getString(R.string.dialog_title_delete_all));
			// With 3 offers, the plural text is formatted with 3. With 0 or 1 offer, the singular
			// text is formatted with 0.
			if (cloList.size() > 1)
				dialog.setMessage2(String.format(
						getString(R.string.dialog_delete_all_message_plural), cloList.size()));
			else
				dialog.setMessage2(String.format(
						getString(R.string.dialog_delete_all_message_singular), 0));
			dialog.setPositiveButton(R.string.button_ok, new ReloadListener(this));
			dialog.setNegativeButton(R.string.button_cancel, new IgnoreClickListener(this));
			dialog.show(getFragmentManager(), null);
			break;
		case R.id.action_sort:
			String items[];
			CustomDialogFragment fragment;
			items = getResources().getStringArray(R.array.sort_types);
			// The sort dialog opens with the current sortMode checked, and SortOrderDialogListener
			// receives the new choice.
			int nSelItem = this.sortMode;
			fragment = CustomDialogFragment.newInstance(13);
			fragment.setTitleResource(R.string.dialog_title_sort);
			fragment.setSingleChoiceItems(items, nSelItem, new SortOrderDialogListener(this));
			fragment.setNegativeButton(getString(R.string.button_cancel), new DialogDismissListener2(this));
			fragment.show(getFragmentManager(), null);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Shows exactly one of the no-network view, the empty scroll and the list container, or none
	 * of them for Invisible. Any other state, such as DrawerOpen, falls to the no-network view.
	 */
	private void applyViewState(WalletViewState state) {
		switch (state) {
		case NoNetwork:
			noNetworkView.setVisibility(View.VISIBLE);
			emptyScroll.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			break;
		case EmptyToken:
			noNetworkView.setVisibility(View.GONE);
			emptyScroll.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			break;
		case ExistToken:
			noNetworkView.setVisibility(View.GONE);
			emptyScroll.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// Only ExistToken rebinds the header from the cache, so changes to the cached card
			// appear the next time this state is applied.
			bindCardInfo();
			break;
		case Invisible:
			noNetworkView.setVisibility(View.GONE);
			emptyScroll.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			break;
		default:
			noNetworkView.setVisibility(View.VISIBLE);
			emptyScroll.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			break;
		}
	}

	private void bindCardInfo() {
		// Header views are looked up on every bind. They all belong to the headerView inflated in
		// initHeader.
		cardIcon = (ImageView) headerView.findViewById(R.id.clo_icon);
		lastFourText = (TextView) headerView.findViewById(R.id.clo_last_four);
		warningText = (TextView) headerView.findViewById(R.id.clo_linked_warning);
		tokenText = (TextView) headerView.findViewById(R.id.clo_token);
		termsLinkText = (TextView) headerView.findViewById(R.id.offer_terms);

		String cardType = SecureKeyStore.getInstance(context).getCachedValue4();
		// Putting the constant first tolerates a null type. An unknown or empty type, as left by
		// clearCardData, gets the placeholder icon.
		if ("visa".equals(cardType)) {
			cardIcon.setImageResource(R.drawable.im_clo_visa_ic);
		} else if ("mastercard".equals(cardType)) {
			cardIcon.setImageResource(R.drawable.im_clo_mastercard_ic);
		} else if ("amex".equals(cardType)) {
			cardIcon.setImageResource(R.drawable.im_clo_amex_ic);
		} else {
			cardIcon.setImageResource(R.drawable.im_clo_placeholder);
		}

		lastFourText.setText(SecureKeyStore.getInstance(getActivity()).getCachedValue3());
		// show the warning when a card is already linked
		if (WalletQuickMenu.newCardLinkedOffer) {
			// newCardLinkedOffer is a static flag on WalletQuickMenu, and clearCardData resets it
			// to false.
			warningText.setVisibility(View.VISIBLE);
		}
		else warningText.setVisibility(View.GONE);

		SpannableString content = new SpannableString(getString(R.string.clo_link_terms));
		// Underlines the whole text, from 0 to its length, so it reads as a link.
		// InfoButtonListener handles the tap.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		termsLinkText.setText(content);
		termsLinkText.setOnClickListener(new InfoButtonListener(this));
	}

	/**
	 * Chooses the header text by list size (3 gives the plural text with 3, 1 the singular text, 0
	 * the none text), then tells the adapter the shared list changed. cloList and adapter must
	 * already exist.
	 */
	protected void updateCount() {
		if (cloList.size() > 1)
			countText.setText(String.format(getString(R.string.offers_count_plural),
					cloList.size()));
		else if (cloList.size() == 1)
			countText.setText(getString(R.string.offer_count_singular));
		else
			countText.setText(getString(R.string.offers_count_none));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResultDismissProgress(boolean isApiResult, Intent data) {
		super.onResultDismissProgress(isApiResult, data);
		// After a result is handled, checkToken runs again so the screen follows whichever step is
		// now missing.
		checkToken();
	}

	private void checkToken() {
		// An empty pending key needs a mapping id first. Next, an empty cachedValue2 needs the
		// card info. When both are present, only the active list is fetched.
		if (TextUtils.isEmpty(SecureKeyStore.getInstance(context).getPendingKey())) {
			requestToken();
		}
		else if (TextUtils.isEmpty(SecureKeyStore.getInstance(context).getCachedValue2())) {
			requestCloList();
		} else {
			requestActiveList();
		}
	}

	private void requestToken() {

		// Offline goes straight to updateState2 for the no-network layout. Online, only login
		// state -1 sends the request. State 2 only shows the progress dialog, and any other state
		// shows the network error dialog. The three request methods below use the same gate.
		if (!NetworkManager.isNetworkAvailable(getActivity())) {
			updateState2();
		}
		else if (NetworkManager.isNetworkAvailable(getActivity()) && LoginState.getState() == -1) {
			showProgressDialog();
			// The reply lands in initHandler, a MappingResponseHandler.
			CloManager.getInstance().requestMappingId(context, initHandler);
		}
		else if (LoginState.getState() == 2) {
			showProgressDialog();
		}
		else {
			showNetworkErrorDialog(false);
		}
	}

	final void requestCloList() {
		if (!NetworkManager.isNetworkAvailable(getActivity())) {
			updateState2();
		}
		else if (NetworkManager.isNetworkAvailable(getActivity()) && LoginState.getState() == -1) {
			showProgressDialog();
			// tokenHandler is the CardInfoHandler, which caches the card fields and then calls
			// requestActiveList.
			CloManager.getInstance().getToken(context, tokenHandler);
		}
		else if (LoginState.getState() == 2) {
			showProgressDialog();
		}
		else {
			showNetworkErrorDialog(false);
		}
	}

	final void requestActiveList() {
		if (!NetworkManager.isNetworkAvailable(getActivity())) {
			updateState2();
		}
		else if (NetworkManager.isNetworkAvailable(getActivity()) && LoginState.getState() == -1) {
			showProgressDialog();
			// Passes "active" to requestOfferStatus, and CloListHandler refills cloList from the
			// reply.
			CloManager.getInstance().requestOfferStatus(getActivity(),
					listHandler, "active");
		}
		else if (LoginState.getState() == 2) {
			showProgressDialog();
		}
		else {
			showNetworkErrorDialog(false);
		}
	}

	final void requestDelete() {
		if (!NetworkManager.isNetworkAvailable(getActivity())) {
			updateState2();
		}
		else if (NetworkManager.isNetworkAvailable(getActivity()) && LoginState.getState() == -1) {
			showProgressDialog();
			// CloRemoveHandler gets this reply. On "success" it calls deleteToken with
			// clearHandler, and ClearCardHandler then clears the card.
			CloManager.getInstance().postCheckIn(getActivity(), cancelHandler);
		}
		else if (LoginState.getState() == 2) {
			showProgressDialog();
		}
		else {
			showNetworkErrorDialog(false);
		}
	}

	/**
	 * Receives the campaign-action reply for the single-offer delete posted in onActivityResult.
	 */
	Handler deleteResultHandler = new DeleteResultHandler(this);

	/**
	 * Resets the cached card fields to empty strings, which the isEmpty checks in updateState2 and
	 * onCreateOptionsMenu read as EmptyToken. It ends by asking ManageActivity to update its item
	 * count.
	 */
	final void clearCardData() {
		WalletProperties.getInstance().setCloNewStatus(context, false);
		FlagHolder.getInstance().setHintShown(true);
		WalletQuickMenu.newCardLinkedOffer = false;
		SecureKeyStore.getInstance(context).setCachedValue2(context, "");
		SecureKeyStore.getInstance(context).setCachedValue3(context, "");
		SecureKeyStore.getInstance(context).setCachedValue4(context, "");
		((ManageActivity) getActivity()).updateItemCount();
	}
}
