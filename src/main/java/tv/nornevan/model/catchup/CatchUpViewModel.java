/*
 * Pairs one date string with a list of CatchUpModel entries through plain accessors without
 * checks, so either may be null until set.
 */
package tv.nornevan.model.catchup;

import java.util.List;

public class CatchUpViewModel {

    private String date;
    private List<CatchUpModel> catchUpModels;

    public List<CatchUpModel> getCatchUpModels() {
        return catchUpModels;
    }

    public String getDate() {
        return date;
    }

    public void setCatchUpModels(List<CatchUpModel> catchUpModels) {
        this.catchUpModels = catchUpModels;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
