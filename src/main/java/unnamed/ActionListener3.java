package unnamed;

/** The custom (neutral) button action of CustomDialogFragment (a DialogActionListener). */
public interface ActionListener3 extends DialogActionListener {
}
