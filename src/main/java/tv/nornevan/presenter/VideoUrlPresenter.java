/*
 * Resolves a playable URL for a video item and hands it to a VideoUrlListener. There are three
 * entry paths: fetchVideoUrl sends a signed request, playItem builds the result from an item it is
 * given and asks TokenUrlSigner for a token when the item is secured, and fetchPlayLink follows
 * playlist links and yields a DagResult. genreId, playLink and sectionItem are shared across these
 * steps, and the original play link is written back onto the item once the listener has run. A
 * progress dialog opened by the constructor closes on success, on error, or when playItem finishes
 * early.
 */
package tv.nornevan.presenter;

import android.app.Activity;
import android.app.ProgressDialog;

import core.network.error.ApiError;
import tv.nornevan.R;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.security.TokenUrlSigner;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.network.AppConfig;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.ui.util.OAuthUtils;

/**
 * Acts both as the network callback and as the TokenUrlSigner callback, so responses and signed
 * tokens both flow through this object.
 */
public class VideoUrlPresenter extends ApiCallback implements TokenUrlSigner.TokenCallback {
    ProgressDialog progressDialog;
    private Activity activity;
    private VideoUrlListener listener;
    /**
     * The cleaned link from playItem; onSuccess and onResult copy it back onto sectionItem after a
     * signed token has temporarily replaced it.
     */
    private String playLink = null;
    private String genreId;
    private SectionGenreItemBean sectionItem = null;

    public VideoUrlPresenter(VideoUrlListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        progressDialog = DialogUtils.showProgressDialog(this.activity);
        progressDialog.show();
    }

    @Override
    protected void onError(ApiError error) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Falls back to the video_error_mesg string when the message is null or empty, so with an
        // empty message and code 500 the toast reads "<video_error_mesg> : 500".
        String errorMsg = error.getErrorMessage() != null && !(error.getErrorMessage().isEmpty()) ? error.getErrorMessage() : activity.getResources().getString(R.string.video_error_mesg);
        errorMsg = errorMsg + " : " + error.getErrorCode();
        ToastUtil.showToast(errorMsg);
    }

    /**
     * Signs playLink + sectionId + "/" + genreId but sends the unmodified link as baseUrl; genreId
     * must already be set by fetchVideoUrl or playItem.
     */
    public void fetchPlayLink(String playLink) {
        String baseUrl = playLink;
        playLink = playLink + HomeConfig.getInstance().getSectionId() + "/" + genreId;

        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String parms = OAuthUtils.buildSignedParamsNoUser(playLink, nonce, timestamp, false);
        ((MainApi) createServiceForUrl("https://www.google.co.in/", MainApi.class, true)).fetchDag(baseUrl, AppConfig.consumerKey, nonce, timestamp, parms, genreId).enqueue(this);
    }

    public void fetchVideoUrl(String baseUrl, String genreId) {
        this.genreId = genreId;
        // Clears state left by an earlier playItem so that onSuccess does not write a stale link
        // onto an old item.
        playLink = null;
        sectionItem = null;

        baseUrl = baseUrl + "/";

        String url = baseUrl + HomeConfig.getInstance().getSectionId() + "/" + genreId;

        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String parms = OAuthUtils.buildSignedParamsNoUser(url, nonce, timestamp, false);

        ((MainApi) createServiceForUrl(baseUrl, MainApi.class, true)).fetchVideoUrl(AppConfig.consumerKey, nonce, timestamp, parms, genreId, HomeConfig.getInstance().getSectionId(), genreId)
                .enqueue(this);
    }

    public void playItem(SectionGenreItemBean item, String genreId) {
        this.genreId = genreId;
        this.sectionItem = item;
        playLink = this.sectionItem.getPlayLink();

        // Strip line breaks from the link
        if (playLink != null && (playLink.contains("\n") || playLink.contains("\r"))) {
            playLink = playLink.replaceAll("\n", "");
            playLink = playLink.replaceAll("\r", "");
        }

        // A link that is null or empty after stripping ends the flow here, and the listener is not
        // called.
        if (playLink == null || playLink.isEmpty()) {
            ToastUtil.showToast(activity.getResources().getString(R.string.video_link_null));
            if (progressDialog != null)
                progressDialog.dismiss();

            return;
        }

        // Security null, empty or "NA" (trimmed, case ignored) needs no token, so the result is
        // built locally with no network call.
        if (item.getSecurity() == null || item.getSecurity().isEmpty() || item.getSecurity().trim().equalsIgnoreCase("NA")) {
            VideoResultUrl result = new VideoResultUrl();
            // This writes the cleaned link onto sectionItem itself, because the result wraps that
            // same item.
            result.getItems().setItem(this.sectionItem);
            result.getItems().getItem().setPlayLink(playLink);

            if (progressDialog != null)
                progressDialog.dismiss();

            listener.onVideoUrl(result);
            return;
        }

        // Secured link: the signed URL comes back through onResult
        TokenUrlSigner signer = new TokenUrlSigner();
        signer.setCallback(this);
        signer.start(AppState.currentActivity, playLink, item.getSecurity(), item.getSecurityType(), item.getSecurityKey());

    }

    /**
     * A VideoResultUrl with no item gets type "", so it is not treated as a playlist and goes
     * straight to the listener.
     */
    @Override
    protected void onSuccess(Object result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        if (result instanceof VideoResultUrl) {
            VideoResultUrl video = (VideoResultUrl) result;
            if ((video.getItems() != null)) {
                String type = video.getItems().getItem() != null ? video.getItems().getItem().getType() : "";
                if (type.equalsIgnoreCase(MediaType.LIVEPLAYLIST.toString())
                        || type.equalsIgnoreCase(MediaType.VOD_PLAY_LIST.toString())) {
                    fetchPlayLink(video.getItems().getItem().getPlayLink_OR_Link());
                } else {
                    listener.onVideoUrl(result);
                }
            } else {
                listener.onVideoUrl(result);
            }
        } else if (result instanceof DagResult) {
            listener.onDagResult((DagResult) result);
        }
        // Puts the original link back onto the item after the listener has seen the result; in the
        // fetchVideoUrl path both fields are null and nothing changes.
        if (playLink != null && sectionItem != null)
            sectionItem.setPlayLink(playLink);
    }

    /**
     * A null token yields a result with no item and the given reason, or video_error_mesg when
     * reason is null; a playlist item sends the token to fetchPlayLink, and any other item gets
     * the token as its play link only while the listener runs.
     */
    @Override
    public void onResult(String token, String reason) {
        VideoResultUrl result = new VideoResultUrl();
        if (token == null) {
            result.getItems().setItem(null);
            result.setMessage(reason == null ? AppState.currentActivity.getResources().getString(R.string.video_error_mesg) : reason);
            if (progressDialog != null)
                progressDialog.dismiss();
            listener.onVideoUrl(result);
        } else {
            if (sectionItem.getType().equalsIgnoreCase(MediaType.LIVEPLAYLIST.toString()) || sectionItem.getType().equalsIgnoreCase(MediaType.VOD_PLAY_LIST.toString())) {
                fetchPlayLink(token);
            } else {
                result.getItems().setItem(this.sectionItem);
                result.getItems().getItem().setPlayLink(token);

                if (progressDialog != null)
                    progressDialog.dismiss();
                listener.onVideoUrl(result);
                if (playLink != null && sectionItem != null)
                    sectionItem.setPlayLink(playLink);
            }
        }
    }

    /**
     * Direct URLs arrive through onVideoUrl and playlist follow-ups through onDagResult.
     */
    public interface VideoUrlListener {

        void onVideoUrl(Object tag);

        void onDagResult(DagResult result);
    }
}
