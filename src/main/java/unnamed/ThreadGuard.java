/*
 * Request interceptor that throws a RuntimeException, stopping the request, when the calling
 * thread has set HttpClientHolder.forbidHttpFlag to TRUE.
 */
package unnamed;

import org.apache.http.protocol.HttpContext;

import org.apache.http.HttpRequestInterceptor;

import org.apache.http.HttpRequest;

class ThreadGuard implements HttpRequestInterceptor {
   @Override
   public void process(HttpRequest request, HttpContext context) {
      // Boolean.TRUE.equals treats an unset, null flag as allowed.
      if(Boolean.TRUE.equals(HttpClientHolder.forbidHttpFlag.get())) {
         throw new RuntimeException("This thread forbids HTTP requests");
      }
   }
}
