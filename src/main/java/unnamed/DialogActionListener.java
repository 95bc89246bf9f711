package unnamed;

/** Told when the custom button of a dialog is tapped. */
public interface DialogActionListener {
    void onAction();
}
