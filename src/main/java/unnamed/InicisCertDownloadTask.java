/*
 * Downloads a certificate file from the configured server host into the app's private files
 * directory and returns a status string. The string is "0" when the body was saved and "APP1N0001"
 * when NetworkManager reports no network. Otherwise it is the code NetworkManager.getErrorCode
 * derives from the exception that stopped the download. The HTTP client is the shared one from
 * WalletHttpClientHolder.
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

final class InicisCertDownloadTask extends WorkCallable<Void, String> {
    final Context context;
    InicisCertDownloadTask(Context context) {
        this.context = context;
    }
    @Override
    public String doWork(Void arg) {
        // Stays "0" only if the try block runs to its end.
        String resultCode = "0";
        InputStream in = null;
        FileOutputStream out = null;
        if (NetworkManager.isNetworkAvailable(this.context)) {
            try {
                String path = this.context.getFilesDir().getPath();
                // The target path is fixed, so each successful run replaces the previous download.
                String fileName = path + "/inicis_server_exchange.cer";
                DefaultHttpClient client = WalletHttpClientHolder.getHttpClient2(this.context);
                String apiUri = "server_exchange.cer";
                HttpGet request = new HttpGet();
                // Lowercasing the enum name with Locale.US gives a scheme such as "https" whatever
                // the device locale; the empty query and null fragment add nothing to the URI.
                URI uri = URIUtils.createURI(AppConfig2.SERVER_PROTOCOL.name().toLowerCase(Locale.US), AppConfig2.SERVER_HOST, AppConfig2.SERVER_PORT, apiUri, "", null);
                request.setURI(uri);
                HttpResponse response = client.execute(request);
                int status = response.getStatusLine().getStatusCode();
                // A non-2xx reply is drained so the pooled connection can be reused, then turned
                // into an IOException so it goes through the same error-code mapping as a network
                // failure.
                if (status < 200 || status >= 300) {
                    if (response.getEntity() != null)
                        response.getEntity().consumeContent();
                    throw new IOException("HTTP status " + status);
                }
                File parentFilePath = new File(path);
                if (!parentFilePath.exists())
                    parentFilePath.mkdir();
                File file = new File(fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                in = response.getEntity().getContent();
                // FileOutputStream truncates an existing file, so a shorter download leaves no old
                // bytes behind.
                out = new FileOutputStream(file);
                // Copies in 1 KB chunks until read returns -1 at end of stream.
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
                // Closing here covers streams left open by a failure mid-copy; close errors are
                // only logged and never change resultCode.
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
