/*
 * Fetches a policy document from a given link and passes it to a PolicyView.
 */
package tv.nornevan.presenter;

import core.network.error.ApiError;
import tv.nornevan.model.home.Nornevan_Policy;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.presenter2.view.PolicyView;

/**
 * Loads a policy document and passes only Nornevan_Policy responses to the view. Errors go to
 * handleError.
 */
public class PolicyPresenter extends ApiCallback {

    protected MainApi api;
    private PolicyView view;
    private String policyUrl = "";

    public PolicyPresenter(PolicyView view) {

        api = createService(MainApi.class);
        this.view = view;

    }

    @Override
    protected void onError(ApiError error) {
        view.handleError(error);
    }


    /**
     * The same link serves as both the service base and the request target, and the api field
     * built in the constructor is not used.
     */
    public void fetchPolicy(String policyLink) {

        ((MainApi) createServiceForUrl(policyLink, MainApi.class, true)).fetchPolicy(policyLink).enqueue(this);

    }


    @Override
    protected void onSuccess(Object object) {

        if (object instanceof Nornevan_Policy) {
            Nornevan_Policy policy = (Nornevan_Policy) object;
            view.onPolicy(policy);
        }
    }

}
