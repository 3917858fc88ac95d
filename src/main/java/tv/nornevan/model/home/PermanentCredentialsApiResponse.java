/*
 * Gson binding for a JSON reply carrying a permanent OAuth token and key, a message, a new-user
 * value kept as raw text, and a status flag.
 */
package tv.nornevan.model.home;

import com.google.gson.annotations.SerializedName;

public class PermanentCredentialsApiResponse {

    @SerializedName("oauth_permanent_token")
    private String  oautPermanentToken;

    @SerializedName("oauth_permanent_key")
    private String oauthPermanentKey;

    /**
     * The JSON key contains a hyphen, which no Java identifier can hold, so the mapping must come
     * from SerializedName.
     */
    @SerializedName("nornevan-message")
    private String nornevan_message;

    @SerializedName("new_user")
    private String new_user;

    /**
     * A reply without a status key leaves this at false, Java's default for a boolean field.
     */
    @SerializedName("status")
    private boolean status;

    public String getNornevan_message() {
        return nornevan_message;
    }

    public String getNew_user() {
        return new_user;
    }

    public String getOautPermanentToken() {
        return oautPermanentToken;
    }

    public String getOauthPermanentKey() {
        return oauthPermanentKey;
    }

    public boolean isStatus() {
        return status;
    }
}
