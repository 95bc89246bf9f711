/*
 * Shows the secure-element payment cards in a ListView and keeps the list in step with EseManager,
 * network state, login state and NFC state. reloadData picks a path from network and LoginState;
 * when logged in, requestPaymentList2 shows progress and asks EseManager to load. The result comes
 * back as a broadcast to JobAlarmReceiver, which calls syncEseData2 to fetch, sort and display the
 * cards. The cards list, sortOrder, adapter and loadTask are shared between these methods and the
 * package's listener and receiver classes. Views and the job receiver live from onCreateView to
 * onDestroyView, so methods that touch views assume the view exists.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.ese.engine.EseRequestType;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;

import java.util.ArrayList;
import java.util.Collections;

public class EsePaymentFragment extends BaseFragment
{

  private RelativeLayout rootView;

  /**
   * Holds the menu_add item, not menu_sort; it is found in onCreateOptionsMenu, made visible after
   * each syncEseData2 and cleared in onDestroyView.
   */
  private MenuItem sortMenuItem = null;
  private RelativeLayout topLayout = null;
  private LinearLayout summaryLayout =null;
  FrameLayout headerFrame = null;
  FrameLayout hiddenFrame = null;
  private LinearLayout emptyView = null;
  private LinearLayout noItemsLayout = null;
  private LinearLayout networkErrorLayout = null;
  /**
   * Header row that updateViews adds to or removes from listView; headerFrame carries the NFC
   * settings link and hiddenFrame starts hidden.
   */
  LinearLayout headerView = null;
  ListView listView = null;
  private TextView titleView = null;
  private TextView nfcLink = null;
  private ImageView iconView = null;
  PaymentEseListAdapter adapter = null;
  /**
   * Card list last fetched in syncEseData2; it can be null when EseManager returns null, which
   * getCardCount and hasDefaultCard allow for.
   */
  ArrayList<CardDetails> cards = null;
  /**
   * False until the first onResume, so the load already started in onCreateView is not repeated at
   * once; every later resume reloads.
   */
  private boolean resumed = false;
  /**
   * Order handed to reorderPayments: 0 sorts with CardDateComparator, 1 with CardNameComparator,
   * any other value keeps EseManager's order.
   */
  int sortOrder = 1;
  private Bundle pendingExtras = null;
  private CustomDialogFragment sortDialog;
  /**
   * Built as a field initializer, so the same object exists before onCreateView registers it and
   * is the one onDestroyView unregisters.
   */
  private BroadcastReceiver jobReceiver = createJobReceiver();
  /**
   * Checked by runTask and by JobAlarmReceiver, which keeps the progress dialog up while this task
   * is running.
   */
  AsyncTask<String, Integer, Boolean> loadTask = null;
  private BroadcastReceiver nfcReceiver = null;

  /**
   * Click handler given to the adapter; onDestroyView drops it and onCreateView builds a new one
   * when it is null.
   */
  @SuppressLint("NewApi")
  OnEseItemClickListener listener = new CardItemClickListener(this);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    SecureElementUtils.log("ManagePaymentEseFragment", ">> onCreate()");
    setHasOptionsMenu(true);
    // The NFC registration goes through getActivity(), so it needs an attached fragment; it is
    // released in onDestroy. The job receiver is registered in onCreateView and released in
    // onDestroyView.
    registerNfcStateReceiver();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    SecureElementUtils.log("ManagePaymentEseFragment", ">> onCreateView()");
    rootView = (RelativeLayout)inflater.inflate(R.layout.fragment_managepayment_ese, container, false);
    topLayout = (RelativeLayout)rootView.findViewById(R.id.top_layout);
    summaryLayout = (LinearLayout)rootView.findViewById(R.id.summary_layout);
    emptyView = (LinearLayout)rootView.findViewById(R.id.layout_empty_view);
    noItemsLayout = (LinearLayout)rootView.findViewById(R.id.layout_no_items);
    networkErrorLayout = (LinearLayout)rootView.findViewById(R.id.layout_network_error);
    this.listView = ((ListView)rootView.findViewById(R.id.listview));
    this.iconView = ((ImageView)rootView.findViewById(R.id.icon));
    // Inflated without a parent so it can be handed to ListView.addHeaderView later instead of
    // being attached to the layout.
    this.headerView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.row_nfc_header, null);
    this.headerFrame = (FrameLayout)this.headerView.findViewById(R.id.layout_header_info1);
    this.hiddenFrame = (FrameLayout)this.headerView.findViewById(R.id.layout_header_info2);
    this.nfcLink = ((TextView)this.headerFrame.findViewById(R.id.label_nfc));
    ((TextView)rootView.findViewById(R.id.label_1)).setText(String.format(getString(R.string.StringABC), 1));
    ((TextView)rootView.findViewById(R.id.label_2)).setText(String.format(getString(R.string.StringABC), 2));
    ((TextView)rootView.findViewById(R.id.label_3)).setText(String.format(getString(R.string.StringABC), 3));
    // At first only headerFrame, with the NFC link, can show; updateViews switches both frames
    // afterwards.
    hiddenFrame.setVisibility(View.GONE);
    nfcLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    nfcLink.setOnClickListener(new NfcSettingsClickListener2(this));
    Drawable drawable = getResources().getDrawable(R.drawable.w_howto_warning);
    // Alpha 110 out of 255 dims the warning icon.
    drawable.setAlpha(110);
    iconView.setImageDrawable(drawable);
    // Starts empty so getCardCount and the sort menu see zero cards until syncEseData2 replaces
    // the list.
    cards = new ArrayList<CardDetails>();
    // Needed when the view is rebuilt, because onDestroyView sets listener to null.
    if(listener == null) listener = new CardItemClickListener(this);
    adapter = new PaymentEseListAdapter(getActivity().getApplicationContext(), listener);
    listView.setAdapter(adapter);
    listView.setDividerHeight(0);
    listView.setItemsCanFocus(true);
    // Paired with the unregister in onDestroyView, so job broadcasts reach this fragment only
    // while its views exist.
    registerJobReceiver();
    // Below JELLY_BEAN restartIntro2 shows a restart dialog and returns false, so neither the sort
    // value nor the data is loaded.
    if(restartIntro2())
    {
      // Restores the saved sort value before the first load so syncEseData2 sorts with it.
      sortOrder = getWalletManager().getPaymentSortValue(WalletApplication.getInstance().getApplicationContext());
      reloadData();
    }
    return rootView;
  }


  public void onDestroyView()
  {
    SecureElementUtils.log("ManagePaymentEseFragment", ">> onDestroyView()");
    // Runs before super.onDestroyView while the activity is still attached, since the helper is
    // looked up through getActivity().
    if(jobReceiver != null) BroadcastHelper.getInstance(getActivity().getApplicationContext()).unregisterReceiver(jobReceiver);
    listener = null;
    // Any exception from recycling views or dismissing the sort dialog is swallowed so the
    // references below are still cleared.
    try
    {
      ViewRecycler.recycleListView(listView);
      if(sortDialog != null)
      {
        sortDialog.dismiss();
        sortDialog = null;
      }
      ViewRecycler.recycleView(topLayout);
      ViewRecycler.recycleView(summaryLayout);
      ViewRecycler.recycleView(emptyView);
      ViewRecycler.recycleView(noItemsLayout);
      ViewRecycler.recycleView(networkErrorLayout);
      ViewRecycler.recycleView(titleView);
      ViewRecycler.recycleView(rootView);
    }
    catch(Exception e){}
    // Dropped view references let the old tree be collected; updateViews and reorderPayments check
    // for null before touching these.
    rootView = null;
    listView = null;
    topLayout = null;
    summaryLayout = null;
    emptyView = null;
    noItemsLayout = null;
    networkErrorLayout = null;
    titleView = null;
    sortMenuItem = null;
    if(adapter != null)
    {
      adapter.release();
      adapter = null;
    }
    // Runs each time the view is destroyed, using the still-attached activity to reach
    // PaymentMethodDao.
    PaymentMethodDao.getInstance(getActivity()).updateAllLastClickDates();
    super.onDestroyView();
  }

  public void onDestroy()
  {
    SecureElementUtils.log("ManagePaymentEseFragment", ">> onDestroy()");
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
    // the catch still lets super.onDestroy run.
    try
    {
      if(nfcReceiver != null)
      {
        // With no activity the receiver is not unregistered here, but the field is cleared all the
        // same.
        if(getActivity() != null) getActivity().unregisterReceiver(nfcReceiver);
      }
      nfcReceiver = null;
    }
    catch(Exception e){}
    super.onDestroy();
  }


  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
    SecureElementUtils.log("ManagePaymentEseFragment", ">> onCreateOptionsMenu()");
    // Done, sort and edit are always hidden in this fragment; only the add item can show.
    menu.findItem(R.id.menu_done).setVisible(false);
    menu.findItem(R.id.menu_sort).setVisible(false);
    menu.findItem(R.id.menu_edit).setVisible(false);
    sortMenuItem = menu.findItem(R.id.menu_add);
    if(sortMenuItem != null)
    {
      // Casts the host to ManageActivity, so it must be one; the add item stays hidden while the
      // navigation drawer is open.
      if(((ManageActivity)getActivity()).isDrawerOpen()) sortMenuItem.setVisible(false);
      else sortMenuItem.setVisible(true);
    }
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Returning false leaves unhandled items, and sort with no cards, for other handlers.
    boolean returnValue = false;
    switch(item.getItemId())
    {
      case R.id.menu_add:
        Intent intent;
        intent = new Intent(getActivity(), AddEseBankAppActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an AddEseBankAppActivity already on the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1000);
        returnValue = true;
        break;
      case R.id.menu_sort:
        // Sorting needs at least one card; with none a short toast is shown and the item is not
        // consumed.
        if(cards.size() > 0)
        {
          showSortPopup2();
          returnValue = true;
        }
        else
        {
          ToastHelper.showToast(getActivity(), "PaymentList size is zero", Toast.LENGTH_SHORT);
        }
        break;
      default:
        break;
    }
    return returnValue;
  }

  public void onResume()
  {
    super.onResume();
    // The first resume after creation is skipped because onCreateView has already started a load.
    if(resumed)
    {
      reloadData();
    }
    resumed = true;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    SecureElementUtils.log("ManagePaymentEseFragment", ">> onActivityResult()");
    // Only request code 4444 with RESULT_OK does anything here; every other result goes straight
    // to super.
    if((requestCode == 4444) && (resultCode == Activity.RESULT_OK))
    {
      // Clearing resumed makes the next onResume skip reloadData while SetMainCardTask runs.
      resumed = false;
      if(pendingExtras != null)
      {
        String aid = pendingExtras.getString("aid");
        String packageName = pendingExtras.getString("packageName");
        // Extras are cleared before the task starts, so one stored set of extras starts at most
        // one task.
        pendingExtras = null;
        startTask(loadTask, aid, packageName);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private boolean restartIntro2()
  {
    // True on JELLY_BEAN and newer; older versions get a non-cancelable restart dialog and false.
    boolean result = false;
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) result = true;
    else
    {
      CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
      dialog.setCancelable(false);
      dialog.setTitleResource(R.string.StringRestartWallet);
      dialog.setMessageResource(R.string.StringRestartWalletToConnectESE);
      dialog.setPositiveButton(getString(R.string.ok), new DialogDismissClickListener(this));
      dialog.setOnDismissListener(new DismissKeyListener(this));
      dialog.show(getFragmentManager(), null);
    }
    return result;
  }

  private void requestPaymentList2(final int order)
  {
    SecureElementUtils.log("ManagePaymentEseFragment", ">> requestPaymentList() order : " + order);
    showProgressDialog();
    // Progress stays up until updateViews, reloadData or JobAlarmReceiver dismisses it.
    requestEseLoad();
    ((ManageActivity)getActivity()).onNavigationResume();
    this.sortOrder = order;
  }

  private void updateViews(Context context, ArrayList<CardDetails> arrayList)
  {
    // Computed once and used both for the header choice and for the adapter badge.
    final boolean isDefault = hasDefaultCard(context);
    // With NFC off the header always shows with the NFC settings link visible, whatever the
    // default card state.
    if(!SecureElementUtils.isNfcEnabled(context))
    {
      // Checking the header count first keeps the header from being added twice.
      if((listView != null) && (listView.getHeaderViewsCount() == 0)) listView.addHeaderView(headerView, null, true);
      if(headerFrame != null)
      {
        headerFrame.setVisibility(View.VISIBLE);
      }
      if(hiddenFrame != null)
      {
        hiddenFrame.setVisibility(View.GONE);
      }
    }
    else
    {
      // With NFC on the link hides, and the header row stays only when no installed card is the
      // default payment service.
      if(headerFrame != null) headerFrame.setVisibility(View.GONE);
      if(isDefault)
      {
        if((listView != null) && (listView.getHeaderViewsCount() > 0)) listView.removeHeaderView(headerView);
      }
      else
      {
        if((listView != null) && (listView.getHeaderViewsCount() == 0)) listView.addHeaderView(headerView, null, true);
      }
    }
    if(adapter != null)
    {
      // Example: NFC on and one installed card that is the default service gives no header row and
      // badges shown.
      adapter.setShowBadge(isDefault);
      adapter.setItems(arrayList);
    }
    // Ends the progress started by requestPaymentList2 or reloadData.
    dismissProgressDialog();
  }

  /**
   * Stops at the first card whose isInstalled() holds and whose getAppVersion() value is the
   * system's default payment service. A null list gives false.
   */
  private boolean hasDefaultCard(Context context)
  {
    if(cards != null)
    {
      for(CardDetails model : cards)
      {
        if(model.isInstalled())
        {
          if(SecureElementUtils.isDefaultPaymentService(context.getApplicationContext(), model.getAppVersion()))
          {
            SecureElementUtils.log("ManagePaymentEseFragment", "EXIST DEFAULT CARD");
            return true;
          }
        }
      }
    }
    return false;
  }

  boolean reorderPayments(final int order, ArrayList<CardDetails> list)
  {
    SecureElementUtils.log("ManagePaymentEseFragment", ">> reorderIdPayment() order : " + order);
    // A null list is ignored; an empty list is not sorted but is still passed to adapter.setItems.
    if(list != null)
    {
      if(list.size() > 0)
      {
        // Example: order 1 sorts by CardNameComparator, while an order of 2 leaves the list as
        // EseManager returned it.
        if(order == 0) Collections.sort(list, new CardDateComparator());
        else if(order == 1) Collections.sort(list, new CardNameComparator());
      }
      if(adapter != null) adapter.setItems(list);
    }
    // Always true; the callers in this class ignore the result.
    return true;
  }

  void syncEseData2(Context context)
  {
    SecureElementUtils.log("ManagePaymentEseFragment", ">> syncEseData()");
    // Replaces cards with EseManager's current list, which may be null or empty.
    cards = EseManager.getInstance(context).getCardList();
    // Posts RefreshRunnable to run 500 ms later on the calling thread's looper, after the list
    // below has been shown.
    new Handler().postDelayed(new RefreshRunnable(this), 500L);
    // Both branches reorder so the adapter gets the current list; only a non-empty list updates
    // header and badge, otherwise the no-items view shows.
    if((cards != null) && (cards.size() != 0))
    {
      reorderPayments(sortOrder, cards);
      updateViews(context, cards);
    }
    else
    {
      reorderPayments(sortOrder, cards);
      showStateView("noItems");
    }
    // The add item becomes visible after every sync, empty or not.
    if(sortMenuItem != null)
    {
      sortMenuItem.setVisible(true);
    }
  }

  private void showSortPopup2()
  {
    SecureElementUtils.log("ManagePaymentEseFragment", ">> showSortPopup()");
    // A new dialog is built only when none exists or the last one is not showing, so repeated taps
    // do not stack dialogs.
    if((sortDialog == null) || (sortDialog.getDialog() == null) || (!sortDialog.getDialog().isShowing()))
    {
      this.sortDialog = CustomDialogFragment.newInstance(13);
      // The saved sort value, not the in-memory sortOrder, decides which choice starts checked.
      int savedSortOrder = getWalletManager().getPaymentSortValue(WalletApplication.getInstance().getApplicationContext());
      String [] items = getResources().getStringArray(R.array.sort_payment);
      sortDialog.setTitle(getResources().getString(R.string.sort_by));
      sortDialog.setSingleChoiceItems(items, savedSortOrder, new CouponSelectListener(this));
      sortDialog.setNegativeButton(R.string.cancel, new CouponDismissListener(this));
      sortDialog.setCancelable(true);
      // Back dismisses the dialog but a touch outside it does not.
      sortDialog.setCanceledOnTouchOutside(false);
      sortDialog.show(getFragmentManager(), null);
    }
  }

  public int getCardCount()
  {
    // A null list counts as zero cards.
    return cards != null ? cards.size() : 0;
  }


  void showStateView(String stateString)
  {
    // Set once, so ListView shows emptyView in place of the rows whenever the adapter is empty.
    if((listView != null) && (listView.getEmptyView() == null)) listView.setEmptyView(emptyView);
    // Only noItems and networkError are handled; any other string leaves both layouts as they are.
    if(stateString.equals("noItems"))
    {
      noItemsLayout.setVisibility(View.VISIBLE);
      networkErrorLayout.setVisibility(View.GONE);
    }
    else if(stateString.equals("networkError"))
    {
      noItemsLayout.setVisibility(View.GONE);
      networkErrorLayout.setVisibility(View.VISIBLE);
    }
  }

  final void reloadData()
  {
    // login state: -1 = logged in, 2 = login in progress
    if(!NetworkManager.isNetworkAvailable(getActivity()))
    {
      dismissProgressDialog();
      showStateView("networkError");
    }
    else if(LoginState.getState() == -1)
    {
      SecureElementUtils.log("ManagePaymentEseFragment", "SUCCESS_LOGIN");
      requestPaymentList2(sortOrder);
    }
    else if(LoginState.getState() == 2)
    {
      SecureElementUtils.log("ManagePaymentEseFragment", "TRY_LOGIN");
      // Only progress shows here; the load starts from onResultDismissProgress when it is called
      // with loginComplete true.
      showProgressDialog();
    }
    else
    {
      // Any other login state shows the error view and a dialog, then calls onNavigationResume
      // only when the host is a ManageActivity.
      dismissProgressDialog();
      showStateView("networkError");
      showNetworkErrorDialog(false);
      if((getActivity() != null) && (getActivity() instanceof ManageActivity)) ((ManageActivity)getActivity()).onNavigationResume();
    }
  }

  @Override
  protected void onResultDismissProgress(boolean loginComplete, Intent data)
  {
    SecureElementUtils.log("ManagePaymentEseFragment", "loginComplete : " + loginComplete);
    super.onResultDismissProgress(loginComplete, data);
    // A completed login starts the load with the current sortOrder; a failed one ends progress and
    // shows the network error view.
    if(loginComplete) requestPaymentList2(sortOrder);
    else
    {
      dismissProgressDialog();
      showStateView("networkError");
    }
  }

  private void registerJobReceiver()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.sec.android.wallet.action.ESEMANAGER_JOB_ALARM");
    // Registered through BroadcastHelper rather than the activity, matching the unregister in
    // onDestroyView.
    BroadcastHelper.getInstance(getActivity().getApplicationContext()).registerReceiver(jobReceiver, filter);
  }

  final void showDataChangedDialog()
  {
    CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
    dialog.setTitleResource(R.string.stringWalletMessage);
    dialog.setCancelable(true);
    dialog.setMessage2(getString(R.string.StringAnotherManagerChagedData));
    // OK only dismisses; the dismiss listener then calls syncEseData2, so the list resyncs however
    // the dialog is closed.
    dialog.setPositiveButton(R.string.ok, new DialogDismissButtonListener(this));
    dialog.setOnDismissListener(new DialogDismissListener15(this));
    dialog.show(getFragmentManager(), null);
  }

  private BroadcastReceiver createJobReceiver()
  {
    return new JobAlarmReceiver(this);
  }

  private void registerNfcStateReceiver()
  {
    nfcReceiver = new NfcStateReceiver(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
    // Registered on the activity, so onDestroy must unregister it from the same activity.
    getActivity().registerReceiver(nfcReceiver, intentFilter);
  }

  final void requestEseLoad()
  {
    SecureElementUtils.log("ManagePaymentEseFragment", "requestLoadEseJob()");
    // When connected, asks for a load and update; otherwise requests stored data only, then
    // connects the service with EseConnectListener.
    if(EseManager.isConnected())
    {
      EseManager.getInstance(getActivity().getApplicationContext()).request(null, EseRequestType.ESE_REQUEST_LOAD_AND_UPDATE_DATA, "", null);
    }
    else
    {
      EseManager.getInstance(getActivity().getApplicationContext()).request(null, EseRequestType.ESE_REQUEST_LOAD_DB_DATA_ONLY, "", null);
      EseManager.getInstance(getActivity().getApplicationContext()).connectService(new EseConnectListener(this));
    }
  }

  private void startTask(AsyncTask<String, Integer, Boolean> task, String aid, String packageName)
  {
    runTask(task, aid, packageName, true);
  }

  private void runTask(AsyncTask<String, Integer, Boolean> task, String aid, String packageName, boolean activateAppInUse)
  {
    // Starts a new SetMainCardTask only when the given task is not running, passing
    // activateAppInUse as the string true or false; otherwise shows a toast.
    if(!SecureElementUtils.isTaskRunning(task)) new SetMainCardTask(this).execute(new String[] { aid, packageName, String.valueOf(activateAppInUse) });
    else ToastHelper.showToast(getActivity(), "Task is running...", Toast.LENGTH_SHORT);
  }
}
