/*
 * Binds a list of TicketData to ticket rows and reacts to each row's action button. getView fills
 * a MembershipItemViewHolder per row, choosing texts, image sizes and margins by compactMode and
 * the button's label and state by the ticket's flags; it tags the button with its position and
 * sets this adapter as its click listener, so onClick can find the ticket. onClick then opens an
 * app, a URI or MembershipAddActivity, or shows one of three dialogs, holding one dialog at a time
 * in the dialog field. Views handed out are tracked weakly so releaseItems can recycle them and
 * drop every reference.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MembershipListAdapter
  extends PagingListAdapter
  implements View.OnClickListener
{
  /**
   * Pixel size of a 71 by 72 dp box, computed once in the constructor and used for the price
   * layout of compact rows.
   */
  private int itemHeight;
  private int itemWidth;
  /**
   * Set to the tapped row once onClick passes the payment-ready check; -1 until then.
   */
  private int selectedIndex = -1;
  private ArrayList<TicketData> items = new ArrayList();
  /**
   * Weak references to every view getView returned; a reused view is appended again on each bind,
   * so entries can repeat until releaseItems clears them.
   */
  private List<WeakReference<View>> viewRefs = new ArrayList();
  Fragment fragment;
  protected ListView listView;
  private boolean compactMode = false;
  /**
   * The one dialog this adapter shows; each show method dismisses the previous one first, and
   * PurchaseDialogCancelListener reaches it directly.
   */
  CustomDialogFragment dialog = null;
  
  /**
   * Leaves listView null and does not register this adapter for scroll events; the four-argument
   * constructor does.
   */
  public MembershipListAdapter(Fragment parent, ArrayList<TicketData> list, boolean darkTheme)
  {
    fragment = parent;
    items = list;
    compactMode = darkTheme;
    // The fragment must be attached: both constructors call parent.getActivity() to convert 71 and
    // 72 dp to pixels.
    itemWidth = ImageUtils.dpToPx(parent.getActivity().getApplicationContext(), 71.0F);
    itemHeight = ImageUtils.dpToPx(parent.getActivity().getApplicationContext(), 72.0F);
  }
  
  public MembershipListAdapter(Fragment parent, ArrayList<TicketData> list, boolean darkTheme, ListView listView)
  {
    fragment = parent;
    items = list;
    compactMode = darkTheme;
    this.listView = listView;
    itemWidth = ImageUtils.dpToPx(parent.getActivity().getApplicationContext(), 71.0F);
    itemHeight = ImageUtils.dpToPx(parent.getActivity().getApplicationContext(), 72.0F);
    // Routes the list's scroll events to PagingListAdapter.onScroll, which asks for more items at
    // the bottom.
    this.listView.setOnScrollListener(this);
  }
  
  public int getCount()
  {
    // items is null after releaseItems, so the list then sees zero rows.
    return items == null ? 0 : items.size();
  }
  
  public Object getItem(int position)
  {
    return items.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View view, ViewGroup parent)
  {
    MembershipItemViewHolder holder = null;
    // Three cases: no view to reuse, so a row is inflated and given a holder; a reused view that
    // already carries a holder; or a view without one, whose ids are looked up again.
    if (view == null)
    {
      view = View.inflate(fragment.getActivity().getApplicationContext(), R.layout.layout_ticket_list_item, null);
      holder = new MembershipItemViewHolder(view);
      view.setTag(holder);
    }
    else if ((view.getTag() != null) && ((view.getTag() instanceof MembershipItemViewHolder)))
    {
      holder = (MembershipItemViewHolder)view.getTag();
    }
    else
    {
      holder = new MembershipItemViewHolder(view);
      view.setTag(holder);
    }
    int filterColor;
    if (compactMode)
    {
      // Compact rows show the title here and the place in the date line; other rows swap them,
      // place here and title below.
      holder.getSubtitleText().setText(((TicketData)items.get(position)).getTicketTitle());
      LinearLayout.LayoutParams contentLayoutParam = (LinearLayout.LayoutParams)holder.getContentLayout().getLayoutParams();
      contentLayoutParam.topMargin = ImageUtils.dpToPx(fragment.getActivity(), 9.0F);
      holder.getContentLayout().setLayoutParams(contentLayoutParam);
    }
    else
    {
      holder.getSubtitleText().setText(((TicketData)items.get(position)).getTicketPlace());
    }
    holder.getDivider().setBackgroundResource(R.drawable.icon_tw_activation_shadow);
    holder.getDimLayout().setVisibility(View.VISIBLE);
    // The position tag is rewritten on every bind because a reused view may have shown another
    // row; onClick reads it back.
    holder.getActionButton().setOnClickListener(this);
    holder.getActionButton().setTag(Integer.valueOf(position));
    if (compactMode)
    {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
      // Margins are left 0, top 9, right 12 and bottom 8 dp, each converted to pixels.
      params.setMargins(0, ImageUtils.dpToPx(fragment.getActivity().getApplicationContext(), 9.0F), ImageUtils.dpToPx(fragment.getActivity().getApplicationContext(), 12.0F), ImageUtils.dpToPx(fragment.getActivity().getApplicationContext(), 8.0F));
      holder.getPriceLayout().setLayoutParams(params);
      try
      {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // getTicketImage is read as a saved time in yyyy-MM-dd HH:mm:ss; a null or unparsable
        // value lands in the catch and hides the state image. A time saved 3 days ago gives a
        // difference of about 259,200,000 ms, within the limit, so the image shows.
        long saveDate = sdf.parse(((TicketData)items.get(position)).getTicketImage()).getTime();
        long currentDate = System.currentTimeMillis();
        long diff = currentDate - saveDate;
        // 604800000 ms = 7 days
        if (diff <= 604800000L) {
          holder.getStateImage().setVisibility(View.VISIBLE);
        } else {
          holder.getStateImage().setVisibility(View.GONE);
        }
      }
      catch (Exception e)
      {
        holder.getStateImage().setVisibility(View.GONE);
      }
    }
    // The date line appears only when the place is non-null, even for non-compact rows where it
    // shows the title.
    if (((TicketData)items.get(position)).getTicketPlace() != null)
    {
      holder.getDateText().setVisibility(View.VISIBLE);
      if (compactMode) {
        holder.getDateText().setText(((TicketData)items.get(position)).getTicketPlace());
      } else {
        holder.getDateText().setText(((TicketData)items.get(position)).getTicketTitle());
      }
    }
    else
    {
      holder.getDateText().setVisibility(View.GONE);
    }
    // Cleared first so a reused row never keeps the previous ticket's image.
    holder.getCardImage().setImageDrawable(null);
    // A status string containing "/" is taken as the image source; otherwise the placeholder
    // overlay and a fixed icon show and the card image is hidden.
    if ((((TicketData)items.get(position)).getTicketStatus() != null) && (((TicketData)items.get(position)).getTicketStatus().contains("/")))
    {
      holder.getOverlayImage().setVisibility(View.GONE);
      holder.getCardImage().setVisibility(View.VISIBLE);
      if (compactMode)
      {
        // Compact rows load the image at 71 by 71 dp, others at 80 by 50 dp, each with its own
        // fallback drawable.
        holder.getCardImage().loadImageSized(((TicketData)items.get(position)).getTicketStatus(), ImageUtils.dpToPx(fragment.getActivity().getApplicationContext(), 71.0F), ImageUtils.dpToPx(fragment.getActivity().getApplicationContext(), 71.0F), R.drawable.list_type_ic, false);
        holder.getIconImage().setImageResource(R.drawable.list_min_ic);
        holder.getArrowImage().setImageResource(R.drawable.list_type_1_bg);
      }
      else
      {
        holder.getCardImage().loadImageSized(((TicketData)items.get(position)).getTicketStatus(), ImageUtils.dpToPx(fragment.getActivity().getApplicationContext(), 80.0F), ImageUtils.dpToPx(fragment.getActivity().getApplicationContext(), 50.0F), R.drawable.list_thumbnail_ic, false);
        holder.getIconImage().setImageResource(R.drawable.image_used_ic);
        holder.getArrowImage().setImageResource(R.drawable.active_layer_ic);
      }
    }
    else
    {
      holder.getOverlayImage().setVisibility(View.VISIBLE);
      holder.getIconImage().setImageResource(R.drawable.list_missbig_ic);
      holder.getCardImage().setVisibility(View.GONE);
    }
    if (((TicketData)items.get(position)).isUsed())
    {
      holder.getTitleText().setText(fragment.getString(R.string.card_mem_status).toUpperCase(Locale.getDefault()));
      holder.getTitleText().setVisibility(View.VISIBLE);
    }
    else
    {
      holder.getTitleText().setVisibility(View.GONE);
    }
    // Reset to the enabled, untinted look on every bind; a reused view would otherwise keep the
    // previous row's lock, logo or tint.
    holder.getActionButton().setEnabled(true);
    holder.getLockImage().setVisibility(View.GONE);
    holder.getLogoImage().setVisibility(View.GONE);
    holder.getSubtitleText().setEnabled(true);
    holder.getDateText().setEnabled(true);
    holder.getArrowImage().setColorFilter(0);
    holder.getCardImage().setColorFilter(0);
    holder.getIconImage().setColorFilter(0);
    // First match wins: valid and transferable disables the button and greys the row under a tint;
    // valid otherwise shows the renew label; expired, or having a ticket code, shows the download
    // label on a bordered background; anything else shows the expired-offer label on the disabled
    // background.
    if (((TicketData)items.get(position)).isValid())
    {
      if (((TicketData)items.get(position)).isTransferable())
      {
        holder.getActionButton().setText("");
        holder.getActionButton().setSelected(true);
        holder.getActionButton().setEnabled(false);
        holder.getLockImage().setVisibility(View.VISIBLE);
        holder.getLogoImage().setVisibility(View.VISIBLE);
        holder.getSubtitleText().setEnabled(false);
        holder.getDateText().setEnabled(false);
        filterColor = -2138535800;
      }
      else
      {
        holder.getActionButton().setText(R.string.alert_renew);
        holder.getActionButton().setSelected(false);
        holder.getActionButton().setEnabled(true);
        holder.getLockImage().setVisibility(View.GONE);
        holder.getLogoImage().setVisibility(View.GONE);
        holder.getSubtitleText().setEnabled(true);
        holder.getDateText().setEnabled(true);
        filterColor = 0;
      }
      holder.getArrowImage().setColorFilter(filterColor);
      holder.getCardImage().setColorFilter(filterColor);
      holder.getIconImage().setColorFilter(filterColor);
    }
    else if (((TicketData)items.get(position)).isExpired())
    {
      holder.getActionButton().setText(R.string.download_offers);
      holder.getActionButton().setBackgroundResource(R.drawable.bordered_button);
      holder.getActionButton().setSelected(true);
      // Each bind sets a new listener object, replacing any set on this button before.
      holder.getActionButton().setOnFocusChangeListener(new ItemFocusSelector(this));
    }
    else if (((TicketData)items.get(position)).getTicketCode() != null && ((TicketData)items.get(position)).getTicketCode().length() != 0)
    {
      holder.getActionButton().setText(R.string.download_offers);
      holder.getActionButton().setBackgroundResource(R.drawable.bordered_button);
      holder.getActionButton().setSelected(true);
      holder.getActionButton().setOnFocusChangeListener(new ItemFocusSelectorAlt(this));
    }
    else
    {
      holder.getActionButton().setText(R.string.offers_expired);
      holder.getActionButton().setSelected(false);
      holder.getActionButton().setBackgroundResource(R.drawable.bordered_button_disabled);
    }
    // Appended on every bind, so one reused view can be listed many times.
    viewRefs.add(new WeakReference(view));
    return view;
  }
  
  /**
   * An invalid ticket goes through the payment-ready check and the 200-ticket limit, then opens by
   * app, dialog or URI; a valid, non-transferable ticket starts MembershipAddActivity; a valid,
   * transferable ticket does nothing here.
   */
  public void onClick(View v)
  {
    // Falls back to row 0 when the view carries no Integer tag.
    int selectedIndex = 0;
    if ((v.getTag() != null) && ((v.getTag() instanceof Integer))) {
      selectedIndex = ((Integer)v.getTag()).intValue();
    }
    switch (v.getId())
    {
    case R.id.btn_divider: 
      if (!((TicketData)items.get(selectedIndex)).isValid())
      {
        if (WalletApplication.isPaymentReady())
        {
          showWalletDialog();
          return;
        }
        this.selectedIndex = selectedIndex;
        String[] projection = { "TKT_ID" };
        // Only the row count is needed, so the query asks for one column and closes the cursor at
        // once; a null cursor counts as zero.
        Cursor c = fragment.getActivity().getContentResolver().query(WalletContentProvider.TICKET_URI, projection, null, null, null);
        int count = 0;
        if (c != null) {
          count = c.getCount();
          c.close();
        }
        // With 199 stored tickets the tap goes on; at 200 or more the limit dialog is shown and
        // nothing opens.
        if (200 <= count)
        {
          showTicketLimitDialog();
          return;
        }
        if (((TicketData)items.get(selectedIndex)).isExpired())
        {
          // getTicketDate is used as a package name, and its launch intent, if any, is started.
          // The log then records "open".
          Intent launchIntent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(((TicketData)items.get(selectedIndex)).getTicketDate());
          // A null launch intent ends the tap with nothing shown and no log sent.
          if (launchIntent != null)
          {
            fragment.startActivity(launchIntent);
            sendDownloadLog(false, ((TicketData)items.get(selectedIndex)).getTicketId());
          }
          return;
        }
        // Any one of seat, type or URL being non-empty is enough to offer the download dialog,
        // whose OK button runs openItemDetail or openItemDetailAlt through RetryDownloadListener.
        if (((((TicketData)items.get(selectedIndex)).getTicketSeat() != null) && (((TicketData)items.get(selectedIndex)).getTicketSeat().length() > 0)) || ((((TicketData)items.get(selectedIndex)).getTicketType() != null) && (((TicketData)items.get(selectedIndex)).getTicketType().length() > 0)) || ((((TicketData)items.get(selectedIndex)).getTicketUrl() != null) && (((TicketData)items.get(selectedIndex)).getTicketUrl().length() > 0))) {
          showDownloadDialog(selectedIndex);
        } else if ((((TicketData)items.get(selectedIndex)).getTicketCode() != null) && (((TicketData)items.get(selectedIndex)).getTicketCode().length() > 0))
        {
          Intent intent = new Intent("android.intent.action.VIEW");
          // The ticket code is parsed as a URI and handed to whichever app handles viewing it.
          intent.setData(Uri.parse(((TicketData)items.get(selectedIndex)).getTicketCode()));
          fragment.getActivity().startActivity(intent);
          
          sendDownloadLog(false, ((TicketData)items.get(selectedIndex)).getTicketId());
        }
        else
        {
          LogUtil2.error("MembershipTAG", "download Url & Web Url value is NULL !!");
        }
      }
      else if (!((TicketData)items.get(selectedIndex)).isTransferable())
      {
        WalletProperties.getInstance().setDefaultStoreId(fragment.getActivity().getApplicationContext(), ((TicketData)items.get(selectedIndex)).getTicketToken());
        
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MembershipAddActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Type 3 goes in as INTENT_KEY_ADD_TYPE, and the result returns to the fragment with
        // request code 0.
        intent.putExtra("INTENT_KEY_ADD_TYPE", 3);
        fragment.startActivityForResult(intent, 0);
      }
      break;
    }
  }
  
  /**
   * Posts a download log with status "download" or "open" and the ticket id as companionAppId; the
   * answer goes to the fragment's handler, so the fragment must be a PartnershipFragment. Nothing
   * is sent while the network is unavailable.
   */
  private void sendDownloadLog(boolean isDownload, String ticketId)
  {
    if ((!NetworkManager.isNetworkAvailable(fragment.getActivity())) || (fragment.getActivity() == null)) {
      return;
    }
    ApiRequest request = new ApiRequest("/log/download", HttpMethod.POST);
    ArrayList<NameValuePair> queryParams = new ArrayList();
    queryParams.add(new BasicNameValuePair("status", isDownload ? "download" : "open"));
    queryParams.add(new BasicNameValuePair("companionAppId", ticketId));
    request.setQueryParams(queryParams);
    request.setRetryCount(8192);
    
    NetworkManager.startRequest(((PartnershipFragment)fragment).getHandler(), fragment.getActivity(), request);
  }
  
  /**
   * Passes the ticket's seat, type and id to CompanionAppDownloadUtil.checkDownloadLink;
   * RetryDownloadListener calls it outside mobile country code 460.
   */
  void openItemDetail(int selectedIndex)
  {
    CompanionAppDownloadUtil.checkDownloadLink(fragment.getActivity(), ((TicketData)items.get(selectedIndex)).getTicketSeat(), ((TicketData)items.get(selectedIndex)).getTicketType(), ((TicketData)items.get(selectedIndex)).getTicketId(), "02");
  }
  
  /**
   * Variant used for mobile country code 460, passing URL, number, barcode, type and id; it
   * returns early when the fragment is null or has no activity.
   */
  final void openItemDetailAlt(int selectedIndex)
  {
    if (fragment != null)
    {
      if (fragment.getActivity() == null) {
        return;
      }
      if (CompanionAppDownloadUtil.checkDownloadLinkChina2(fragment.getActivity(), ((TicketData)items.get(selectedIndex)).getTicketUrl(), ((TicketData)items.get(selectedIndex)).getTicketNumber(), ((TicketData)items.get(selectedIndex)).getTicketBarcode(), ((TicketData)items.get(selectedIndex)).getTicketType(), ((TicketData)items.get(selectedIndex)).getTicketId(), "02")) {}
    }
  }
  
  /**
   * No only dismisses the dialog, OK runs RetryDownloadListener for the same row, and touching
   * outside does not close it.
   */
  private void showDownloadDialog(int selectedIndex)
  {
    if (dialog != null)
    {
      dialog.dismiss();
      dialog = null;
    }
    dialog = CustomDialogFragment.newInstance(1);
    dialog.setTitle(fragment.getString(R.string.more_apps));
    dialog.setMessage2(fragment.getString(R.string.more_apps_not_installed));
    dialog.setNegativeButton(fragment.getString(R.string.no), new DialogDismissListener3(this));
    dialog.setPositiveButton(fragment.getString(R.string.ok), new RetryDownloadListener(this, selectedIndex));
    dialog.setCanceledOnTouchOutside(false);
    dialog.show(fragment.getFragmentManager(), null);
  }
  
  /**
   * Error dialog for the 200-ticket limit, with a single OK that only dismisses it.
   */
  private void showTicketLimitDialog()
  {
    if (dialog != null)
    {
      dialog.dismiss();
      dialog = null;
    }
    dialog = CustomDialogFragment.newInstance(1);
    dialog.setTitleResource(R.string.alert_error_title);
    dialog.setMessageResource(R.string.ticket_max_error);
    dialog.setPositiveButton(fragment.getString(R.string.ok), new TicketDialogDismissListener(this));
    dialog.setCanceledOnTouchOutside(false);
    dialog.show(fragment.getFragmentManager(), null);
  }
  
  /**
   * Both OK and cancelling dismiss this dialog, the latter through PurchaseDialogCancelListener
   * and the dialog field.
   */
  private void showWalletDialog()
  {
    if (dialog != null)
    {
      dialog.dismiss();
      dialog = null;
    }
    dialog = CustomDialogFragment.newInstance(1);
    dialog.setTitleResource(R.string.alert_error_title);
    dialog.setMessageResource(R.string.download_payment_ready_set);
    dialog.setPositiveButton(fragment.getString(R.string.ok), new PurchaseDialogDismissListener(this));
    dialog.setOnCancelListener(new PurchaseDialogCancelListener(this));
    dialog.setCanceledOnTouchOutside(false);
    dialog.show(fragment.getFragmentManager(), null);
  }
  
  /**
   * Recycles each live row's holder views and the row itself, empties and drops the lists,
   * dismisses a showing dialog and drops the fragment; afterwards getCount returns 0 and listeners
   * holding this adapter see a null fragment.
   */
  public void releaseItems()
  {
    Iterator iterator = viewRefs.iterator();
    while (iterator.hasNext())
    {
      WeakReference<View> ref = (WeakReference)iterator.next();
      if ((ref != null) && (ref.get() != null))
      {
        // Collected views are skipped, and a view without a holder is only recycled as a whole.
        if ((((View)ref.get()).getTag() != null) && ((((View)ref.get()).getTag() instanceof MembershipItemViewHolder))) {
          ((MembershipItemViewHolder)((View)ref.get()).getTag()).recycleImages();
        }
        ViewRecycler.recycle(ref.get());
      }
    }
    viewRefs.clear();
    // items is the caller's own list, so clearing it empties it for the caller too before the
    // reference is dropped.
    items.clear();
    // Dismisses only a dialog that exists and is showing; the field is nulled either way.
    if ((dialog != null) && (dialog.getDialog() != null) && (dialog.getDialog().isShowing())) {
      dialog.dismiss();
    }
    dialog = null;
    fragment = null;
    viewRefs = null;
    items = null;
  }
}
