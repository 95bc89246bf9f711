/*
 * Fetches a key text from the /swallet/nfilterkey endpoint and returns it in a map. On success the
 * map holds the text under "resultCode"; on failure it holds the exception's simple class name
 * under "exception". With no network it holds "exception" = "Disconnect". These keys are the ones
 * HandlerResultSender reads.
 */
package unnamed;

import org.apache.http.client.methods.HttpGet;

import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.HttpResponse;

import org.apache.http.client.utils.URIUtils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Locale;

final class NFilterKeyTask extends WorkCallable<Void, HashMap<String, Object>> {
    final Context context;
    NFilterKeyTask(Context context) {
        this.context = context;
    }
    @Override
    public HashMap<String, Object> doWork(Void params) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (NetworkManager.isNetworkAvailable(this.context)) {
            try {
                // request
                DefaultHttpClient client = WalletHttpClientHolder.getHttpClient2(this.context);
                String apiUri = "/swallet/nfilterkey";
                HttpGet request = new HttpGet();
                URI uri = URIUtils.createURI(AppConfig2.SERVER_PROTOCOL.name().toLowerCase(Locale.US), AppConfig2.SERVER_HOST, AppConfig2.SERVER_PORT, apiUri, "", null);
                request.setURI(uri);
                HttpResponse response = client.execute(request);
                StringBuffer buf = new StringBuffer();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()));
                    String line = null;
                    // readLine strips real line breaks, so lines are joined directly; the
                    // replaceAll turns the escape text backslash-r backslash-n, or backslash-n
                    // alone, inside a line into an actual CR LF pair.
                    while ((line = reader.readLine()) != null) {
                        String x = line.replaceAll("(\\\\r\\\\n|\\\\n)", "\\\r\\\n");
                        buf.append(x);
                    }
                } catch (IOException e) {
                    result.put("exception", e.getClass().getSimpleName());
                    return result;
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
                String value = buf.toString();
                result.put("resultCode", value);
            } catch (Exception ex) {
                result.clear();
                result.put("exception", ex.getClass().getSimpleName());
            }
        } else {
            result.put("exception", "Disconnect");
        }
        return result;
    }
}
