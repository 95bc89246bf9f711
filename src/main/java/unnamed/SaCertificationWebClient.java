/*
 * Drives the certification web page shown by MembershipSACertificationWebViewActivity. It shows a
 * progress dialog while a page loads and removes it when loading finishes or fails. When a page
 * finishes, it reads the outcome from that page's URL query string into the activity's numbered
 * extra strings. Those values decide whether the activity finishes as cancelled or returns a
 * filled McomUserInfo with RESULT_OK. All state lives in the activity; this client keeps none of
 * its own beyond the activity reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.nonpayment.membership.model.McomUserInfo;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipSACertificationWebViewActivity;

import java.util.Locale;

public class SaCertificationWebClient extends WebViewClient {
	final MembershipSACertificationWebViewActivity activity;

	public SaCertificationWebClient(MembershipSACertificationWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defers to the default behaviour, which leaves loading of each navigated URL to this
		// WebView.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A dialog is created only when none is stored, so a second page start before a finish or
		// error leaves the existing dialog showing.
		if (MembershipSACertificationWebViewActivity.getDialog(activity) == null) {
			MembershipSACertificationWebViewActivity.setDialog(activity, CustomDialogFragment.newInstance(2));
			MembershipSACertificationWebViewActivity.getDialog(activity).show(activity.getFragmentManager(), null);
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// dismiss dialog
		if (MembershipSACertificationWebViewActivity.getDialog(activity) != null) {
			MembershipSACertificationWebViewActivity.getDialog(activity).dismiss();
			// Clearing the stored reference lets the next onPageStarted create and show a fresh
			// dialog.
			MembershipSACertificationWebViewActivity.setDialog(activity, (CustomDialogFragment) null);
		}

		// Every finished page is parsed. getQueryParameter returns null for a missing key, so a
		// page without these parameters overwrites the earlier stored values with nulls.
		Uri uri = Uri.parse(url);

		// close : true, false
		MembershipSACertificationWebViewActivity.setExtraString1(activity, uri.getQueryParameter("close"));

		// result : false, true
		MembershipSACertificationWebViewActivity.setExtraString2(activity, uri.getQueryParameter("result"));

		// 성
		MembershipSACertificationWebViewActivity.setExtraString3(activity, uri.getQueryParameter("familyName"));

		// 이름
		MembershipSACertificationWebViewActivity.setExtraString4(activity, uri.getQueryParameter("givenName"));

		// 생년월일
		MembershipSACertificationWebViewActivity.setExtraString5(activity, uri.getQueryParameter("birthDate"));

		MembershipSACertificationWebViewActivity.setExtraString6(activity, uri.getQueryParameter("nameCheckMethod"));

		MembershipSACertificationWebViewActivity.setExtraString7(activity, uri.getQueryParameter("CI"));

		MembershipSACertificationWebViewActivity.setExtraString8(activity, uri.getQueryParameter("DI"));

		MembershipSACertificationWebViewActivity.setExtraString9(activity, uri.getQueryParameter("genderTypeCode"));

		MembershipSACertificationWebViewActivity.setExtraString10(activity, uri.getQueryParameter("closedAction"));

		// 핸드폰 번호
		MembershipSACertificationWebViewActivity.setExtraString11(activity, uri.getQueryParameter("mobileNo"));

		// 이통사 코드
		MembershipSACertificationWebViewActivity.setExtraString12(activity, uri.getQueryParameter("mobileCode"));

		MembershipSACertificationWebViewActivity.setExtraString13(activity, uri.getQueryParameter("nameCheckNational"));

		// to MembershipUserInfoActivity
		Intent intent = new Intent(activity, McomMembershipUserInfoActivity.class);

		// Close
		if (MembershipSACertificationWebViewActivity.getExtraString1(activity) != null
				&& MembershipSACertificationWebViewActivity.getExtraString1(activity).equals("true")) {
			// Cancelling needs close equal to "true" and closedAction equal to "cancel". finish
			// does not end this method, so the success check below still runs on the same values.
			if (MembershipSACertificationWebViewActivity.getExtraString10(activity) != null
					&& MembershipSACertificationWebViewActivity.getExtraString10(activity).equals("cancel")) {
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();

			}
		}

		// 실명인증 성공.
		if (MembershipSACertificationWebViewActivity.getExtraString2(activity) != null
				&& !MembershipSACertificationWebViewActivity.getExtraString2(activity).equals("false")) {

			// Any result that is not null and not exactly "false" counts as success, so "true", ""
			// and "FALSE" all build user info.
			McomUserInfo userInfo = new McomUserInfo();

			// Both conversions overwrite the stored raw values, so the setters and the
			// completeness check below see the converted codes. For example, nameCheckNational "0"
			// becomes "K", and mobileCode "skt" becomes "01".
			MembershipSACertificationWebViewActivity.setExtraString13(activity,
					toGenderCode(MembershipSACertificationWebViewActivity.getExtraString13(activity)));
			MembershipSACertificationWebViewActivity.setExtraString12(activity,
					toCarrierCode(MembershipSACertificationWebViewActivity.getExtraString12(activity)));

			userInfo.setUserDi(MembershipSACertificationWebViewActivity.getExtraString8(activity));
			userInfo.setUserCi(MembershipSACertificationWebViewActivity.getExtraString7(activity));

			if (MembershipSACertificationWebViewActivity.getExtraString4(activity) != null
					&& !MembershipSACertificationWebViewActivity.getExtraString4(activity).isEmpty()
					&& MembershipSACertificationWebViewActivity.getExtraString3(activity) != null
					&& !MembershipSACertificationWebViewActivity.getExtraString3(activity).isEmpty()) {
				// The name is the given name, a space, then the family name. It is set only when
				// both parts are non-empty.
				userInfo.setName(MembershipSACertificationWebViewActivity.getExtraString4(activity) + " "
						+ MembershipSACertificationWebViewActivity.getExtraString3(activity));
			}

			if (MembershipSACertificationWebViewActivity.getExtraString5(activity) != null
					&& !MembershipSACertificationWebViewActivity.getExtraString5(activity).isEmpty()) {
				userInfo.setBirthday(MembershipSACertificationWebViewActivity.getExtraString5(activity));
			}

			if (MembershipSACertificationWebViewActivity.getExtraString9(activity) != null
					&& !MembershipSACertificationWebViewActivity.getExtraString9(activity).isEmpty()) {
				userInfo.setGender(MembershipSACertificationWebViewActivity.getExtraString9(activity));
			}

			if (MembershipSACertificationWebViewActivity.getExtraString13(activity) != null
					&& !MembershipSACertificationWebViewActivity.getExtraString13(activity).isEmpty()) {
				userInfo.setForeignerType(MembershipSACertificationWebViewActivity.getExtraString13(activity));
			}

			if (MembershipSACertificationWebViewActivity.getExtraString12(activity) != null
					&& !MembershipSACertificationWebViewActivity.getExtraString12(activity).isEmpty()) {
				userInfo.setMobileNetworkType(MembershipSACertificationWebViewActivity.getExtraString12(activity));
			}

			if (MembershipSACertificationWebViewActivity.getExtraString11(activity) != null
					&& !MembershipSACertificationWebViewActivity.getExtraString11(activity).isEmpty()) {
				userInfo.setPhoneNumber(MembershipSACertificationWebViewActivity.getExtraString11(activity));
			}

			// userInfoCheck reports whether the nine stored values, read after conversion, pass
			// DeviceUtil.hasAllValues. The user info is returned whether this is true or false.
			boolean userInfoCheck = DeviceUtil.hasAllValues(new Object[] {
					MembershipSACertificationWebViewActivity.getExtraString8(activity),
					MembershipSACertificationWebViewActivity.getExtraString7(activity),
					MembershipSACertificationWebViewActivity.getExtraString4(activity),
					MembershipSACertificationWebViewActivity.getExtraString3(activity),
					MembershipSACertificationWebViewActivity.getExtraString5(activity),
					MembershipSACertificationWebViewActivity.getExtraString9(activity),
					MembershipSACertificationWebViewActivity.getExtraString13(activity),
					MembershipSACertificationWebViewActivity.getExtraString12(activity),
					MembershipSACertificationWebViewActivity.getExtraString11(activity) });

			intent.putExtra("user_info", userInfo);
			intent.putExtra("user_info_check", userInfoCheck);
			// The intent is not started here; it travels back to the caller as result data
			// carrying user_info and user_info_check.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// On error only the dialog is cleared. No result is set and the activity stays open.
		super.onReceivedError(view, errorCode, description, failingUrl);

		// dismiss dialog
		if (MembershipSACertificationWebViewActivity.getDialog(activity) != null) {
			MembershipSACertificationWebViewActivity.getDialog(activity).dismiss();
			MembershipSACertificationWebViewActivity.setDialog(activity, (CustomDialogFragment) null);
		}
	}

	/**
	 * SK텔레콤 : 01 KT : 02 LG 유플러스 : 03
	 */
	private String toCarrierCode(String original) {
		// Matching upper-cases the input and tests "SK", "KT", "LG" in that order, so the first
		// match wins. For example, "abc-lg" becomes "ABC-LG" and maps to "03". Null, empty or
		// unmatched input returns "".
		String carrierCode = "";

		if (original != null && original.length() > 0) {

			if (original.toUpperCase(Locale.getDefault()).contains("SK")) {
				carrierCode = "01";

			} else if (original.toUpperCase(Locale.getDefault()).contains("KT")) {
				carrierCode = "02";

			} else if (original.toUpperCase(Locale.getDefault()).contains("LG")) {
				carrierCode = "03";
			}
		}

		return carrierCode;
	}

	private String toGenderCode(String original) {
		// Null or empty input returns "". Exactly "0" returns "K", and any other value, such as
		// "1", returns "A".
		String genderCode = "";

		if (original != null && original.length() > 0) {
			genderCode = original.equals("0") ? "K" : "A";
		}

		return genderCode;
	}
}
