/*
 * Looks up and configures the views of the top area of a serial-number keypad screen inside the
 * host activity, resolving every view by its resource name against the given package at runtime.
 * Callers set the protected option fields first and then call initViews. initViews caches the
 * views, applies colors, sizes, logo and button images, and picks one of three input modes. The
 * remaining methods reposition those cached views by rewriting LinearLayout margins and heights,
 * so most of them need initViews to have run. layoutLocked makes them skip the margin changes
 * while they still toggle visibility and gravity.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.StringMisc;

/**
 * Holds view references found in the activity, plus options that must be set before initViews
 * reads them. Later layout calls reuse those references instead of looking the views up again.
 */
public class NFilterSerialNumTopLayout {

	/**
	 * Filled by casting the constructor's Context, so the constructor throws ClassCastException
	 * for a Context that is not an Activity.
	 */
	Activity activity = null;
	/**
	 * Every getIdentifier call uses this package, so it must be the package whose resources define
	 * the nf_ ids and drawables.
	 */
	private String packageName = "";
	protected EditText editText;
	protected EditText secondEditText = null;
	protected ImageButton okButton = null;
	protected ImageButton cancelButton = null;
	protected TextView descView = null;
	protected String descColor = null;
	/**
	 * Zero means the layout's own text size is kept; any other value is passed to setTextSize as
	 * is.
	 */
	protected int descSize = 0;
	protected TextView descSecondView = null;
	/**
	 * Only a non-empty text makes initViews find and show descSecondView; otherwise that view
	 * stays null, which every later method checks before touching it.
	 */
	protected String descSecondText = null;
	protected String descSecondColor = null;
	protected int descSecondSize = 0;
	protected TextView logoTitleView = null;
	protected String logoTitle = null;

	private RelativeLayout rootLayout = null;
	private LinearLayout topParentLayout = null;
	private LinearLayout activityLayout = null;
	private LinearLayout topLayout = null;
	private LinearLayout inputBoxLayout = null;
	private LinearLayout logoLayout = null;
	private LinearLayout okCancelLayout = null;

	/**
	 * When true, initViews finds and shows secondEditText and idCardBar. The layout methods then
	 * split the margins between the two boxes.
	 */
	protected boolean hasSecondInput = false;
	private ImageView idCardBar = null;
	/**
	 * When true, the show, hide and size methods leave all margins and heights alone and only
	 * change visibility, gravity and orientation.
	 */
	protected boolean layoutLocked = false;
	protected String topBackgroundColor = null;
	/**
	 * Comma-separated list of logo drawable, vertical margin, bottom-line color, OK image and
	 * cancel image. For example, "logo,10,#FF0000" sets drawable logo as background, top and
	 * bottom margins of 10, and a visible line in that color. It sets no button images because
	 * only three entries exist. Entry 1 goes through Integer.parseInt whenever entry 0 is
	 * non-empty, so it must then be present and numeric.
	 */
	protected String logoInfo = null;
	// 사용자 로고
	protected boolean hasCustomLogo = false;
	/**
	 * Swaps the left and right margins of the OK and cancel buttons in showLayout, hideLogo,
	 * layoutLarge and layoutSmall.
	 */
	protected boolean mirrored = false;
	protected boolean useCustomLogoImage = false;
	protected Bitmap customLogoImage = null;

	// 출력받을 custom EditTexts
	protected EditText[] digitEditTexts = null;
	/**
	 * Zero keeps the layout's size. It applies to editText only in plain mode, but to
	 * secondEditText whenever hasSecondInput is true.
	 */
	protected int textSize = 0;
	/**
	 * A non-zero value overrides every height handed to setEditTextLayout, including the -1 that
	 * would otherwise keep the current height.
	 */
	protected int fixedHeight = 0;
	/**
	 * Gravity.LEFT counts as "leave unchanged", so initViews never explicitly sets LEFT gravity on
	 * the edit texts.
	 */
	protected int gravity = Gravity.LEFT;

	/**
	 * Id name of a container whose boxes are named name_0 up to name_(customEditViewCount-1). A
	 * non-empty value wins over serialNumberEditViewLayoutName.
	 */
	protected String customEditViewLayoutName = "";
	protected int customEditViewCount = 0;
	protected String serialNumberEditViewLayoutName = "";
	protected int serialNumberEditViewCount = 0;
	/**
	 * Indices are 1-based: box i gets the id name_(serialNumberIndices[i]-1). For example, name
	 * "sn" with indices {1, 3} resolves to sn_0 and sn_2. The array needs at least
	 * serialNumberEditViewCount entries.
	 */
	protected int[] serialNumberIndices = null;

	/**
	 * False makes the plain edit texts non-focusable with TYPE_NULL input. True lets them take
	 * focus but hides the soft keyboard on each touch.
	 */
	protected boolean focusable = false;

	/**
	 * Read from the tag of nf_serial_num_activity. The value "bigfont" turns on the extra margin
	 * tweaks in hideLogo and adjustDescLayout.
	 */
	private String layoutVersion = "";

	// posts the soft keyboard hiding on touch
	Handler handler = new Handler();

	/**
	 * Checked before rightDot in layoutLarge and layoutSmall, so leftDot wins if both are set.
	 */
	protected boolean leftDot = false;
	protected boolean rightDot = false;

	/**
	 * Only stores its arguments; no view is looked up until initViews.
	 */
	public NFilterSerialNumTopLayout(Context activity, String packageName) {
		this.activity = (Activity) activity;
		this.packageName = packageName;
	}

	/**
	 * The topLayout null check makes repeat calls no-ops once the first pass has found topLayout.
	 * Fields changed after that first pass are therefore not applied.
	 */
	public void initViews() {
		NFilterLOG.log("NFilterSerialNumTopLayout", "init");
		if (this.topLayout == null) {
			this.rootLayout = (RelativeLayout) activity.findViewById(activity
					.getResources().getIdentifier("nf_num_serial_layout", "id",
							this.packageName));
			// A background color zeroes the top margin of the first key row and paints the root.
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			if (this.topBackgroundColor != null
					&& !this.topBackgroundColor.equals("")) {
				LinearLayout keyboard = (LinearLayout) activity
						.findViewById(activity.getResources().getIdentifier(
								"nf_key_row_serial1", "id", this.packageName));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyboard
						.getLayoutParams();
				lp.topMargin = 0;
				keyboard.setLayoutParams(lp);
				this.rootLayout.setBackgroundColor(Color
						.parseColor(topBackgroundColor));
			}
			/*
			 * layout version 검사
			 */
			this.activityLayout = (LinearLayout) activity.findViewById(activity
					.getResources()
					.getIdentifier("nf_serial_num_activity", "id", packageName));
			// The tag is cast to String, so the layout must give that view a String tag or none at
			// all.
			this.layoutVersion = StringMisc.emptyIfBlank((String) this.activityLayout
					.getTag());

			NFilterLOG.log("NFilterCharTopLayout init", "layout Version ::"
					+ this.layoutVersion);

			// numTop topLayout
			this.topParentLayout = (LinearLayout) activity
					.findViewById(activity.getResources().getIdentifier(
							"nf_serial_num_top_parent_layout", "id",
							packageName));
			this.topLayout = (LinearLayout) activity.findViewById(activity
					.getResources().getIdentifier("nf_serial_num_top_layout",
							"id", this.packageName));
			this.inputBoxLayout = (LinearLayout) activity.findViewById(activity
					.getResources().getIdentifier(
							"nf_serial_num_inputbox_layout", "id",
							this.packageName));
			this.okCancelLayout = (LinearLayout) activity.findViewById(activity
					.getResources().getIdentifier(
							"nf_serial_num_okcancel_layout", "id",
							this.packageName));
			// numTop descView
			this.descView = (TextView) this.activity.findViewById(this.activity
					.getResources().getIdentifier("nf_serial_num_desc", "id",
							this.packageName));
			if (this.descColor != null && !this.descColor.equals("")) {
				descView.setTextColor(Color.parseColor(descColor));
			}
			if (this.descSize != 0) {
				NFilterLOG.log("NFilterSerial_NumTopLayout init()", "descSize >>> " + descSize);
				this.descView.setTextSize(descSize);
			}
			// This is the only place descSecondView is assigned, so its presence later tells the
			// other methods that second text was supplied.
			if (this.descSecondText != null && !this.descSecondText.equals("")) {
				this.descSecondView = (TextView) activity
						.findViewById(activity.getResources().getIdentifier(
								"nf_serial_num_desc_second", "id",
								this.packageName));
				this.descSecondView.setText(this.descSecondText);
				this.descSecondView.setGravity(Gravity.CENTER);
				this.descSecondView.setVisibility(View.VISIBLE);
				if (this.descSecondColor != null
						&& !this.descSecondColor.equals("")) {
					this.descSecondView.setTextColor(Color
							.parseColor(descSecondColor));
				}
				if (this.descSecondSize != 0) {
					this.descSecondView.setTextSize(descSecondSize);
				}
			}
			// editText
			this.editText = (EditText) activity.findViewById(activity
					.getResources().getIdentifier(
							"nf_serial_num_editText", "id", this.packageName));

			NFilterLOG.log("NFilterSerialNumTopLayout", "customEditViewLayoutName >>> " + this.customEditViewLayoutName);
			NFilterLOG.log("NFilterSerialNumTopLayout", "customEditViewLayoutCount >>> " + this.customEditViewCount);

			LinearLayout customEditViewLayout = null;

			// A failed lookup is swallowed and leaves the container null, which forces the plain
			// single-box mode below.
			try {
				customEditViewLayout = (LinearLayout) activity
						.findViewById(activity.getResources()
								.getIdentifier(
										"nf_serial_num_custom_editview", "id",
										this.packageName));
			} catch (Exception ex) {
			}
			
			// Mode order: custom boxes first, then serial-number boxes, otherwise the plain
			// editText. Both box modes hide editText and need the container view to exist.
			if (customEditViewLayout != null && this.customEditViewLayoutName != null && !this.customEditViewLayoutName.equals("")) {
				NFilterLOG.log("NFilterSerialNumTopLayout", "customEditViewLayoutCount >>> if  ");
				this.editText.setVisibility(View.GONE);
				customEditViewLayout.setVisibility(View.VISIBLE);
				LinearLayout customLayout = (LinearLayout) activity
						.findViewById(activity.getResources().getIdentifier(
								this.customEditViewLayoutName, "id",
								this.packageName));
				customLayout.setVisibility(View.VISIBLE);

				// A count of zero yields an empty array; the box ids are derived from the layout
				// name plus an index suffix.
				this.digitEditTexts = new EditText[this.customEditViewCount];
				for (int i = 0; i < this.customEditViewCount; i++) {
					this.digitEditTexts[i] = (EditText) activity
							.findViewById(activity.getResources().getIdentifier(
									this.customEditViewLayoutName + "_" + i,
									"id", this.packageName));
				}
			} else if (customEditViewLayout != null && this.serialNumberEditViewLayoutName != null && !this.serialNumberEditViewLayoutName.equals("")) {
				NFilterLOG.log("NFilterSerialNumTopLayout", "serialNumberEditViewLayoutName >>> " + this.serialNumberEditViewLayoutName);

				this.editText.setVisibility(View.GONE);
				customEditViewLayout.setVisibility(View.VISIBLE);
				LinearLayout customLayout = (LinearLayout) activity
						.findViewById(activity.getResources().getIdentifier(
								this.serialNumberEditViewLayoutName, "id",
								this.packageName));
				customLayout.setVisibility(View.VISIBLE);

				this.digitEditTexts = new EditText[this.serialNumberEditViewCount];
				for (int i = 0; i < this.serialNumberEditViewCount; i++) {
					
					NFilterLOG.log("NFilterSerialNumTopLayout", "serialNumberEditViewLayoutName >>> " + this.serialNumberEditViewLayoutName + "_" + (this.serialNumberIndices[i]-1));

					this.digitEditTexts[i] = (EditText) activity
							.findViewById(activity.getResources().getIdentifier(
									this.serialNumberEditViewLayoutName + "_" + (this.serialNumberIndices[i]-1),
									"id", this.packageName));
					// Each serial box gets the nf_bg_edit_text drawable, so the serial mode never
					// keeps the boxes' own backgrounds.
					this.digitEditTexts[i]
							.setBackgroundResource(activity
									.getResources()
									.getIdentifier("nf_bg_edit_text", "drawable",
											this.packageName));
				}
			} else {
				NFilterLOG.log("NFilterSerialNumTopLayout", "customEditViewLayoutCount >>> else  ");
				if (customEditViewLayout != null)
					customEditViewLayout.setVisibility(View.GONE);
				this.editText.setVisibility(View.VISIBLE);
				if (!this.focusable) {
					NFilterLOG.log("NFilterSerialNumTopLayout", "focusable false: " + this.focusable);
					this.editText.setFocusable(false);
					this.editText.setInputType(InputType.TYPE_NULL);
				} else {
					NFilterLOG.log("NFilterSerialNumTopLayout", "focusable true: " + this.focusable);
					this.editText.setFocusable(true);
					this.editText.requestFocus();
					NFilterLOG.log("NFilterSerialNumTopLayout", "nfTop._editText.isFocusable() : " + this.editText.isFocusable());
					// Returning false lets the EditText still handle the touch. The posted
					// runnable then hides whatever soft keyboard that touch raised, and
					// postAtFrontOfQueue puts it ahead of other pending messages.
					this.editText.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(final View view,
								MotionEvent event) {
							handler.postAtFrontOfQueue(new Runnable() {
								public void run() {
									InputMethodManager mgr = (InputMethodManager) activity
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											view.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							});
							return false;
						}
					});
				}

				if (this.gravity != Gravity.LEFT) {
					this.editText.setGravity(this.gravity);
				}
				if (this.textSize != 0) {
					this.editText.setTextSize(this.textSize);
				}
			}
			// logo
			this.logoLayout = (LinearLayout) activity.findViewById(activity
					.getResources().getIdentifier("nf_serial_num_logo", "id",
							this.packageName));
			// This local shadows the field and stays null when the field is empty. The OK and
			// cancel image code further down therefore only runs when logoInfo was given.
			String[] logoInfo = null;
			if (this.logoInfo != null && !this.logoInfo.equals("")) {
				NFilterLOG.log("NFilterSerialNumTopLayout", "customLogInfo >> " + this.logoInfo);
				logoInfo = this.logoInfo.split(",");
				NFilterLOG.log("NFilterSerialNumTopLayout", "logoInfo[0] >> "
						+ logoInfo[0]);
				// An empty first entry skips the background, margins and line, but entries 3 and 4
				// can still set the button images.
				if (!logoInfo[0].equals("")) {
					this.logoLayout.setBackgroundResource(this.activity
							.getResources().getIdentifier(logoInfo[0],
									"drawable", this.packageName));
					NFilterLOG.log("NFilterSerialNumTopLayout", "logoInfo[1] >> "
									+ logoInfo[1]);
					NFilterLOG.log("NFilterSerialNumTopLayout", "logoInfo[2] >> "
									+ (logoInfo.length > 2 ? logoInfo[2] : ""));
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.logoLayout
							.getLayoutParams();
					// The single numeric entry sets the top and bottom margins to the same pixel
					// value.
					lp.topMargin = lp.bottomMargin = Integer.parseInt(logoInfo[1]);
					this.logoLayout.setLayoutParams(lp);

					if (logoInfo.length > 2 && !logoInfo[2].equals("")) {
						LinearLayout bottomLine = (LinearLayout) this.activity
								.findViewById(this.activity.getResources()
										.getIdentifier("nf_num_logo_bottom_line",
												"id", this.packageName));
						bottomLine.setVisibility(View.VISIBLE);
						bottomLine.setBackgroundColor(Color
								.parseColor(logoInfo[2]));
					}
				}
			} else if (this.hasCustomLogo) {
				LinearLayout customLogoLayout = (LinearLayout) activity
						.findViewById(activity.getResources().getIdentifier(
								"nf_serial_num_custom_logo", "id",
								this.packageName));
				if (this.useCustomLogoImage && this.customLogoImage != null) {
					ImageView customLogoImageView = (ImageView) activity
							.findViewById(activity.getResources().getIdentifier(
									"nf_custom_logo", "id", this.packageName));
					customLogoImageView.setImageBitmap(this.customLogoImage);
				}

				customLogoLayout.setVisibility(View.VISIBLE);
				logoLayout.setVisibility(View.GONE);
			}
			// A title centers logoLayout's content, and this applies whichever logo branch ran
			// above.
			if (this.logoTitle != null && !this.logoTitle.equals("")) {
				TextView logoTextView = (TextView) this.activity
						.findViewById(this.activity.getResources()
								.getIdentifier("nf_serial_num_logo_title", "id",
										this.packageName));
				logoTextView.setVisibility(View.VISIBLE);
				logoTextView.setText(this.logoTitle);
				this.logoLayout.setGravity(Gravity.CENTER);
			}
			// okButton
			this.okButton = (ImageButton) activity.findViewById(activity
					.getResources()
					.getIdentifier("nf_serial_num_ok", "id", this.packageName));
			this.okButton.setContentDescription("ok button");
			// set okButton Image
			if (logoInfo != null && logoInfo.length > 3
					&& !logoInfo[3].equals("")) {
				// Exceptions from a missing drawable are swallowed, so the button keeps its layout
				// image. The background is looked up as the same name plus "_bg", for example
				// btn_ok becomes btn_ok_bg.
				try {
					this.okButton.setImageResource(this.activity.getResources()
							.getIdentifier(logoInfo[3], "drawable",
									this.packageName));
				} catch (Exception e) {
				}
				try { // imagebutton background
					this.okButton.setBackgroundResource(this.activity
							.getResources().getIdentifier(logoInfo[3] + "_bg",
									"drawable", this.packageName));
				} catch (Exception e) {
				}
			}
			// cancelButton
			this.cancelButton = (ImageButton) activity
					.findViewById(activity.getResources().getIdentifier(
							"nf_serial_num_cancel", "id", this.packageName));
			this.cancelButton.setContentDescription("cancel button");
			// set cancelButton Image
			if (logoInfo != null && logoInfo.length > 4
					&& !logoInfo[4].equals("")) {
				try {
					this.cancelButton.setImageResource(this.activity
							.getResources().getIdentifier(logoInfo[4],
									"drawable", this.packageName));
				} catch (Exception e) {
				}
				try { // imagebutton background
					this.cancelButton.setBackgroundResource(this.activity
							.getResources().getIdentifier(logoInfo[4] + "_bg",
									"drawable", this.packageName));
				} catch (Exception e) {
				}
			}

			// The second box gets the same gravity, text size and focus handling as the plain
			// editText, and the idCardBar image is shown between the boxes.
			if (this.hasSecondInput == true) {
				this.secondEditText = (EditText) activity.findViewById(activity
						.getResources().getIdentifier(
								"nf_serial_num_editText_02", "id",
								this.packageName));
				if (this.gravity != Gravity.LEFT) {
					secondEditText.setGravity(this.gravity);
				}

				if (this.textSize != 0)
					this.secondEditText.setTextSize(this.textSize);

				this.secondEditText.setVisibility(View.VISIBLE);
				if (!this.focusable) {
					secondEditText.setFocusable(false);
					secondEditText.setInputType(InputType.TYPE_NULL);
				} else {
					secondEditText.setFocusable(true);
					secondEditText.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(final View view, MotionEvent event) {
							handler.postAtFrontOfQueue(new Runnable() {
								public void run() {
									InputMethodManager mgr = (InputMethodManager) activity
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											view.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							});
							return false;
						}
					});
				}

				this.idCardBar = (ImageView) activity.findViewById(activity
						.getResources().getIdentifier("nf_idcard_bar", "id",
								this.packageName));
				this.idCardBar.setVisibility(View.VISIBLE);
			} else {
				if (this.secondEditText != null)
					this.secondEditText.setVisibility(View.GONE);
				if (this.idCardBar != null)
					this.idCardBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stacks the input boxes vertically. For one box the margins are 40/40; with a second box they
	 * are 30/5 and 5/30, keeping 10 pixels between them. The buttons get 80 pixels on their outer
	 * side and 5 on their inner side.
	 */
	protected void showLayout() {
		this.topLayout.setVisibility(View.VISIBLE);
		if (this.descSecondView != null) {
			this.descSecondView.setVisibility(View.VISIBLE);
		}
		inputBoxLayout.setOrientation(LinearLayout.VERTICAL);
		if (!layoutLocked) {
			setOkCancelTopMargin(15);
			if (!this.hasSecondInput) {
				// A height of -1 keeps the current height unless fixedHeight is set.
				setEditTextLayout(editText, -1, 15, 40, 40);
			} else {
				setEditTextLayout(editText, -1, 15, 30, 5);
				setEditTextLayout(secondEditText, -1, 15, 5, 30);
				setViewTopMargin(idCardBar, 10);
			}
			if (mirrored) {
				setOkButtonMargins(5, 80);
				setCancelButtonMargins(80, 5);
			} else {
				setOkButtonMargins(80, 5);
				setCancelButtonMargins(5, 80);
			}
			
		}
	}

	/**
	 * Puts the input boxes and buttons in one centered horizontal row with small margins.
	 * topLayout is hidden, and so is descSecondView when present.
	 */
	protected void hideLayout() {
		this.topLayout.setVisibility(View.GONE);
		if (this.descSecondView != null) {
			this.descSecondView.setVisibility(View.GONE);
		}
		inputBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputBoxLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (!layoutLocked) {
			setInputBoxTopMargin(15);
			setOkCancelTopMargin(0);
			if (!this.hasSecondInput) {
				setEditTextLayout(editText, -1, 0, 10, 0);
			} else {
				setEditTextLayout(editText, -1, 0, 0, 5);
				setEditTextLayout(secondEditText, -1, 0, 5, 0);
				setViewTopMargin(idCardBar, 0);
			}
			setOkButtonMargins(5, 5);
			setCancelButtonMargins(5, 5);
		}
	}

	/**
	 * With the logo gone, the buttons' outer margins shrink from 80 to 40.
	 */
	protected void hideLogo() {
		this.logoLayout.setVisibility(View.GONE);
		if (this.descSecondView != null) {
			this.descSecondView.setGravity(Gravity.NO_GRAVITY);
		}
		if (!layoutLocked) {
			if (mirrored) {
				setOkButtonMargins(5, 40);
				setCancelButtonMargins(40, 5);
			} else {
				setOkButtonMargins(40, 5);
				setCancelButtonMargins(5, 40);
			}
			// In the bigfont layout, the edit text and the button row also get a 5-pixel top
			// margin.
			if (this.layoutVersion.equals("bigfont")) {
				LinearLayout.LayoutParams etLp = (LinearLayout.LayoutParams) editText
						.getLayoutParams();
				etLp.topMargin = 5;
				editText.setLayoutParams(etLp);

				LinearLayout.LayoutParams okcLp = (LinearLayout.LayoutParams) okCancelLayout
						.getLayoutParams();
				okcLp.topMargin = 5;
				okCancelLayout.setLayoutParams(okcLp);
			}
		}
	}

	/**
	 * Under the bigfont layout and without a lock, this sets the input box row's top margin to 2;
	 * it changes nothing else.
	 */
	protected void adjustDescLayout() {
		if (this.descSecondView != null) {
			this.descSecondView.setGravity(Gravity.CLIP_HORIZONTAL);
		}
		if (!this.layoutLocked && this.layoutVersion.equals("bigfont")) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inputBoxLayout
					.getLayoutParams();
			lp.topMargin = 2;
			inputBoxLayout.setLayoutParams(lp);
		}
	}

	/**
	 * Branch order is leftDot, rightDot, two boxes, one box. With leftDot, the dot gets margins
	 * 500/1 and editText 40/500, so the dot sits at the box's right edge. Every margin here is in
	 * raw pixels.
	 */
	protected void layoutLarge() {
		if (this.descSecondView != null) {
			this.descSecondView.setGravity(Gravity.CLIP_HORIZONTAL);
		}
		if (!layoutLocked) {
			setLogoHeight(65);
			if (this.leftDot) {
				setDotMargins("nf_num_dot_left", 500, 1);
				setEditTextLayout(editText, -1, 0, 40, 500);
			} else if (this.rightDot) {
				setDotMargins("nf_num_dot_right", 1, 500);
				setEditTextLayout(editText, -1, 0, 500, 40);
			} else if (!this.hasSecondInput) {
				setEditTextLayout(editText, 82, 0, 200, 200);
			} else {
				setEditTextLayout(editText, 82, 0, 200, 10);
				setEditTextLayout(secondEditText, 82, 0, 10, 200);
				setViewTopMargin(idCardBar, 0);
			}
			setDescMargins(25, 25);
			if (mirrored) {
				setOkButtonMargins(10, 300);
				setCancelButtonMargins(300, 10);
			} else {
				setOkButtonMargins(300, 10);
				setCancelButtonMargins(10, 300);
			}
		}
	}

	/**
	 * Same branch order as layoutLarge, with 260/20 dot margins, 50-pixel box heights and
	 * 100-pixel outer button margins for a narrower screen.
	 */
	protected void layoutSmall() {
		if (this.descSecondView != null) {
			this.descSecondView.setGravity(Gravity.NO_GRAVITY);
		}
		if (!layoutLocked) {
			setLogoHeight(65);
			if (this.leftDot) {
				setDotMargins("nf_num_dot_left", 260, 20);
				setEditTextLayout(editText, -1, 0, 30, 290);
			} else if (this.rightDot) {
				setDotMargins("nf_num_dot_right", 20, 260);
				setEditTextLayout(editText, -1, 0, 290, 30);
			} else if (!this.hasSecondInput) {
				setEditTextLayout(editText, 50, 0, 100, 100);
			} else {
				setEditTextLayout(editText, 50, 0, 100, 10);
				setEditTextLayout(secondEditText, 50, 0, 10, 100);
				setViewTopMargin(idCardBar, 0);
			}
			setDescMargins(50, 50);
			if (mirrored) {
				setOkButtonMargins(10, 100);
				setCancelButtonMargins(100, 10);
			} else {
				setOkButtonMargins(100, 10);
				setCancelButtonMargins(10, 100);
			}
		}
	}

	/**
	 * Replaces topParentLayout's params outright, placing it above the activity layout and
	 * dropping any earlier rules or margins. The background, logo and orientation changes below
	 * run even when layoutLocked is true.
	 */
	protected void resetLayout() {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ABOVE, this.activityLayout.getId());
		this.topParentLayout.setLayoutParams(rlp);
		if (this.descSecondView != null) {
			this.descSecondView.setGravity(Gravity.CLIP_HORIZONTAL);
		}
		if (!layoutLocked) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.descView
					.getLayoutParams();
			lp.topMargin = 0;
			lp.bottomMargin = 0;
			this.descView.setLayoutParams(lp);
		}
		topLayout.setBackgroundResource(activity.getResources().getIdentifier(
				"nf_desc_bg", "drawable", this.packageName));
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		logoLayout.setVisibility(View.GONE);
		inputBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputBoxLayout.setBackgroundColor(Color.BLACK);
	}

	// private methods
	private void setInputBoxTopMargin(int topMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inputBoxLayout
				.getLayoutParams();
		// Passing -1 keeps the current margin; the same convention is used in
		// setOkCancelTopMargin, setViewTopMargin, setEditTextLayout and setDotMargins.
		lp.topMargin = topMargin == -1 ? lp.topMargin : topMargin;
		inputBoxLayout.setLayoutParams(lp);
	}

	private void setOkCancelTopMargin(int topMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okCancelLayout
				.getLayoutParams();
		lp.topMargin = topMargin == -1 ? lp.topMargin : topMargin;
		okCancelLayout.setLayoutParams(lp);
	}

	/**
	 * Does nothing for a custom logo, because logoLayout is hidden in that mode. The height is in
	 * pixels, as LayoutParams values are.
	 */
	private void setLogoHeight(int height) {
		if (!this.hasCustomLogo) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoLayout
					.getLayoutParams();
			lp.height = height;
			logoLayout.setLayoutParams(lp);
		}
	}

	private void setViewTopMargin(ImageView imageView, int topMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		lp.topMargin = topMargin == -1 ? lp.topMargin : topMargin;
		imageView.setLayoutParams(lp);
	}

	/**
	 * Here -1 means "keep" even for height, so it never sets MATCH_PARENT, which has the same
	 * value. For example, fixedHeight 0, current height 60 and height -1 leaves 60; fixedHeight 70
	 * gives 70 for any height passed in.
	 */
	private void setEditTextLayout(EditText editText, int height,
			int topMargin, int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText
				.getLayoutParams();
		lp.topMargin = topMargin == -1 ? lp.topMargin : topMargin;
		lp.leftMargin = leftMargin == -1 ? lp.leftMargin : leftMargin;
		lp.rightMargin = rightMargin == -1 ? lp.rightMargin : rightMargin;
		if (this.fixedHeight != 0)
			lp.height = this.fixedHeight;
		else
			lp.height = height == -1 ? lp.height : height;
		editText.setLayoutParams(lp);
	}

	/**
	 * Unlike the helpers above, this one and setCancelButtonMargins have no -1 case; both values
	 * are written as given.
	 */
	private void setOkButtonMargins(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okButton
				.getLayoutParams();
		lp.leftMargin = leftMargin;
		lp.rightMargin = rightMargin;
		okButton.setLayoutParams(lp);
	}

	private void setCancelButtonMargins(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancelButton
				.getLayoutParams();
		lp.leftMargin = leftMargin;
		lp.rightMargin = rightMargin;
		cancelButton.setLayoutParams(lp);
	}

	private void setDescMargins(int topMargin, int bottomMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) descView
				.getLayoutParams();
		lp.topMargin = topMargin;
		lp.bottomMargin = bottomMargin;
		descView.setLayoutParams(lp);
	}

	/**
	 * Looks up the dot by id name and only logs when it is absent; when it is found, it sets the
	 * margins on the dot's LayoutParams and makes the dot visible.
	 */
	private void setDotMargins(String dotId, int leftMargin, int rightMargin) {
		ImageView dot = (ImageView) activity.findViewById(activity
				.getResources().getIdentifier(dotId, "id", packageName));
		if (dot != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dot
					.getLayoutParams();
			lp.leftMargin = leftMargin == -1 ? lp.leftMargin : leftMargin;
			lp.rightMargin = rightMargin == -1 ? lp.rightMargin : rightMargin;
			dot.setVisibility(View.VISIBLE);
		} else {
			NFilterLOG.log("NFilterNum onTopView()", dotId + " unfind");
		}
	}
}
