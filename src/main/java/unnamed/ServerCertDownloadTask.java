/*
 * Downloads the server exchange certificate into the app's files directory and reports a status
 * string. The string is "0" on success and "APP1N0001" without network; otherwise it is the code
 * NetworkManager.getErrorCode maps from the thrown exception. Unlike InicisCertDownloadTask, it
 * targets AppConfig2's certificate host and port and adds NetworkManager's request headers before
 * sending.
 */
package unnamed;

import org.apache.http.client.methods.HttpGet;

import org.apache.http.impl.client.DefaultHttpClient;

import org.apache.http.HttpResponse;

import org.apache.http.client.utils.URIUtils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Locale;

final class ServerCertDownloadTask extends WorkCallable<Void, String> {
    final Context context;
    ServerCertDownloadTask(Context context) {
        this.context = context;
    }
    @Override
    public String doWork(Void arg) {
        String resultCode = "0";
        InputStream in = null;
        FileOutputStream out = null;
        if (NetworkManager.isNetworkAvailable(this.context)) {
            try {
                // The path is always the same, so each successful run overwrites the file.
                String fileName = context.getFilesDir().getPath() + "/server_exchange.cer";
                DefaultHttpClient client = WalletHttpClientHolder.getHttpClient2(this.context);
                String apiUri = "/cert/server_exchange.cer";
                HttpGet request = new HttpGet();
                // The scheme comes from the PROTOCOL enum lowercased with Locale.US, independent
                // of device locale.
                URI uri = URIUtils.createURI(AppConfig2.PROTOCOL.name().toLowerCase(Locale.US), AppConfig2.CERT_HOST, AppConfig2.CERT_PORT, apiUri, "", null);
                request.setURI(uri);
                // Headers must be applied before execute, because the request is sent immediately.
                NetworkManager.applyHeaders(context, request, null);
                HttpResponse response = client.execute(request);
                int status = response.getStatusLine().getStatusCode();
                // A non-2xx reply is drained for connection reuse, then thrown as an IOException
                // so it maps to an error code like any network failure.
                if (status < 200 || status >= 300) {
                    if (response.getEntity() != null)
                        response.getEntity().consumeContent();
                    throw new IOException("HTTP status " + status);
                }
                File file = new File(fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                in = response.getEntity().getContent();
                out = new FileOutputStream(file);
                // A 1 KB copy loop; FileOutputStream has already truncated any old file.
                byte arr[] = new byte[1024];
                int length = in.read(arr);
                while (length!= -1) {
                    out.write(arr, 0, length);
                    length = in.read(arr);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                resultCode = NetworkManager.getErrorCode(context, e);
            } finally {
                // Covers streams left open by a failure mid-copy; close errors are logged and
                // leave resultCode unchanged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioe) {
                        LogUtil2.error("NetworkManager", ioe.getMessage(), ioe);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ioe) {
                        LogUtil2.error("NetworkManager", ioe.getMessage(), ioe);
                    }
                }
            }
        } else {
            resultCode = "APP1N0001";
        }
        return resultCode;
    }
}
