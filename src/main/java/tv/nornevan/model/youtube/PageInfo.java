/*
 * Gson fills totalResults from the JSON; when the field is absent it keeps Java's default of 0.
 */
package tv.nornevan.model.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "pageInfo" of a YouTube result.
 */
public class PageInfo {

    @SerializedName("totalResults")
    @Expose
    private int totalResults;

    public int getTotalResults() {
        return totalResults;
    }
}
