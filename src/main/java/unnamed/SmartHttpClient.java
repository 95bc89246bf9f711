/*
 * HttpClient that passes every call on to an InnerHttpClient built with fixed settings. create()
 * sets the defaults: no stale-connection check, 20-second connect and read timeouts, an 8 KiB
 * socket buffer, no automatic redirects and the given user agent. Plain http uses port 80 and
 * https uses port 443, both through a thread-safe connection manager. The static thread-local flag
 * and interceptor are shared by all instances. A thread that sets the flag to TRUE has its
 * requests rejected before they are sent.
 */
package unnamed;

import org.apache.http.params.HttpProtocolParams;

import org.apache.http.params.HttpParams;

import org.apache.http.params.HttpConnectionParams;

import org.apache.http.params.BasicHttpParams;

import org.apache.http.conn.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.SchemeRegistry;

import org.apache.http.conn.scheme.Scheme;

import org.apache.http.conn.scheme.PlainSocketFactory;

import org.apache.http.conn.ClientConnectionManager;

import org.apache.http.client.params.HttpClientParams;

import org.apache.http.client.methods.HttpUriRequest;

import org.apache.http.HttpResponse;

import org.apache.http.HttpRequestInterceptor;

import org.apache.http.client.HttpClient;

import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

import org.apache.http.client.ClientProtocolException;

public final class SmartHttpClient implements HttpClient {

	/**
	 * Each call builds a new parameter set and connection manager; callers may change the timeouts
	 * afterwards through getParams().
	 */
	public static SmartHttpClient create(String userAgent) {
		HttpParams params = new BasicHttpParams();

		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
		// Redirect responses such as 302 are returned to the caller as they are, not followed.
		HttpClientParams.setRedirecting(params, false);
		HttpProtocolParams.setUserAgent(params, userAgent);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		// The manager and params are shared with the delegate, so getParams() and
		// getConnectionManager() return the live objects.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		return new SmartHttpClient(manager, params);
	}

	/**
	 * Every HttpClient method, including all execute forms, goes through this object.
	 */
	private final HttpClient delegate;

	private SmartHttpClient(ClientConnectionManager connectionManager,
			HttpParams params) {
		this.delegate = new InnerHttpClient(this, connectionManager, params);
	}

	/**
	 * After this, requests through the same instance can no longer get connections.
	 */
	public void shutdown() {
		ClientConnectionManager manager = getConnectionManager();
		manager.shutdown();
	}

	@Override
	public HttpParams getParams() {
        return this.delegate.getParams();
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		return this.delegate.getConnectionManager();
	}

	@Override
	public HttpResponse execute(HttpUriRequest uri)
			throws java.io.IOException {
		return this.delegate.execute(uri);
	}

	// The other HttpClient execute forms hand on to the delegate as well.
	@Override
	public HttpResponse execute(HttpUriRequest request, org.apache.http.protocol.HttpContext context) throws java.io.IOException {
		return this.delegate.execute(request, context);
	}

	@Override
	public HttpResponse execute(org.apache.http.HttpHost target, org.apache.http.HttpRequest request) throws java.io.IOException {
		return this.delegate.execute(target, request);
	}

	@Override
	public HttpResponse execute(org.apache.http.HttpHost target, org.apache.http.HttpRequest request, org.apache.http.protocol.HttpContext context) throws java.io.IOException {
		return this.delegate.execute(target, request, context);
	}

	@Override
	public <T> T execute(HttpUriRequest request, org.apache.http.client.ResponseHandler<? extends T> handler) throws java.io.IOException {
		return this.delegate.execute(request, handler);
	}

	@Override
	public <T> T execute(HttpUriRequest request, org.apache.http.client.ResponseHandler<? extends T> handler, org.apache.http.protocol.HttpContext context) throws java.io.IOException {
		return this.delegate.execute(request, handler, context);
	}

	@Override
	public <T> T execute(org.apache.http.HttpHost target, org.apache.http.HttpRequest request, org.apache.http.client.ResponseHandler<? extends T> handler) throws java.io.IOException {
		return this.delegate.execute(target, request, handler);
	}

	@Override
	public <T> T execute(org.apache.http.HttpHost target, org.apache.http.HttpRequest request, org.apache.http.client.ResponseHandler<? extends T> handler, org.apache.http.protocol.HttpContext context) throws java.io.IOException {
		return this.delegate.execute(target, request, handler, context);
	}

	/**
	 * Per-thread: setting it on one thread does not affect requests made on other threads. Unset
	 * counts as allowed.
	 */
	static final ThreadLocal<Boolean> forbidRequestsFlag = new ThreadLocal<Boolean>();
	/**
	 * One interceptor instance serves every client, since it keeps no state of its own.
	 */
	static final HttpRequestInterceptor threadGuard = new ThreadGuardInterceptor();
}
