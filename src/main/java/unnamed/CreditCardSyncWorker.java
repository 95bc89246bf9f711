/*
 * Syncs the user's payment methods from the server into the local payment method table. run sends
 * a GET request whose reply reaches CreditCardSyncHandler, which calls handleResponse to parse the
 * JSON into a map and then handleResult to replace the stored rows. setup must come first, because
 * every outcome is reported to the callback under the request id. When a callback is set, each
 * outcome also writes the last sync time to SyncExecutor: the current time on success or -1 on
 * failure.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.WalletApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CreditCardSyncWorker implements Runnable {
	SyncCallback callback = null;
	/**
	 * Last value pushed to SyncExecutor by handleResult: a millisecond timestamp after success, -1
	 * after failure.
	 */
	private long lastSyncTime = -1;
	/**
	 * True when the last non-empty list held a type 02 item; an empty or missing list leaves the
	 * earlier value.
	 */
	private boolean hasCreditCard = false;
	/**
	 * Set when any item has type 09; it is saved to properties whenever a callback is set, even on
	 * failure.
	 */
	private boolean hasSingleSwipe = false;
	int requestId = -1;
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this worker, and replies are handled there.
	 */
	private Handler handler = new CreditCardSyncHandler(this);

	/**
	 * Stores the callback and request id used by every success and failure report; until this is
	 * called the callback is null and outcomes go unreported.
	 */
	public void setup(Context context, SyncCallback cb, int opId){
		callback = cb;
		requestId = opId;
	}

	@Override
	public void run() {
		try{
			// Send network request
			String uri = String.format("/user/%s/payment-methods", WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance().getApplicationContext()));
			
			ApiRequest creditCardRequest = new ApiRequest(uri, HttpMethod.GET);
			creditCardRequest.setKeepAlive(true);
			creditCardRequest.setSslEnabled(true);		
			creditCardRequest.setRetryCount(4096);
			// The result comes back as a message on handler, not as a return value.
			NetworkManager.startRequest(handler, WalletApplication.getInstance().getApplicationContext(), creditCardRequest);
		} catch (Exception e) {
			LogUtil2.error("WorkerCreditCardSync", e.getMessage(), e);

			if( callback != null){
				callback.onFailure(requestId, e.getMessage());
				SyncExecutor.getInstance(WalletApplication.getInstance()).setLastSyncTime(-1);
			}
		}
	}

	/**
	 * Converts the JSON payload to a map and hands it to handleResult. A null response or payload,
	 * or a payload that is not a JSONObject, is reported as a failure here without touching the
	 * stored list.
	 */
	public void handleResponse(ApiResult response) {
		try {
			if (response == null) throw new Exception("response is empty !!");

			JSONObject reponseData = (JSONObject) response.getPayload();
			if (reponseData == null) throw new Exception("JSONObject is empty !!");

			Gson gson = new Gson();
			// The TypeToken subclass carries the generic HashMap<String, Object> type so Gson
			// builds that map.
			Type type = new HashMapTypeToken4(this).getType();
			HashMap<String, Object> body = gson.fromJson(reponseData.toString(), type);
			handleResult(body);
		} catch (Exception e) {
			LogUtil2.error("WorkerCreditCardSync", e.getMessage(), e);
			if( callback != null){
				callback.onFailure(requestId, e.getMessage());
				SyncExecutor.getInstance(WalletApplication.getInstance()).setLastSyncTime(-1);
			}
		}
	}

	/**
	 * Rebuilds the stored payment methods from a parsed reply. When a callback is set, the finally
	 * block reports exactly one outcome per call, so an exception thrown anywhere in the try ends
	 * as onFailure with its message.
	 */
	public void handleResult(HashMap<String, Object> body) {

		boolean isSuccess = true;
		String reason = null;

		try{
			if(body == null || body.size() < 1) throw new Exception("NetworkResult is empty !!");

			String resultCode = (String) body.get("resultCode");
			// Only the string "0" counts as success; a missing code gives the message "Network
			// resultCode is null", and a non-String value fails at the cast.
			if("0".equals(resultCode) == false) throw new Exception("Network resultCode is " + resultCode);

			ArrayList<LinkedHashTreeMap<String, String>> cardList = (ArrayList<LinkedHashTreeMap<String, String>>)body.get("paymentMethodList");

			// Replace old credit card list with new one
			PaymentMethodDao paymentMethodDao = PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext());
			// The old list is read before the delete so that retained state can be copied onto new
			// entries with the same id. If an insert fails, the old rows are already gone.
			List<AppInfo> oldCardList = paymentMethodDao.getPaymentMethodsByType(new String[]{"01", "02", "03", "08", "05", "07", "10", "12", "11"});
			List<AppInfo> newCardList = new ArrayList<AppInfo>();

			// A missing or empty list skips this loop but still reaches the delete below, so the
			// stored list ends up empty.
			if(cardList != null && cardList.size() > 0){
				hasCreditCard = false;
				for(LinkedHashTreeMap<String, String> item : cardList){
					String paymentMethodID = item.get("paymentMethodId");
					String paymentMethodAlias = item.get("paymentMethodAlias");
					String paymentMethodType  = item.get("paymentMethodType");

					// Type 02 also sets hasCreditCard but is stored like the rest; type 09 is only
					// recorded in hasSingleSwipe and never stored.
					if("02".equalsIgnoreCase(paymentMethodType)){
						hasCreditCard = true;
					}
					else if ("09".equalsIgnoreCase(paymentMethodType)) {
						hasSingleSwipe = true;
						continue;
					}
					// Skip card types whose function is disabled for this carrier
					else if("05".equalsIgnoreCase(paymentMethodType)
							&& !CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance().getApplicationContext(), "12") )
						continue;
					else if("12".equalsIgnoreCase(paymentMethodType)
							&& !CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance().getApplicationContext(), "17") )
						continue;
					else if("11".equalsIgnoreCase(paymentMethodType)
							&& !CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance().getApplicationContext(), "18") )
						continue;
					// Every kept item needs mainMethodYN; if it is absent the call throws and the
					// whole sync fails before anything is deleted.
					boolean isDefault = item.get("mainMethodYN").equalsIgnoreCase("Y");
					String companyCode = item.get("companyCode");
					String companyName = item.get("companyName");
					String name = item.get("paymentMethodName");
					String imageUrl = item.get("imgURL");
					String removeURL = item.get("removeURL");
					String removeMessage = item.get("removeMessage");
					String ticket = item.get("walletKey");
					String seq = item.get("paymentMethodSeq");

					String shopId = item.get("shopId");
					String serviceProviderId = item.get("serviceProviderId");
					String walletId = item.get("walletId");

					AppInfo entry = new AppInfo();
					// Server fields go into AppInfo slots with unrelated names: the id into
					// package name, the type into icon path, the default flag into installed, and
					// so on; readers of this table must use the same mapping.
					entry.setPackageName(paymentMethodID);
					entry.setLabel(paymentMethodAlias);
					entry.setIconPath(paymentMethodType);
					entry.setInstalled(isDefault);
					entry.setVersionName(companyCode);
					entry.setSourceDir(companyName);
					entry.setDataDir(name);
					entry.setCategory(imageUrl);
					entry.setMd5(removeURL);
					entry.setChecksum(removeMessage);
					entry.setMirrorUrl(ticket);

					// Carry local state over from the previously stored entry
					if(oldCardList != null && oldCardList.size() > 0){
						for(AppInfo oldOne : oldCardList){
							if(oldOne.getPackageName().equalsIgnoreCase(paymentMethodID)){
								entry.setFileSize(oldOne.getFileSize());
								entry.setLastUpdated(oldOne.getLastUpdated());
								break;
							}
						}
					}
					try{
						// Example: seq "3" sets version code 3; a null or non-numeric seq throws
						// NumberFormatException, which is swallowed so the card is still stored.
						entry.setVersionCode(Integer.parseInt(seq));
					}
					catch(Exception e){}

					entry.setSubtitle(shopId);
					entry.setAuthor(serviceProviderId);
					entry.setStoreName(walletId);

					newCardList.add(entry);
				}
			}
			// The same nine type codes are deleted as were read above, so rows of other types
			// survive the sync.
			paymentMethodDao.deletePaymentMethodsByType(new String[]{"01", "02", "03", "08", "05", "07", "10", "12", "11"});
			for(AppInfo entry : newCardList){
				paymentMethodDao.insertPaymentMethod(entry);
			}
		} catch (Exception e) {
			LogUtil2.error("WorkerCreditCardSync", e.getMessage(), e);
			isSuccess = false;
			reason = e.getMessage();
		} finally {
			if( callback != null){
				WalletProperties.getInstance().setSingleSwipeCardRegist(WalletApplication.getInstance() , hasSingleSwipe);

				if (isSuccess) {
					lastSyncTime = System.currentTimeMillis();
					SyncExecutor.getInstance(WalletApplication.getInstance()).setLastSyncTime(lastSyncTime);

					callback.onSuccess(requestId);
				} else {
					lastSyncTime = -1;
					SyncExecutor.getInstance(WalletApplication.getInstance()).setLastSyncTime(lastSyncTime);
					callback.onFailure(requestId, reason);
				}
			}
		}
	}
}
