package unnamed;

/**
 * Build-wide setting. The stage field is final and cannot change at runtime.
 */
public class AppConfig {
    // Server environment the build targets.
    public final static ServerEnvironment stage = ServerEnvironment.OPER;

}
