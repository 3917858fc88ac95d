/*
 * Gson model with one exposed string read from the JSON key query, which ClientIpProvider returns
 * as the IP.
 */
package tv.nornevan.eMedia.publicip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonChannelList {
    @SerializedName("query")
    @Expose
    private String query;

    public String getQuery() {
        return query;
    }
}
