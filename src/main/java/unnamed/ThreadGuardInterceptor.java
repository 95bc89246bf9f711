/*
 * Request interceptor that throws before sending when the current thread's
 * SmartHttpClient.forbidRequestsFlag is TRUE. InnerHttpClient adds it to every request.
 */
package unnamed;

import org.apache.http.protocol.HttpContext;

import org.apache.http.HttpRequestInterceptor;

import org.apache.http.HttpRequest;

class ThreadGuardInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) {
        Boolean forbid = SmartHttpClient.forbidRequestsFlag.get();
        // Only an explicit TRUE blocks the request; null or FALSE lets it through.
        if (Boolean.TRUE.equals(forbid)) {
            throw new RuntimeException("This thread forbids HTTP requests");
        }
    }
};
