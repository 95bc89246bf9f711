/*
 * Lists the server environments the app can target. Each constant fixes a protocol, an API host
 * and port, a payment host, an app id code, a partner page URL, a response URL and an image host.
 * The host strings carry no scheme or port, so callers take those from getProtocol and getPort.
 * getList and getIssue instead read values held by DeviceUtil, so their result does not depend on
 * the constant.
 */
package unnamed;

public enum ServerEnvironment {
    /**
     * Many values repeat across constants. DEV4, DEV5, DEV5_PNC and ODEV4 all use app id "dev2_4",
     * and every constant carries the same response URL.
     */
    DEV4(Protocol.HTTPS, "api4.dev.service.example", 443, "devwalletpay.inicis.com", "dev2_4"
            , "https://partner4.dev.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image4.dev.service.example"),
    STG3(Protocol.HTTPS, "api3.stg.service.example", 443, "walletpay.inicis.com", "stg2_3"
            , "https://partner4.stg.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image3.stg.service.example"),

    STG3_PNC(Protocol.HTTPS,"oapi3.stg.service.example",443, "walletpay.inicis.com", "stg2_3"
            , "https://partner4.stg.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image3.stg.service.example"),

    STG4(Protocol.HTTPS, "api4.stg.service.example", 443, "devwalletpay.inicis.com", "stg2_4"
            , "https://partner4.stg.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image4.stg.service.example"),
    OPER(Protocol.HTTPS, "api.service.example", 443, "walletpay.inicis.com", "prd2"
            , "https://partner.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image.service.example"),

    /**
     * DEV5 and DEV5_PNC use HTTP on port 80, and ODEV4 pairs HTTP with port 443. The remaining
     * constants use HTTPS on 443.
     */
    DEV5(Protocol.HTTP, "dev5-gateway.service.example", 80, "devwalletpay.inicis.com", "dev2_4"
            , "https://partner4.dev.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image5.dev.service.example"),


    DEV5_PNC(Protocol.HTTP,"dev5-ogateway.service.example", 80, "devwalletpay.inicis.com", "dev2_4"
            , "https://partner4.dev.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image5.dev.service.example"),

    ODEV4(Protocol.HTTP, "oapi4.dev.service.example", 443, "devwalletpay.inicis.com", "dev2_4"
            , "https://partner4.dev.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image4.dev.service.example"),

    STG4_DEMO(Protocol.HTTPS, "stg4-demo.service.example", 443, "devwalletpay.inicis.com", "stg2_4"
            , "https://partner4.stg.service.example/nice/niceMain.do"
            , "http://scarecrowserver.paypal.com/response.jsp", "image4.stg.service.example");



    private Protocol protocol;
    private String host;
    private int port;
    private String paymentHost;
    /**
     * This value is not unique: STG3 and STG3_PNC share one code, and STG4 and STG4_DEMO share
     * another.
     */
    private String appId;
    private String partnerUrl;
    private String scarecrowUrl;
    private String imageHost;

    /**
     * Stores the eight values as given, without checking that the port matches the protocol.
     */
    ServerEnvironment(Protocol protocol, String host, int port, String paymentHost, String appId, String partnerUrl, String scarecrowUrl, String imageHost) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.paymentHost = paymentHost;
        this.appId = appId;
        this.partnerUrl = partnerUrl;
        this.scarecrowUrl = scarecrowUrl;
        this.imageHost = imageHost;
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

    public String getPaymentHost() {
        return paymentHost;
    }

    public String getAppId() {
        return appId;
    }

    public String getList() {
        String ret = DeviceUtil.getValue("List");
        // Both null and empty come back as "", so callers never receive null.
        return ret == null || ret.isEmpty() ? "" : ret;
    }

    public String getIssue() {
        String ret = DeviceUtil.getValue("Issue");
        return ret == null || ret.isEmpty() ? "" : ret;
    }

    public String getScarecrowUrl() { return scarecrowUrl; }

    public String getImageHost() {
        return imageHost;
    }
}
