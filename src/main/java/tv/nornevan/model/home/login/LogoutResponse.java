/*
 * Gson model for a logout reply: a boolean status plus a login_status string.
 */
package tv.nornevan.model.home.login;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse{

    @SerializedName("status")
    private boolean status;


    @SerializedName("login_status")
    private String login_status;

    /**
     * Returns the login_status value under the name getDetails.
     */
    public String getDetails()
    {
        return login_status;
    }
    public boolean getStatus()
    {
        return status;
    }
}
