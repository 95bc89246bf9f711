package com.melvivio.nfilter.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

import unnamed.HttpContentBody;
import unnamed.HttpRequestClient;
import unnamed.GetRequest;
import unnamed.DefaultHttpClient;
import unnamed.BasicHttpParams;
import unnamed.ConnectionParams;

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
		// Returns null when the URL is malformed, the request fails or the response has no entity.
		// Errors are printed rather than thrown, so callers must check for null.
		InputStream contentStream = null;

		try {
			final URI serverURL = new URI(url);

			BasicHttpParams httpParameters = new BasicHttpParams();
			ConnectionParams.setTimeout(httpParameters, 300000);

			HttpRequestClient httpclient = new DefaultHttpClient(httpParameters);
			ConnectionParams.setTimeout(httpParameters, timeout);

			final GetRequest httpGet = new GetRequest(serverURL);

			HttpContentBody entity = httpclient.execute(httpGet).getEntity();

			if (entity != null) {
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
