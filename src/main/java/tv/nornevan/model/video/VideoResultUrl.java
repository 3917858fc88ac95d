/*
 * Simple XML mapping of a play-link response that carries an optional Items wrapper plus status,
 * version, restart flag and message strings.
 */
package tv.nornevan.model.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class VideoResultUrl {

    @Element(required = false)
    private Items items;
    @Element(required = false)
    private String restart_app;
    @Element(required = false)
    private String status;
    @Element(required = false)
    private String version;
    /**
     * Starts empty, so getMessage gives "" rather than null when the response has no message;
     * setMessage can overwrite it.
     */
    @Element(required = false)
    private String message = "";

    /**
     * @return The items
     */
    public Items getItems() {
        // Creates and keeps an empty Items when none was parsed, so callers never get null. The
        // item inside that empty Items is still null.
        if (items == null) {
            items = new Items();
        }
        return items;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The restart_app
     */
    public String getRestart_app() {
        return restart_app;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The version
     */
    public String getVersion() {
        return version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
