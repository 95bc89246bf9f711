/*
 * HttpClient wrapper whose instances come only from create, which builds a thread-safe pooled
 * connection manager and a GuardedHttpClient delegate with fixed timeouts. Every HttpClient method
 * forwards to that delegate, so requests pass ThreadGuard, which checks forbidHttpFlag for the
 * calling thread. Callers own the instance and call shutdown to close its pooled connections;
 * MultipartUploadThread makes one per upload and shuts it down in finally.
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

public final class HttpClientHolder implements HttpClient {
   /**
    * Per-thread switch: a thread that sets it to TRUE has its requests rejected, while unset or
    * FALSE allows them.
    */
   static final ThreadLocal<Boolean> forbidHttpFlag = new ThreadLocal();
   /**
    * One shared interceptor instance serves every client.
    */
   static final HttpRequestInterceptor forbidInterceptor = new ThreadGuard();
   private final HttpClient delegate;

   public static HttpClientHolder create(String userAgent) {
      BasicHttpParams params = new BasicHttpParams();
      // Stale checking off skips a probe before a pooled connection is reused; connect and read
      // each time out after 20000 ms, and socket buffers are 8192 bytes.
      HttpConnectionParams.setStaleCheckingEnabled(params, false);
      HttpConnectionParams.setConnectionTimeout(params, 20000);
      HttpConnectionParams.setSoTimeout(params, 20000);
      HttpConnectionParams.setSocketBufferSize(params, 8192);
      // Redirects are not followed, so a 3xx response reaches the caller as it is.
      HttpClientParams.setRedirecting(params, false);
      HttpProtocolParams.setUserAgent(params, userAgent);
      SchemeRegistry registry = new SchemeRegistry();
      // Only these two schemes are registered: plain http on port 80, and https on 443 with the
      // library's default SSL socket factory.
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      // The thread-safe manager lets several threads share one holder.
      ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
      return new HttpClientHolder(manager, params);
   }

   private HttpClientHolder(ClientConnectionManager manager, HttpParams params) {
      // The delegate gets a back-reference to this holder.
      this.delegate = new GuardedHttpClient(this, manager, params);
   }

   public void shutdown() {
      // Closes the delegate's connection manager and its pooled connections.
      this.getConnectionManager().shutdown();
   }

   @Override
   public HttpParams getParams() {
      return this.delegate.getParams();
   }

   @Override
   public ClientConnectionManager getConnectionManager() {
      return this.delegate.getConnectionManager();
   }

   /**
    * Runs through the delegate, so the interceptor and context setup in GuardedHttpClient apply.
    */
   @Override
   public HttpResponse execute(HttpUriRequest request) throws java.io.IOException {
      return this.delegate.execute(request);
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
}
