package com.melvivio.nfilter.command.view;

import android.view.View;

/**
 * The Class NFilterViewTO.
 */
public class NFilterViewTO
{
	
	/**
	 * plainData and salt start as zero-length arrays and the text fields start as empty strings,
	 * so their getters return non-null until a setter stores null.
	 */
	private byte[] plainData = "".getBytes();
	private String title = "";
	/**
	 * There is no initializer, so this stays null until setEncryptedData is called.
	 */
	private byte[] encryptedData;
	private byte[] salt = "".getBytes();
	private String text = "";
	/**
	 * randomized starts false, view null and keypadType 0. A keypadType of 0 matches none of the
	 * values NFilterView checks.
	 */
	private boolean randomized;
	private View view;
	private long keypadType;
	/**
	 * columns 10 and rows 1 are only defaults here. NFilterView does not read them; it sets its
	 * grid on DisplaySizeManager directly.
	 */
	private int columns = 10;
	/**
	 * Stays null until setListener is called.
	 */
	private NFilterOnClickListener listener;

	
	/**
	 * minLength starts at 0, so no minimum applies unless one is set.
	 */
	private int minLength; // 최소 길이
	private int rows = 1;
	private int padding = 0;
	private int margin = 0;
	private boolean secure = false;
	private boolean visible = true;
	private boolean focusable = false;
	private int scale = 0;
	/**
	 * Kept as a long. setTimeout replaces it as given, with no range check.
	 */
	private long timeout = 2986451623921606016L;
	
	private String hint = "";
	private boolean locked = false;
	
	/**
	 * enabled and cancelable start true, and the flags declared with them start false.
	 */
	private boolean enabled = true;
	private boolean cancelable = true;
	private boolean masked = false;
	private boolean vibrate = false;	
	private boolean shifted = false;
	private boolean reversed = false;
	private boolean animated = false;
	private String description = null;
	private boolean highlighted = false;
	
	private int keySpacing = 0;
	private int rowSpacing = 0;
	
	private int index = 0;

	private String subtitle = "";
	private int gravity = 0;

	/**
	 * Checks if is masked.
	 *
	 * @return true, if is masked
	 */
	public boolean isMasked() {
		return masked;
	}

	/**
	 * Sets the masked.
	 *
	 * @param masked the new masked
	 */
	public void setMasked(boolean masked) {
		this.masked = masked;
	}

	/**
	 * Checks if is cancelable.
	 *
	 * @return true, if is cancelable
	 */
	public boolean isCancelable() {
		return cancelable;
	}

	/**
	 * Sets the cancelable.
	 *
	 * @param cancelable the new cancelable
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Checks if is enabled.
	 *
	 * @return true, if is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param enabled the new enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Checks if is vibrate.
	 *
	 * @return true, if is vibrate
	 */
	public boolean isVibrate() {
		return vibrate;
	}

	/**
	 * Sets the vibrate.
	 *
	 * @param vibrate the new vibrate
	 */
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/**
	 * Gets the plain data.
	 *
	 * @return the plain data
	 */
	public byte[] getPlainData() {
		// Returns the stored array itself. Callers that change it change this object's data.
		return plainData;
	}

	/**
	 * Sets the plain data.
	 *
	 * @param plainData the new plain data
	 */
	public void setPlainData(byte[] plainData) {
		// Stores the reference as given, so null replaces the empty default.
		this.plainData = plainData;
	}

	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 *
	 * @param title the new title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the encrypted data.
	 *
	 * @return the encrypted data
	 */
	public byte[] getEncryptedData() {
		return encryptedData;
	}

	/**
	 * Sets the encrypted data.
	 *
	 * @param encryptedData the new encrypted data
	 */
	public void setEncryptedData(byte[] encryptedData) {
		this.encryptedData = encryptedData;
	}

	/**
	 * Gets the salt.
	 *
	 * @return the salt
	 */
	public byte[] getSalt() {
		return salt;
	}

	/**
	 * Sets the salt.
	 *
	 * @param salt the new salt
	 */
	public void setSalt(byte[] salt) {
		// Stores the reference as given, so null replaces the empty default.
		this.salt = salt;
	}

	/**
	 * Checks if is randomized.
	 *
	 * @return true, if is randomized
	 */
	public boolean isRandomized() {
		return randomized;
	}

	/**
	 * Sets the randomized.
	 *
	 * @param randomized the new randomized
	 */
	public void setRandomized(boolean randomized) {
		this.randomized = randomized;
	}

	/**
	 * Gets the view.
	 *
	 * @return the view
	 */
	public View getView() {
		// NFilterView makes this view visible, so it must be set before an NFilterView is built
		// from this object.
		return view;
	}

	/**
	 * Sets the view.
	 *
	 * @param view the new view
	 */
	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Gets the keypad type.
	 *
	 * @return the keypad type
	 */
	public long getKeypadType() {
		return keypadType;
	}

	/**
	 * Sets the keypad type.
	 *
	 * @param keypadType the new keypad type
	 */
	public void setKeypadType(long keypadType) {
		// This must be one of the three values NFilterView compares against, or no keypad util is
		// created.
		this.keypadType = keypadType;
	}

	/**
	 * Gets the columns.
	 *
	 * @return the columns
	 */
	public int getColumns() {
		return columns;
	}

	/**
	 * Sets the columns.
	 *
	 * @param columns the new columns
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * Gets the min length.
	 *
	 * @return the min length
	 */
	public int getMinLength() {
		return minLength;
	}

	/**
	 * Sets the min length.
	 *
	 * @param minLength the new min length
	 */
	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * Gets the rows.
	 *
	 * @return the rows
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Sets the rows.
	 *
	 * @param rows the new rows
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * Gets the listener.
	 *
	 * @return the listener
	 */
	public NFilterOnClickListener getListener() {
		return listener;
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public void setListener(NFilterOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Checks if is secure.
	 *
	 * @return true, if is secure
	 */
	public boolean isSecure() {
		return secure;
	}

	/**
	 * Sets the secure.
	 *
	 * @param secure the new secure
	 */
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * Checks if is visible.
	 *
	 * @return true, if is visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the visible.
	 *
	 * @param visible the new visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Sets the focusable.
	 *
	 * @param focusable the new focusable
	 */
	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	/**
	 * Gets the scale.
	 *
	 * @return the scale
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * Sets the scale.
	 *
	 * @param scale the new scale
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Gets the hint.
	 *
	 * @return the hint
	 */
	public String getHint() {
		return hint;
	}

	/**
	 * Sets the hint.
	 *
	 * @param hint the new hint
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Gets the timeout.
	 *
	 * @return the timeout
	 */
	public long getTimeout() {
		return timeout;
	}

	/**
	 * Sets the timeout.
	 *
	 * @param timeout the new timeout
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sets the shifted.
	 *
	 * @param shifted the new shifted
	 */
	public void setShifted(boolean shifted) {
		this.shifted = shifted;
	}

	/**
	 * Gets the padding.
	 *
	 * @return the padding
	 */
	public int getPadding() {
		return padding;
	}

	/**
	 * Sets the padding.
	 *
	 * @param padding the new padding
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}

	/**
	 * Gets the margin.
	 *
	 * @return the margin
	 */
	public int getMargin() {
		return margin;
	}

	/**
	 * Sets the margin.
	 *
	 * @param margin the new margin
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}

	/**
	 * Checks if is animated.
	 *
	 * @return true, if is animated
	 */
	public boolean isAnimated() {
		return animated;
	}

	/**
	 * Sets the animated.
	 *
	 * @param animated the new animated
	 */
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the highlighted.
	 *
	 * @param highlighted the new highlighted
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Sets the key spacing.
	 *
	 * @param keySpacing the new key spacing
	 */
	public void setKeySpacing(int keySpacing) {
		this.keySpacing = keySpacing;
	}

	/**
	 * Sets the row spacing.
	 *
	 * @param rowSpacing the new row spacing
	 */
	public void setRowSpacing(int rowSpacing) {
		this.rowSpacing = rowSpacing;
	}

	/**
	 * Gets the index.
	 *
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Sets the index.
	 *
	 * @param index the new index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Gets the subtitle.
	 *
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Sets the subtitle.
	 *
	 * @param subtitle the new subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Gets the gravity.
	 *
	 * @return the gravity
	 */
	public int getGravity() {
		return gravity;
	}

	/**
	 * Sets the gravity.
	 *
	 * @param gravity the new gravity
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/* View-mode options that NFilter.show hands over; they are kept with the view's settings. */
	private int keyPadHeight, minKeyPadHeight, customHeight, customWidth, descSecondSize;
	private boolean showAsciiMode, showLeftField, showRightField, okCancelChange, showCustomLogo, customDisplaySize;
	private String locale, descSecond;

	public void setKeyPadHeight(int keyPadHeight) { this.keyPadHeight = keyPadHeight; }
	public void setMinKeyPadHeight(int minKeyPadHeight) { this.minKeyPadHeight = minKeyPadHeight; }
	public void setShowAsciiMode(boolean showAsciiMode) { this.showAsciiMode = showAsciiMode; }
	public void setShowLeftField(boolean showLeftField) { this.showLeftField = showLeftField; }
	public void setShowRightField(boolean showRightField) { this.showRightField = showRightField; }
	public void setOkCancelChange(boolean okCancelChange) { this.okCancelChange = okCancelChange; }
	public void setShowCustomLogo(boolean showCustomLogo) { this.showCustomLogo = showCustomLogo; }
	public void setLocale(String locale) { this.locale = locale; }
	public void setCustomDisplaySize(boolean customDisplaySize) { this.customDisplaySize = customDisplaySize; }
	public void setCustomHeight(int customHeight) { this.customHeight = customHeight; }
	public void setCustomWidth(int customWidth) { this.customWidth = customWidth; }
	public void setDescSecond(String descSecond) { this.descSecond = descSecond; }
	public void setDescSecondSize(int descSecondSize) { this.descSecondSize = descSecondSize; }
}
