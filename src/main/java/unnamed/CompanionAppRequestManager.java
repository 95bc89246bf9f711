/*
 * Builds server requests for companion app search and download-status logging, and hands them to
 * NetworkManager. One lazily created instance holds the context and handler that every request
 * uses. So initialize must be called before any request method, and the most recent initialize
 * decides where responses go. release drops the instance and its references; the next getInstance
 * builds a new, uninitialized one.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public class CompanionAppRequestManager {

    private static CompanionAppRequestManager instance = null;
    private Context context;
    private Handler handler;
    /**
     * Retry-count override; -1 means unset, and searchCompanionApps and searchCompanionAppsPage
     * then use 8192.
     */
    private int requestFlags = -1;


    private CompanionAppRequestManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one until release clears it.
     */
    public static CompanionAppRequestManager getInstance() {
        if (instance == null) {
            instance = new CompanionAppRequestManager();
        }
        return instance;
    }


    public void initialize(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void release() {
        instance = null;
        context = null;
        handler = null;
    }

    /**
     * First page of all apps in the category: indices "0" to "100", sorted by code "01".
     */
    public void searchCompanionApps(String category) {
        ApiRequest request = new ApiRequest("/search/companion-apps", HttpMethod.GET);
        ArrayList<NameValuePair> params = buildSearchParams(category, "0", "100", "01");
        request.setQueryParams(params);

        if (requestFlags != -1) {
            request.setRetryCount(requestFlags);
        } else {
            request.setRetryCount(8192);
        }

        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * Same endpoint as searchCompanionApps, with caller-chosen paging bounds and sort code
     * converted to strings.
     */
    public void searchCompanionAppsPage(String category, int startIndex, int endIndex, String sortBy) {
        ApiRequest request = new ApiRequest("/search/companion-apps", HttpMethod.GET);
        ArrayList<NameValuePair> params = buildSearchParams(category, Integer.toString(startIndex), Integer.toString(endIndex), sortBy);
        request.setQueryParams(params);

        if (requestFlags != -1) {
            request.setRetryCount(requestFlags);
        } else {
            request.setRetryCount(8192);
        }

        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * Keyword search on the same endpoint: searchYN=Y leads the parameters and the keyword follows
     * the paging fields.
     */
    public void searchCompanionAppsByCategory(String searchName, String category, int startIndex, int endIndex, String sortBy) {
        ApiRequest request = new ApiRequest("/search/companion-apps", HttpMethod.GET);
        ArrayList<NameValuePair> params = buildKeywordSearchParams(searchName, category, Integer.toString(startIndex), Integer.toString(endIndex), sortBy);
        request.setQueryParams(params);

        if (requestFlags != -1) {
            request.setRetryCount(requestFlags);
        }

        NetworkManager.startRequest(handler, context, request);

    }

    /**
     * Posts status and id to /log/download with retry count 8192; the response goes to the handler
     * from initialize.
     */
    public void logDownloadStatus(String status, String id) {
        ApiRequest request = new ApiRequest("/log/download", HttpMethod.POST);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("companionAppId", id));
        request.setQueryParams(params);

        request.setRetryCount(8192);
        NetworkManager.startRequest(handler, context, request);
    }


    private ArrayList<NameValuePair> buildSearchParams(String category, String start, String end, String sortBy) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ticketCategory", category));
        params.add(new BasicNameValuePair("startIndex", start));
        params.add(new BasicNameValuePair("endIndex", end));
        params.add(new BasicNameValuePair("sortBy", sortBy));
        return params;
    }

    private ArrayList<NameValuePair> buildKeywordSearchParams(String keyword, String category, String start, String end, String sortBy) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("searchYN", "Y"));
        params.add(new BasicNameValuePair("ticketCategory", category));
        params.add(new BasicNameValuePair("startIndex", start));
        params.add(new BasicNameValuePair("endIndex", end));
        params.add(new BasicNameValuePair("sortBy", sortBy));
        params.add(new BasicNameValuePair("keyword", keyword));
        return params;
    }

}
