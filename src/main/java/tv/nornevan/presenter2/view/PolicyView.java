package tv.nornevan.presenter2.view;

import core.network.error.ApiError;
import tv.nornevan.model.home.Nornevan_Policy;

/**
 * Replies of presenter.PolicyPresenter, received by presenter2.PolicyPresenter.
 */
public interface PolicyView {

    void handleError(ApiError error);

    void onPolicy(Nornevan_Policy response);
}
