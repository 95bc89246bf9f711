/*
 * Carries the response_code and response_message read by CloManager.parseResponse, both as text
 * and null when the reply lacks them.
 */
package unnamed;

public class CloResponse {

    private String responseCode = null;
    private String responseMessage = null;

    public String getResponseCode() {
        return this.responseCode;
    }


    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

}
