package tv.nornevan.presenter2;

import tv.nornevan.base.BasePresenter;
import tv.nornevan.model.home.Nornevan_Policy;
import tv.nornevan.view.PolicyView;

public class PolicyPresenter extends BasePresenter {
    private PolicyView view;
    private tv.nornevan.api.presenter.PolicyPresenter repository;

    public PolicyPresenter(PolicyView view) {
        this.view = view;
        repository = new tv.nornevan.api.presenter.PolicyPresenter(this);
    }

    @Override
    public void handleError(b.a.a.a_2 error) {
        // Runs the base error handling first, then puts the view into its loading state.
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
