/*
 * Receives the item the user selected, given as a string.
 */
package tv.nornevan.presenter;

public interface SelectionCallback {

    void onSelected(String selectedItem);
}
