/*
 * Process-wide holder for a single channel result, so one screen can store the current channel and
 * another can read it back; the value stays until it is replaced.
 */
package tv.nornevan.prefs;

import tv.nornevan.model.video.ChannelResult;

public class ChannelHolder {
    private static ChannelHolder instance;
    private ChannelResult channel;

    public static ChannelHolder getInstance() {
        if(instance==null){
            instance= new ChannelHolder();
        }
        return instance;
    }
    public void setChannel(ChannelResult channel) {
        this.channel = channel;
    }
    public ChannelResult getChannel() {
        return this.channel;
    }
}
