/*
 * Runs one form-encoded HTTP POST on its own thread and reports the outcome to a Handler as a
 * Message. run() encodes the parameters, builds a fresh SmartHttpClient with 10-second timeouts,
 * sends the request, and reads the body as JSON. A 200 reply sends what=1 with the JSON as obj.
 * Any other status sends what=-2 with the code in arg1. Any exception sends what=-1 with the
 * exception as obj. The client is always shut down in the finally block, so every thread uses and
 * discards its own connection manager.
 */
package unnamed;

import org.apache.http.params.HttpParams;

import org.apache.http.params.HttpConnectionParams;

import org.apache.http.entity.StringEntity;

import org.apache.http.conn.params.ConnManagerParams;

import org.apache.http.client.methods.HttpPost;

import org.apache.http.HttpResponse;

import org.apache.http.HttpStatus;

import org.apache.http.HeaderElement;

import org.apache.http.client.utils.URLEncodedUtils;

import org.apache.http.NameValuePair;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class HttpPostThread extends Thread {

	private final String url;
	private final Handler handler;
	private final ArrayList<NameValuePair> params;

	/**
	 * Stores references only; the list is encoded when run() executes on the new thread, so
	 * changes made to it before then are what gets sent.
	 */
	public HttpPostThread(final String url, final ArrayList<NameValuePair> params, final Handler handler) {
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public void run() {
		SmartHttpClient httpClient = null;
		try {
			HttpPost postRequest = new HttpPost(this.url);
			// Encodes the pairs as a query-style body, e.g. name="a b", id="7" becomes
			// "name=a+b&id=7".
			String parameters = URLEncodedUtils.format(this.params, "UTF-8");
			StringEntity postEntity = new StringEntity(parameters, "UTF-8");
			
			postEntity.setContentEncoding("application/x-www-form-urlencoded");
			postRequest.setEntity(postEntity);

			// The factory sets 20-second timeouts; the three calls below replace them with 10
			// seconds for this request only.
			httpClient = SmartHttpClient.create("SmartCode (Android)");
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			ConnManagerParams.setTimeout(httpParams, 10000L);
			HttpResponse response = httpClient.execute(postRequest);

			// Only status 200 counts as success; any other code, including other 2xx codes, takes
			// the failure branch.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				entity.writeTo(outputStream);
				outputStream.flush();

				// The body is decoded with the charset from the Content-Type header, falling back
				// to UTF-8 when none is given.
				Logger2.log("HTTP response :  " + outputStream.toString(getCharset(entity)));
				Logger2.log("FOR : " + this.url + ":" + this.params.toString());
				
				final String jsonData = outputStream.toString(getCharset(entity));
				Logger2.log("jsonData :  " + jsonData);
				Logger2.log("FOR : " + this.url + ":" + this.params.toString());
				// A body that is not a JSON object throws here and ends in the what=-1 error
				// message. The "url" key lets the handler tell apart replies from different
				// requests.
				final JSONObject jsonPayload = new JSONObject(jsonData);
				jsonPayload.put("url", this.url);
				outputStream.close();

				// 성공 메시지
				final Message message = Message.obtain(this.handler, 1);
				// The handler receives the parsed JSONObject, not the raw string.
				message.obj = jsonPayload;
				message.sendToTarget();
			} else {
				Logger2.log("HTTP returned :  " + response.getStatusLine().getStatusCode() + "\nFOR : " + this.url + ":" + this.params.toString());
				
				// 실패 메시지
				final Message message = Message.obtain(this.handler, -2);
				// Only the status code is passed; obj stays null on this path.
				message.arg1 = response.getStatusLine().getStatusCode();
				message.sendToTarget();
			}
		} catch (Exception exception) {
			// Also catches timeouts, unknown hosts and JSON parse errors, so the handler always
			// gets exactly one message per run.
			Logger2.log(SdkManager.getTag(), "Error network communication", exception);
			// 에러 메시지
			final Message message = Message.obtain(this.handler, -1);
			message.obj = exception;
			message.sendToTarget();
		} finally {
			if (null != httpClient) {
				// Closes the pooled connections; the client is not reused after this.
				httpClient.shutdown();
			}
		}
	}

	/**
	 * Takes the charset parameter of the first Content-Type element, e.g. "application/json;
	 * charset=EUC-KR" gives "EUC-KR", and "application/json" gives "UTF-8". An entity with no
	 * Content-Type header throws here, which run() reports as a what=-1 message.
	 */
	private static String getCharset(HttpEntity entity) {
		HeaderElement[] headerElements = entity.getContentType().getElements();
		String charset;
		if (headerElements != null && headerElements.length > 0 && headerElements[0].getParameterByName("charset") != null) {
			charset = headerElements[0].getParameterByName("charset").getValue();
		} else {
			charset = "UTF-8";
		}
		return charset;
	}

}
