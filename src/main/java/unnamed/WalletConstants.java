package unnamed;

/** Constants of the push registration. */
public class WalletConstants {
    /** The SPP push application id (the one AppConfig2 holds). */
    public static final String SPP_APP_ID = AppConfig2.sppAppId;
}
