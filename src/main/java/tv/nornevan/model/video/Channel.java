/*
 * Simple XML mapping of one channel entry: identifiers, display details, stream and API endpoints,
 * and an optional popup, all optional and mostly kept as raw strings. Channels collects these from
 * its channel entries, and a Section holds a Channels. getPopup is the one getter that does more
 * than return its field.
 */
package tv.nornevan.model.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import tv.nornevan.model.categoryselection.Popup;

@Root(name = "channel/channel", strict = false)
public class Channel {

    @Element(required = false)
    private String active_api;

    @Element(required = false)
    private String catchup_tv;
    @Element(required = false)
    private String channel_id;
    @Element(required = false)
    private String channel_logo;
    @Element(required = false)
    private String channel_name;
    /**
     * Channel and remote numbers are kept as strings; nothing here parses them, so numeric
     * ordering or arithmetic needs a conversion first.
     */
    @Element(required = false)
    private String channel_number;
    @Element(required = false)
    private String channel_remote_number;
    @Element(required = false)
    private String channel_type;
    @Element(required = false)
    private String channel_url;
    @Element(required = false)
    private String play_time;
    /**
     * Nested element parsed into a Popup; it stays null after parsing when the response has none.
     */
    @Element(required = false)
    private Popup popup;
    @Element(required = false)
    private String response_link;
    @Element(required = false)
    private String stream_api;

    /**
     * @return The activeApi
     */
    public String getActive_api() {
        return active_api;
    }

    /**
     * @return The catchupTv
     */
    public String getCatchup_tv() {
        return catchup_tv;
    }

    /**
     * @return The channelId
     */
    public String getChannel_id() {
        return channel_id;
    }

    /**
     * @return The channelLogo
     */
    public String getChannel_logo() {
        return channel_logo;
    }

    /**
     * @return The channelName
     */
    public String getChannel_name() {
        return channel_name;
    }

    /**
     * @return The channelNumber
     */
    public String getChannel_number() {
        return channel_number;
    }

    /**
     * @return The channelRemoteNumber
     */
    public String getChannel_remote_number() {
        return channel_remote_number;
    }

    /**
     * @return The channelType
     */
    public String getChannel_type() {
        return channel_type;
    }

    /**
     * @return The channelUrl
     */
    public String getChannel_url() {
        return channel_url;
    }

    /**
     * @return The playTime
     */
    public String getPlay_time() {
        return play_time;
    }

    /**
     * @return The popup
     */
    public Popup getPopup() {
        // Creates and keeps an empty Popup on first access when none was parsed, so callers always
        // receive an object; later calls return that same instance.
        if (popup == null) {
            popup = new Popup();
        }
        return popup;
    }

    public String getResponse_link() {
        return response_link;
    }

    /**
     * @return The streamApi
     */
    public String getStream_api() {
        return stream_api;
    }
}
