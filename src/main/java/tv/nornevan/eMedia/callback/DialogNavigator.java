/*
 * Empty interface that declares no methods for implementers to provide.
 */
package tv.nornevan.eMedia.callback;

public interface DialogNavigator {
}
