package tv.nornevan.model.epg;

/**
 * A programme of an EPGData channel. Its callers read no member of it.
 */
public class EPGEvent {
}
