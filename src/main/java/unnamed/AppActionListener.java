package unnamed;

/** The popup callback as the companion-app screen implements it (a CardListener). */
public interface AppActionListener extends CardListener {
}
