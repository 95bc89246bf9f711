/*
 * Builds the network requests of the CLO service, passes each one with the caller's Handler to
 * NetworkManager.startRequest, and turns the replies into CloOffer lists and CloResponse objects.
 * Three requests are plain and go to relative paths. The other five share one pattern: build a
 * JSON object with a publisher id chosen from AppConfig2.serverEnvironment plus values read from
 * SecureKeyStore, Base64-encode it, sign the encoded text with the store's pending key, and POST
 * both as the yub_message and yub_signature form fields. The parse methods take an ApiResult and
 * return null when the payload is not a JSONObject. One lazily created instance also holds a
 * single listener that notifyListener calls.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloManager {
    /**
     * The shared instance, created by the first getInstance call and reused by every later call.
     */
    private static CloManager instance = null;
    /**
     * Holds only one listener. Calling setListener replaces any earlier listener, and passing null
     * turns notifications off.
     */
    public CloListener listener = null;
    private Boolean enabled = false;

    private CloManager() {
    }

    public static CloManager getInstance() {
        if (instance == null) {
            instance = new CloManager();
        }

        return instance;
    }


    public void setListener(CloListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while no listener is set.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onNotify();
        }
    }

    /**
     * Sends a GET for the mapping id with serviceCode=19 in the query string. Unlike the signed
     * calls further down, it has no body and no signature.
     */
    public void requestMappingId(Context context, Handler handler) {
        ApiRequest apiRequest = new ApiRequest("/user/mappingId/", HttpMethod.GET);
        ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
        queryParams.add(new BasicNameValuePair("serviceCode", "19"));
        apiRequest.setRetryCount(4096);
        // The plain calls use SSL off and keep-alive on, which is the reverse of the signed POSTs
        // below.
        apiRequest.setSslEnabled(false);
        apiRequest.setKeepAlive(true);
        apiRequest.setQueryParams(queryParams);
        NetworkManager.startRequest(handler, context, apiRequest);


    }


    /**
     * Both getToken and deleteToken put the first cached value from SecureKeyStore into the path,
     * so they address the same resource and differ only in HTTP method.
     */
    public void deleteToken(Context context, Handler handler) {

        // A null cached value would be joined into the path as the text "null" by string
        // concatenation.
        ApiRequest apiRequest = new ApiRequest("/tokens/" + SecureKeyStore.getInstance(context).getCachedValue1(), HttpMethod.DELETE);

        apiRequest.setRetryCount(4096);
        apiRequest.setSslEnabled(false);
        apiRequest.setKeepAlive(true);
        NetworkManager.startRequest(handler, context, apiRequest);


    }

    public void getToken(Context context, Handler handler) {

        ApiRequest apiRequest = new ApiRequest("/tokens/" + SecureKeyStore.getInstance(context).getCachedValue1(), HttpMethod.GET);

        apiRequest.setRetryCount(4096);
        apiRequest.setSslEnabled(false);
        apiRequest.setKeepAlive(true);
        NetworkManager.startRequest(handler, context, apiRequest);


    }


    /**
     * Requests the offer list. When cachedOnly is true, user_id is left out of the signed message.
     * Every other step matches the other signed calls.
     */
    public void requestOffers(Context context, Handler handler, boolean cachedOnly) {
        ApiRequest apiRequest = new ApiRequest(Protocol.HTTPS, "my.yub.com", "/api/offers2/");
        ArrayList<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        JSONObject jsonObject = new JSONObject();

        try {

            // Only STG4 gets the development publisher id. OPER and every other environment,
            // including ones not listed, send the production id.
            if (AppConfig2.serverEnvironment == ServerEnvironment.OPER) {
                LogUtil2.debug("CLO", "Request CLO PRD");
                jsonObject.put("publisher_id", "<publisher-id-prd>");

            } else if (AppConfig2.serverEnvironment == ServerEnvironment.STG4) {
                LogUtil2.debug("CLO", "Request CLO DEV");
                jsonObject.put("publisher_id", "<publisher-id-dev>");

            } else {
                LogUtil2.debug("CLO", "Request CLO Default");
                jsonObject.put("publisher_id", "<publisher-id-prd>");
            } // defaults
            if (!cachedOnly) {
                jsonObject.put("user_id", SecureKeyStore.getInstance(context).getCachedValue1());
            }

            // The timestamp makes two messages with otherwise identical fields encode and sign
            // differently.
            jsonObject.put("timestamp", SecureKeyStore.getInstance(context).currentTimestamp());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature covers the Base64 text exactly as it is sent in yub_message, not the raw
        // JSON. Both fields must therefore come from the same string.
        String encodedMessage = Base64Util2.encode(jsonObject.toString());
        String signature = CryptoUtil.sign(encodedMessage, SecureKeyStore.getInstance(context).getPendingKey());
        bodyParams.add(new BasicNameValuePair("yub_message", encodedMessage));
        bodyParams.add(new BasicNameValuePair("yub_signature", signature));
        apiRequest.setRetryCount(4096);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(false);
        // The method is set here because this ApiRequest constructor takes no method argument.
        apiRequest.setMethod(HttpMethod.POST);
        apiRequest.setBodyParams(bodyParams);
        NetworkManager.startRequest(handler, context, apiRequest);

    }

    /**
     * Reports an offer status. offer_status is added only when the argument is non-null; otherwise
     * the message carries just the publisher, user and timestamp.
     */
    public void requestOfferStatus(Context context, Handler handler, String offerStatus) {
        ApiRequest apiRequest = new ApiRequest(Protocol.HTTPS, "my.yub.com", "/api/offerstatus/");
        ArrayList<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        JSONObject jsonObject = new JSONObject();

        try {

            if (AppConfig2.serverEnvironment == ServerEnvironment.OPER) {
                LogUtil2.debug("CLO", "Request CLO PRD");
                jsonObject.put("publisher_id", "<publisher-id-prd>");

            } else if (AppConfig2.serverEnvironment == ServerEnvironment.STG4) {
                LogUtil2.debug("CLO", "Request CLO DEV");
                jsonObject.put("publisher_id", "<publisher-id-dev>");

            } else {
                LogUtil2.debug("CLO", "Request CLO Default");
                jsonObject.put("publisher_id", "<publisher-id-prd>");
            } // defaults


            jsonObject.put("user_id", SecureKeyStore.getInstance(context).getCachedValue1());
            if (offerStatus != null) {
                jsonObject.put("offer_status", offerStatus);
            }
            jsonObject.put("timestamp", SecureKeyStore.getInstance(context).currentTimestamp());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedMessage = Base64Util2.encode(jsonObject.toString());
        String signature = CryptoUtil.sign(encodedMessage, SecureKeyStore.getInstance(context).getPendingKey());
        bodyParams.add(new BasicNameValuePair("yub_message", encodedMessage));
        bodyParams.add(new BasicNameValuePair("yub_signature", signature));
        apiRequest.setRetryCount(4096);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(false);
        apiRequest.setMethod(HttpMethod.POST);
        apiRequest.setBodyParams(bodyParams);
        NetworkManager.startRequest(handler, context, apiRequest);

    }

    /**
     * Posts a campaign event to the /e/ path. It carries the most fields of any signed call:
     * campaign, reference, token and email on top of the usual ones.
     */
    public void postCampaignEvent(Context context, Handler handler, String campaignId) {
        ApiRequest apiRequest = new ApiRequest(Protocol.HTTPS, "s-api.yub.com", "/e/");


        ArrayList<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        JSONObject jsonObject = new JSONObject();

        try {

            if (AppConfig2.serverEnvironment == ServerEnvironment.OPER) {
                LogUtil2.debug("CLO", "Request CLO PRD");
                jsonObject.put("publisher_id", "<publisher-id-prd>");

            } else if (AppConfig2.serverEnvironment == ServerEnvironment.STG4) {
                LogUtil2.debug("CLO", "Request CLO DEV");
                jsonObject.put("publisher_id", "<publisher-id-dev>");

            } else {
                LogUtil2.debug("CLO", "Request CLO Default");
                jsonObject.put("publisher_id", "<publisher-id-prd>");
            } // defaults
            jsonObject.put("user_id", SecureKeyStore.getInstance(context).getCachedValue1());

            // A null campaignId leaves campaign_id out, because JSONObject.put with a null value
            // removes the key.
            jsonObject.put("campaign_id", campaignId);

            jsonObject.put("reference_id", SecureKeyStore.getInstance(context).signToken(context));

            jsonObject.put("token", SecureKeyStore.getInstance(context).getCachedValue2());
            // user_email is not stored anywhere. It is built from the first cached value plus a
            // fixed domain suffix, so it changes whenever that value changes.
            jsonObject.put("user_email", SecureKeyStore.getInstance(context).getCachedValue1() + "@mail.example");
            jsonObject.put("timestamp", SecureKeyStore.getInstance(context).currentTimestamp());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedMessage = Base64Util2.encode(jsonObject.toString());
        String signature = CryptoUtil.sign(encodedMessage, SecureKeyStore.getInstance(context).getPendingKey());
        bodyParams.add(new BasicNameValuePair("yub_message", encodedMessage));
        bodyParams.add(new BasicNameValuePair("yub_signature", signature));
        apiRequest.setRetryCount(4096);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(false);
        apiRequest.setMethod(HttpMethod.POST);
        apiRequest.setBodyParams(bodyParams);
        NetworkManager.startRequest(handler, context, apiRequest);


    }

    /**
     * Sends the same message as postCheckIn plus campaign_id, to the /do/ path.
     */
    public void postCampaignAction(Context context, Handler handler, String campaignId) {
        ApiRequest apiRequest = new ApiRequest(Protocol.HTTPS, "s-api.yub.com", "/do/");
        ArrayList<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        JSONObject jsonObject = new JSONObject();

        try {

            if (AppConfig2.serverEnvironment == ServerEnvironment.OPER) {
                LogUtil2.debug("CLO", "Request CLO PRD");
                jsonObject.put("publisher_id", "<publisher-id-prd>");

            } else if (AppConfig2.serverEnvironment == ServerEnvironment.STG4) {
                LogUtil2.debug("CLO", "Request CLO DEV");
                jsonObject.put("publisher_id", "<publisher-id-dev>");

            } else {
                LogUtil2.debug("CLO", "Request CLO Default");
                jsonObject.put("publisher_id", "<publisher-id-prd>");
            } // defaults

            jsonObject.put("campaign_id", campaignId);
            jsonObject.put("user_id", SecureKeyStore.getInstance(context).getCachedValue1());
            jsonObject.put("token", SecureKeyStore.getInstance(context).getCachedValue2());
            jsonObject.put("timestamp", SecureKeyStore.getInstance(context).currentTimestamp());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedMessage = Base64Util2.encode(jsonObject.toString());
        String signature = CryptoUtil.sign(encodedMessage, SecureKeyStore.getInstance(context).getPendingKey());
        bodyParams.add(new BasicNameValuePair("yub_message", encodedMessage));
        bodyParams.add(new BasicNameValuePair("yub_signature", signature));
        apiRequest.setRetryCount(4096);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(false);
        apiRequest.setMethod(HttpMethod.POST);
        apiRequest.setBodyParams(bodyParams);
        NetworkManager.startRequest(handler, context, apiRequest);


    }


    /**
     * Sends the smallest message that carries the token: publisher, user, token and timestamp.
     */
    public void postCheckIn(Context context, Handler handler) {
        ApiRequest apiRequest = new ApiRequest(Protocol.HTTPS, "s-api.yub.com", "/dc/");
        ArrayList<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        JSONObject jsonObject = new JSONObject();

        try {

            if (AppConfig2.serverEnvironment == ServerEnvironment.OPER) {
                LogUtil2.debug("CLO", "Request CLO PRD");
                jsonObject.put("publisher_id", "<publisher-id-prd>");

            } else if (AppConfig2.serverEnvironment == ServerEnvironment.STG4) {
                LogUtil2.debug("CLO", "Request CLO DEV");
                jsonObject.put("publisher_id", "<publisher-id-dev>");

            } else {
                LogUtil2.debug("CLO", "Request CLO Default");
                jsonObject.put("publisher_id", "<publisher-id-prd>");
            } // defaults

            jsonObject.put("user_id", SecureKeyStore.getInstance(context).getCachedValue1());
            jsonObject.put("token", SecureKeyStore.getInstance(context).getCachedValue2());
            jsonObject.put("timestamp", SecureKeyStore.getInstance(context).currentTimestamp());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedMessage = Base64Util2.encode(jsonObject.toString());
        String signature = CryptoUtil.sign(encodedMessage, SecureKeyStore.getInstance(context).getPendingKey());
        bodyParams.add(new BasicNameValuePair("yub_message", encodedMessage));
        bodyParams.add(new BasicNameValuePair("yub_signature", signature));
        apiRequest.setRetryCount(4096);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(false);
        apiRequest.setMethod(HttpMethod.POST);
        apiRequest.setBodyParams(bodyParams);
        NetworkManager.startRequest(handler, context, apiRequest);


    }


    /**
     * Returns null, not an empty list, in these cases: the payload is missing, the payload is not
     * a JSONObject, there is no offers key, or the offers array is empty. Callers must read null
     * as "no offers".
     */
    public ArrayList<CloOffer> parseOffers(ApiResult apiResult) {
        ArrayList<CloOffer> offerList = null;
        try {
            if (apiResult.getPayload() != null) {
                if (apiResult.getPayload() instanceof org.json.JSONObject) {

                    JSONObject jsonObject = (JSONObject) apiResult.getPayload();
                    if (jsonObject.has("offers")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("offers");
                        if (jsonArray != null) {
                            if (jsonArray.length() == 0) {
                                return offerList; // offerList is null, signal no offers received.
                            }
                            offerList = new ArrayList();
                            // Each offer is copied key by key. Any key the offer lacks leaves that
                            // CloOffer field null.
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject offer = jsonArray.getJSONObject(i);
                                    CloOffer cloOffer = new CloOffer();
                                    // Values pass through toString, so a numeric reward of 5
                                    // becomes "5" and a JSON null becomes the text "null".
                                    if (offer.has("status")) cloOffer.setStatus(offer.get("status").toString());
                                    if (offer.has("campaign_id"))
                                        cloOffer.setCampaignId(offer.get("campaign_id").toString());
                                    if (offer.has("brand_name"))
                                        cloOffer.setBrandName(offer.get("brand_name").toString());
                                    if (offer.has("headline"))
                                        cloOffer.setHeadline(offer.get("headline").toString());
                                    if (offer.has("instructions"))
                                        cloOffer.setInstructions(offer.get("instructions").toString());
                                    if (offer.has("instructions_fine_print"))
                                        cloOffer.setInstructionsFinePrint(offer.get("instructions_fine_print").toString());
                                    if (offer.has("reward"))
                                        cloOffer.setReward(offer.get("reward").toString());
                                    if (offer.has("base_url"))
                                        cloOffer.setBaseUrl(offer.get("base_url").toString());
                                    if (offer.has("logo_url"))
                                        cloOffer.setLogoUrl(offer.get("logo_url").toString());
                                    if (offer.has("background_url"))
                                        cloOffer.setBackgroundUrl(offer.get("background_url").toString());
                                    if (offer.has("brand_url"))
                                        cloOffer.setBrandUrl(offer.get("brand_url").toString());
                                    if (offer.has("expiration_date"))
                                        cloOffer.setExpirationDate(offer.get("expiration_date").toString());

                                    // commission, locations and each array entry must be JSON
                                    // objects. If one is not, getJSONObject throws and the inner
                                    // catch ends the loop: this offer and every later one are
                                    // dropped, while earlier offers are kept.
                                    if (offer.has("commission")) {
                                        JSONObject commission = offer.getJSONObject("commission");
                                        if (commission.has("usd"))
                                            cloOffer.setCommissionUsd(commission.get("usd").toString());
                                        if (commission.has("percent_sale_amount"))
                                            cloOffer.setPercentSaleAmount(commission.get("percent_sale_amount").toString());
                                        if (commission.has("percent_net_sale_amount"))
                                            cloOffer.setPercentNetSaleAmount(commission.get("percent_net_sale_amount").toString());
                                    }
                                    if (offer.has("locations")) {


                                        JSONObject locations = offer.getJSONObject("locations");
                                        if (locations.has("latitude"))
                                            cloOffer.setLatitude(locations.get("latitude").toString());
                                        if (locations.has("longitude"))
                                            cloOffer.setLongitude(locations.get("longitude").toString());
                                        if (locations.has("street_address"))
                                            cloOffer.setStreetAddress(locations.get("street_address").toString());
                                        if (locations.has("city"))
                                            cloOffer.setCity(locations.get("city").toString());
                                        if (locations.has("state"))
                                            cloOffer.setState(locations.get("state").toString());
                                        if (locations.has("iso2"))
                                            cloOffer.setIso2(locations.get("iso2").toString());
                                        if (locations.has("zip"))
                                            cloOffer.setZip(locations.get("zip").toString());

                                    }

                                    // The offer is added only after all its keys are read, so a
                                    // failure partway through never adds a half-filled offer.
                                    offerList.add(cloOffer);


                                }
                            } catch (Exception e) {
                                // keep the offers parsed so far
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return offerList;
    }

    /**
     * Returns null when the payload is absent or not a JSONObject. Otherwise it returns a
     * CloResponse whose code and message stay null for missing keys and are taken as text, so a
     * numeric code 0 becomes "0".
     */
    public CloResponse parseResponse(ApiResult apiResult) {
        CloResponse offerList = null;
        try {
            if (apiResult.getPayload() != null) {
                if (apiResult.getPayload() instanceof JSONObject) {
                    offerList = new CloResponse();
                    JSONObject jsonObject = (JSONObject) apiResult.getPayload();
                    if (jsonObject.has("response_code")) {
                        offerList.setResponseCode(jsonObject.get("response_code").toString());
                    }
                    if (jsonObject.has("response_message")) {
                        offerList.setResponseMessage(jsonObject.get("response_message").toString());
                    }
                }
            }
        } catch (Exception e) {
        }
        return offerList;
    }

    /**
     * For checking if the CLO service is enabled: the CLO id exists and the
     * service function is enabled.
     */
    public static boolean isCloServiceEnabled() {
        // Reads the token through the application instance, so the check needs no caller Context.
        String exists = WalletProperties.getInstance().getCloToken(WalletApplication.getInstance());
        LogUtil2.debug("CLO", "isCLOServiceEnable id :" + exists);
        // The && chain stops early: the carrier check for function 19 runs only when a non-empty
        // token exists.
        return ((exists != null) && !exists.isEmpty() && CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "19"));
    }

    /**
     * Inserts a brand row with a fixed BRND_ID and BRND_TYPE through the wallet content provider.
     * Each call issues a new insert with the same id.
     */
    public void insertBrandRecord() {
        // This is for title menu
        ContentValues brandValues = new ContentValues();
        brandValues.put("BRND_ID", "CLOCLO");
        // The title is read from resources at call time, so it follows the locale current at that
        // moment.
        brandValues.put("BRND_TITLE", WalletApplication.getInstance().getString(R.string.CLO_brand));
        brandValues.put("BRND_TYPE", "CLO");
        WalletApplication.getInstance().getContentResolver().insert(WalletContentProvider.BRAND_URI, brandValues);

    }
}
