/*
 * Keeps guide data as two parallel lists built from one map, so channel index i matches event list
 * i.
 */
package tv.nornevan.model.epg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EPGDataImpl implements EPGData {

    private List<EPGChannel> channels = new ArrayList<>();
    private List<List<EPGEvent>> events = new ArrayList<>();

    /**
     * The keySet and values of the same map iterate in the same order, which keeps the two lists
     * aligned; that order is the map's own iteration order.
     */
    public EPGDataImpl(Map<EPGChannel, List<EPGEvent>> channels) {
        this.channels = new ArrayList<>(channels.keySet());
        this.events = new ArrayList<>(channels.values());
    }

    @Override
    public EPGChannel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public EPGEvent getEvent(int channelPosition, int position) {
        return events.get(channelPosition).get(position);
    }

    @Override
    public List<EPGEvent> getEvents(int channelPosition) {
        return events.get(channelPosition);
    }

    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }
}
