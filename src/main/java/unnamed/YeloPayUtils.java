/*
 * Sends requests to an external payment app through ACTION_VIEW intents with custom-scheme URIs
 * for remittance, bank account management, payment and PIN changes. Each public method first calls
 * checkInstalled, which shows a download dialog and makes the method return early when the app
 * package is missing. Otherwise the wallet key gets a time suffix and is encrypted with the
 * AppConfig2 secret key, the plain wallet key is hashed into h, and the intent is launched with
 * startActivityForResult and request code 10301. Only remit lets the caller choose whether
 * cancelling the download dialog also finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Launches the YeloPay app for the payment related requests.
 * 
 *
 */
public class YeloPayUtils {
	
	/**
	 * 
	 * @param that
	 * @param walletKey
	 * @param toFinish
	 * @param toOpen
	 */
	public static void remit(final Activity that, String walletKey, boolean toFinish, boolean toOpen) {		
		// toFinish is passed through, so cancelling the download dialog also closes the host
		// activity when it is true. The other methods here always pass false.
		if(!checkInstalled(that, 10404, toFinish)) {
			return;
		}
		
		// Unlike the card-app helpers, no CATEGORY_DEFAULT is added to this intent, or to any
		// intent in this class.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);		
	    // For example, wallet key "W1" with time "093015" is encrypted as "W193015", while h below
	    // hashes just "W1".
	    String walletKeyForSending = walletKey + timeseq;
		
	    String encryptPartnerId = "";
	    String secretKey = AppConfig2.YELOPAY_SECRET_KEY;
		String partnerCode = AppConfig2.YELOPAY_PARTNER_CODE;
		// On an exception, encryptPartnerId stays empty, so the guard below skips the launch and
		// only logs.
		try {
			encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {					  
			String initialContentValue = CryptoUtil.hash(walletKey);
			
			String partnerCodeJsonValue = "partner_cd="+partnerCode;
			String partnerIdJsonValue = "&partner_id="+encryptPartnerId;
			String contentValueJsonValue = "&h="+initialContentValue;
			
			
		    // The query order is partner_cd, partner_id, the callback marker, then h, and the
		    // values are not URL-encoded.
		    Uri uri = Uri.parse("yelopaySw://remit?"+partnerCodeJsonValue+partnerIdJsonValue+"&callback=startActivityForResult"+contentValueJsonValue);
			
			intent.setData(uri);
			// Every method in this class uses request code 10301, so the host's onActivityResult
			// cannot tell them apart by code alone.
			that.startActivityForResult(intent, 10301);
		} else {
			LogUtil2.verbose("PaymentYeloPayUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
		}
	
	}
	
	/**
	 * 
	 * @param that
	 * @param walletKey
	 * @param bankCode
	 */
	public static void addBankAccount(final Activity that, String walletKey, String bankCode) {
		// Registers a bank account for a bank code, with the same encryption and h as remit. The
		// download dialog uses request code 10401 and never finishes the activity.
		if(!checkInstalled(that, 10401, false)) {
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);		
	    String walletKeyForSending = walletKey + timeseq;
		
	    String encryptPartnerId = "";
	    String secretKey = AppConfig2.YELOPAY_SECRET_KEY;
		String partnerCode = AppConfig2.YELOPAY_PARTNER_CODE;
		try {
			encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {					  
			String initialContentValue = CryptoUtil.hash(walletKey);
			
			String partnerCodeJsonValue = "partner_cd="+partnerCode;
			String partnerIdJsonValue = "&partner_id="+encryptPartnerId;
			// bank_cd sits between partner_id and the callback marker.
			String bankCodeJsonValue = "&bank_cd="+bankCode;
			String contentValueJsonValue = "&h="+initialContentValue;
			
			
		    Uri uri = Uri.parse("yelopaySw://addBankAccount?"+partnerCodeJsonValue+partnerIdJsonValue+bankCodeJsonValue+"&callback=startActivityForResult"+contentValueJsonValue);
			
			intent.setData(uri);
			
			that.startActivityForResult(intent, 10301);
		} else {
			LogUtil2.verbose("PaymentYeloPayUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
		}
	
	}
	
	/**
	 * 
	 * @param that
	 * @param walletKey	 
	 * @param rgstNum
	 */
public static void deleteBankAccount(final Activity that, String walletKey, String rgstNum) {
		// Removes a registered account identified by rgstNum. The download dialog uses request
		// code 10402.
		if(!checkInstalled(that, 10402, false)) {
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);		
	    String walletKeyForSending = walletKey + timeseq;
		
	    String encryptPartnerId = "";
	    String secretKey = AppConfig2.YELOPAY_SECRET_KEY;
		String partnerCode = AppConfig2.YELOPAY_PARTNER_CODE;
		try {
			encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {					  
			String initialContentValue = CryptoUtil.hash(walletKey);
			
			String partnerCodeJsonValue = "partner_cd="+partnerCode;
			String partnerIdJsonValue = "&partner_id="+encryptPartnerId;			
			// The walletKey query parameter holds rgstNum. The caller's wallet key reaches the URI
			// only encrypted in partner_id and hashed in h.
			String rgstKeyJsonValue = "&walletKey="+rgstNum;
			String contentValueJsonValue = "&h="+initialContentValue;
			
			
		    Uri uri = Uri.parse("yelopaySw://delBankAccount?"+partnerCodeJsonValue+partnerIdJsonValue+rgstKeyJsonValue+"&callback=startActivityForResult"+contentValueJsonValue);
			
			intent.setData(uri);
						
			that.startActivityForResult(intent, 10301);
		} else {
			LogUtil2.verbose("PaymentYeloPayUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
		}
	}
	
	
	/**
	 * 
	 * @param that
	 * @param walletKey 
	 * @param bankCode 
	 * @param txId 
	 * @param price 
	 */
	public static void pay(final Activity that, String walletKey, String bankCode, String txId, String price) {
		// Requests a payment. The wallet key, transaction id and price each get the same time
		// suffix and are encrypted separately. The download dialog uses request code 10403.
		if(!checkInstalled(that, 10403, false)) {
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);		
		String walletKeyForSending = walletKey + timeseq;
		// For example, txId "T9", price "1000" and time "101500" give the encryption inputs
		// "T9101500" and "1000101500".
		String txIdForSending = txId + timeseq;
		String priceForSending = price + timeseq;
		
	    String encryptPartnerId = "";	    
	    String secretKey = AppConfig2.YELOPAY_SECRET_KEY;
		String encryptTxid = "";
		String encryptPrice = "";
		String partnerCode = AppConfig2.YELOPAY_PARTNER_CODE;
		// The three encryptions share one try, so a throw leaves that value and every later one
		// empty. The guard below tests only encryptPartnerId, so a throw after the first
		// encryption still launches with an empty tx_id or price.
		try {
			encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
			encryptTxid = CryptoUtil.encrypt(txIdForSending, secretKey);
			encryptPrice = CryptoUtil.encrypt(priceForSending, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		if (encryptPartnerId != null && !encryptPartnerId.isEmpty()  && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {					  
			// h hashes the plain values joined in order, so "W1", "T9" and "1000" give the input
			// "W1T91000".
			String initialContentValue = CryptoUtil.hash(walletKey+txId+price);
			
			String partnerCodeJsonValue = "partner_cd="+partnerCode;
			String partnerIdJsonValue = "&partner_id="+encryptPartnerId;
			// Despite the local names, this pair carries tx_id and price, both encrypted, and h
			// follows after the callback marker.
			String bankCodeJsonValue = "&tx_id="+encryptTxid;
			String contentValueJsonValue = "&price="+encryptPrice;
			String callbackValue = "&h="+initialContentValue;
					
			Uri uri = Uri.parse("yelopaySw://pay?"+partnerCodeJsonValue+partnerIdJsonValue+bankCodeJsonValue+contentValueJsonValue+"&callback=startActivityForResult"+callbackValue);
			
			
			intent.setData(uri);
			
			that.startActivityForResult(intent, 10301);
		} else {
			LogUtil2.verbose("PaymentYeloPayUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
		}
	
	}
	
	/**
	 * 
	 * @param that
	 * @param walletKey 
	 * @param rgstKey 
	 */
	public static void changePin(final Activity that, String walletKey, String rgstKey) {
		// Changes the PIN for a registration key, which is sent as bank_cd together with type=100.
		// The download dialog uses request code 10405.
		if(!checkInstalled(that, 10405, false)) {
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);		
		String walletKeyForSending = walletKey + timeseq;
		
	    String encryptPartnerId = "";
	    String secretKey = AppConfig2.YELOPAY_SECRET_KEY;
		String partnerCode = AppConfig2.YELOPAY_PARTNER_CODE;
		try {
			encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {					  
			String initialContentValue = CryptoUtil.hash(walletKey);
			
			String partnerCodeJsonValue = "partner_cd="+partnerCode;
			String partnerIdJsonValue = "&partner_id="+encryptPartnerId;
			String bankCodeJsonValue = "&bank_cd="+rgstKey;
			String contentValueJsonValue = "&type=100"; // 100 is for changePin
			String callbackValue = "&h="+initialContentValue;
					
			Uri uri = Uri.parse("yelopaySw://changePin?"+partnerCodeJsonValue+partnerIdJsonValue+bankCodeJsonValue+contentValueJsonValue+"&callback=startActivityForResult"+callbackValue);
					
			intent.setData(uri);
			
			that.startActivityForResult(intent, 10301);
		} else {
			LogUtil2.verbose("PaymentYeloPayUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
		}
	
	}
	
	/**
	 * Differs from changePin only in sending type=000 on the same path, and it shares download
	 * request code 10405.
	 */
	public static void resetPin(final Activity that, String walletKey, String rgstKey) {
		if(!checkInstalled(that, 10405, false)) {
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);		
		String walletKeyForSending = walletKey + timeseq;	
		
	    String encryptPartnerId = "";
	    String secretKey = AppConfig2.YELOPAY_SECRET_KEY;
		String partnerCode = AppConfig2.YELOPAY_PARTNER_CODE;
		try {
			encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {					  
			String initialContentValue = CryptoUtil.hash(walletKey);
			
			String partnerCodeJsonValue = "partner_cd="+partnerCode;
			String partnerIdJsonValue = "&partner_id="+encryptPartnerId;
			String bankCodeJsonValue = "&bank_cd="+rgstKey;
			String contentValueJsonValue = "&type=000"; // 000 is for resetPin
			String callbackValue = "&h="+initialContentValue;
					
			Uri uri = Uri.parse("yelopaySw://changePin?"+partnerCodeJsonValue+partnerIdJsonValue+bankCodeJsonValue+contentValueJsonValue+"&callback=startActivityForResult"+callbackValue);
					
			intent.setData(uri);
			
			that.startActivityForResult(intent, 10301);
		} else {
			LogUtil2.verbose("PaymentYeloPayUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
		}
	}
	
	/**
	 * 
	 * @param that
	 * @param requestCode
	 * @param toFinish
	 */
	private static void showDownloadPopup(final Activity that, final int requestCode, final boolean toFinish) {
		// Builds a non-cancelable information dialog. Install gets an InstallClickListener with
		// the operation's request code, and Cancel gets a FinishClickListener2, which dismisses
		// the dialog and also finishes the activity when toFinish is true.
		final CustomDialogFragment mCustomDialog = CustomDialogFragment.newInstance(1);
		String message = that.getString(R.string.MIDS_MPW_POP_THE_MULTI_PAYMENT_APP_PACKAGE_IS_NOT_AVAILABLE_ON_THIS_DEVICE_F30);
		
		mCustomDialog.setTitleResource(R.string.MIDS_MPW_POP_INFORMATION);
		mCustomDialog.setMessage2(message);

		mCustomDialog.setCancelable(false);
		mCustomDialog.setPositiveButton(R.string.MIDS_MPW_BUTTON_INSTALL, new InstallClickListener(that, requestCode));
		mCustomDialog.setNegativeButton(R.string.MIDS_MPW_BUTTON_CANCEL, new FinishClickListener2(toFinish, that));
		mCustomDialog.show(that.getFragmentManager(), "DownloadYeloPayPopup");
	}

	/**
	 * 
	 * @param that
	 * @return true if the YeloPay app is installed, otherwise shows the download popup
	 */
	private static boolean checkInstalled(final Activity that, int requestCode, boolean toFinish) {
		// Returns false after showing the dialog, so callers stop before building an intent. A
		// true result lets the launch path proceed.
		if (!PackageUtils.isPackageInstalled(that, "com.yelopay.mobile.google.swapp")) {
			showDownloadPopup(that, requestCode, toFinish);
			return false;
		}
		return true;
	}
	
	
}
