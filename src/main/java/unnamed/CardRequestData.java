package unnamed;

import org.json.JSONObject;

/**
 * Holds five request strings and serialises them under the keys data, clientID, cardID, sourcePage
 * and screenSizeY.
 */
public class CardRequestData
{
    private String data = null;
    private String clientId = null;
    private String cardId = null;
    private String sourcePage = null;
    private String screenHeight = null;

    /**
     * The marker argument is not used; it only selects this public constructor.
     */
    public CardRequestData(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, MembershipAddAccessMarker marker)
    {
        this(paramString1, paramString2, paramString3, paramString4, paramString5);
    }

    private void clear()
    {
    }

    /**
     * Failures from put are swallowed, so partial JSON can be returned; a null field leaves its
     * key out, as JSONObject.put removes it.
     */
    private String buildJson()
    {
        JSONObject localJSONObject = new JSONObject();

        try
        {
            localJSONObject.put("data", this.data);
            localJSONObject.put("clientID", this.clientId);
            localJSONObject.put("cardID", this.cardId);
            localJSONObject.put("sourcePage", this.sourcePage);
            localJSONObject.put("screenSizeY", this.screenHeight);
        }
        catch (Exception localException)
        {
        }

        return localJSONObject.toString();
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

    private CardRequestData(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        this.data = paramString1;
        this.clientId = paramString2;
        this.cardId = paramString3;
        this.sourcePage = paramString4;
        this.screenHeight = paramString5;
    }
}
