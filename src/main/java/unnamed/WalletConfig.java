package unnamed;

/** Build switches read by the start screen and the members pages. */
public class WalletConfig {
    /** The server stage (the same as AppConfig2's). */
    public static ServerEnvironment serverType = AppConfig2.serverEnvironment;
    /** Key of the members service id (issued per build). */
    public static String serviceIdKey = "<MEMBERS_SERVICE_ID_KEY>";
    /** First run goes straight to the home screen instead of the intro. */
    public static boolean skipIntro = false;
}
