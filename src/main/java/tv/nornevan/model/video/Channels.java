/*
 * Simple XML mapping of a channels element whose repeated channel children, listed inline, become
 * a list of Channel; with no such children the list stays null.
 */
package tv.nornevan.model.video;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "channels", strict = false)
public class Channels {

    @ElementList(entry = "channel", inline = true, required = false)
    private List<Channel> channelList;

    /**
     * @return The channels
     */
    public List<Channel> getChannel() {
        return channelList;
    }
}
