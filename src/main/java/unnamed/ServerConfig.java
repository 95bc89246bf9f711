package unnamed;

/** Credentials and redirect of the membership partner API (issued per build). */
public class ServerConfig {
    public static String apiUser = "<MEMBERSHIP_API_USER>";
    public static String apiPassword = "<MEMBERSHIP_API_PASSWORD>";
    public static String REDIRECT_URL = "<MEMBERSHIP_REDIRECT_URL>";
}
