/*
 * Callback for taps on a guide channel, on one of its events, or on reset.
 */
package tv.nornevan.model.epg;

public interface EPGClickListener {
	public void onChannelClicked(int channelPosition, EPGChannel channel);

	public void onEventClicked(int channelPosition, int currentPosition, EPGEvent event);

	public void onResetButtonClicked();
}
