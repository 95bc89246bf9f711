/*
 * Collects a membership user's details (name, birthday, gender, resident type, address, carrier,
 * phone, email) and sends them to the server as a PUT request. onCreate runs in a fixed order:
 * install the action-bar confirm/cancel layout, set the content view and find the form views,
 * attach the shared watcher and radio listener, then fill the form from the "user_info" extra and
 * pick radio buttons or read-only labels. Without a customer identifier (CI), the certification
 * screen opens with request code 1000 and its result refills the form. readFormValues copies the
 * widgets into the mStr* fields read by updateSubmitState and checkPinRegistration; the reply goes
 * to HANDLER.
 */
package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.membership.model.McomUserInfo;

import java.util.regex.Pattern;

import unnamed.UserInfoResponseHandler;
import unnamed.UserInfoOkDialogListener;
import unnamed.UserInfoCancelDialogListener;
import unnamed.UserInfoSaveClickListener;
import unnamed.UserInfoBackClickListener;
import unnamed.UserInfoTextWatcher;
import unnamed.UserInfoRadioChangeListener;
import unnamed.UserInfoPostCodeClickListener;
import unnamed.UserInfoFinishDialogListener;
import unnamed.UserInfoDismissDialogListener;
import unnamed.UserInfoExitDialogListener;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.HttpMethod;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.DeviceUtil;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

public class McomMembershipUserInfoActivity extends BaseActivity {
	
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE); // 이메일이 유효한 형식인지 검사
	
	private View actionBar_layout;
	private LinearLayout mImg_btn_next,mImg_btn_cancel;
	private TextView mTv_btn_cancel,mTv_btn_next;
	
	/**
	 * The two addressType values: onActivityResult picks VALUE_TWO when the postcode result's
	 * "addrType" extra is true and VALUE_ONE otherwise.
	 */
	private final String VALUE_ONE = "1"; // 주소 유형 값
	private final String VALUE_TWO = "2"; // 주소 유형 값
    private CustomDialogFragment progressDialog = null;
    private CustomDialogFragment alertDialog = null;
    
    /**
     * Sent as the addressType query parameter. It starts as "1" and is replaced by a non-empty
     * address type from user info or by a postcode search result.
     */
    private String mStrAddressType = "1";
    
	private TextView title_0;
	private TextView username_content;
	private TextView birthdate_content;
	
	private TextView man_content;
	private RadioGroup sex_radio_group;
	private RadioButton mRb_man_content,mRb_woman_content;
	
	private TextView ok_fanctory_content;
	private RadioGroup egn_radio_group;
	private RadioButton mRb_ok_content, mRb_fanctory_content;
	
	private EditText zipcode_content;
	private Button find_address;
	private EditText address_content1, address_content2;
	
	private TextView telecom_content;
	private RadioGroup telecom_radio_group;
	private RadioButton mRb_sktelecom_content,mRb_kt_content,mRb_lgt_content;
	
	private TextView phone_content;
	private EditText email_content;
	
	private LinearLayout mBtn_open;
	private CustomFontTextView tv_zipcode,tv_address_content1,tv_address_content2;
	private LinearLayout mLl_addr_open;
	private ImageView img_up,img_down;
	
	/** 성명 */
	private String mStrName = ""; 
	
	/** 생년월일 */
	private String mStrBirthDay = ""; 
	
	/** 성별 */
	private String mStrEgn = "";
	
	/** 외국인/내국인 */
	private String mStrContry = "";
	
	/**
	 * Zip code, address and phone fields are overwritten by every readFormValues call;
	 * checkPinRegistration then strips hyphens from the zip code and rewrites the phone number
	 * before sending.
	 */
	private String mStrZipcode = "";
	private String mStrAddress1 = "";
	private String mStrAddress2 = ""; 

	private String mStrTelecom ="";
	private String mStrPhoneNumber ="";
	
	/** 본인인증 요청 후 응답으로 받는 고객식별정보 */
    private String mUserCI = "";
    
    /** 본인인증 요청 후 응답으로 받는 연계정보 */
    private String mUserDI = "";
	
	/** 이메일  */
	private String mStrEmail = ""; 
	
	/**
	 * Set from the "ProfileEdit" intent extra. It switches the titles, makes back return
	 * RESULT_CANCELED instead of asking, and makes updateSectionVisibility show labels rather than
	 * radio buttons.
	 */
	private boolean isProfileEdit = false;
	
	/**
	 * zipcode , 주소, 이메일만 뷰를 보여줄것인지 여부.
	 */
	private boolean isOnlyAddressView = false;
	
	/**
	 * Receives the response of the request that checkPinRegistration starts through
	 * NetworkManager.
	 */
	private Handler HANDLER = new UserInfoResponseHandler(this);
	
	/**
	 * A single watcher instance shared by the zip code, both address fields and the email field.
	 */
	private TextWatcher mTwInputWatcher = new UserInfoTextWatcher(this);
	
	/**
	 * A single listener shared by the gender, resident-type and carrier radio groups.
	 */
	private RadioGroup.OnCheckedChangeListener mRadioChangeListener = new UserInfoRadioChangeListener(this);
	
	private View.OnClickListener mPostCodeClickListener = new UserInfoPostCodeClickListener(this);
	
	/**
	 * Static bridge that runs the private submission path for a caller holding an activity
	 * reference; the three bridges below do the same for the edit flag, the cancel dialog and the
	 * confirm-button state.
	 */
	public static void submitForm(McomMembershipUserInfoActivity McomMembershipUserInfoActivity)
	{
		McomMembershipUserInfoActivity.checkPinRegistration();
	}
	
	public static boolean getProfileEditFlag(McomMembershipUserInfoActivity McomMembershipUserInfoActivity)
	{
		return McomMembershipUserInfoActivity.isProfileEdit;
	}
	
	public static void triggerCancelDialog(McomMembershipUserInfoActivity McomMembershipUserInfoActivity)
	{
		McomMembershipUserInfoActivity.showCancelDialog();
	}
	
	public static void refreshSubmitState(McomMembershipUserInfoActivity McomMembershipUserInfoActivity)
	{
		McomMembershipUserInfoActivity.updateSubmitState();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// The default false means new registration. isOnlyAddressView is reset here but may still
		// be set to true by fillFormFromUserInfo further down.
		isProfileEdit = getIntent().getBooleanExtra("ProfileEdit", false);
		if (isProfileEdit)
		{
			setTitle(R.string.TREF_HEADER_PROFILE);
			isOnlyAddressView = false;
		}
		else
		{
			setTitle(R.string.IDS_WMEMBERSHIP_HEADER_USER_INFORMATION);
		}
		
		// initInputFields must come before initViews, which installs the layout it inflates, and
		// bindListeners must come before startAuthFlow, which dereferences the views it finds.
		initInputFields();
		initViews();
		bindListeners();
		startAuthFlow();
				
		McomUserInfo McomUserInfoFromIntent = getIntent().getParcelableExtra("user_info");
		
		if(McomUserInfoFromIntent != null)
		{
			// Blanks the phone number and DI on the passed object before the form is filled from
			// it. The displayed phone number is later set by updateMobileNetworkFromCarrier.
			McomUserInfoFromIntent.setPhoneNumber("");
			McomUserInfoFromIntent.setUserDi("");
		}
		
		if (McomUserInfoFromIntent != null)
		{
			// Filling comes first because it can set isOnlyAddressView, which
			// updateSectionVisibility reads to choose its branch.
			fillFormFromUserInfo(McomUserInfoFromIntent);
			updateSectionVisibility(McomUserInfoFromIntent.getUserCi());
		}
	}
	
	private void initViews(){
		// Without an action bar the inflated confirm/cancel layout is never shown, and the submit
		// path is reachable only through the menu handler.
		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(actionBar_layout);
		}
	}
	
	/**
	 * 액션바에 취소, 확인 버튼 만들기.
	 */
	private void initInputFields(){
		// Only inflates and wires the action-bar layout; initViews attaches it, so this method
		// must run first.
		LayoutInflater inflater = (LayoutInflater) getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		actionBar_layout = inflater.inflate ( R.layout.mcom_membership_actionbar_cancel_next, null );
		
		mImg_btn_next = (LinearLayout) actionBar_layout.findViewById(R.id.btn_next);
		mImg_btn_cancel = (LinearLayout) actionBar_layout.findViewById(R.id.btn_cancel);
		mTv_btn_cancel = (TextView) actionBar_layout.findViewById(R.id.tv_cancel);
		mTv_btn_next = (TextView) actionBar_layout.findViewById(R.id.tv_next);
		
		mTv_btn_cancel.setText(R.string.IDS_WMEMBERSHIP_BUTTON_CANCEL);
		mTv_btn_next.setText(R.string.IDS_WMEMBERSHIP_BUTTON_CONFIRM);
		// 확인버튼 click
		mImg_btn_next.setOnClickListener(new UserInfoSaveClickListener(this)); // 확인  액션바 버튼
		mImg_btn_cancel.setOnClickListener(new UserInfoBackClickListener(this)); // 취소 액션바 버튼
	}
	
	@Override
	protected void onDestroy()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		setRadioButtonText(mRb_man_content,R.string.IDS_WMEMBERSHIP_BUTTON_MALE);
		setRadioButtonText(mRb_woman_content, R.string.IDS_WMEMBERSHIP_BUTTON_FEMALE);
		setRadioButtonText(mRb_ok_content, R.string.IDS_WMEMBERSHIP_BUTTON_RESIDENT);
		setRadioButtonText(mRb_fanctory_content, R.string.IDS_WMEMBERSHIP_JP_RESIDENT);
		
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Refreshes the confirm button each time the menu is created. Returning false means no
		// options menu is displayed.
		updateSubmitState();
		
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent backIntent;
		// Home finishes without setting a result. The cancel item returns RESULT_CANCELED with
		// BACK_KEY_PRESS, as onBackPressed does in edit mode. Next and save run the same
		// submission as the confirm button.
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_remit_user_cancel:
			backIntent = new Intent();
			backIntent.putExtra("BACK_KEY_PRESS", true);
			this.setResult(RESULT_CANCELED, backIntent);
			finish();
			break;
		case R.id.menu_remit_user_next:
		case R.id.menu_remit_user_save:
			checkPinRegistration();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	private void bindListeners()
	{
		/*액티비티 타이틀 설정*/ 
		String title = getIntent().getStringExtra ( "title" );
		// A non-empty "title" extra overrides the title chosen in onCreate; null or empty keeps
		// it.
		if ( title != null && !title.isEmpty () )
		{
			setTitle ( title );
		}
		/*content 설정*/
		setContentView(R.layout.mcom_membership_user_info_activity_custom);
		
		title_0 = (TextView) findViewById ( R.id.tv_user_info_title );
		// Edit mode replaces the heading text on the form itself as well as the activity title.
		if ( isProfileEdit ) title_0.setText(R.string.IDS_WMEMBERSHIP_HEADER_EDIT_USER_INFORMATION);
		/*이름*/
		username_content = (TextView) findViewById ( R.id.tv_name  );
		/*생년월일*/ 
		birthdate_content = (TextView) findViewById ( R.id.tv_birthdate );
		/*휴대폰번호*/
		phone_content = (TextView) findViewById ( R.id.tv_phone_number );
		/*성별*/
		man_content = (TextView) findViewById ( R.id.tv_gender_vaule );
		sex_radio_group = (RadioGroup) findViewById ( R.id.radio_group_gender );
		mRb_man_content = (RadioButton) findViewById ( R.id.radio_button_man );
		mRb_woman_content = (RadioButton) findViewById ( R.id.radio_button_woman );
		/*내국인 or 외국인*/
		ok_fanctory_content = (TextView) findViewById ( R.id.tv_egn_vaule );
		egn_radio_group = (RadioGroup) findViewById ( R.id.radio_group_egn );
		mRb_ok_content = (RadioButton) findViewById ( R.id.radio_button_ok );
		mRb_fanctory_content = (RadioButton) findViewById ( R.id.radio_button_fanctory );
		/*우편번호, 주소지, 지역*/
		find_address = (Button) findViewById ( R.id.bt_find_address );
		zipcode_content = (EditText) findViewById ( R.id.et_zipcode );
		address_content1 = (EditText) findViewById ( R.id.et_address_1 );
		address_content2  = (EditText) findViewById ( R.id.et_address_2 );
		/*통신사*/
		telecom_content= (TextView) findViewById ( R.id.tv_telecom_value );
		telecom_radio_group = (RadioGroup) findViewById ( R.id.radio_group_telecom );
		mRb_sktelecom_content = (RadioButton) findViewById ( R.id.radio_button_sktelecom );
		mRb_kt_content = (RadioButton) findViewById ( R.id.radio_button_kt );
		mRb_lgt_content = (RadioButton) findViewById ( R.id.radio_button_lgt );
		// 이메일
		email_content = (EditText) findViewById ( R.id.et_email );
		
		mBtn_open = (LinearLayout) findViewById ( R.id.ll_title_area );
		tv_zipcode = (CustomFontTextView) findViewById ( R.id.tv_zipcode );
		tv_address_content1 = (CustomFontTextView) findViewById ( R.id.tv_address_content1 );
		mLl_addr_open = (LinearLayout) findViewById ( R.id.ll_addr_open );
		tv_address_content2  = (CustomFontTextView) findViewById ( R.id.tv_address_content2 );
		img_up = (ImageView) findViewById ( R.id.img_title_open );
		img_down = (ImageView) findViewById ( R.id.img_title_close );
		
		
		// Left padding for all seven radio buttons: 12dp above API 16 and 42dp on API 16 and
		// lower.
		final int paddingpixle = (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)?12:42;
		mRb_man_content.setPadding(ImageUtils.dpToPx(getApplicationContext(), paddingpixle),0,0,0);
		mRb_woman_content.setPadding(ImageUtils.dpToPx(getApplicationContext(), paddingpixle),0,0,0);
		mRb_ok_content.setPadding(ImageUtils.dpToPx(getApplicationContext(), paddingpixle),0,0,0);
		mRb_fanctory_content.setPadding(ImageUtils.dpToPx(getApplicationContext(), paddingpixle),0,0,0);
		mRb_sktelecom_content.setPadding(ImageUtils.dpToPx(getApplicationContext(), paddingpixle),0,0,0);
		mRb_kt_content.setPadding(ImageUtils.dpToPx(getApplicationContext(), paddingpixle),0,0,0);
		mRb_lgt_content.setPadding(ImageUtils.dpToPx(getApplicationContext(), paddingpixle),0,0,0);
	}
	
	/**
	 * RadioButton 텍스트 처리
	 * @param RadioButtonObject
	 * @param tv_StringXml_Id
	 */
	private void setRadioButtonText(RadioButton RadioButtonObject, int tv_StringXml_Id)
	{
		// Null buttons and non-positive resource ids are ignored, so a call before the views are
		// found does nothing.
		if ( RadioButtonObject != null && tv_StringXml_Id > 0 )
		{
			RadioButtonObject.setText(tv_StringXml_Id );
			RadioButtonObject.invalidate();
		}
	}
	/**
	 * 입력 필드와 라디오 그룹에 리스너를 연결함
	 */
	private void startAuthFlow()
	{
		// Text listeners are attached before onCreate fills the form, so every setText in
		// fillFormFromUserInfo also reaches mTwInputWatcher.
		find_address.setOnClickListener ( mPostCodeClickListener ); // 우편번호 찾기
		
		zipcode_content.addTextChangedListener ( mTwInputWatcher ); // 우편번호
		address_content1.addTextChangedListener ( mTwInputWatcher ); // 주소지
		address_content2.addTextChangedListener ( mTwInputWatcher ); // 지역
		email_content.addTextChangedListener ( mTwInputWatcher ); // 이메일

		sex_radio_group.setOnCheckedChangeListener(mRadioChangeListener);
		egn_radio_group.setOnCheckedChangeListener(mRadioChangeListener);
		telecom_radio_group.setOnCheckedChangeListener(mRadioChangeListener);
	}
	
	/**
	 * Submits the form. It reads the widgets, checks required values, validates the second address
	 * line and the email, normalises the zip code and phone number, and sends a PUT to
	 * "/user/{id}/information" with each value as a query parameter.
	 */
	private void checkPinRegistration()
	{
		// The wallet user id is used in the path, as a query parameter and as the first value in
		// the required-value check.
		String strUserId = WalletProperties.getInstance().getSwalletId(this.getApplicationContext());
		
		//라디오 버튼에서 정보 뽑아옴
		readFormValues();
		
		// The check covers user id, gender, carrier, resident type, zip code, both address lines,
		// CI and email. Phone number and DI are not in the list and may be sent empty.
		if (DeviceUtil.isAllNotEmpty(new Object[]{strUserId,
				mStrEgn,
				mStrTelecom,
				mStrContry,
				mStrZipcode,
				mStrAddress1,
				mStrAddress2,
				mUserCI,
				mStrEmail}))
		{
			// The second address line is checked with isValidName; it must be made only of Hangul
			// syllables, Latin letters and digits once the listed punctuation is removed.
			if(!isValidName(mStrAddress2)){
				showInvalidNameDialog();
			}else if (!EMAIL_PATTERN.matcher(mStrEmail).matches())
			{
				showInvalidEmailDialog();
			}
			else
			{
				dismissProgress();
				// The zip code is sent without hyphens: "123-456", as shown by
				// fillFormFromUserInfo, becomes "123456".
				if ( mStrZipcode != null && mStrZipcode.length() > 0)
				{
					mStrZipcode = mStrZipcode.replace("-", "");
				}
				
				// For example, "01012345678" becomes "+821012345678"; a number that already starts
				// with "+" is sent unchanged.
				mStrPhoneNumber = formatPhoneNumber(mStrPhoneNumber);
				
				ApiRequest apiRequest = new ApiRequest("/user/" + strUserId + "/information", HttpMethod.PUT);
				apiRequest.addQueryParam("userId", strUserId);
				apiRequest.addQueryParam("gender", mStrEgn);
				apiRequest.addQueryParam("phoneNo", mStrPhoneNumber);
				apiRequest.addQueryParam("mobileNetworkType", mStrTelecom);
				apiRequest.addQueryParam("foreignerType", mStrContry);
				apiRequest.addQueryParam("zipCode", mStrZipcode);
				apiRequest.addQueryParam("address1", mStrAddress1);
				apiRequest.addQueryParam("address2", mStrAddress2);
				apiRequest.addQueryParam("userCi", mUserCI);
				apiRequest.addQueryParam("userDi", mUserDI);
				apiRequest.addQueryParam("email", mStrEmail);
				apiRequest.addQueryParam("addressType", mStrAddressType);
				// The reply is delivered to HANDLER.
				NetworkManager.startRequest(HANDLER, getApplicationContext(), apiRequest);
			}
		}
		else
		{
			// Shown when the required-value check fails, with error code PMT1N1101.
			showNetworkError("PMT1N1101",false);
		}
	}

	
	/**
	 * 주소 영역의 여백, 글씨색, 글씨 크기와 열림/닫힘 이미지를 바꾸는 함수
	 * @param state
	 */
	private void applyEditStyle(boolean state)
	{
		// true gives the radio-input look: zero top and bottom margins, colour 0xff90574b at
		// 15dip, and the up image. false gives the label look: 9dp top margin, theme subtitle
		// colour at 16dip, and the down image. The bottom margin is left as it was.
		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mBtn_open.getLayoutParams();
		LinearLayout.LayoutParams addrParams = (LinearLayout.LayoutParams) mLl_addr_open.getLayoutParams();
		if ( state )
		{
			// 라디오 버튼으로 입력받는 상태
			titleParams.topMargin = ImageUtils.dpToPx(getApplicationContext(), 0);
			addrParams.bottomMargin = 0;
			tv_zipcode.setTextColor(0xff90574b);
			tv_zipcode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			tv_address_content1.setTextColor(0xff90574b);
			tv_address_content1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			tv_address_content2.setTextColor(0xff90574b);
			tv_address_content2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			img_up.setVisibility(View.VISIBLE);
			img_down.setVisibility(View.GONE);
		}
		else
		{
			// 텍스트로 보여주는 상태
			titleParams.topMargin = ImageUtils.dpToPx(getApplicationContext(), 9);
			tv_zipcode.setTextColor(getResources().getColor ( R.color.account_list_item_subtitle_text_color ));
			tv_zipcode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv_address_content1.setTextColor(getResources().getColor ( R.color.account_list_item_subtitle_text_color ));
			tv_address_content1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv_address_content2.setTextColor(getResources().getColor ( R.color.account_list_item_subtitle_text_color ));
			tv_address_content2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			img_up.setVisibility(View.GONE);
			img_down.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * CI 유무와 수정 여부에 따라 성별/내외국인/통신사를 라디오 버튼 또는 텍스트로 보여줌
	 * CI가 없으면 본인인증 화면을 띄움
	 */
	private void updateSectionVisibility(String current_ci)
	{
		// With no CI, the user is sent to certification and the form shows labels only. The form
		// is rebuilt when onActivityResult receives request code 1000.
		if ( current_ci == null || current_ci.isEmpty () ) 
		{ 
			// text
			startCertificationActivity();// 인증창 띄워줌
			
			applyEditStyle(false); // ci가 없음... 식별자가 없어요... 개인정보 등록창 >> 회원가입필요...
			
			sex_radio_group.setVisibility(View.GONE);
			egn_radio_group.setVisibility(View.GONE);
			telecom_radio_group.setVisibility(View.GONE);
			man_content.setVisibility(View.VISIBLE);
			ok_fanctory_content.setVisibility(View.VISIBLE);
			telecom_content.setVisibility(View.VISIBLE);
		}
		else
		{
			// radio
			/*수정으로 들어 왔을 때*/
			
			if(isProfileEdit && !isOnlyAddressView)
			{
				// Profile edit with gender and resident type both present: those two and the
				// carrier are shown as fixed labels, and only the address and email stay editable.
				man_content.setVisibility(View.VISIBLE); 
				sex_radio_group.setVisibility(View.GONE);
				
				// 내외국인 
				ok_fanctory_content.setVisibility(View.VISIBLE); 
				egn_radio_group.setVisibility(View.GONE);
				
				////통신사 송신시 필요한 포맷으로 변경함.(수정으로 들어 왔을 떄)
				updateMobileNetworkFromCarrier();
				
				// The carrier label follows whatever mStrTelecom holds at this moment. Any value
				// other than "01", "02" or "03" leaves the text that fillFormFromUserInfo set.
				if("01".equalsIgnoreCase(mStrTelecom))
				{
					telecom_content.setText(R.string.IDS_WMEMBERSHIP_MOBILE_SKT);
				}
				else if("02".equalsIgnoreCase(mStrTelecom))
				{
					telecom_content.setText(R.string.IDS_WMEMBERSHIP_MOBILE_KT);
				}
				else if("03".equalsIgnoreCase(mStrTelecom))
				{
					telecom_content.setText(R.string.IDS_WMEMBERSHIP_MOBILE_LGT);
				}
				telecom_content.setVisibility(View.VISIBLE); 
				telecom_radio_group.setVisibility(View.GONE);
				
				applyEditStyle(false); 
			}
			else
			{
				// New registration, or profile edit where gender or resident type was missing: all
				// three choices are shown as editable radio groups.
				sex_radio_group.setVisibility(View.VISIBLE);
				egn_radio_group.setVisibility(View.VISIBLE);
				telecom_radio_group.setVisibility(View.VISIBLE);
				
				man_content.setVisibility(View.GONE);
				ok_fanctory_content.setVisibility(View.GONE);
				telecom_content.setVisibility(View.GONE);
				
				updateMobileNetworkFromCarrier(); // 전화번호, 통신사 설정
				
				applyEditStyle(true);
			}
		}
	}
	
	private void startCertificationActivity(){
		// Request code 1000 routes the certification result to onActivityResult; SINGLE_TOP with
		// CLEAR_TOP reuses an existing instance of the screen instead of stacking a new one.
		Intent intent = new Intent(this, MembershipSACertificationWebViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1000);
	}
	/**
	 * 라디오 버튼 id를 기반으로 성별 구분값을 반환함
	 * @param id
	 * @return 성별코드
	 */
	/*성별*/
	private String getGenderCode(int id)
	{
		// With nothing selected, RadioGroup reports -1, so an unchecked group gives "" and fails
		// the required-value checks.
		String gender = "";
		switch (id)
		{
		case R.id.radio_button_man: gender = "M"; break;
		case R.id.radio_button_woman: gender = "W"; break;
		}
		return gender;
	}
	/* 라디오 버튼 아이디 */
	private int getGenderRadioId(String code)
	{
		// Case-insensitive inverse of getGenderCode. An unknown code gives 0, which matches no
		// button.
		int id = 0;
		if ("M".equalsIgnoreCase(code)) id = R.id.radio_button_man;
		else if ("W".equalsIgnoreCase(code)) id = R.id.radio_button_woman;
		return id;
	}
	
	/**
	 * 라디오 버튼 id를 기반으로 내외국인 구분값을 반환함
	 * @param id
	 * @return 내외국인 구분값
	 */
	/*내외국인*/
	private String getForeignerCode(int id)
	{
		// Resident gives "K" and the other button gives "A"; no selection (-1) gives "".
		String foreignerType= "";
		switch (id)
		{
		case R.id.radio_button_ok: foreignerType = "K"; break;
		case R.id.radio_button_fanctory: foreignerType= "A"; break;
		}
		return foreignerType;
	}
	/* 라디오 버튼 아이디 */
	private int getForeignerRadioId(String code)
	{
		// Case-insensitive inverse of getForeignerCode; an unknown code gives 0.
		int id = 0;
		if ("K".equalsIgnoreCase(code)) id = R.id.radio_button_ok;
		else if ("A".equalsIgnoreCase(code)) id = R.id.radio_button_fanctory;
		return id;
	}
	
	/**
	 * 라디오 버튼 id를 기반으로 이통사 구분값을 반환함
	 * @param id
	 * @return 이통사 구분값
	 */
	/*이통사*/
	private String getMobileNetworkCode(int id)
	{
		// The three carrier buttons map to "01", "02" and "03"; no selection gives "".
		String mobilePrefix= "";
		
		switch (id)
		{
		case R.id.radio_button_sktelecom: mobilePrefix = "01"; break;
		case R.id.radio_button_kt: mobilePrefix = "02"; break;
		case R.id.radio_button_lgt: mobilePrefix= "03"; break;
		}
		
		return mobilePrefix;
	}
	/* 라디오 버튼 아이디 */
	private int getMobileNetworkRadioId(String code)
	{
		// Unlike the other inverse lookups, this one is case-sensitive. An empty or unknown code
		// gives 0, so checking it leaves none of the three buttons selected.
		int id = 0;
		if ("01".equals(code)) id = R.id.radio_button_sktelecom;
		else if ("02".equals(code)) id = R.id.radio_button_kt;
		else if ("03".equals(code)) id = R.id.radio_button_lgt;
		
		return id;
	}
	
	/**
	 * A non-empty number without "+" loses its first character and gets "+82" in front. Null or
	 * empty input becomes "".
	 */
	private String formatPhoneNumber(String strPhoneNumber){
		
		if(strPhoneNumber != null && strPhoneNumber.length() > 0){
			if(strPhoneNumber.startsWith("+") == false){
				strPhoneNumber = String.format("+82%s", mStrPhoneNumber.substring(1));
			}
		}
		else{
			strPhoneNumber = "";
		}
		
		return strPhoneNumber;
	}
	
	/**
	 * 폼의 내용을 읽어와 저장함
	 */
	private void readFormValues()
	{
		 // Overwrites every form-backed field on each call. Name, birthday, CI and DI are not read
		 // from the widgets; they come only from fillFormFromUserInfo.
		 mStrEgn  = getGenderCode(sex_radio_group.getCheckedRadioButtonId());
		 mStrContry  = getForeignerCode(egn_radio_group.getCheckedRadioButtonId());
		 mStrZipcode = zipcode_content.getText().toString();
		 mStrAddress1 = address_content1.getText().toString();
		 mStrAddress2 = address_content2.getText().toString();
		 mStrTelecom  = getMobileNetworkCode(telecom_radio_group.getCheckedRadioButtonId());
		 mStrPhoneNumber = phone_content.getText().toString();
		 mStrEmail = email_content.getText().toString();
	}
	
	/**
	 * 정보를 UI 폼에 채워넣음
	 * @param userInfo 정보가 들어있는 객체
	 */
	private void fillFormFromUserInfo(McomUserInfo userInfo)
	{
		if (userInfo != null)
		{
			// CI and DI are always replaced, even with null or empty values, so a missing CI here
			// fails the later required-value checks.
			mUserCI = userInfo.getUserCi();
			mUserDI = userInfo.getUserDi();
			
			if(userInfo.getName() != null && userInfo.getName().length() > 0 ){
				mStrName = userInfo.getName();
				username_content.setText(mStrName);
			}
			
			if(userInfo.getBirthday() != null && userInfo.getBirthday().length() > 0 ){
				mStrBirthDay = userInfo.getBirthday();
				String birthday = userInfo.getBirthday().replace("-", "/");
				birthdate_content.setText(birthday);  // 생년월일
			}
			
			// In edit mode, a missing gender marks the screen as address-only, which makes
			// updateSectionVisibility show the radio groups so the value can be chosen.
			if(userInfo.getGender() != null && userInfo.getGender().length() > 0 ){
				this.sex_radio_group.check(this.getGenderRadioId(userInfo.getGender())); // 성별
				
				if("M".equalsIgnoreCase(userInfo.getGender())){
					man_content.setText(R.string.IDS_WMEMBERSHIP_BUTTON_MALE);
				}
				else if("W".equalsIgnoreCase(userInfo.getGender())){
					man_content.setText(R.string.IDS_WMEMBERSHIP_BUTTON_FEMALE);
				}
			}
			else if (isProfileEdit)
			{
				isOnlyAddressView = true;
			}
			
			// A missing resident type in edit mode also switches to the address-only radio layout.
			if(userInfo.getForeignerType() != null && userInfo.getForeignerType().length() > 0 ){
				this.egn_radio_group.check(this.getForeignerRadioId(userInfo.getForeignerType())); // 내외국인
				
				if("K".equalsIgnoreCase(userInfo.getForeignerType())){
					ok_fanctory_content.setText(R.string.IDS_WMEMBERSHIP_BUTTON_RESIDENT);
				}
				else if("A".equalsIgnoreCase(userInfo.getForeignerType())){
					ok_fanctory_content.setText(R.string.IDS_WMEMBERSHIP_JP_RESIDENT);
				}
			}
			else if (isProfileEdit)
			{
				isOnlyAddressView = true;
			}
			
			if(userInfo.getZipCode() != null && userInfo.getZipCode().length() > 0 ){
				// A stored zip code of at least six characters is hyphenated: "123456" shows as
				// "123-456", and anything past the sixth character is dropped. A shorter one, such
				// as a five-digit code, is shown as stored.
				String zipcode = userInfo.getZipCode();
				if (zipcode.length() >= 6) {
					zipcode = zipcode.substring(0, 3) + "-" + zipcode.substring(3, 6);
				}
				zipcode_content.setText(zipcode); // 우편번호
			}
			if(userInfo.getAddress1() != null && userInfo.getAddress1().length() > 0 ){
				address_content1.setText(userInfo.getAddress1());
			}
			if(userInfo.getAddress2() != null && userInfo.getAddress2().length() > 0 ){
				address_content2.setText(userInfo.getAddress2());
			}
			
			if(userInfo.getEmail() != null && userInfo.getEmail().length() > 0 ){
				email_content.setText(userInfo.getEmail());
			}
			
			// Empty or null keeps the current address type, "1" by default.
			if(userInfo.getAddressType() != null && userInfo.getAddressType().length() > 0 )
			{
				mStrAddressType = userInfo.getAddressType();
			}
			
			
			// The radio button and the read-only label are both set so that either display mode
			// shows the stored carrier.
			if(userInfo.getMobileNetworkType() != null && userInfo.getMobileNetworkType().length() > 0 )
			{
				this.telecom_radio_group.check(this.getMobileNetworkRadioId(userInfo.getMobileNetworkType()));
				
				if("01".equalsIgnoreCase(userInfo.getMobileNetworkType())){
					telecom_content.setText(R.string.IDS_WMEMBERSHIP_MOBILE_SKT);
				}
				else if("02".equalsIgnoreCase(userInfo.getMobileNetworkType())){
					telecom_content.setText(R.string.IDS_WMEMBERSHIP_MOBILE_KT);
				}
				else if("03".equalsIgnoreCase(userInfo.getMobileNetworkType())){
					telecom_content.setText(R.string.IDS_WMEMBERSHIP_MOBILE_LGT);
				}
				
			}
			
			// In onCreate the phone number has already been blanked, so this applies only to data
			// returned from certification.
			if(userInfo.getPhoneNumber() != null && userInfo.getPhoneNumber().length() > 0 ){
				phone_content.setText(userInfo.getPhoneNumber());
			}
		}
	}
	
	/**
	 * 화면에서 정보를 읽어와 확인 버튼 활성화 상태를 갱신함
	 */
	private void updateSubmitState()
	{
		readFormValues();
		// Unlike checkPinRegistration, this check includes the name and leaves out the wallet user
		// id, so the button can be enabled while submission still fails, and the reverse.
		boolean status = DeviceUtil.isAllNotEmpty(new Object[]{mStrName,mStrEgn,mStrTelecom, mStrContry,mStrZipcode,mStrAddress1,mStrAddress2, mUserCI, mStrEmail});
		
		// Guards calls made before initInputFields has created the button.
		if (mImg_btn_next != null)
		{
			mImg_btn_next.setEnabled(status);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Profile edit leaves at once with RESULT_CANCELED and BACK_KEY_PRESS; a new registration
		// asks for confirmation through the cancel dialog.
		if(isProfileEdit){
			Intent backIntent = new Intent();
			backIntent.putExtra("BACK_KEY_PRESS", true);
			this.setResult(RESULT_CANCELED, backIntent);
			super.onBackPressed();
		}
		else{
			showCancelDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode){
		// Certification result. RESULT_OK with data refills the form and refreshes the confirm
		// button; RESULT_OK with null data does nothing; any other result closes this screen.
		case 1000:
			if(resultCode == RESULT_OK){
				if(data != null){
					
					McomUserInfo mcomUserInfo = (McomUserInfo) data.getParcelableExtra("user_info");
					fillFormFromUserInfo(mcomUserInfo);
					updateSubmitState();
					// When "user_info_check" is false or missing, a dialog that cannot be
					// dismissed shows error SAE7N0114, and its only button goes to
					// UserInfoFinishDialogListener.
					final boolean certiAgree = data.getBooleanExtra("user_info_check",false);
					if (! certiAgree )
					{
						CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
						dialog.setTitle(getString(R.string.IDS_WMEMBERSHIP_POP_AGREE_WITH_BEEN_TERMS_AND_CONDITIONS));
						dialog.setMessage2(getString(R.string.IDS_WMEMBERSHIP_POP_USER_INFORMATION) + " (SAE7N0114)");
						dialog.setPositiveButton ( R.string.IDS_WMEMBERSHIP_BUTTON_CLOSE, new UserInfoFinishDialogListener(this) );
						dialog.setCancelable(false);
						dialog.show(getFragmentManager(), null);
					}
				}
			}else {
				finish();
			}
			break;
		case 1001:
			// Postcode search result: sets the zip code, the first address line and the "option"
			// text as the second line, then records the address type.
			if(resultCode == RESULT_OK){
				String zipcode = data.getStringExtra("zip_code");
				String addr1 = data.getStringExtra("addr");
				String option = data.getStringExtra("option");
				
				zipcode_content.setText(zipcode);
				address_content1.setText(addr1);
				address_content2.setText(option);
				// "addrType" true gives "2" and false or missing gives "1"; the value is sent as
				// addressType.
				mStrAddressType = data.getBooleanExtra("addrType", false ) ? VALUE_TWO : VALUE_ONE;
				LogUtil2.verbose("McomMembershipUserInfoActivity",">> mStrAddressType : "+ mStrAddressType );
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 이메일 형식이 올바르지 않을 때 알림 Dialog를 띄움
	 */
	private void showInvalidEmailDialog()
	{
		// alertDialog is shared with showInvalidNameDialog, so a new alert is built only while no
		// alert is visible; a second failed submit does not stack dialogs.
		if (alertDialog == null || !alertDialog.isVisible())
		{
			alertDialog = CustomDialogFragment.newInstance(1);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setTitleResource(R.string.IDS_SMBS_POP_INVALID_DETAILS_ENTERED);
			alertDialog.setMessageResource(R.string.IDS_WMEMBERSHIP_BODY_ERROR_PLEASE_ENTER_VALID_DATA);
			alertDialog.setPositiveButton(R.string.IDS_WMEMBERSHIP_BUTTON_CLOSE,new UserInfoDismissDialogListener(this));
			alertDialog.show(getFragmentManager(), null);
		}
	}
	
	/**
	 * 액션바 취소 클릭시 작동할  Dialog 
	 */
	private void showCancelDialog()
	{
		// Built fresh on each call. Close goes to UserInfoExitDialogListener and Cancel goes to
		// UserInfoOkDialogListener.
		CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
		dialog.setTitleResource(R.string.IDS_WMEMBERSHIP_BUTTON_CANCEL);
		dialog.setMessageResource(R.string.IDS_WMEMBERSHIP_POP_YOUR_CHANGES_WILL_BE_LOST);
		dialog.setPositiveButton(R.string.IDS_WMEMBERSHIP_BUTTON_CLOSE,new UserInfoExitDialogListener(this));
		dialog.setNegativeButton( R.string.IDS_WMEMBERSHIP_BUTTON_CANCEL , new UserInfoOkDialogListener(this));
		dialog.show(getFragmentManager(), null);
	}
	
	private void showInvalidNameDialog(){
		// Uses the same single-visible-alert rule as showInvalidEmailDialog.
		if (alertDialog == null || !alertDialog.isVisible())
		{
			alertDialog = CustomDialogFragment.newInstance(1);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setTitleResource(R.string.IDS_WMEMBERSHIP_BODY_INVALID_ADDRESS);
			alertDialog.setMessageResource(R.string.IDS_WMEMBERSHIP_BODY_PLEASE_ENTER_THE_ADDRESS_IN_KOREAN);
			alertDialog.setPositiveButton(R.string.IDS_WMEMBERSHIP_BUTTON_CLOSE, new UserInfoCancelDialogListener(this));
			alertDialog.show(getFragmentManager(), null);
		}
	}
	private void updateMobileNetworkFromCarrier() // 전화번호를 채우고 MNC 값으로 통신사를 선택함
	{
		// Fills the phone number from WalletProperties and picks the carrier from the MNC: "03",
		// "05" or "11" give "01"; "02", "04" or "08" give "02"; "06" gives "03"; any other value
		// gives "".
		String mnc = CarrierInfo.mnc ;
		
		phone_content.setText(WalletProperties.getInstance().getNationalPhoneNum());
		
		String networkType = "";
		if("03".equals(mnc) || "05".equals(mnc) || "11".equals(mnc))
		{
			networkType = "01";
		}
		else if("04".equals(mnc) || "02".equals(mnc) || "08".equals(mnc) )
		{
			networkType = "02";
		}
		else if("06".equals(mnc))
		{
			networkType = "03";
		}
		// An empty networkType maps to id 0, so the group ends up with no carrier button checked
		// and getMobileNetworkCode later returns "".
		telecom_radio_group.check(this.getMobileNetworkRadioId(networkType)); // 통신사
	}
	
	/**
	 * Despite the name, this validates the second address line. Example: "Room #5" becomes "Room5"
	 * after filtering and passes; "Café" fails because "é" is outside the allowed ranges.
	 */
	private boolean isValidName(String alias){
		// 필터링할 문자들 모음
		String[] filterStart = {" ", "~", "\u2219", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "_", "-", "+", "=", "{",
				"}", "[", "]", "|", "\\", ";", ":", "\u2018", "\u201c", "<", ">", ",", ".", "?", "/", "\""};
		// Removes each listed character (space, ASCII punctuation and a few typographic marks)
		// before the pattern check, so these characters are allowed anywhere in the input.
		for(int i=0; i<filterStart.length; i++){
			alias = alias.replace(filterStart[i], "");
		}
		
		// Characters not filtered out above, such as tabs, newlines or accented letters, make the
		// match fail; an empty result matches because of "*".
		String regEx ="^[가-힣a-zA-Z0-9]*$";
		return Pattern.matches(regEx, alias);
	}
}
