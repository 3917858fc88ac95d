/*
 * Loads a language list for a category and, for playlist-type video results, makes a follow-up
 * signed request for the play link. A progress dialog is shown from the constructor and dismissed
 * on the first success or error. fetchLanguages stores the categoryId that fetchLanguagePlayLink
 * later signs with, so it must run first. Results reach the single LanguageListener.onResult;
 * failures only dismiss the dialog and never reach the listener.
 */
package tv.nornevan.presenter;

import android.app.Activity;
import android.app.ProgressDialog;

import core.network.error.ApiError;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.eMedia.api.callback.EMediaErrorCallback;
import tv.nornevan.eMedia.api.callback.EMediaResponseListener;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.network.AppConfig;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.ui.util.OAuthUtils;

/**
 * Each instance shows its dialog on creation, so it is meant for one request sequence per screen.
 */
public class LanguagePresenter extends ApiCallback {
    ProgressDialog progressDialog;
    /**
     * Set by fetchLanguages; if fetchLanguagePlayLink runs before it, Java string concatenation
     * puts "null" into the signed URL.
     */
    private String categoryId;
    private Activity activity;
    private LanguageListener listener;
    private CategoryLoader loader = null;

    public LanguagePresenter(LanguageListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        progressDialog = DialogUtils.showProgressDialog(this.activity);
        progressDialog.show();
    }

    @Override
    protected void onError(ApiError error) {
        // Only closes the dialog; the listener is not told of the failure.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The signature covers playLink + sectionId + "/" + categoryId, but fetchDag receives the
     * unmodified link as baseUrl plus categoryId separately; the service base is a fixed host.
     */
    public void fetchLanguagePlayLink(String playLink) {
        String baseUrl = playLink;
        playLink = playLink + HomeConfig.getInstance().getSectionId() + "/" + categoryId;

        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String parms = OAuthUtils.buildSignedParamsNoUser(playLink, nonce, timestamp, false);
        ((MainApi) createServiceForUrl("https://www.google.co.in/", MainApi.class, true)).fetchDag(baseUrl, AppConfig.consumerKey, nonce, timestamp, parms, categoryId).enqueue(this);
    }

    public void fetchLanguages(String url, String categoryId) {
        this.categoryId = categoryId;
        // With url "u" and 4 grid columns the base becomes "u/4/0/", and the signed string is
        // "u/4/0/<sectionId>/<categoryId>".
        url = url + "/" + HomeConfig.getInstance().getGridColumns() + "/0" + "/";

        String category = url + HomeConfig.getInstance().getSectionId() + "/" + categoryId;

        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String parms = OAuthUtils.buildSignedParamsNoUser(category, nonce, timestamp, false);
        ((MainApi) createServiceForUrl(url, MainApi.class, true)).fetchLanguageList(AppConfig.consumerKey, nonce, timestamp, parms, categoryId, HomeConfig.getInstance().getSectionId(), categoryId).enqueue(this);
    }

    /**
     * The dialog is dismissed before a playlist follow-up is sent, so that second request runs
     * with no dialog shown.
     */
    @Override
    protected void onSuccess(Object result) {

        if (progressDialog != null)
            progressDialog.dismiss();
        if (result instanceof VideoResultUrl) {
            VideoResultUrl video = (VideoResultUrl) result;
            if ((video.getItems() != null)) {
                String type = video.getItems().getItem().getType();
                // Matching ignores case and compares with the MediaType names; only the two
                // playlist kinds trigger another request, and every other video result goes
                // straight to the listener.
                if (type.equalsIgnoreCase(MediaType.LIVEPLAYLIST.toString())
                        || type.equalsIgnoreCase(MediaType.VOD_PLAY_LIST.toString())) {
                    fetchLanguagePlayLink(video.getItems().getItem().getPlayLink_OR_Link());
                } else {
                    listener.onResult(result);
                }
            } else {
                listener.onResult(result);
            }
        } else if (result instanceof LanguagesAPIResponse) {
            listener.onResult((LanguagesAPIResponse) result);
        }
    }

    public interface LanguageListener {
        public void onResult(Object result);
    }

    /**
     * Marks each LanguagesAPIResponse as "viewItems" before forwarding it, so the listener can
     * tell these results apart by type.
     */
    EMediaResponseListener<LanguagesAPIResponse> languageCallback = new EMediaResponseListener<LanguagesAPIResponse>() {

        @Override
        public void onResponse(int requestCode, LanguagesAPIResponse aResponse, Object aTag) {
            if (progressDialog != null)
                progressDialog.dismiss();
            aResponse.setType("viewItems");
            listener.onResult(aResponse);
        }
    };
    /**
     * Closes the progress dialog and tells the listener nothing.
     */
    EMediaErrorCallback dismissCallback = new EMediaErrorCallback() {

        @Override
        public void onError(int aRequestCode, Object aTag) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    };
}
