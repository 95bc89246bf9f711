/*
 * Carries five request strings and turns them into one JSON object string through the static
 * toJson, which calls buildJson on the given instance.
 */
package unnamed;

import org.json.JSONObject;

public class CardRequestData
{
    private String data = null;
    private String clientId = null;
    private String cardId = null;
    private String sourcePage = null;
    private String screenHeight = null;

    public CardRequestData(String data, String clientId, String cardId, String sourcePage, String screenHeight, MembershipAddAccessMarker marker)
    {
        this(data, clientId, cardId, sourcePage, screenHeight);
    }

    private void clear()
    {
    }

    /**
     * Three keys differ from the field names: clientId goes out as clientID, cardId as cardID and
     * screenHeight as screenSizeY. A null field adds no key, since JSONObject.put with a null
     * value removes the mapping.
     */
    private String buildJson()
    {
        JSONObject json = new JSONObject();

        try
        {
            json.put("data", this.data);
            json.put("clientID", this.clientId);
            json.put("cardID", this.cardId);
            json.put("sourcePage", this.sourcePage);
            json.put("screenSizeY", this.screenHeight);
        }
        catch (Exception e)
        {
        }

        return json.toString();
    }

    public static String toJson(CardRequestData request)
    {
        return request.buildJson();
    }

    public static void reset(CardRequestData request)
    {
        request.clear();
    }

    private CardRequestData()
    {
    }

    /**
     * Stores the values as given, without checks; a null only drops its key from the JSON.
     */
    private CardRequestData(String data, String clientId, String cardId, String sourcePage, String screenHeight)
    {
        this.data = data;
        this.clientId = clientId;
        this.cardId = cardId;
        this.sourcePage = sourcePage;
        this.screenHeight = screenHeight;
    }
}
