/*
 * Keeps the shared state for pairing a membership ticket with a payment method: both candidate
 * lists, the chosen entry of each, and a company code filter. Loading runs as a message chain on
 * mainHandler: code 2 requests tickets, their reply fills ticketList and the filter, code 1
 * requests payment methods, which are kept only if they match the filter, and code 3 hands both
 * lists to the listener. The chosen pair then drives the device check, the combined payment update
 * and the pay screen. The handlers read context and listener, so both must be set first.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentPayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class MultiPaymentManager {
   /**
    * Created lazily by getInstance; after release drops it, the next getInstance builds fresh
    * handlers and empty state.
    */
   private static MultiPaymentManager instance;
   public static String TAG = "MultiPaymentManager";
   // handler message codes
   private final int messageReloadPaymentMethods = 1;
   /**
    * These values must match the literal cases in MultiPaymentHandler and the literals 3, 6 and 7
    * sent by the response handlers; changing one side alone breaks the chain.
    */
   private final int messageRequestTickets = 2;
   private final int messageListsUpdated = 3;
   private final int messageSelectionUpdated = 4;
   private final int messageResetSelection = 5;
   private final int messageUpdateSucceeded = 6;
   private final int messageUpdateFailed = 7;
   private final int messagePayComplete = 8;
   private final int messagePayFailed = 9;
   // handlers
   Handler mainHandler;
   private Handler ticketHandler;
   private Handler paymentMethodsHandler;
   private UpdateResponseHandler deviceValidHandler;
   private ResultHandler2 updateHandler;
   private MembershipCursorHandler membershipCursorHandler;
   private String mainBarcodeKey = "MAIN_BARCODE_a";
   // member variables
   Context context = null;
   MultiPaymentListener listener = null;
   /**
    * Both lists stay null until the first parse or setTicketsAndMethods; after that they are
    * cleared and refilled in place, so a list reference already handed to the listener sees later
    * changes.
    */
   ArrayList<TicketInfo> ticketList = null;
   ArrayList<TicketInfo> paymentMethodList = null;
   /**
    * Set from clones of list entries by parseTickets, parsePaymentMethods and setSelection, and
    * reset to null by code 5 and validateSelectedCards.
    */
   TicketInfo selectedTicket = null;
   TicketInfo selectedPaymentMethod = null;
   /**
    * Company codes from the tickets reply joined with '_', such as "A_B"; when it is null or
    * empty, parsePaymentMethods keeps no method at all.
    */
   private String companyCodeFilter = "";

   /**
    * Each Handler uses the no-argument constructor and so binds to the Looper of the thread that
    * first calls getInstance; that thread must have a Looper.
    */
   public MultiPaymentManager() {
      mainHandler = new MultiPaymentHandler(this);
      ticketHandler = new TicketsResponseHandler(this);
      paymentMethodsHandler = new PaymentMethodsResponseHandler(this);
      deviceValidHandler = new UpdateResponseHandler(this);
      updateHandler = new ResultHandler2(this);
      membershipCursorHandler = new MembershipCursorHandler(this);
   }
   // static instance factory methods
   public synchronized static MultiPaymentManager getInstance() {
      if (instance == null) {
         instance = new MultiPaymentManager();
      }
      return instance;
   }
   
   public static void release() {
      if (instance != null) {
         // clear empties the lists before the reference is dropped, so lists the listener still
         // holds become empty too.
         instance.clear();
         instance = null;
      }
   }
   
   /**
    * Leaves listener and handlers in place; companyCodeFilter becomes null, which
    * parsePaymentMethods treats like empty, and context must be set again before any method that
    * reads it.
    */
   public void clear() {
      if (ticketList != null) {
         ticketList.clear();
         ticketList = null;
      }
      if (paymentMethodList != null) {
         paymentMethodList.clear();
         paymentMethodList = null;
      }
      // clear references
      context = null;
      selectedTicket = null;
      selectedPaymentMethod = null;
      companyCodeFilter = null;
   }
   
   // public instance interface
   
   public boolean attach(Context aContext, MultiPaymentListener aListener) {
      if (aContext == null || aListener == null) {
         return false;
      }
      
      context = aContext;
      listener = aListener;
      // attach starts no network request: it only reuses lists already loaded and checks through
      // queryCardsIfReady whether the saved pair still exists.
      queryCardsIfReady(aContext);
      return true;
   }
   
   public boolean attachAndFetchTickets(Context aContext, MultiPaymentListener aListener) {
      if (aContext == null || aListener == null) {
         return false;
      }
      
      context = aContext;
      listener = aListener;
      // The request itself runs when mainHandler handles code 2, after this method has returned
      // true.
      mainHandler.sendEmptyMessage(messageRequestTickets);
      return true;
   }
   
   public boolean validateDevice(Activity anActivity, MultiPaymentListener aListener) {
      if (anActivity == null || aListener == null) {
         return false;
      }
      
      // context and listener are replaced even when the selection check below returns false.
      context = anActivity.getApplicationContext();
      listener = aListener;
      if (selectedTicket == null || selectedPaymentMethod == null) {
         return false;
      }
      if (anActivity instanceof BaseActivity) {
         ((BaseActivity) anActivity).dismissProgress();
      }
      // The serial sent is the selected ticket's barcode value, stored as title in parseTickets;
      // the reply goes to UpdateResponseHandler, which posts 6 or 7.
      ApiRequest request = new ApiRequest("/combnd_payment/multi_device_valid", HttpMethod.GET);
      request.addQueryParam("serial", selectedTicket.getTitle());
      request.addQueryParam("deviceId", WalletProperties.getInstance().getModelName());
      request.addQueryParam("serialNumber", WalletProperties.getInstance().getSerialNum());
      // Kept so the response handler can hide this activity's dialog or show an API error on it.
      deviceValidHandler.setActivity(anActivity);
      NetworkManager.startRequest(deviceValidHandler, WalletApplication.getInstance().getApplicationContext(), request);
      return true;
   }
   
   public boolean updateCombinedPayment(Activity anActivity, String aSerial, String aToken, MultiPaymentListener aListener, int aRequestCode) {
      // Every argument and both selections must be non-null, or nothing is sent and context and
      // listener stay unchanged.
      if (anActivity == null || aListener == null || aSerial == null || aToken == null || selectedTicket == null || selectedPaymentMethod == null) {
         return false;
      }
      context = anActivity.getApplicationContext();
      listener = aListener;
      if (anActivity instanceof BaseActivity) {
         ((BaseActivity) anActivity).dismissProgress();
      }
      ApiRequest request = new ApiRequest("/combnd_payment/update", HttpMethod.POST);
      request.addQueryParam("serial", selectedTicket.getTitle());
      // aSerial goes out as the token parameter and aToken only reaches the result handler through
      // bind; combinedProductId is the place field that parseTickets took from the product entry.
      request.addQueryParam("token", aSerial);
      request.addQueryParam("combinedProductId", selectedTicket.getPlace());
      request.addQueryParam("paymentMethodId", selectedPaymentMethod.getNumber());
      request.addQueryParam("deviceId", WalletProperties.getInstance().getModelName());
      request.addQueryParam("serialNumber", WalletProperties.getInstance().getSerialNum());
      updateHandler.bind(anActivity, aToken, aRequestCode);
      NetworkManager.startRequest(updateHandler, WalletApplication.getInstance().getApplicationContext(), request);
      return true;
   }
   
   // internal helper methods

   final void requestTickets() {
      ApiRequest request = new ApiRequest("/combnd_payment/tickets", HttpMethod.GET);
      // Reads the stored context, so it must be set; the JSON reply goes to
      // TicketsResponseHandler.
      NetworkManager.startRequest(ticketHandler, context.getApplicationContext(), request);
   }

   boolean processMembershipResult(HashMap<String, Object> result) {
      if (result == null) {
         // A null result still posts code 3, so the listener receives the lists as they are.
         mainHandler.sendEmptyMessage(messageListsUpdated);
         return false;
      }
      ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
      // Counts stored membership tickets; with none, ticket parsing is skipped and code 1 goes
      // straight to payment methods, leaving ticketList and companyCodeFilter from earlier loads.
      Cursor cursor = resolver.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_URI, ProductType.MEMBERSHIP.name()), null, null, null, null);
      // A null cursor ends the chain here with no message, so the listener hears nothing.
      if (cursor == null) {
         return false;
      }
      cursor.moveToFirst();
      // The count is read from column 0 of the first row.
      int count = cursor.getInt(0);
      cursor.close();
      if (count > 0) {
         parseTickets(result);
         return true;
      }
      mainHandler.sendEmptyMessage(messageReloadPaymentMethods);
      return true;
   }
   
   @SuppressWarnings("unchecked")
   private void parseTickets(HashMap<String, Object> result) {
      try {
         // Casts of the Gson map entries; a reply of another shape throws into the outer catch,
         // which still falls through to code 1.
         ArrayList<LinkedHashTreeMap> productList = (ArrayList<LinkedHashTreeMap>) result.get("combinedProductList");
         ArrayList<LinkedHashTreeMap> companyList = (ArrayList<LinkedHashTreeMap>) result.get("paymentCompanyList");
         // i is a flag: 0 until a ticket matches the saved ticket id, then 1, after which no
         // further tickets are compared.
         int i = 0;
         if (ticketList != null) {
            ticketList.clear();
         } else {
            ticketList = new ArrayList<TicketInfo>();
         }
         // With codes "A" and "B" the builder holds "A_B_" and the substring drops the last '_',
         // giving "A_B". An empty or missing company list keeps the previous filter.
         if (companyList != null && companyList.size() > 0) {
            StringBuilder codeBuilder = new StringBuilder();
            Iterator<LinkedHashTreeMap> companyIterator = companyList.iterator();
            while (companyIterator.hasNext()) {
               LinkedHashTreeMap company = (LinkedHashTreeMap) companyIterator.next();
               Object companyCode = company.get("companyCode");
               codeBuilder.append(companyCode + "_");
            }
            companyCodeFilter = codeBuilder.substring(0, codeBuilder.length() - 1);
         }
         // Returning here skips the saved-id check below, so the previous selectedTicket survives
         // an empty product list.
         if (productList == null || productList.size() <= 0) {
            mainHandler.sendEmptyMessage(messageReloadPaymentMethods);
            return;
         }
         for (LinkedHashTreeMap product : productList) {
            String ticketId = (String) product.get("ticketId");
            if (TextUtils.isEmpty(ticketId)) {
               continue;
            }
            // Only products whose ticket is stored locally become entries; an empty ticket id, a
            // null cursor or an empty cursor skips the product.
            Cursor cursor = WalletApplication.getInstance().getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId), null, null, null, null);
            if (cursor == null) {
               continue;
            }
            if (cursor.getCount() <= 0) {
               cursor.close();
               continue;
            }
            cursor.moveToFirst();
            // Each continue and each exception still runs the finally block, so the cursor is
            // closed on every path from here.
            try {
               LogUtil2.verbose(TAG, cursor.getString(cursor.getColumnIndex("TKT_ID")));
               LogUtil2.verbose(TAG, cursor.getString(cursor.getColumnIndex("TKT_ID")));
               // Fields read later: number is TKT_ID, date the subtitle sent as cardName, place
               // the combinedProductId sent in the update, and ticketId, title and address the
               // barcode format, value and caption.
               TicketInfo ticketInfo = new TicketInfo();
               ticketInfo.setName("membership");
               ticketInfo.setNumber(cursor.getString(cursor.getColumnIndex("TKT_ID")));
               ticketInfo.setDate(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01")));
               ticketInfo.setCode(cursor.getString(cursor.getColumnIndex("BRND_ID")));
               ticketInfo.setPlace((String) product.get("combinedProductId"));
               ticketInfo.setDetail((String) product.get("combinedProductName"));
               ticketInfo.setNote((String) product.get("combinedProductDescription"));
               ticketInfo.setMemo((String) product.get("beaconCampainParam"));
               ticketInfo.setSeat((String) product.get("beaconLocationParam"));
               Ticket ticket = Ticket.fromCursor(cursor);
               // Tickets without a parsed Ticket or skin template are dropped from the list.
               if (ticket == null) {
                  continue;
               }
               SkinTemplate skinTemplate = SkinTemplate.fromCursor(cursor);
               if (skinTemplate == null) {
                  continue;
               }
               Component2 component = ticket.getViewItem(skinTemplate.getBarcode().getId());
               if (component != null) {
                  // The barcode fields stay unset unless the skin's barcode component is a barcode
                  // item.
                  if (ComponentType.barcode.equals(component.getType())) {
                     ticketInfo.setTicketId(((BarcodeItem2) component).getFormat().toString());
                     ticketInfo.setTitle(((BarcodeItem2) component).getValue());
                     ticketInfo.setAddress(((BarcodeItem2) component).getCaption());
                  }
               }
               ticketInfo.setTime(cursor.getString(cursor.getColumnIndex("TKT_ICON")));
               // Once a ticket number equals the saved id, selectedTicket is set from a clone of
               // that entry.
               if (i == 0) {
                  String savedTicketId = WalletProperties.getInstance().getMultipaymentTicketId(context.getApplicationContext());
                  if (!savedTicketId.isEmpty()) {
                     if (ticketInfo.getNumber().equals(savedTicketId)) {
                        selectedTicket = (TicketInfo) ticketInfo.clone();
                        i = 1;
                     }
                  }
               }
               ticketInfo.setCard(Ticket.fromCursor(cursor));
               ticketList.add(ticketInfo);
            } catch (Exception e) {
               // skip this ticket
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }
         }
         // No listed ticket matched, so the saved id is wiped and the selection cleared.
         if (i == 0) {
            WalletProperties.getInstance().setMultipaymentTicketId(context, "");
            selectedTicket = null;
         }
      } catch (Exception e) {
         
      }
      // The empty-product branch posts the same code, so payment methods are requested on every
      // path through this method.
      mainHandler.sendEmptyMessage(messageReloadPaymentMethods);
   }

   final void reloadPaymentMethods() {
      requestPaymentMethods();
   }

   private void requestPaymentMethods() {
      String userId = WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance().getApplicationContext());
      // Without a stored wallet user id the request is skipped and code 3 delivers the lists as
      // they are.
      if (DeviceUtil.isNotEmpty(new Object[]{userId}) == false) {
         mainHandler.sendEmptyMessage(messageListsUpdated);
         return;
      }
      ApiRequest request = new ApiRequest("/user/" + userId + "/payment-methods", HttpMethod.GET);
      // The reply goes to PaymentMethodsResponseHandler, which calls parsePaymentMethods and then
      // posts 3.
      NetworkManager.startRequest(paymentMethodsHandler, WalletApplication.getInstance().getApplicationContext(), request);
   }

   final void parsePaymentMethods(HashMap<String, Object> result) {
      boolean selectionFound = false;
      // The list is emptied before the null checks, so a null or empty result leaves an empty list
      // while the selection stays as it was.
      if (paymentMethodList != null) {
         paymentMethodList.clear();
      } else {
         paymentMethodList = new ArrayList<TicketInfo>();
      }
      if (result == null) {
         return;
      }
      @SuppressWarnings("unchecked")
      ArrayList<LinkedHashTreeMap> methodList = (ArrayList<LinkedHashTreeMap>) result.get("paymentMethodList");
      if (methodList == null || methodList.size() <= 0) {
         return;
      }
      for (LinkedHashTreeMap method : methodList) {
         if (method == null) {
            continue;
         }
         try {
            // Only methods of type "05" are considered; others are neither listed nor used to
            // restore the selection.
            if (!"05".equals(method.get("paymentMethodType"))) {
               continue;
            }
            // Fields read later: number is paymentMethodId, time the image URL, date the display
            // name, url the company code matched against the filter, and phone the walletKey
            // passed to payOfflineCpx.
            TicketInfo ticketInfo = new TicketInfo();
            ticketInfo.setName("payment");
            ticketInfo.setNumber((String) method.get("paymentMethodId"));
            ticketInfo.setTime((String) method.get("imgURL"));
            ticketInfo.setDate((String) method.get("paymentMethodName"));
            ticketInfo.setUrl((String) method.get("companyCode"));
            ticketInfo.setPhone((String) method.get("walletKey"));
            ticketInfo.setEmail((String) method.get("walletId"));
            ticketInfo.setToken((String) method.get("shopId"));
            ticketInfo.setKey((String) method.get("serviceProviderId"));
            if ("Y".equals(method.get("mainMethodYN"))) {
               ticketInfo.setChecked(true);
            } else {
               ticketInfo.setChecked(false);
            }
            // The saved id is matched before the filter check, so a method can be restored as
            // selectedPaymentMethod even when it is left out of the list.
            if (selectionFound == false) {
               String savedPaymentId = WalletProperties.getInstance().getMultipaymentPaymentId(context.getApplicationContext());
               if (!savedPaymentId.isEmpty()) {
                  if (ticketInfo.getNumber().equals(savedPaymentId)) {
                     selectedPaymentMethod = (TicketInfo) ticketInfo.clone();
                     selectionFound = true;
                  }
               }
            }
            // check if payment method matches the filter we filled from ticket results
            if (companyCodeFilter != null && !companyCodeFilter.isEmpty()) {
               // With filter "A_B", a method with company code "B" is kept and one with "C" is
               // dropped.
               if (containsCompanyCode(companyCodeFilter, ticketInfo.getUrl())) {
                  paymentMethodList.add(ticketInfo);
               }
            }
            
         } catch (Exception ex) {
            
         }
      }
      // No listed method matched, so the saved id is wiped and the selection cleared.
      if (selectionFound == false) {
         WalletProperties.getInstance().setMultipaymentPaymentId(context, "");
         selectedPaymentMethod = null;
      }
      // sort payment methods
      sortPaymentMethods(paymentMethodList);
   }
   
   final void startPayActivity(Activity aParentActivity, String aBarcodeNumber, String aSignature, int aRequestCode) {
      // A missing argument or selection reports failure through code 9 instead of opening the
      // screen.
      if (aBarcodeNumber == null || aSignature == null) {
         mainHandler.sendEmptyMessage(messagePayFailed);
         return;
      }
      if (selectedTicket == null || selectedPaymentMethod == null) {
         mainHandler.sendEmptyMessage(messagePayFailed);
         return;
      }
      Intent intent = new Intent(aParentActivity, MultiPaymentPayActivity.class);
      // CLEAR_TOP with SINGLE_TOP reuses a pay screen already in the task, removing activities
      // above it, instead of stacking a second one.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("imgURL", selectedPaymentMethod.getTime());
      intent.putExtra("payment_METHOD_name", selectedPaymentMethod.getDate());
      intent.putExtra("barcode_type", selectedTicket.getTicketId());
      intent.putExtra("multipayment_barcode_number", aBarcodeNumber);
      intent.putExtra("barcode_number", selectedTicket.getAddress());
      intent.putExtra("payment_sign_img", aSignature);
      intent.putExtra("ticketId", selectedTicket.getNumber());
      intent.putExtra("cardName", selectedTicket.getDate());
      aParentActivity.startActivityForResult(intent, aRequestCode);
      // Posted right after startActivityForResult, before the pay screen returns any result.
      mainHandler.sendEmptyMessage(messagePayComplete);
   }
   
   /**
    * Exact match against each '_'-separated code; a null aCode throws, and parsePaymentMethods
    * catches that by skipping the method.
    */
   private boolean containsCompanyCode(String codes, String aCode) {
      if (codes != null) {
         String[] codeArray = codes.split("_");
         for (String s : codeArray) {
            if (aCode.equals(s)) {
               return true;
            }
         }
      }
      return false;
   }

   private void sortPaymentMethods(ArrayList<TicketInfo> methods) {
      if (methods != null && methods.size() > 0) {
         // Sorts in place, so a list reference already held by the listener sees the new order.
         Collections.sort(methods, new NameComparator());
      }
   }

   private boolean queryCardsIfReady(Context aContext) {
      // Both lists must hold entries and both saved ids must be set; otherwise code 5 clears the
      // saved ids and the selection.
      if (ticketList == null || paymentMethodList == null || ticketList.size() <= 0 || paymentMethodList.size() <= 0) {
         mainHandler.sendEmptyMessage(messageResetSelection);
         return false;
      }
      String cardId = WalletProperties.getInstance().getMultipaymentTicketId(aContext.getApplicationContext());
      String companyCode = WalletProperties.getInstance().getMultipaymentPaymentId(aContext.getApplicationContext());
      if (cardId.isEmpty() || companyCode.isEmpty()) {
         mainHandler.sendEmptyMessage(messageResetSelection);
         return false;
      }
      // The saved payment id is handed over as companyCode for the handler's DAO lookup.
      membershipCursorHandler.setCompanyCode(companyCode);
      // The cursor, which may be null, travels in the message; MembershipCursorHandler reads only
      // obj, closes the cursor and answers with code 4 or 5.
      Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.CARD_URI, cardId), null, null, null, null);
      Message msg = Message.obtain();
      msg.what = 0x3E9;
      msg.obj = (cursor);
      membershipCursorHandler.sendMessage(msg);
      return true;
   }
   
   /**
    * Copies the given elements into the manager's own lists, so later changes to the caller's
    * lists do not reach them; a null argument leaves the matching list empty. The selection is
    * left untouched.
    */
   public void setTicketsAndMethods(ArrayList<TicketInfo> tickets, ArrayList<TicketInfo> methods) {
      if (ticketList != null) {
         ticketList.clear();
      } else {
         ticketList = new ArrayList<TicketInfo>();
      }
      if (paymentMethodList != null) {
         paymentMethodList.clear();
      } else {
         paymentMethodList = new ArrayList<TicketInfo>();
      }
      if (tickets != null) {
         ticketList.addAll(tickets);
      }
      if (methods != null) {
         paymentMethodList.addAll(methods);
      }
   }
   
   public boolean openPaymentPopup(Activity anActivity) {
      // Only the payment method has to be selected here; its walletKey, stored as phone, goes to
      // payOfflineCpx.
      if (selectedPaymentMethod == null) {
         return false;
      }
      NiceAppCardUtils.payOfflineCpx(
         anActivity,
         WalletProperties.getInstance().getUserMappingKey(anActivity.getApplicationContext()),
         selectedPaymentMethod.getPhone(),
         "SPC",
         "normal");
      return true;
   }
   
   public ViewState createPaymentInfo() {
      ViewState viewState = new ViewState();
      // loading is set on every call; done only when both selections exist, and the selections are
      // passed as the manager's own objects.
      viewState.setLoading(true);
      viewState.setSecondary(selectedTicket);
      viewState.setPrimary(selectedPaymentMethod);
      if (selectedPaymentMethod != null && selectedTicket != null) {
         viewState.setDone(true);
      }
      return viewState;
   }
   
   public void setSelection(TicketInfo aSelectedTicket, TicketInfo aSelectedPaymentMethod) {
      try {
         // Both arguments must be non-null: a null throws NullPointerException, which this catch
         // does not handle. If only the second clone fails, the new ticket is kept with the old
         // payment method.
         selectedTicket = (TicketInfo) aSelectedTicket.clone();
         selectedPaymentMethod = (TicketInfo) aSelectedPaymentMethod.clone();
         FlagHolder.getInstance().setHintEnabled(true);
      } catch (CloneNotSupportedException ex) {
         ex.printStackTrace();
      }
   }
   
   public boolean validateSelectedCards() {
      // Returns true when something was cleared: a saved payment id the DAO no longer knows, or a
      // saved ticket id with no stored ticket row; false also when nothing was saved.
      boolean validated = false;
      String sTicketId = WalletProperties.getInstance().getMultipaymentTicketId(WalletApplication.getInstance().getApplicationContext());
      String sPaymentMethodId = WalletProperties.getInstance().getMultipaymentPaymentId(WalletApplication.getInstance().getApplicationContext());
      
      if (sPaymentMethodId != null && !sPaymentMethodId.isEmpty()) {
         Object paymentMethod = PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext()).getPaymentMethod(sPaymentMethodId);
         if (paymentMethod == null) {
            this.selectedPaymentMethod = null;
            WalletProperties.getInstance().setMultipaymentPaymentId(context, "");
            validated = true;
         }
      }
      if (sTicketId != null && !sTicketId.isEmpty()) {
         Cursor cursor = null;
         try {
            cursor = WalletApplication.getInstance().getContentResolver().query(
               Uri.withAppendedPath(WalletContentProvider.TICKET_URI, sTicketId), null, null, null, null);
            // A null cursor leaves the ticket selection in place; only an empty result clears it.
            if (cursor != null && cursor.getCount() <= 0) {
               this.selectedTicket = null;
               WalletProperties.getInstance().setMultipaymentTicketId(context, "");
               validated = true;
            }
         } catch (Exception ex) {
            LogUtil2.error(TAG, ex.getMessage(), ex);
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }
      }
      return validated;
   }
}
