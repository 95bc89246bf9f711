package unnamed;

/** Credentials and redirect of the membership partner API (issued per build; tokens set at run time). */
public class ServerConfig {
    public static String apiUser = "<MEMBERSHIP_API_USER>";
    public static String apiPassword = "<MEMBERSHIP_API_PASSWORD>";
    public static String accessToken = "";
    public static String refreshToken = "";
    public static String REDIRECT_URL = "<MEMBERSHIP_REDIRECT_URL>";
}
