/*
 * Sends one form field to a URL by POST using the activity's shared client. It returns the reply
 * by writing the activity's result field and then clearing busy, not through onPostExecute. params
 * must be a String array holding the URL at index 0 and the field's value at index 1. Each
 * transport or HTTP failure sets result to a decoded error string, and busy is cleared on every
 * path. Field names, log prefixes and error texts are rebuilt from this class's table by
 * decodeText.
 */
package net.melvivio.ap.test;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;

final class SampleRequestTask extends AsyncTask {
    /**
     * Read only by decodeText, which subtracts each entry, so the table holds differences rather
     * than characters.
     */
    private static final byte[] table = new byte[] {29, -20, 33, -39, -18, -5, -6, 3, -4, -23, 5, -12, -5, -23, 5, 5, -10, 2,
            -16, -12, -5, -17, 20, -19, -6, -3, -9, 9, -23, 11, -18, 63, -9, -63, -3, -25, 13, 48, -4, -26, -7, -3, -25, 13,
            -3, 0, 9, -7, -2, 6, -14, 0, -21, -17, 20, -25, 15, -8, -17, -10, 5, -12, -5, -23, 20, -19, -6, -3, -9, -18, -6,
            -2, -21, 7, 7, -20, -3, -5, -5, -11, 8, -32, 20, -19, -6, -3, -9};

    private AppProtectSampleActivity activity;

    SampleRequestTask(AppProtectSampleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast succeeds because requestRemote passes a String[] that becomes the varargs array
        // itself.
        return this.sendRequest((String[]) params);
    }

    @Override
    protected final void onPreExecute() {
        // Clearing result here keeps a reply from an earlier request from reaching the poller.
        this.activity.busy = true;
        this.activity.result = null;
        super.onPreExecute();
    }

    private Void sendRequest(String... args) {
        try {
            List formdata = new ArrayList(1);
            // The field's value is args[1], which is an empty string in the first request of
            // runCheck.
            formdata.add(new BasicNameValuePair(decodeText(table[22], -table[11], 37), args[1]));
            if(AppProtectSampleActivity.debugEnabled)
                Log.d(AppProtectSampleActivity.tag, new StringBuilder(decodeText(-table[23], -table[23]|8, 16+24)).append(args[0]).toString());
            if(AppProtectSampleActivity.debugEnabled)
                Log.d(AppProtectSampleActivity.tag, new StringBuilder(decodeText(table[27], table[45], -table[9])).append(args[1]).toString());

            BasicHttpParams params = new BasicHttpParams();
            HttpPost post = new HttpPost(args[0]);

            post.setParams(params);
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            try {
                post.setEntity(new UrlEncodedFormEntity(formdata));
                HttpResponse response = this.activity.client.execute(post);
                // BasicResponseHandler returns the body as a string for status codes below 300.
                // For any other status it throws HttpResponseException, which is handled below.
                this.activity.result = responseHandler.handleResponse(response);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.activity.result = decodeText(table[45], table[45] | 0x2D, table[45]);
            } catch (HttpResponseException e) {
                e.printStackTrace();
                this.activity.result = decodeText(table[10], 0x20+8, 0x20+8+25);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                this.activity.result = decodeText(table[45], table[45] | 0x2D, table[45]);
            } catch (SocketException e) {
                // A SocketException gets its own result string and is not printed.
                this.activity.result = decodeText(table[17], table[0], 0x20+8+4) ;
            } catch (IOException e) {
                e.printStackTrace();
                this.activity.result = decodeText(table[45], table[45] | 0x2D, table[45]);
            }
        } catch (Exception ex) {
            // Any other exception leaves result as it was set before the failure, which may be the
            // null from onPreExecute.
            ex.printStackTrace();
        }

        // busy is cleared after result is written on every path, so the poller always stops and
        // reads the finished value.
        this.activity.busy = false;
        return null;
    }

    // 키 테이블로 난독화된 문자열을 복원
    private static String decodeText(int lengthOffset, int firstOffset, int offset) {
        byte[] key = table;
        // Length is 24 - lengthOffset. The first byte is 'p' (112) minus firstOffset, and each later
        // byte subtracts key[index] + 6.
        byte[] out = new byte[24-lengthOffset];
        int last = out.length - 1;
        int value = 'p' - firstOffset;
        // Key reads start at offset + 4, so offset 37 starts at table[41]. The table must reach
        // length - 1 entries past that point.
        int index = offset + 4;
        int pos = -1;
        do {
            ++pos;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            value = value - key[index] - 6;
            index++;
        } while (true);
    }

}
