/*
 * Plain holder for one catch-up slot. Each field is a String that is set and read only through its
 * own setter and getter, with no checks or conversion. Any field not set stays null.
 */
package tv.nornevan.model.catchup;

/**
 * One half-hour catch-up slot of a channel on a given date, built by CatchUpFragment.
 */
public class CatchUpModel {

    private String channelName;
    private String startTime;
    private String endTime;
    private String id;
    private String date;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
