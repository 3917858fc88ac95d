/*
 * Receives policy content and a signal to show a loading state.
 */
package tv.nornevan.view;

import tv.nornevan.model.home.Nornevan_Policy;

public interface PolicyView {
    void showPolicy(Nornevan_Policy description);
    void showLoading();

}
