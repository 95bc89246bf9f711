package unnamed;

import java.net.URI;

/**
 * The app's run-time configuration: the server it talks to and the ids and flags the screens
 * share.
 *
 * Every host comes from one setting, the Java system property {@code wallet.server}
 * (e.g. "http://127.0.0.1:8080"). When it is set, the API, certificate, payment, image and
 * service hosts all point at that server; when it is unset they are the hosts of the stage that
 * {@link AppConfig#stage} names.
 */
public class AppConfig2 {
    public static final String SERVER_PROPERTY = "wallet.server";

    // The stage the build targets; the server setting changes the hosts, not the stage.
    public static ServerEnvironment serverEnvironment = AppConfig.stage;
    public static ServerEnvironment environment = AppConfig.stage;
    public static ServerEnvironment serverMode = AppConfig.stage;
    public static ServerEnvironment serverType = AppConfig.stage;
    public static ServerEnvironment appType = AppConfig.stage;

    // The API server: protocol, host and port every ApiRequest starts from.
    public static Protocol protocol;
    public static String host;
    public static int port;
    public static Protocol PROTOCOL;
    /** The API server as one value (NetworkManager adds the common headers to its requests). */
    public static Server currentServer;

    // The other hosts.
    public static String CERT_HOST;
    public static int CERT_PORT;
    /** The payment gateway host (certificate and key downloads), its protocol and port. */
    public static String SERVER_HOST;
    public static Protocol SERVER_PROTOCOL = Protocol.HTTPS;
    public static int SERVER_PORT = 443;
    /** Host for image paths that carry no scheme. */
    public static String defaultHost;
    /** Host and port for ticket provisioning, as the provisioning screens read them. */
    public static String serverHost;
    public static String serverPort;
    public static String apiBaseUrl;
    /** A server URL override; empty means the stage's own. */
    public static String serverUrl = "";
    /** Service request URLs that override the server's; empty (or one character) means none. */
    public static String serviceUrl1 = "";
    public static String serviceUrl2 = "";

    static {
        applyServer(System.getProperty(SERVER_PROPERTY));
    }

    /**
     * Sets every host from the server setting (a URL "scheme://host[:port]"), or from the stage
     * when the setting is null or empty.
     */
    public static void applyServer(String server) {
        ServerEnvironment stage = serverEnvironment;
        if (server == null || server.trim().length() == 0) {
            protocol = stage.getProtocol();
            host = stage.getHost();
            port = stage.getPort();
            SERVER_HOST = stage.getPaymentHost();
            SERVER_PROTOCOL = Protocol.HTTPS;
            SERVER_PORT = 443;
            defaultHost = stage.getImageHost();
            serverUrl = "";
        } else {
            URI uri = URI.create(server.trim());
            protocol = "https".equalsIgnoreCase(uri.getScheme()) ? Protocol.HTTPS : Protocol.HTTP;
            host = uri.getHost();
            port = uri.getPort() > 0 ? uri.getPort() : (protocol == Protocol.HTTPS ? 443 : 80);
            SERVER_HOST = host;
            SERVER_PROTOCOL = protocol;
            SERVER_PORT = port;
            defaultHost = host;
            serverUrl = protocol.name().toLowerCase() + "://" + host + ":" + port;
        }
        PROTOCOL = protocol;
        CERT_HOST = host;
        CERT_PORT = port;
        serverHost = host;
        serverPort = String.valueOf(port);
        apiBaseUrl = protocol.name().toLowerCase() + "://" + host + ":" + port;
        currentServer = new Server(protocol, host, port);
    }

    /** One server: protocol, host and port. */
    public static class Server {
        private final Protocol protocol;
        private final String host;
        private final int port;

        public Server(Protocol protocol, String host, int port) {
            this.protocol = protocol;
            this.host = host;
            this.port = port;
        }

        public Protocol getProtocol() {
            return protocol;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }

    // Account-app client of this app (sign-in, check list) and of the update flow.
    public static String clientId = "<SA_CLIENT_ID>";
    public static String clientSecret = "<SA_CLIENT_SECRET>";
    public static String updateClientId = "<SA_UPDATE_CLIENT_ID>";
    public static String updateClientSecret = "<SA_UPDATE_CLIENT_SECRET>";
    /** Encrypted service id of the members certification page. */
    public static String SA_SERVICE_ID = "<SA_SERVICE_ID>";
    /** SPP push application id; push messages for another id are ignored. */
    public static String sppAppId = "<SPP_APP_ID>";

    // Shops and service providers of the payment server.
    public static String shopId = "<SHOP_ID>";
    public static String serviceProviderId = "<SERVICE_PROVIDER_ID>";
    public static String defaultShopId = "<SHOP_ID>";
    public static String defaultServiceProviderId = "<SERVICE_PROVIDER_ID>";
    public static String SHOP_ID = "<SHOP_ID>";
    public static String SERVICE_PROVIDER_ID = "<SERVICE_PROVIDER_ID>";
    public static String DC_SHOP_ID = "<DC_SHOP_ID>";
    public static String DC_SERVICE_PROVIDER_ID = "<DC_SERVICE_PROVIDER_ID>";
    public static String PNC_SHOP_ID = "10100000000000140";
    public static String PNC_SERVICE_PROVIDER_ID = "<PNC_SERVICE_PROVIDER_ID>";
    public static String PAYPIN_SHOP_ID = "<PAYPIN_SHOP_ID>";
    public static String PAYPIN_SERVICE_PROVIDER_ID = "<PAYPIN_SERVICE_PROVIDER_ID>";
    public static String paymentShopId = "<PAYMENT_SHOP_ID>";
    public static String yeloShopId = "<YELOPAY_SHOP_ID>";
    /** The shop whose PIN errors are handled apart (PaymentPinErrActivity). */
    public static String specialShopId = "<SPECIAL_SHOP_ID>";

    // Partner codes and keys of the card/pay partners (values are issued per build).
    public static String NICE_PARTNER_CODE = "<NICE_PARTNER_CODE>";
    public static String NICE_SECRET_KEY_PREFIX = "<NICE_SECRET_";
    public static String NICE_SECRET_KEY_SUFFIX = "KEY>";
    public static String YELOPAY_PARTNER_CODE = "<YELOPAY_PARTNER_CODE>";
    public static String YELOPAY_SECRET_KEY = "<YELOPAY_SECRET_KEY>";
    public static String partnerCode = "<TRANSFER_PARTNER_CODE>";
    public static String secretKey = "<TRANSFER_SECRET_KEY>";
    public static String CRYPTO_KEY = "<PAYMENT_CRYPTO_KEY>";
    public static String MASTER_KEY = "<PNC_MASTER_KEY>";
    /** Push payments come from this shop. */
    public static String pushShopId = "<PUSH_SHOP_ID>";
    /** Action prefix of the online-payment result broadcast (the service id follows). */
    public static String actionPrefix = "<PAYMENT_ACTION_PREFIX>";

    // Keys the server hands over at login (LoginState), and the values opened with the master key.
    public static CryptoKey masterKey;
    public static CryptoKey sppKey;
    public static CryptoKey webviewKey;
    public static CryptoKey paymentKey;
    public static String secretValue1, secretValue2, secretValue3, secretValue4, secretValue5,
            secretValue6, secretValue7, secretValue8, secretValue9, secretValue10, secretValue11,
            secretValue12, secretValue13, secretValue14;
    /** "Type" of the card register/delete requests. */
    public static String REQUEST_TYPE = "1";
    public static String paymentType = "1";

    // The process's session marks. BaseActivity and BaseFragment take an empty one for state
    // lost with a restarted process and go back to the intro; they are set as the process starts.
    public static String accessToken = Long.toHexString(System.nanoTime());
    public static String sessionToken = accessToken;
    // Session values; empty until a server hands them over.
    public static String apiKey = "";
    public static String authKey = "";
    public static String authValue = "";
    public static String lastResultCode = "";
    /** Card registration and certification pages the login response names. */
    public static String registerUrl = "";
    public static String registerMessage = "";
    public static String confirmUrl = "";
    public static String resultCode = "";
    public static long previousDstTime;
    public static String previousDstValue = "";

    // Flags.
    public static boolean DEBUG_VERSION = false;
    /** Set by a debug run: skips the rooting check and shows raw result codes. */
    public static boolean loaded = false;
    public static boolean disableNationalFunctions = false;
    public static boolean isNewFlowEnabled = false;
    public static boolean hideHelpMenu = false;
    public static boolean forceLoginCancel = false;
    public static boolean activeFlag = false;
    public static boolean paymentInProgress = false;
    public static boolean pinLocked = false;
    public static boolean telecomAvailable = true;
    public static boolean usePhonePayment = false;
}
