package unnamed;

/** "New" badges of the brand and card lists for this session; a wallet sync starts them afresh. */
public class SessionFlags {
    public static boolean brandNewFlag = false;
    public static boolean cardNewFlag = false;

    public static void prepareWalletSync() {
        brandNewFlag = false;
        cardNewFlag = false;
    }
}
