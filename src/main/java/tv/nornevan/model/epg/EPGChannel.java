package tv.nornevan.model.epg;

/**
 * A channel row of EPGData. Its callers read no member of it.
 */
public class EPGChannel {
}
