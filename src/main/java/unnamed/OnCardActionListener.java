/*
 * Callback interface with four card events, carrying a wallet key, an id and time pair, or a
 * checked state.
 */
package unnamed;

public interface OnCardActionListener {
	public void onSelected(String walletKey);
	public void onSelectedWithValue(String id, String time);
	public void onToggled(String websiteCheckImg, boolean isChecked);
	public void onDismissed(String walletKey);
}
