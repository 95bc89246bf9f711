/*
 * Holds one lazily built Apache DefaultHttpClient for the whole process, backed by a thread-safe
 * pooled connection manager. The download and request tasks shown here share its connections
 * through getHttpClient2. That method is synchronized, so concurrent first calls build only one
 * client, and later calls return the same instance.
 */
package unnamed;

import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

import org.apache.http.params.HttpProtocolParams;

import org.apache.http.params.HttpParams;

import org.apache.http.params.HttpConnectionParams;

import org.apache.http.params.BasicHttpParams;

import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.SchemeRegistry;

import org.apache.http.conn.scheme.Scheme;

import org.apache.http.conn.scheme.PlainSocketFactory;

import org.apache.http.conn.params.ConnPerRouteBean;

import org.apache.http.conn.params.ConnManagerParams;

import org.apache.http.HttpVersion;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class WalletHttpClientHolder {
    private static DefaultHttpClient httpClient;
    private static volatile ThreadSafeClientConnManager connectionManager;

    /**
     * Registers plain http on port 80 and https on port 443 with the default SSL socket factory.
     */
    private static DefaultHttpClient createHttpClient(Context context) {
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        HttpParams httpParams = new BasicHttpParams();
        supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The connect and socket-read timeouts are 15 s each, so a request can wait up to 15 s to
        // connect and then up to 15 s between reads.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000); // 15000ms = 15sec
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
		// Stale checking is off, which saves a check per request but may reuse a pooled connection
		// the server has already closed.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		// Expect: 100-continue is disabled, so request bodies go out without waiting for an
		// interim reply.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		// A per-route cap of 20 that equals the total cap lets a single host use the whole pool.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(20));
        ConnManagerParams.setMaxTotalConnections(httpParams, 20);
        httpParams.setBooleanParameter("http.protocol.expect-continue", false);
        // The manager is kept in a static field alongside the client it backs.
        connectionManager = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
        connectionManager.closeIdleConnections(5L, TimeUnit.SECONDS);
        DefaultHttpClient result = new DefaultHttpClient(connectionManager, httpParams);
        return result;
    }

    public synchronized static DefaultHttpClient getHttpClient2(Context context) {
        LogUtil2.debug("WalletHttpClient", "getHttpClient()");
        if (httpClient == null) {
            LogUtil2.debug("WalletHttpClient", "HttpClient null");
            httpClient = createHttpClient(context);
        }
        return httpClient;
    }
}
