/*
 * Gson binding for a JSON reply holding a temporary OAuth token and key plus a status text.
 */
package tv.nornevan.model.home;

import com.google.gson.annotations.SerializedName;

public class TemporaryCredentialsApiResponse {

    @SerializedName("oauth_token")
    private String  oauthToken;

    @SerializedName("oauth_key")
    private String oauthKey;

    /**
     * With no SerializedName here, Gson matches this field to the JSON key status through the
     * field name itself.
     */
    private String status;

    public String getOauthKey() {
        return oauthKey;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getStatus() {
        return status;
    }
}
