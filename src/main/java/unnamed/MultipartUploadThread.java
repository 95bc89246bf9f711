/*
 * Sends one POST of name-value pairs on its own thread and reports back through a Handler. Pairs
 * whose names contain "file" are treated as local file paths and force a multipart body; otherwise
 * all pairs go as a UTF-8 form. A successful body is decoded, passed through
 * AppPreferences.decrypt and parsed as JSON. A fresh HttpClientHolder is made for the request and
 * shut down on every path.
 */
package unnamed;

import org.apache.http.HttpStatus;

import org.apache.http.params.HttpParams;

import org.apache.http.params.HttpConnectionParams;

import org.apache.http.conn.params.ConnManagerParams;

import org.apache.http.client.methods.HttpPost;

import org.apache.http.HttpResponse;

import org.apache.http.HeaderElement;

import org.apache.http.client.entity.UrlEncodedFormEntity;

import org.apache.http.NameValuePair;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Posts params to url on its own thread and reports to handler: what=1 with the JSON, what=-2 with
 * the status in arg1, what=-1 with the exception. url, params and handler are given at construction.
 */
public class MultipartUploadThread extends Thread {
    private String url;
    private ArrayList<NameValuePair> params;
    private Handler handler;

    public MultipartUploadThread(String url, ArrayList<NameValuePair> params, Handler handler) {
        this.url = url;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpClientHolder client = null;

        try {
            HttpPost request = new HttpPost(this.url);
            MultipartEntity multipartEntity = new MultipartEntity();
            boolean hasFile = false;

            int index;
            for(index = 0; index < this.params.size(); ++index) {
                String name = this.params.get(index).getName();
                String value = this.params.get(index).getValue();
                // Any name containing "file", such as "profile_file", is a path; a missing file is
                // left out of the body but still makes the request multipart.
                if(name.contains("file")) {
                    hasFile = true;
                    File file = new File(value);
                    if(file.exists()) {
                        multipartEntity.addPart(name, new FileBody(file));
                    }
                } else {
                    // A null text value is sent as an empty string in the multipart body.
                    if(value == null) {
                        value = "";
                    }

                    multipartEntity.addPart(name, new StringBody(value, Charset.forName("UTF-8")));
                }
            }

            // With no file-named pair, the multipart entity built above is dropped and every pair
            // goes URL-encoded.
            if(hasFile) {
                request.setEntity(multipartEntity);
            } else {
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(this.params, "UTF-8");
                request.setEntity(formEntity);
            }

            client = HttpClientHolder.create("SmartCode (Android)");
            HttpParams clientParams = client.getParams();
            // These repeat the 20000 ms timeouts that create already sets;
            // ConnManagerParams.setTimeout bounds the wait for a pooled connection.
            HttpConnectionParams.setConnectionTimeout(clientParams, 20000);
            HttpConnectionParams.setSoTimeout(clientParams, 20000);
            ConnManagerParams.setTimeout(clientParams, 20000L);
            HttpResponse response = client.execute(request);
            // Only 200 counts as success; since redirects are off, a 3xx response also goes out as
            // what=-2 with its code.
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The whole body is buffered in memory before decoding.
                entity.writeTo(stream);
                stream.flush();
                // The body is decoded with the entity's charset, then run through
                // AppPreferences.decrypt before JSON parsing.
                String rawBody = stream.toString(getCharset(entity));
                String body = AppPreferences.decrypt(rawBody);
                Log.d("StampLocation", "HTTP response received");
                // Logs the URL.
                Log.d("StampLocation", "FOR : " + this.url);
                JSONObject json = new JSONObject(body);
                stream.close();
                Message success = Message.obtain(this.handler, 1);
                success.obj = json;
                success.sendToTarget();
            } else {
                int statusCode = response.getStatusLine().getStatusCode();
                Message failure = Message.obtain(this.handler, -2);
                failure.arg1 = statusCode;
                failure.sendToTarget();
            }
        } catch (Exception e) {
            Message error = Message.obtain(this.handler, -1);
            error.obj = e;
            error.sendToTarget();
        } finally {
            // Shutdown runs on every path and closes the per-request connection pool.
            if(client != null) {
                client.shutdown();
            }
        }
    }

    /**
     * Takes the charset parameter of the first Content-Type element and falls back to UTF-8:
     * "text/html; charset=ISO-8859-1" gives ISO-8859-1, and a missing header or parameter gives
     * UTF-8. An unknown name makes toString throw, which ends in what=-1.
     */
    private static String getCharset(HttpEntity entity) {
        HeaderElement[] elements = entity.getContentType() != null ? entity.getContentType().getElements() : null;
        String charset;
        if(elements != null && elements.length > 0 && elements[0].getParameterByName("charset") != null) {
            charset = elements[0].getParameterByName("charset").getValue();
        } else {
            charset = "UTF-8";
        }

        return charset;
    }
}
