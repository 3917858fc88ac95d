/*
 * Asks PageTypeResolver for a language search result and passes it to a LanguagesListener, handing
 * over null when the request fails. The fragment's activity supplies both the context and the base
 * address string resource.
 */
package tv.nornevan.eMedia.api;

import tv.nornevan.R;
import tv.nornevan.eMedia.callbacks.LanguagesListener;
import tv.nornevan.eMedia.base.BaseFragment;
import tv.nornevan.eMedia.base.BaseRequest;
import tv.nornevan.eMedia.callback.ErrorCallback;
import tv.nornevan.eMedia.callback.LoadCallback;
import tv.nornevan.eMedia.loader.PageTypeResolver;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;

public class LanguageSearcher {
    public void search(BaseFragment baseFragment, BaseRequest request, final LanguagesListener listener) {
        // baseFragment must be attached to an activity, because getActivity() is dereferenced
        // twice before any request starts.
        PageTypeResolver.requestContent(baseFragment.getActivity(), 1000, null, baseFragment.getActivity().getString(R.string.github_api_base), false, "E_MEDIA_GIT_SEARCH", new LoadCallback<LanguagesAPIResponse>() {
            @Override
            public void onResult(int status_code, LanguagesAPIResponse response, Object _response, String url, String method) {
                // A successful callback with a null body makes no listener call, while the error
                // path calls the listener with null.
                if (response != null && listener != null) {
                    listener.onLanguagesLoaded(response);
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(int status_code, Object response, String msg) {
                if (listener != null) {
                    listener.onLanguagesLoaded(null);
                }
            }
        });
    }
}
