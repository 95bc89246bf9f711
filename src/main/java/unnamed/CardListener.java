package unnamed;

/** Told when the user touches the anchor of a tooltip popup (PopupListManager). */
public interface CardListener {
    void onPopupTouched();
}
