/*
 * Gson model for an OTP reply, mapping the JSON keys details and status to read-only string
 * fields.
 */
package tv.nornevan.model.home.login;

import com.google.gson.annotations.SerializedName;

public class OtpResponse{

    @SerializedName("details")
    private String details;

    @SerializedName("status")
    private String status;

    public String getDetails()
    {
        return details;
    }

    public String getStatus()
    {
        return status;
    }
}
