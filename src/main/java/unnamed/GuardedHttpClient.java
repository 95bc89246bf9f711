/*
 * DefaultHttpClient used as HttpClientHolder's delegate. Every request it sends passes
 * ThreadGuard, and each execution gets a fresh context holding this client's auth schemes, cookie
 * specs and credentials provider.
 */
package unnamed;

import org.apache.http.protocol.HttpContext;

import org.apache.http.protocol.BasicHttpProcessor;

import org.apache.http.protocol.BasicHttpContext;

import org.apache.http.params.HttpParams;

import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.conn.ClientConnectionManager;

class GuardedHttpClient extends DefaultHttpClient {
   final HttpClientHolder owner;

   GuardedHttpClient(HttpClientHolder owner, ClientConnectionManager manager, HttpParams params) {
      super(manager, params);
      this.owner = owner;
   }

   // Adds the interceptor that rejects requests on threads flagged as forbidden.
   @Override
   protected BasicHttpProcessor createHttpProcessor() {
      BasicHttpProcessor processor = super.createHttpProcessor();
      processor.addInterceptor(HttpClientHolder.forbidInterceptor);
      return processor;
   }

   @Override
   protected HttpContext createHttpContext() {
      // The attribute names are HttpClient's standard context keys, so the request execution finds
      // these registries here.
      HttpContext context = new BasicHttpContext();
      context.setAttribute("http.authscheme-registry", this.getAuthSchemes());
      context.setAttribute("http.cookiespec-registry", this.getCookieSpecs());
      context.setAttribute("http.auth.credentials-provider", this.getCredentialsProvider());
      return context;
   }
}
