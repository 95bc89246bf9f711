package com.melvivio.nfilter.util;

import android.os.AsyncTask;

import com.melvivio.nfilter.NFilterXmlHandler;

import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The Class NFAsyncTask.
 */
public class NFAsyncTask extends AsyncTask
{
	private String result;
	private int timeout = 300000;
	
	@Override
	protected Object doInBackground(Object... string) {
		return parseXmlFromUrl(Arrays.copyOf(string, string.length, String[].class));
	}

	/**
	 * Passes the parsed text on to {@link #deliverResult(String)}.
	 */
	@Override
	protected void onPostExecute(Object result) {
		// The result is "" when the download or the parse failed, or when no URL was given.
		deliverResult((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		deliverProgress((Integer[]) values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Hands the result to the default post-execute handling.
	 */
	protected void deliverResult(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void deliverProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Downloads the XML at the first url and parses it with an
	 * NFilterXmlHandler. This happens in a background thread.
	 *
	 * @param urls the url
	 * @return the string
	 */
	protected String parseXmlFromUrl(String... urls) {
		String baseURL;
		String xmlString = "";
		// With no URL this returns "" without any network access. Only the first URL is ever used.
		if (urls.length == 0) {
			return xmlString;
		}
		baseURL = urls[0];

    InputStream stream = null ;

		try {
      // get a SAXParser from the SAXPArserFactory
      SAXParserFactory spf = SAXParserFactory.newInstance();
      SAXParser sp = spf.newSAXParser();

      // get the XMLReader of the SAXParser we created
      XMLReader xr = sp.getXMLReader();

      // external entities are not resolved; readers without these features keep their defaults
      try {
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (Exception ignored) {}

      // create a new NFilterXmlHandler and assign it to the XMLReader
      NFilterXmlHandler nfXmlHandler = new NFilterXmlHandler();
      xr.setContentHandler(nfXmlHandler);

			HttpConnection httpConn = new HttpConnection();
			httpConn.setTimeout(timeout);

			// Any exception from the download or the parse is caught below. The result then
			// becomes "" and the method returns "".
			stream = httpConn.openStream(baseURL);
			xr.parse(new InputSource(stream));
      // result is stored before returning, so getResult holds the text even before onPostExecute
      // runs.
      setResult(nfXmlHandler.getText());
			xmlString = nfXmlHandler.getText().toString();
    } catch (Exception e) {
      NFilterLOG.log("NFAsyncTask ","doInBackground exception >> " + e);
      setResult("");
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (Exception ignored) {}
      }
    }

		NFilterLOG.log("NFAsyncTask ", "doInBackground end >> " + xmlString);
		return xmlString;
	}

  /**
   * Gets the result.
   *
   * @return the result
   */
  public String getResult()
  {
      return result;
  }

  /**
   * Sets the result.
   *
   * @param result
   *            the new result
   */
  public void setResult(String result)
  {
      this.result = result;
  }

}
