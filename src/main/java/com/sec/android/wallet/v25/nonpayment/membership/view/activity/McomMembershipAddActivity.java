/*
 * Hosts a WebView that receives a card request built from intent extras and serialised to JSON,
 * then reacts to what the page and a ticket download engine report back. The public static
 * accessors give separate listener, handler and web-client classes read and write access to
 * private state such as pending, ticketId, touchPoint, sourceMode and timedOut. Back navigation
 * depends on sourceMode: walk the web history, leave directly, or ask for confirmation first.
 * After ticketId is set, bindListeners queues that ticket with TicketManageEngine, and the
 * ExternalTicketCallback methods then show a success dialog or report the failure to the page's
 * script.
 */
package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import org.apache.http.util.EncodingUtils;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AlertWebChromeClient;
import unnamed.ApiResult;
import unnamed.CardRequestData;
import unnamed.CustomDialogFragment;
import unnamed.DismissFinishListener;
import unnamed.DismissOnlyListener;
import unnamed.ExternalTicketCallback;
import unnamed.FinishActivityListener;
import unnamed.FinishOnCancelListener;
import unnamed.FinishOnClickListener;
import unnamed.ConsumeLongClickListener;
import unnamed.TapSlopListener;
import unnamed.TicketHandler;
import unnamed.McomAddHandler;
import unnamed.MembershipWebViewClient;
import unnamed.NetworkManager;
import unnamed.TicketManageEngine;
import unnamed.LogUtil2;

@SuppressWarnings("deprecation")
public class McomMembershipAddActivity extends BaseActivity implements ExternalTicketCallback
{
  private WebView webView = null;
  private String url = null;
  private String cardId = null;
  private String ticketId = null;
  /**
   * Stays -1 unless initInputFields maps source_page LIST to 10 or ADD to 0; the value 11 arrives
   * only through setSourceMode.
   */
  private int sourceMode = -1;
  private View contentView = null;
  private ViewGroup formLayout = null;
  private ViewGroup errorLayout = null;
  private PointF touchPoint = null;
  private boolean pending = false;
  private TextView errorText = null;
  private boolean timedOut = false;
  /**
   * Each static accessor takes the activity explicitly; the setters for touchPoint, ticketId,
   * pending and sourceMode return the value they stored.
   */
  public static boolean isTimedOut(McomMembershipAddActivity a) { return a.timedOut; }
  public static void setTimedOut(McomMembershipAddActivity a, boolean v) { a.timedOut = v; }

  public static PointF setTouchPoint(McomMembershipAddActivity activity, PointF point)
  {
    activity.touchPoint = point;
    return point;
  }

  public static String setTicketId(McomMembershipAddActivity activity, String ticketId)
  {
    activity.ticketId = ticketId;
    return ticketId;
  }

  public static void finishWithResult(McomMembershipAddActivity activity, int resultCode)
  {
    activity.finishWithResult(resultCode);
  }

  public static void showErrorDialog(McomMembershipAddActivity activity, String title, String message, boolean finish)
  {
    activity.showErrorDialog(title, message, finish);
  }

  public static void handleResponse(McomMembershipAddActivity activity, ApiResult apiResult)
  {
    activity.handleResponse(apiResult);
  }

  public static boolean isPending(McomMembershipAddActivity activity)
  {
    return activity.pending;
  }

  public static boolean setPending(McomMembershipAddActivity activity, boolean pending)
  {
    activity.pending = pending;
    return pending;
  }

  public static int setSourceMode(McomMembershipAddActivity activity, int sourceMode)
  {
    activity.sourceMode = sourceMode;
    return sourceMode;
  }

  public static Handler getUiHandler(McomMembershipAddActivity activity)
  {
    return activity.uiHandler;
  }

  public static WebView getWebView(McomMembershipAddActivity activity)
  {
    return activity.webView;
  }

  public static View getContentView(McomMembershipAddActivity activity)
  {
    return activity.contentView;
  }

  public static String getTicketId(McomMembershipAddActivity activity)
  {
    return activity.ticketId;
  }

  public static void bindListeners(McomMembershipAddActivity activity)
  {
    activity.bindListeners();
  }

  public static void checkPinRegistration(McomMembershipAddActivity activity)
  {
    activity.checkPinRegistration();
  }

  public static PointF getTouchPoint(McomMembershipAddActivity activity)
  {
    return activity.touchPoint;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
  
    // initViews must run first, because initInputFields reads the webView and url fields it sets.
    initViews();
    initInputFields();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Returning false means no options menu is shown.
    return false;
  }

  @Override
  public void finish()
  {
    super.finish();

     // Passing 0 for both animations removes the closing transition.
     overridePendingTransition(0, 0);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    if (id == android.R.id.home)
    {
      // Up navigation goes through the same sourceMode logic as the back key, and the superclass
      // call still follows.
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed()
  {
    switch (sourceMode)
    {
      // Mode 11 steps back through the page history; once there is none it drops to 10, so this
      // back press and any later one show the cancel confirmation.
      case 11:
        if (webView != null)
        {
          if (webView.canGoBack())
          {
            webView.goBack();
          }
          else
          {
            sourceMode = 10;
            startAuthFlow();
          }
        }
        else
        {
          startAuthFlow();
        }
        break;

      case 0:
        // Only mode 0 (source_page ADD) closes without asking.
        super.onBackPressed();
        break;

      default:
        startAuthFlow();
        break;
    }
  }

  private void initViews()
  {
    setContentView(R.layout.activity_mcommembership_add);

    String title = getIntent().getStringExtra("title");
    // A missing or empty title extra keeps the activity's default title.
    if ((title != null) && (!title.isEmpty()))
    {
      setTitle(title);
    }

    ActionBar actionBar = getActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    // The target URL for both the POST and the plain GET in initInputFields.
    url = getIntent().getStringExtra("url");

    this.contentView = findViewById(R.id.frame_content);

    this.formLayout = ((ViewGroup)findViewById(R.id.layout_body));
    this.errorLayout = ((ViewGroup)findViewById(R.id.layout_error));
    this.errorText = ((TextView)findViewById(R.id.error_text_view));

    this.webView = ((WebView)findViewById(R.id.webview));
    this.webView.setBackgroundColor(Color.argb(0xF2, 0xF2, 0xEF, 0xED));
    this.webView.setHapticFeedbackEnabled(false);
    this.webView.getSettings().setAllowFileAccess(true);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.getSettings().setAppCacheEnabled(true);
    // 10485760 bytes is 10 MiB of application cache.
    this.webView.getSettings().setAppCacheMaxSize(10485760L);
    this.webView.getSettings().setJavaScriptEnabled(true);
    // Fixing text zoom at 100 keeps page text at its designed size whatever the system font scale
    // is.
    this.webView.getSettings().setTextZoom(100);

    this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    // Long presses are turned off and also consumed by a listener, so none reaches the page.
    this.webView.setLongClickable(false);
    this.webView.setOnLongClickListener(new ConsumeLongClickListener(this));
    this.webView.setOnTouchListener(new TapSlopListener(this));
    this.webView.setWebViewClient(new MembershipWebViewClient(this, null));
    this.webView.setWebChromeClient(new AlertWebChromeClient(this, null));
  }

  private void initInputFields()
  {
    if (this.webView == null)
    {
      LogUtil2.debug("McomMembershipAddActivity", "-- WebView is NULL!!!");
    }
    else
    {
      dismissProgress();

      String enc_user_info = getIntent().getStringExtra("enc_user_info");
      String client_id = getIntent().getStringExtra("client_id");
      this.cardId = getIntent().getStringExtra("card_id");
      String source_page = getIntent().getStringExtra("source_page");
      // Calling equalsIgnoreCase on the literal also copes with a null source_page, which leaves
      // sourceMode at -1.
      if ("LIST".equalsIgnoreCase(source_page))
      {
        this.sourceMode = 10;
      }
      else if ("ADD".equalsIgnoreCase(source_page))
      {
        this.sourceMode = 0;
      }

      // The screen height in pixels goes to the page as text, for example 1920 becomes "1920".
      String screen_height = String.valueOf(getResources().getDisplayMetrics().heightPixels);
      CardRequestData requestData = new CardRequestData(enc_user_info, client_id, this.cardId, source_page, screen_height, null);

      CardRequestData.reset(requestData);
      String requestString = CardRequestData.toJson(requestData);
      // When the request serialises to null or empty, the URL is loaded with a plain GET;
      // otherwise the JSON is sent as the UTF-8 POST body.
      if ((requestString == null) || (requestString.isEmpty()))
      {
        this.webView.loadUrl(this.url);
      }
      else
      {
        this.webView.postUrl(this.url, EncodingUtils.getBytes(requestString, "UTF-8"));
      }
    }
  }

  private void bindListeners()
  {
    dismissProgress();
    
    TicketManageEngine engine = TicketManageEngine.getInstance();
    // ticketId must already have been set through setTicketId, because it is what gets queued.
    engine.enqueueAdd(this.ticketId);
    
    // The engine gets the application context rather than this activity, and reports through
    // downloadHandler.
    engine.start(WalletApplication.getInstance(), this.downloadHandler);
  }

  /**
   * Created along with the activity and handed to helper classes through getUiHandler.
   */
  private Handler uiHandler = new McomAddHandler(this);

  /* Management Ticket API Callback */
  private Handler downloadHandler = new TicketHandler(this);

  @Override
  public void onResult(int resultCode)
  {
    // resultCode is ignored; every failure result is passed to the page with empty ticket id and
    // message.
    hideLoadingDialog();
    notifyDownloadFailure("", "");
  }

  @Override
  public void onComplete()
  {
    hideLoadingDialog();
    
    // Both the OK button and cancelling the success dialog have listeners attached that take this
    // activity.
    CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
    dialog.setTitleResource(2131296471);
    dialog.setMessageResource(R.string.mcomm_ticket_add_success);
    dialog.setPositiveButton(R.string.ok, new FinishOnClickListener(this));
    dialog.setOnCancelListener(new FinishOnCancelListener(this));
    dialog.show(getFragmentManager(), null);
  }

  private void handleResponse(ApiResult apiResult) {
  }

  // Reports the failed download to the page's script
  private void notifyDownloadFailure(String ticketId, String message) {
	  // Loading a javascript: URL runs the function in the current page; ("", "") becomes
	  // javascript:onTicketDownloadFailure('','').
	  String script = String.format("javascript:onTicketDownloadFailure('%s','%s')", ticketId, message);
	  this.webView.loadUrl(script);
  }
  
  private void finishWithResult(int resultCode) {
	  Intent data = new Intent();
	  // The caller gets the card id back along with the result code.
	  data.putExtra("card_id", this.cardId);
	  this.setResult(resultCode, data);
	  this.finish();
  }
  
  public void showErrorDialog(String title, String message, boolean finish) {
	  CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
	  // Not cancelable, so only the OK button dismisses it; the finish flag goes to that button's
	  // listener.
	  dialogFragment.setCancelable(false);
	  dialogFragment.setTitle(title);
	  dialogFragment.setMessage2(message);

	  dialogFragment.setPositiveButton(R.string.ok, new DismissFinishListener(this, finish));
	  // Showing is skipped when the activity is already finishing.
	  if (!McomMembershipAddActivity.this.isFinishing()) {
		  dialogFragment.show(this.getFragmentManager(), null);
	  }
  }
  
  private void startAuthFlow()
  {
    CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
    dialog.setTitleResource(R.string.mcomm_title_loyalty_cards);
    dialog.setMessageResource(R.string.mcomm_save_cancel_msg);

    // OK goes to FinishActivityListener; Cancel only dismisses, so the user stays on the page.
    dialog.setPositiveButton(R.string.ok, new FinishActivityListener(this));
    dialog.setNegativeButton(android.R.string.cancel, new DismissOnlyListener(this));

    dialog.show(getFragmentManager(), null);
  }
  
  private void checkPinRegistration()
  {
    hideLoadingDialog();
    
    // show layout_error
    this.errorLayout.setVisibility(View.VISIBLE);
    this.formLayout.setVisibility(View.GONE);
    // This resource is kept when no network is reported; with a network the generic retry message
    // is used instead.
    int errorMessage = 2131296583;
    if (NetworkManager.isNetworkAvailable(getApplicationContext()))
    {
    	errorMessage = R.string.went_wrong_try_again;
    }
    
    // The text is set only if the error text view was found.
    if (this.errorText != null) {
    	this.errorText.setText(errorMessage);
    }
  }
}
