/*
 * DefaultHttpClient subclass that SmartHttpClient wraps as its delegate. It adds the shared
 * thread-guard interceptor to every request and builds a fresh request context from the client's
 * own auth, cookie-spec and credentials settings.
 */
package unnamed;

import org.apache.http.protocol.HttpContext;

import org.apache.http.protocol.BasicHttpProcessor;

import org.apache.http.protocol.BasicHttpContext;

import org.apache.http.params.HttpParams;

import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.conn.ClientConnectionManager;

class InnerHttpClient extends DefaultHttpClient {
	final SmartHttpClient outer;

	InnerHttpClient(SmartHttpClient outer,
	ClientConnectionManager connectionManager,
	HttpParams params) {

		super(connectionManager, params);
		this.outer = outer;
	}

	// Adds the interceptor that rejects requests on forbidden threads
	@Override
	protected BasicHttpProcessor createHttpProcessor() {
		// The interceptor is added after the default ones, so the thread check runs on every
		// request sent through this client.
		BasicHttpProcessor processor = super.createHttpProcessor();
		processor.addInterceptor(SmartHttpClient.threadGuard);
		return processor;
	}

	@Override
	protected HttpContext createHttpContext() {
		// Each call yields a new context, so state is not carried between requests except through
		// the registries and credentials provider it points to.
		HttpContext context = new BasicHttpContext();
		context.setAttribute("http.authscheme-registry",
		getAuthSchemes());
		context.setAttribute("http.cookiespec-registry",
		getCookieSpecs());
		context.setAttribute("http.auth.credentials-provider",
		getCredentialsProvider());
		return context;
	}
}
