package unnamed;

/** Settings of the card registration requests. */
public class PaymentConfig {
    /** "Type" of the credit-card registration request (as AppConfig2.REQUEST_TYPE). */
    public static String cardRegisterType = AppConfig2.REQUEST_TYPE;
}
