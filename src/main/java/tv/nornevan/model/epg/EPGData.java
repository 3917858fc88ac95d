/*
 * Read-only view of guide data: channels by index, each with its own indexed list of events.
 */
package tv.nornevan.model.epg;

import java.util.List;

public interface EPGData {

    EPGChannel getChannel(int position);

    int getChannelCount();

    EPGEvent getEvent(int channelPosition, int position);

    List<EPGEvent> getEvents(int channelPosition);

    boolean hasData();

}
