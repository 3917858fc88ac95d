/*
 * Gson model for a registration reply, with a setter for every field. Status is read as an int, so
 * the JSON value must be numeric.
 */
package tv.nornevan.model.home.login;

import com.google.gson.annotations.SerializedName;

public class RegisterUserResponse {

    @SerializedName("status")
    private int mStatus;

    /**
     * The hyphenated key needs this annotation because a Java field name cannot contain a hyphen.
     */
    @SerializedName("nornevan-message")
    private String mNornevanMessage;

    @SerializedName("existing_user")
    private String mExistingUser;

    /**
     * This field has no annotation, so Gson matches it by the field name mFreeTrial itself.
     */
    private String mFreeTrial;

    public RegisterUserResponse() {
    }

    public String getExistingUser() {
        return mExistingUser;
    }

    public String getNornevanMessage() {
        return mNornevanMessage;
    }


    public int getStatus() {
        return mStatus;
    }

    public String getmFreeTrial() {
        return mFreeTrial;
    }

    public void setExistingUser(String mExistingUser) {
        this.mExistingUser = mExistingUser;
    }

    public void setNornevanMessage(String mNornevanMessage) {
        this.mNornevanMessage = mNornevanMessage;
    }


    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setmFreeTrial(String mFreeTrial) {
        this.mFreeTrial = mFreeTrial;
    }
}
