/*
 * Downloads an image over HTTP in the background, saves it through the activity and sets it as the
 * action bar icon on the main thread. doInBackground converts the raw parameter array to Strings
 * for loadBitmap, which uses only the first URL. Its Bitmap, or null on any failure, goes to
 * onPostExecute and then to applyIcon.
 */
package unnamed;

import org.apache.http.HttpResponse;

import org.apache.http.client.HttpClient;

import org.apache.http.client.methods.HttpGet;

import org.apache.http.HttpEntity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

import java.io.IOException;
import java.io.InputStream;

public class CardImageLoadTask extends AsyncTask {
    final EseBankCardDetailActivity activity;

    private CardImageLoadTask(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    // The listener argument is not used.
    public CardImageLoadTask(EseBankCardDetailActivity activity, NfcSettingsClickListener listener) {
        this(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // A raw AsyncTask's execute(url, url) hands over an Object[], not a String[].
        return this.loadBitmap(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.applyIcon(((Bitmap)result));
    }

    protected Bitmap loadBitmap(String... params) {
        Bitmap bitmap = null;
        HttpEntity body = null;
        InputStream content = null;
        // The client is obtained through the activity's application context, and a new GET is
        // built for each load.
        HttpClient httpClient = WalletHttpClientHolder.getHttpClient2(EseBankCardDetailActivity.getAppContext(this.activity));
        // params[0] is read outside the try, so an empty array or a malformed URL throws out of
        // doInBackground instead of returning null.
        HttpGet getReq = new HttpGet(params[0]);
        try {

            HttpResponse response = httpClient.execute(getReq);
            // Any status but 200 discards the body and returns null.
            if (response.getStatusLine().getStatusCode() != 200) {
                HttpEntity errorBody = response.getEntity();
                if (errorBody != null) {
                    // Consuming the error body releases the connection before returning.
                    errorBody.consumeContent();
                }
                return bitmap;
            }

            body = response.getEntity();
            content = body == null ? null : body.getContent();
        } catch(Exception e) {
            // Any exception aborts the request while content is still null, so the method skips
            // decoding and returns null.
            getReq.abort();
        }

        if (content != null) {
            bitmap = BitmapFactory.decodeStream(content);
            if (bitmap != null) {
                // The file name is the text after the last '/' (47 is the code of '/'); for
                // example, .../cards/visa.png saves as visa.png, and a URL with no slash gives
                // lastIndexOf -1, so the whole URL is used.
                EseBankCardDetailActivity.saveDownloadedIcon(this.activity, bitmap, params[0].substring(params[0].lastIndexOf(47) + 1, params[0].length()));
            }

            try {
                content.close();
                // body cannot be null here because content was taken from it; errors while closing
                // are ignored.
                body.consumeContent();
            } catch (IOException e) {

            }
        }

        return bitmap;
    }

    protected void applyIcon(Bitmap result) {
        // The icon set on the next line shows only when home display is enabled.
        this.activity.getActionBar().setDisplayShowHomeEnabled(true);
        // A null result still builds a BitmapDrawable with no bitmap, so a failed download
        // replaces the icon with an empty one.
        this.activity.getActionBar().setIcon(new BitmapDrawable(this.activity.getApplicationContext().getResources(), result));
        super.onPostExecute(result);
    }
}
