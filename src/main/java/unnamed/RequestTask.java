/*
 * Runs one ApiRequest on a background worker and reports the outcome as a HashMap rather than by
 * throwing. doWork checks its inputs, network and login state, builds the URI and request through
 * NetworkManager, and sends it with limited retries. It then copies cookies to the WebView
 * CookieManager and reads the body into a File, byte[], JSONObject or String stored under
 * "object". Failures become "exception" and "resultCode" entries, and the map also carries
 * handler, context, api and tag so the callback can route the reply.
 */
package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.cookie.Cookie;

import org.apache.http.client.methods.HttpPost;

import org.apache.http.HttpResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import org.apache.http.client.utils.URIUtils;

import org.apache.http.client.methods.HttpRequestBase;

import org.apache.http.client.methods.HttpDelete;

import org.apache.http.NameValuePair;

import org.apache.http.client.methods.HttpGet;

import org.apache.http.client.methods.HttpPut;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.json.JSONObject;

/**
 * Keeps the three constructor arguments as given; a null among them is not rejected here but
 * reported by doWork as NullParameter.
 */
final class RequestTask extends WorkCallable<Void, HashMap<String, Object>> {
    final ApiRequest requestSpec;
    final Context context;
    final Handler handler;

    RequestTask(Handler handler, Context context, ApiRequest requestSpec) {
        super();
        this.handler = handler;
        this.context = context;
        this.requestSpec = requestSpec;
    }

    @Override
    public HashMap<String, Object> doWork(Void v) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HashMap<String, Object> resultMap = new HashMap();
        HttpRequestBase httpRequest;
        // With a missing argument the map holds no handler or context, so the callback gets only
        // the error entries plus api "" and tag 0.
        if (this.handler == null || this.context == null || this.requestSpec == null) {
            resultMap.put("exception", "NullParameter");
            resultMap.put("resultCode", "APP1N9999");
            resultMap.put("api", "");
            resultMap.put("tag", Integer.valueOf(0));
        } else {
            resultMap.put("handler", this.handler);
            resultMap.put("api", this.requestSpec.getPath());
            resultMap.put("context", this.context);
            // "tag" carries the whole getRetryCount value, including flag bits such as 0x2000.
            resultMap.put("tag", Integer.valueOf(this.requestSpec.getRetryCount()));
            if (this.requestSpec.getContentType() != null) {
                resultMap.put("extra", this.requestSpec.getContentType());
            }
            if (NetworkManager.isNetworkAvailable(this.context)) {
                // the 0x2000 flag marks requests that may be sent without a login
                if (LoginState.getState() == -1 || (this.requestSpec.getRetryCount() & 0x2000) == 0x2000) {
                    try {
                        DefaultHttpClient httpClient = WalletHttpClientHolder.getHttpClient2(this.context);
                        // Connect and read timeouts both use the same millisecond value from the
                        // timeout policy.
                        httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(this.requestSpec.getTimeoutPolicy().getMillis()));
                        httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(this.requestSpec.getTimeoutPolicy().getMillis()));
                        URI uri = new URI(new StringBuilder(String.valueOf(this.requestSpec.getProtocol().name().toLowerCase(Locale.US))).append("://").append(this.requestSpec.getHost()).toString());
                        if (this.requestSpec.getPort() != 0) {
                            // isSslEnabled is passed as the encrypt flag and isKeepAlive as the
                            // add-token flag; a null result from buildEncodedParams leaves the URI
                            // without a query.
                            uri = URIUtils.createURI(this.requestSpec.getProtocol().name().toLowerCase(Locale.US), this.requestSpec.getHost(), this.requestSpec.getPort(), this.requestSpec.getPath(), NetworkManager.buildEncodedParams(this.context, this.requestSpec.getQueryParams(), this.requestSpec.isSslEnabled(), this.requestSpec.isKeepAlive()), null);
                        }
                        resultMap.put("uri", uri.toString());
                        switch (this.requestSpec.getMethod()) {
                            case POST:
                                httpRequest = new HttpPost(uri);
                                break;
                            case PUT:
                                httpRequest = new HttpPut(uri);
                                break;
                            case DELETE:
                                httpRequest = new HttpDelete(uri);
                                break;
                            case GET:
                                httpRequest = new HttpGet(uri);
                                break;
                            default:
                                httpRequest = new HttpGet(uri);
                                break;
                        }
                        // applyHeaders extends the spec's own header list in place, so sending the
                        // same ApiRequest again adds the common headers again.
                        NetworkManager.applyHeaders(this.context, httpRequest, this.requestSpec.getHeaders());
                        NetworkManager.applyRequestBody(this.context, httpRequest, this.requestSpec.getMethod(), this.requestSpec.getBodyParams(), this.requestSpec.getBody(), this.requestSpec.isSslEnabled(), this.requestSpec.isKeepAlive());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        LogUtil2.info("NetworkManager", new StringBuilder(String.valueOf(this.requestSpec.getPath())).append(" Request Time : ").append(simpleDateFormat.format(Calendar.getInstance().getTime())).toString());
                        int retryCount = 0;
                        HttpResponse response;
                        // Each NoHttpResponseException or SSLException is retried at once, at most
                        // 3 times, so a request is sent at most 4 times. Any other exception, or a
                        // fourth failure, restores the x-sw-dst time and value saved by
                        // getTransactionTime. It then rethrows to the outer catch, which turns the
                        // exception into an error code.
                        while (true) {
                            LogUtil2.info("NetworkManager", new StringBuilder("retryCount : ").append(retryCount).toString());
                            try {
                                response = httpClient.execute(httpRequest);
                                break;
                            } catch (Exception e) {
                                if ((e instanceof NoHttpResponseException) && retryCount < 3) {
                                    retryCount++;
                                } else if (!(e instanceof SSLException) || retryCount >= 3) {
                                    WalletProperties.getInstance().setXSwDstTime(this.context, AppConfig2.previousDstTime);
                                    WalletProperties.getInstance().setXSwDstValue(this.context, AppConfig2.previousDstValue);
                                    throw e;
                                } else {
                                    retryCount++;
                                }
                            }
                        }
                        LogUtil2.info("NetworkManager", new StringBuilder(String.valueOf(this.requestSpec.getPath())).append(" Response Time : ").append(simpleDateFormat.format(Calendar.getInstance().getTime())).toString());
                        // Copies every cookie in the client's store into the WebView CookieManager
                        // as "name=value; path=p" under its domain, syncing after each one. A
                        // failure while copying is only logged, and the response is still
                        // processed.
                        List synchronizedList = Collections.synchronizedList(httpClient.getCookieStore().getCookies());
                        synchronized (synchronizedList) {
                            if (synchronizedList != null && synchronizedList.size() > 0) {
                                CookieSyncManager.createInstance(this.context);
                                CookieManager instance = CookieManager.getInstance();
                                try {
                                    Iterator it = synchronizedList.iterator();
                                    while (it.hasNext()) {
                                        Cookie cookie = (Cookie) it.next();
                                        instance.setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue() + ";" + " path=" + cookie.getPath());
                                        CookieSyncManager.getInstance().sync();
                                    }
                                } catch (ConcurrentModificationException e) {
                                    LogUtil2.error("NetworkManager", "ConcurrentModificationException! " + e.getMessage());
                                } catch (Exception e2) {
                                    LogUtil2.error("NetworkManager", e2.getMessage());
                                }
                            }
                        }
                        int statusCode = response.getStatusLine().getStatusCode();
                        resultMap.put("httpResult", Integer.valueOf(statusCode));
                        // A reply with no body, such as 204, has no entity.
                        HttpEntity entity = response.getEntity();
                        // The entity is null for a reply without a body; each header read then
                        // falls back to an empty string.
                        Header encodingHeader = entity == null ? null : entity.getContentEncoding();
                        String contentEncoding = "";
                        if (!(encodingHeader == null || encodingHeader.getValue() == null)) {
                            contentEncoding = encodingHeader.getValue();
                        }
                        resultMap.put("contentEncoding", contentEncoding);
                        Header typeHeader = entity == null ? null : entity.getContentType();
                        String contentType = "";
                        if (!(typeHeader == null || typeHeader.getValue() == null)) {
                            contentType = typeHeader.getValue();
                        }
                        resultMap.put("contentType", contentType);
                        // A negative length, given when the length is unknown, is clamped to 0,
                        // which later makes the download progress read 0.
                        Long contentLength = entity == null ? 0L : entity.getContentLength();
                        if (contentLength.longValue() <= 0) {
                            contentLength = Long.valueOf(0);
                        }
                        boolean saveToFile = false;
                        // The body goes to a file only on status 200, and only when the content
                        // type starts with application/ticket or the spec has isAuthSet. For a
                        // ticket, the swalletToken in the query params is copied to "token", and
                        // the last one wins if it repeats.
                        if (statusCode == 200) {
                            if (contentType.startsWith("application/ticket")) {
                                for (NameValuePair requestParam : this.requestSpec.getQueryParams()) {
                                    if ("swalletToken".equals(requestParam.getName())) {
                                        resultMap.put("token", requestParam.getValue());
                                    }
                                }
                                saveToFile = true;
                            } else if (this.requestSpec.isAuthSet()) {
                                saveToFile = true;
                            }
                        }
                        inputStream = entity == null ? null : entity.getContent();
                        if (inputStream != null) {
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
                            Object result;
                            if (saveToFile) {
                                // The file name is getAuthorization when non-empty, otherwise the
                                // hash of the path plus "." and the content encoding. The
                                // directory is getAuthScheme when non-empty, otherwise the app
                                // cache directory. Missing parent directories are created before
                                // the file is opened.
                                String fileName = (this.requestSpec.getAuthorization() == null || this.requestSpec.getAuthorization().length() <= 0) ? new StringBuilder(String.valueOf(CryptoUtil.hash(this.requestSpec.getPath()))).append(".").append(contentEncoding).toString() : this.requestSpec.getAuthorization();
                                String directory = (this.requestSpec.getAuthScheme() == null || this.requestSpec.getAuthScheme().length() <= 0) ? this.context.getCacheDir().getAbsolutePath() : this.requestSpec.getAuthScheme();
                                File file = new File(directory, fileName);
                                if (file.getParentFile() != null) {
                                    file.getParentFile().mkdirs();
                                }
                                outputStream = new FileOutputStream(file);
                                Intent intent = new Intent();
                                intent.setAction("ACTION_DOWNLOAD_UPDATE");
                                // The content id drops the last four characters of
                                // getAuthorization, so "ticket.zip" gives "ticket"; names of 4
                                // characters or fewer give null.
                                String contentId = (this.requestSpec.getAuthorization() == null || this.requestSpec.getAuthorization().length() <= 4) ? null : this.requestSpec.getAuthorization().substring(0, this.requestSpec.getAuthorization().length() - 4);
                                byte[] buffer = new byte[8192];
                                int total = 0;
                                while (true) {
                                    int read = bufferedInputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, read);
                                    total = read + total;
                                    if (contentType.startsWith("application/ticket")) {
                                        // Progress is the percentage of bytes written so far, so
                                        // 4096 of 8192 gives 50. It is broadcast after every chunk
                                        // and stays 0 throughout when the length is unknown.
                                        int progress = contentLength.longValue() == 0 ? 0 : (int) ((((float) total) / ((float) contentLength.longValue())) * 100.0f);
                                        intent.putExtra("CID", contentId);
                                        intent.putExtra("EXTRA_DOWNLOAD_UPDATE_PROGRESS", progress);
                                        BroadcastHelper.getInstance(this.context).sendBroadcast(intent);
                                    }
                                }
                                result = file;
                            } else {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                outputStream = byteArrayOutputStream;
                                byte[] buffer = new byte[8192];
                                int total = 0;
                                while (true) {
                                    long read = (long) bufferedInputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    byteArrayOutputStream.write(buffer, 0, (int) read);
                                    total = (int) (((long) total) + read);
                                }
                                // Bodies kept in memory are typed by content type. image/ keeps
                                // the raw bytes, and JSON, JavaScript and octet-stream are parsed
                                // as JSON and unsealed by decryptResponse. Everything else becomes
                                // a String in the platform default charset. A body that is not
                                // valid JSON throws and is reported as an error.
                                if (contentType.startsWith("image/")) {
                                    result = byteArrayOutputStream.toByteArray();
                                } else if (contentType.startsWith("application/json") || contentType.startsWith("text/json") || contentType.startsWith("text/javascript") || contentType.startsWith("application/octet-stream")) {
                                    result = NetworkManager.decryptResponse(this.context, new JSONObject(byteArrayOutputStream.toString()));
                                } else {
                                    result = byteArrayOutputStream.toString();
                                }
                            }
                            if (result != null) {
                                resultMap.put("object", result);
                            }
                        }
                    } catch (Throwable th) {
                        // Any Throwable, including a rethrown send failure, becomes its simple
                        // class name plus the code from getErrorCode; entries already put, such as
                        // uri or httpResult, stay in the map.
                        resultMap.put("exception", th.getClass().getSimpleName());
                        resultMap.put("resultCode", NetworkManager.getErrorCode(this.context, th));
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } else {
                    // Reached when LoginState is not -1 and the 0x2000 flag is clear; no request
                    // is sent.
                    resultMap.put("exception", "NotLogin");
                    resultMap.put("resultCode", "APP1N0002");
                }
            } else {
                // With no network, the task ends before any URI is built or the client is touched.
                resultMap.put("exception", "Disconnect");
                resultMap.put("resultCode", "APP1N0001");
            }
        }
        return resultMap;
    }
}
