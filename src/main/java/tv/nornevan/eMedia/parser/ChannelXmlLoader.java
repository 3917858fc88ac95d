/*
 * Reads a channel file, converts its XML to JSON with org.json, and builds a ChannelModel from the
 * xml/channel object. The result goes to one Listener as "onSuccess" with the channel and the
 * response text, or as "onFailure". m3u mode, when set before loading, stores the type as "m3u"
 * and is cleared after a successful parse, so it covers one channel. After reset, loads still run
 * but nothing is reported.
 */
package tv.nornevan.eMedia.parser;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;

public class ChannelXmlLoader {

    protected Context context;
    protected Listener listener = null;
    private boolean m3uMode = false;

    public ChannelXmlLoader(Context context) {
        this.context = context;
    }

    /**
     * Builds a ChannelModel from the response. A JSONException thrown here reaches processResponse, where it
     * becomes "onFailure".
     */
    private Object parseChannel(JSONObject json) throws JSONException{
        // getJSONObject throws JSONException when "xml" or "channel" is missing or is not an
        // object. Reassigning json makes every later lookup relative to the channel object.
        json = json.getJSONObject("xml").getJSONObject("channel");

        ChannelItem channel = new ChannelModel();

        // getString throws when name, channel_logo, base_url, description or encryption is
        // missing. The opt* lookups below fall back to "" or 0 instead.
        channel.setName(json.getString("name"));
        channel.setItem_image(json.getString("channel_logo"));
        channel.setItemsLink(json.getString("base_url"));
        channel.setDescription(json.getString("description"));
        // "yes" in any case marks the channel encrypted, and any other value clears the flag.
        channel.setEncryption(json.getString("encryption").equalsIgnoreCase("Yes"));

        // optString returns "" when the key is absent, and setAutoRefresh turns that into
        // "manual".
        channel.setAutoRefresh(json.optString("refresh_type"));

        // optLong returns 0 when the value is missing or not numeric. Both branches below keep a
        // positive value and otherwise use 86400: missing gives 86400, 3600 stays 3600, and -5
        // gives 86400.
        long _refreshDelay = json.optLong("refresh_time");
        long refreshDelay;
        if(channel.isAutoRefreshEnabled()){
            refreshDelay = _refreshDelay > 0 ? _refreshDelay : 86400;
        }else{
            refreshDelay = _refreshDelay > 0 ? _refreshDelay : 86400;
        }
        channel.setRefreshDelay(refreshDelay);

        channel.setMasterType(json.optString("mastertype"));

        channel.setCategoryView(json.optString("category_view"));

        // In m3u mode the file's category_type is ignored.
        channel.setType(m3uMode ? "m3u" : json.optString("category_type"));

        channel.setIsEMedia(true);

        // Clearing the flag makes the next parse read category_type unless setM3uMode(true) is
        // called again. A throw above skips this line and leaves the mode set.
        m3uMode = false;

        return channel;
    }

    /**
     * Decodes the bytes with the platform default charset. Any exception, including a missing
     * file, yields null.
     */
    private String readFile(String filePath){
        String result = null;

        try {
            InputStream is = new FileInputStream(filePath);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            result = new String(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public void reset(){
        this.listener = null;
        this.context = null;
        this.m3uMode = false;
    }

    /**
     * An unreadable file, or a parse result with no keys, ends in "onFailure". With
     * no listener, a failure leaves no trace.
     */
    public void loadFile(String filePath){
        String fileContent = readFile(filePath);
        if(fileContent != null){
            try {
                JSONObject response = XML.toJSONObject(fileContent);

                // XML text with no elements converts to an empty object; this throw sends that
                // case to the same onFailure as other errors.
                if (response.length()<=0)
                    throw new Exception("Response not XML");

                processResponse(response);

            } catch (Exception e) {
                if(this.listener != null){
                    this.listener.onEvent("onFailure");
                }
            }
        }else{
            if(this.listener != null){
                this.listener.onEvent("onFailure");
            }
        }
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    public void setM3uMode(boolean m3u){
        this.m3uMode = m3u;
    }

    /**
     * Returns true only when the channel was built. If the onSuccess handler throws, the catch
     * below also sends "onFailure" and the method returns false.
     */
    public boolean processResponse(JSONObject response){
        boolean json_processed = false;

        try {
            ChannelItem channel = (ChannelItem) parseChannel(response);
            if(listener != null){
                listener.onEvent("onSuccess", channel, response.toString());
            }
            json_processed = true;
        } catch (JSONException e) {
            e.printStackTrace();
            if(listener != null){
                listener.onEvent("onFailure");
            }
            json_processed = false;
        } catch (Exception e){
            e.printStackTrace();
            if(listener != null){
                listener.onEvent("onFailure");
            }
            json_processed = false;
        }

        return json_processed;
    }

    public interface Listener{
        /**
         * The event name comes first. For "onSuccess", args are the ChannelItem and the full
         * response as JSON text, and "onFailure" carries no args.
         */
        void onEvent(String event, Object... args);
    }

}
