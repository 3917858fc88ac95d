/*
 * Root "xml" element holding one optional "channel" element, which Simple XML or Gson maps to a
 * ChannelModel, or leaves null.
 */
package tv.nornevan.eMedia.api.model.xml;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml", strict = false)
public class ChannelXmlRoot{

    @Expose
    @SerializedName("channel")
    @Element(name = "channel", required = false)
    private ChannelModel channel;

    public ChannelModel getChannel() { return this.channel; }
}
