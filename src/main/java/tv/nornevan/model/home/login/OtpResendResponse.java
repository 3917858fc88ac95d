/*
 * Gson model for an OTP resend reply, mapping the JSON keys details and status to read-only
 * strings.
 */
package tv.nornevan.model.home.login;

import com.google.gson.annotations.SerializedName;

public class OtpResendResponse{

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
