/*
 * Describes one HTTP request: target protocol, host, port and path, method, flags, authorization,
 * query, header and body parameters, body text, retry count, content type and timeout policy. The
 * constructors fix the target, either from the AppConfig2 server settings or from explicit
 * arguments. Setters fill in the rest, and getters read every value back. The query, header and
 * body-parameter lists stay null until they are set or first added to, so readers must allow for
 * null.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

public class ApiRequest {
    private String host;
    private int port;
    private String path;
    private Protocol protocol;
    private HttpMethod method;
    private boolean sslEnabled = false;
    private boolean keepAlive = true;
    /**
     * True once credentials are given through setAuthorization or setAuthScheme; authorization and
     * authScheme start as empty strings, not null.
     */
    private boolean authSet = false;
    private String authorization = "";
    private String authScheme = "";
    private ArrayList<NameValuePair> queryParams = null;
    private ArrayList<NameValuePair> headers = null;
    private ArrayList<NameValuePair> bodyParams = null;
    private String body = null;
    private int retryCount = 0;
    private String contentType = null;
    private TimeOut timeoutPolicy = TimeOut.TIME_OUT_USE_DEFAULT;

    /**
     * Takes protocol, host and port from AppConfig2; only the path and method come from the
     * caller.
     */
    public ApiRequest(String path, HttpMethod method) {
        this.protocol = AppConfig2.protocol;
        this.host = AppConfig2.host;
        this.port = AppConfig2.port;
        this.path = path;
        this.method = method;
        // The version check goes to the "api" host instead of "oapi", except on "oapi4" hosts.
        if(host != null && !host.contains("oapi4")) {
            // replaceFirst rewrites only the first "oapi" in the host, so a host holding it twice
            // keeps the second; the pattern has no regex metacharacters, so it matches literally.
            if(this.path != null && this.path.equals("/app/version")) {
                host = host.replaceFirst("oapi", "api");
            }
        }
    }

    /**
     * Leaves path null and the method GET; call setMethod to change the method.
     */
    public ApiRequest(Protocol protocol, String host, int port) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.method = HttpMethod.GET;
    }

    public ApiRequest(Protocol protocol, String host, String path) {
        this.protocol = protocol;
        this.host = host;
        // The port defaults from the protocol alone: 80 for HTTP and 443 for anything else.
        if (this.protocol == Protocol.HTTP)
            this.port = 80;
        else
            this.port = 443;
        // The server setting (AppConfig2) points these fixed hosts at its server too.
        if (AppConfig2.serverUrl.length() > 0) {
            // All three target values are replaced together, so the port chosen above is dropped
            // in that case.
            this.protocol = AppConfig2.protocol;
            this.host = AppConfig2.host;
            this.port = AppConfig2.port;
        }
        this.method = HttpMethod.GET;
        this.path = path;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setSslEnabled(boolean sslEnabled) {
        // In the STG3_PNC environment the flag is forced off whatever the caller passes; in any
        // other environment it is stored as given.
        if (AppConfig2.serverEnvironment == ServerEnvironment.STG3_PNC)
            this.sslEnabled = false;
        else
            this.sslEnabled = sslEnabled;
    }

    /**
     * Can clear the flag while leaving the stored authorization and scheme in place.
     */
    public void setAuthSet(boolean authSet) {
        this.authSet = authSet;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
        this.authSet = true;
    }

    /**
     * Sets the scheme and the credential together and marks authorization as set; setAuthorization
     * alone leaves any earlier scheme unchanged.
     */
    public void setAuthScheme(String authScheme, String authorization) {
        this.authScheme = authScheme;
        this.authorization = authorization;
        this.authSet = true;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Stores the caller's list itself, so later addQueryParam calls append to that same list;
     * passing null goes back to lazy creation.
     */
    public void setQueryParams(ArrayList<NameValuePair> queryParams) {
        this.queryParams = queryParams;
    }

    /**
     * Creates the list on first use; duplicate keys are kept as separate pairs in insertion order.
     */
    public void addQueryParam(String key, String value) {
        if (queryParams == null)
            queryParams = new ArrayList<NameValuePair>();
        queryParams.add(new BasicNameValuePair(key, value));
    }

    public void setHeaders(ArrayList<NameValuePair> headers) {
        this.headers = headers;
    }

    public void addHeader(String key, String value) {
        if (headers == null)
            headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair(key, value));
    }

    /**
     * Unlike queries and headers, body parameters have no add method, so the whole list must be
     * supplied here.
     */
    public void setBodyParams(ArrayList<NameValuePair> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setTimeoutPolicy(TimeOut timeoutPolicy) {
        this.timeoutPolicy = timeoutPolicy;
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

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public boolean isAuthSet() {
        return authSet;
    }

    public String getAuthScheme() {
        return authScheme;
    }

    public String getAuthorization() {
        return authorization;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public ArrayList<NameValuePair> getQueryParams() {
        return queryParams;
    }

    public ArrayList<NameValuePair> getHeaders() {
        return headers;
    }

    public ArrayList<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public String getBody() {
        return body;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getContentType() {
        return contentType;
    }

    public TimeOut getTimeoutPolicy() {
        return timeoutPolicy;
    }
}
