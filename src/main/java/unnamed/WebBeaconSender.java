/*
 * Sends a beacon request for a URL that records the view mode. The URL is split into scheme, host,
 * path and query, then rebuilt as an ApiRequest with an added "v" parameter. The request is
 * started with one shared handler that logs the reply.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

public class WebBeaconSender {

	private static Handler handler = new WebBeaconHandler();
	
	public static void send(ViewMode mode, String url, Context context){
		Uri uri = Uri.parse(url);
		// Any scheme other than "https", including a missing one, is sent over HTTP.
		Protocol protocol = "https".equals(uri.getScheme()) ? Protocol.HTTPS : Protocol.HTTP;
		ApiRequest request = new ApiRequest(protocol, uri.getHost(), uri.getPath());
		// getQueryParameter returns only the first value for each name, so a repeated parameter is
		// reduced to one value.
		for (String key : uri.getQueryParameterNames()){
			request.addQueryParam(key, uri.getQueryParameter(key));
		}
		request.addQueryParam("v", mode.name());
		request.setContentType(url);
		NetworkManager.startRequest(handler, context, request);
	}
	
}
