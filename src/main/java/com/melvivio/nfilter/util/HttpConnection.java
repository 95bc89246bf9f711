package com.melvivio.nfilter.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * The Class HttpConnection.
 */
public class HttpConnection {
	private int timeout = 300000;

	/**
	 * Instantiates a new http connection.
	 */
	public HttpConnection() {
	}

	/**
 * Open stream.
 *
 * @param url the url
 * @return the stream
 */
public InputStream openStream(String url) {
		// Returns null when the URL is malformed, the request fails or the response has no entity
		// or an error status.
		// Errors are printed rather than thrown, so callers must check for null.
		InputStream contentStream = null;

		try {
			final URI serverURL = new URI(url);

			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);

			final HttpGet httpGet = new HttpGet(serverURL);

			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			if (entity != null && response.getStatusLine().getStatusCode() < HttpStatus.SC_BAD_REQUEST) {
				contentStream = entity.getContent();
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return contentStream;
	}

	/**
	 * Sets the timeout.
	 *
	 * @param timeout the new timeout
	 */
	public void setTimeout(int timeout) {
		// Applies to later openStream calls only.
		this.timeout = timeout;
	}

}
