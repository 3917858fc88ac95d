package tv.nornevan.presenter2;

import core.network.error.ApiError;
import tv.nornevan.base.BasePresenter;
import tv.nornevan.model.home.Nornevan_Policy;
import tv.nornevan.view.PolicyView;

public class PolicyPresenter extends BasePresenter implements tv.nornevan.presenter2.view.PolicyView {
    private PolicyView view;
    private tv.nornevan.presenter.PolicyPresenter repository;

    public PolicyPresenter(PolicyView view) {
        this.view = view;
        repository = new tv.nornevan.presenter.PolicyPresenter(this);
    }

    @Override
    public void handleError(ApiError error) {
        // Runs the base error handling first, then has the view end its loading state: both
        // policy screens hide their progress dialog in showLoading.
        super.handleError(error);
        view.showLoading();
    }

    public void loadPolicy(String filterValue) {
        // A single "/" is appended to filterValue before the fetch.
        String params = "/";
        String url = filterValue + params;
        repository.fetchPolicy(url);
    }

    public void onPolicy(Nornevan_Policy response) {
        view.showPolicy(response);
    }

}
