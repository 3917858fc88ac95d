package tv.nornevan.network.api;

/**
 * Marker interface
 */
public interface ServiceMarker {

}
