/*
 * Launches an external card app through ACTION_VIEW intents whose custom-scheme URIs name an
 * operation such as adding a card, paying or listing usage. Every public method first checks that
 * the app package is installed and, if it is not, shows a non-cancelable install dialog with a
 * request code specific to that operation. Otherwise it appends a time string to the wallet key,
 * encrypts it with a key assembled from two AppConfig2 constants, hashes the plain wallet key
 * (joined with the transaction id for the online and mobile payments), and builds the query
 * string. All launches use startActivityForResult with 10101, so results arrive in the host
 * activity's onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

public class NiceAppCardUtils {
	/**
	 * Starts the add-card operation for a card company code. The host activity must handle
	 * onActivityResult for request code 10101. When the app is missing, request code 10201 goes to
	 * the install dialog instead and no intent is sent.
	 */
	public static void addCard(final Activity that, String walletKey, String cardCompCode) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10201);
			
		}else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);			
			
			// The time string makes the encrypted partner id differ between calls. For example,
			// wallet key "W1" and time "093015" give "W193015" as the encryption input, while the
			// h parameter below still hashes just "W1".
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;			
			// The key is rebuilt from its two configured halves on each call, and every operation
			// in this class uses the same combination.
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;
			String encryptPartnerId = "";
			// If encrypt throws, encryptPartnerId keeps its empty initial value, so the guard
			// below fails and the call ends in a log line with no launch.
			try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
			}  
			// The intent is sent only when the encrypted id and the partner code are non-empty.
			// Otherwise only the verbose log line in the else branch runs and the method returns.
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
								
				// h is computed over the caller's wallet key, not over the time-suffixed
				// walletKeyForSending.
				String contentValue = CryptoUtil.hash(walletKey);
				
				String partner_cd = "partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_comp_cd = "&card_comp_cd="+cardCompCode;
				String h = "&h="+contentValue;				
				// The parameters are joined in a fixed order: partner_cd first with no leading
				// ampersand, then partner_id, card_comp_cd, the callback marker, and h last.
				// Values are concatenated as they are, with no URL encoding here.
				intent.setData(Uri.parse("niceappcard://addCard?"+partner_cd+partner_id+card_comp_cd+"&callback=startActivityForResult"+h));
				
				// Every launch in this class uses request code 10101, so onActivityResult cannot
				// tell the operations apart by code alone.
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}
		} 
	}
	
	/**
	 * Same sequence and parameters as addCard, but it targets the password-update path. Its
	 * install dialog uses request code 10202.
	 */
	public static void updatePassword(final Activity that, String walletKey, String cardCompCode) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10202);
			
		}else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);	
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;			
		    String encryptPartnerId = "";
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;
			try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
			}  
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				String contentValue = CryptoUtil.hash(walletKey);
				String partner_cd = "partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_comp_cd = "&card_comp_cd="+ cardCompCode;
				String h = "&h="+contentValue;
								
			    intent.setData(Uri.parse("niceappcard://updPwd?"+partner_cd+partner_id+card_comp_cd+"&callback=startActivityForResult"+h));
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}			
		} 
	}
	
	/**
	 * Requests a signature update with the same parameters as updatePassword, on its own path. Its
	 * install dialog uses request code 10204.
	 */
	public static void updateSignature(final Activity that, String walletKey, String cardCompCode) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10204);
			
		}else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);			
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;	
			String encryptPartnerId = "";
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;
			try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
			}  
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				String contentValue = CryptoUtil.hash(walletKey); 
			    String partner_cd = "partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_comp_cd = "&card_comp_cd="+ cardCompCode;
				String h = "&h="+contentValue;						
			    intent.setData(Uri.parse("niceappcard://updSign?"+partner_cd+partner_id+card_comp_cd+"&callback=startActivityForResult"+h));				
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}
		} 
	}
	
	/**
	 * The URI carries card_id where the card-adding operations put card_comp_cd. The install
	 * dialog uses request code 10203.
	 */
	public static void deleteCard(final Activity that, String walletKey, String cardCompCode, String cardId) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10203);
			
		}else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);			
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;	
			String encryptPartnerId = "";
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;
			try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
			}  
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				String contentValue = CryptoUtil.hash(walletKey); 
			    String partner_cd = "partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_id = "&card_id="+cardId;
				String h = "&h="+contentValue;				
				intent.setData(Uri.parse("niceappcard://delCard?"+partner_cd+partner_id+card_id+"&callback=startActivityForResult"+h));
				
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}		
		}	
	}
	
	/**
	 * Opens the usage list for one card. mainCard becomes main_card=Y or main_card=N, and the card
	 * name is URL-encoded as UTF-8 before it enters the query. The install dialog uses request
	 * code 10205.
	 */
	public static void getUseList(final Activity that, String walletKey, String cardCompCode, String cardId, String cardName, boolean mainCard) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10205);
			
		}else {
			String MainCardValue = "N";
			if(mainCard) MainCardValue = "Y";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);			
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;	
			String encryptPartnerId = "";
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;
		    
		    // One try covers both the encryption and the name encoding. If encrypt throws, nothing
		    // is launched. If only URLEncoder.encode throws, the launch still happens with an
		    // empty card_name. For example, "My Card" is encoded as "My+Card".
		    try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
				cardName = URLEncoder.encode(cardName, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				cardName = "";
			} 
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				String contentValue = CryptoUtil.hash(walletKey);
				// main_card leads this query, so it has no ampersand and partner_cd carries one
				// instead, unlike in the other operations.
				String main_card = "main_card="+ MainCardValue;
				String partner_cd = "&partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;	
				String card_id = "&card_id="+cardId;
				String card_name = "&card_name="+cardName ;
				
							
			    String h = "&h="+contentValue;

			    intent.setData(Uri.parse("niceappcard://getUseList?"+main_card+partner_cd+partner_id+card_id+card_name+"&callback=startActivityForResult"+h));
								
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}					
		}	
	}
	
	/**
	 * Starts an offline payment for a card id, with the same encryption and h as addCard. The
	 * install dialog uses request code 10206.
	 */
	public static void payOffline(final Activity that, String walletKey, String cardId) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10206);
			
		}else {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);			
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;	
			String encryptPartnerId = "";			
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;		    
		    try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
			}  
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				String contentValue = CryptoUtil.hash(walletKey);
				String partner_cd = "partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_id = "&card_id="+cardId;
				String h = "&h="+contentValue;    
			    intent.setData(Uri.parse("niceappcard://payOffline?"+partner_cd+partner_id+card_id+"&callback=startActivityForResult"+h));                
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}
		} 
	}
	
	/**
	 * Works like payOffline, but it also sends cpx_id and cpx_opt and encrypts the partner code.
	 * The install dialog uses request code 10210.
	 */
	public static void payOfflineCpx(final Activity that, String walletKey, String cardId, String cpx_id, String cpx_opt) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10210);
			
		}else {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);			
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;	
		    String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;
		    // The partner code gets the same time suffix as the wallet key, so both ciphertexts in
		    // one request share one time string.
		    String partnerCodeSending = partnerCode + timeseq;
		    String encryptPartnerId = "";
		    String encryptPartnerCode = "";
		    // Both encryptions share one try. If the first throws, both values stay empty. If only
		    // the second throws, encryptPartnerCode stays empty and the guard below stops the
		    // launch.
		    try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
				encryptPartnerCode = CryptoUtil.encrypt(partnerCodeSending, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The guard tests encryptPartnerCode rather than the plain partner code, because only
			// the encrypted form goes into partner_cd.
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && encryptPartnerCode != null && !encryptPartnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				String contentValue = CryptoUtil.hash(walletKey);
				String partner_cd = "partner_cd="+encryptPartnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_id = "&card_id="+cardId;
				String cpxid = "&cpx_id="+cpx_id;
				String cpxopt = "&cpx_opt="+cpx_opt;
				String h = "&h="+contentValue;   
			    // cpx_id and cpx_opt are appended unencoded, between card_id and the callback
			    // marker.
			    intent.setData(Uri.parse("niceappcard://payOfflineCpx?"+partner_cd+partner_id+card_id+cpxid+cpxopt+"&callback=startActivityForResult"+h));                
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}
		} 
	}	
	
	/**
	 * Starts an online payment for a transaction id with an installment month. The transaction id
	 * is time-suffixed and encrypted like the wallet key, and h covers the wallet key plus the
	 * original transaction id. The install dialog uses request code 10207.
	 */
	public static void payOnline(final Activity that, String walletKey, String txId, String cardId, String insMonth) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10207);
			
		}else {			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);		
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;
		    // Keeps the caller's transaction id, because txId is overwritten twice below: first
		    // with the time suffix, then with its ciphertext. For example, txId "T9" and time
		    // "101500" send the encryption of "T9101500" as tx_id, while h hashes "W1T9" for
		    // wallet key "W1".
		    String txId_Origin = txId;
		    txId = txId + timeseq;	
			String encryptPartnerId = "";			
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;	
		    try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
				txId = CryptoUtil.encrypt(txId, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
				// Reached if either encryption throws. When the partner id encryption has already
				// succeeded, the request still launches with an empty tx_id. When it failed,
				// encryptPartnerId is empty and the guard blocks the launch.
				txId = "";
			}
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				String hid = walletKey + txId_Origin;
				LogUtil2.info("PaymentAppCardUtils", "Hid prepared");
				String contentValue = CryptoUtil.hash(hid);
				String partner_cd = "partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_id = "&card_id="+cardId;
				String tx_id = "&tx_id="+txId;
				String ins_month = "&ins_month="+insMonth;	
				String h = "&h="+contentValue;			
			    // ins_month is passed through exactly as the caller gave it.
			    intent.setData(Uri.parse("niceappcard://payOnline?"+partner_cd+partner_id+card_id+tx_id+ins_month+"&callback=startActivityForResult"+h));
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}
		} 
		
	}
	
	/**
	 * Same flow and parameters as payOnline, but on the mobile-payment path. The install dialog
	 * uses request code 10208.
	 */
	public static void payMobile(final Activity that, String walletKey, String txId, String cardId, String insMonth) {
		if(!PackageUtils.isPackageInstalled(that, "com.nice.appcard")) {
			showInstallPopup(that, 10208);
			
		}else {			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);		
			String timeseq = DeviceUtil.formatCurrentTime("hhmmss", that);
		    String walletKeyForSending = walletKey + timeseq;
		    String txId_Origin = txId;
		    txId = txId + timeseq;	
			String encryptPartnerId = "";			
			String secretKey = AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX;
		    String partnerCode = AppConfig2.NICE_PARTNER_CODE;	
		    try {
				encryptPartnerId = CryptoUtil.encrypt(walletKeyForSending, secretKey);
				txId = CryptoUtil.encrypt(txId, secretKey);
			} catch (Exception e) {
				e.printStackTrace();
				txId = "";
			}
			if (encryptPartnerId != null && !encryptPartnerId.isEmpty() && partnerCode != null && !partnerCode.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
				// As in payOnline, h hashes the wallet key joined to the caller's transaction id,
				// not the encrypted one.
				String hid = walletKey + txId_Origin;
				LogUtil2.info("PaymentAppCardUtils", "Hid prepared");
				String contentValue = CryptoUtil.hash(hid);
				String partner_cd = "partner_cd="+partnerCode;
				String partner_id = "&partner_id="+encryptPartnerId;
				String card_id = "&card_id="+cardId;
				String tx_id = "&tx_id="+txId;
				String ins_month = "&ins_month="+insMonth;	
				String h = "&h="+contentValue;			
			    intent.setData(Uri.parse("niceappcard://payMobile?"+partner_cd+partner_id+card_id+tx_id+ins_month+"&callback=startActivityForResult"+h));
				that.startActivityForResult(intent, 10101);
			}else {
				LogUtil2.verbose("PaymentAppCardUtils", "encryptPartnerId, partnerCode or secretKey is not exist!!! ");
			}
		} 
	}
	
	/**
	 * Builds a non-cancelable information dialog. Its Install button gets a PopupClickListener
	 * carrying the operation's request code, and its Cancel button only closes the dialog, leaving
	 * the host activity open.
	 */
	private static void showInstallPopup(final Activity that, final int requestCode) {
		final CustomDialogFragment mCustomDialog = CustomDialogFragment.newInstance(1);
		String message = that.getString(R.string.MIDS_MPW_POP_THE_MULTI_PAYMENT_APP_PACKAGE_IS_NOT_AVAILABLE_ON_THIS_DEVICE_F30);
		mCustomDialog.setMessage2(message);
		mCustomDialog.setTitleResource(R.string.MIDS_MPW_POP_INFORMATION);
		mCustomDialog.setCancelable(false);
		mCustomDialog.setPositiveButton(R.string.MIDS_MPW_BUTTON_INSTALL, new PopupClickListener(that, requestCode));
		mCustomDialog.setNegativeButton(R.string.MIDS_MPW_BUTTON_CANCEL, new DismissClickListener5());
		// Shown through the activity's framework FragmentManager, not a support-library one.
		mCustomDialog.show(that.getFragmentManager(), "NiceAppPopup");
	}
	


}
