package unnamed;

/**
 * Credentials of the membership partner API (issued per build), and the link PayPal's account page
 * sends the browser back to when the account is linked: the app's own PayPal redirect, which
 * reopens the add-payment screen and syncs the new method.
 */
public class ServerConfig {
    public static String apiUser = "<MEMBERSHIP_API_USER>";
    public static String apiPassword = "<MEMBERSHIP_API_PASSWORD>";
    public static String REDIRECT_URL = "loadtowallet://Paypal";
}
