/*
 * Requests a channel list, a live EPG and per-channel program lists from a signed endpoint, and
 * forwards each parsed result to an EpgView. All three load methods sign the same path, built from
 * the base url and the HomeConfig section id and type, and enqueue with this object as the
 * callback. onSuccess tells the replies apart by their type. Program lists are kept in a map that
 * grows across calls and is handed to the view whole each time.
 */
package tv.nornevan.presenter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import core.network.error.ApiError;
import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultWrapper;
import tv.nornevan.model.epg.ProgramResultWrapper;
import tv.nornevan.mvp.view.EpgView;
import tv.nornevan.network.AppConfig;
import tv.nornevan.network.api.EpgApi;
import tv.nornevan.network2.ApiCallback;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.OAuthUtils;

public class EpgPresenter extends ApiCallback {

    protected EpgApi epgApi;
    private EpgView view;
    /**
     * Keyed by channel; a second load for the same channel replaces its earlier list, and entries
     * are never removed.
     */
    private HashMap<String, List<ProgramResultWrapper.ItemBean>> programCache;

    public EpgPresenter(EpgView view) {
        epgApi = createService(EpgApi.class);
        this.view = view;
        programCache = new HashMap<String, List<ProgramResultWrapper.ItemBean>>();
    }

    @Override
    protected void onError(ApiError error) {
        view.handleError(error);
    }

    /**
     * Signs the path url + "all/" + section id + "/" + section type. Example: url "E/", id 7, type
     * "tv" give "E/all/7/tv".
     */
    public void loadChannelEpg(String url) {
        String epgUrl = url + "all/" + HomeConfig.getInstance().getSectionId() + "/" + HomeConfig.getInstance().getSectionType();

        Logger.logWithTag("KKK", "hitAPI: completeUrl : " + epgUrl);
        EpgApi loginApi = createServiceForUrl(url, EpgApi.class, true);
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        loginApi.fetchChannelList(
                AppConfig.consumerKey,
                nonce,
                timestamp,
                OAuthUtils.buildSignedParamsNoUser(epgUrl, nonce, timestamp, false),
                HomeConfig.peekInstance().getSectionType(),
                "all",
                HomeConfig.peekInstance().getSectionId(),
                HomeConfig.peekInstance().getSectionType()).enqueue(this);
    }

    /**
     * The key identifies the channel whose programs are requested; the signed path is the same as
     * for the channel list.
     */
    public void loadProgramList(String key, String url) {

        String epgUrl = url + "all/" + HomeConfig.getInstance().getSectionId() + "/" + HomeConfig.getInstance().getSectionType();

        Logger.log("Program list url " + epgUrl);

        EpgApi loginApi = createServiceForUrl(url, EpgApi.class, true);
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        loginApi.fetchProgramList(
                AppConfig.consumerKey,
                nonce,
                timestamp,
                OAuthUtils.buildSignedParamsNoUser(epgUrl, nonce, timestamp, false),
                HomeConfig.peekInstance().getSectionType(),
                key,
                "all",
                HomeConfig.peekInstance().getSectionId(),
                HomeConfig.peekInstance().getSectionType()).enqueue(this);
    }

    /**
     * The reply arrives as an EpgResultWrapper, and only its live part reaches the view.
     */
    public void loadEpgSchedule(String url) {

        String epgUrl = url + "all/" + HomeConfig.getInstance().getSectionId() + "/" + HomeConfig.getInstance().getSectionType();

        Logger.logWithTag("KKK", "hitAPI: completeUrl : " + epgUrl);
        EpgApi loginApi = createServiceForUrl(url, EpgApi.class, true);
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        loginApi.fetchEpg(
                AppConfig.consumerKey,
                nonce,
                timestamp,
                OAuthUtils.buildSignedParamsNoUser(epgUrl, nonce, timestamp, false),
                HomeConfig.peekInstance().getSectionType(),
                "all",
                HomeConfig.peekInstance().getSectionId(),
                HomeConfig.peekInstance().getSectionType()).enqueue(this);
    }


    @Override
    protected void onSuccess(Object result) {
        if (result instanceof ChannelEPGModel) {
            view.onChannelEpg((ChannelEPGModel) result);
        } else if (result instanceof EpgResultWrapper) {
            EpgResultWrapper epgResultWrapper = (EpgResultWrapper) result;
            view.onEpgLive(epgResultWrapper.getResultLive());
        } else if (result instanceof Response) {
            Response response = (Response) result;
            ProgramResultWrapper wrapper = (ProgramResultWrapper) response.body();
            // programs are cached under the request's "channelname" query parameter
            programCache.put(response.raw().request().headers().get("channelname"), wrapper.getItems());
            view.onProgramsLoaded(programCache, wrapper);
        }
    }
}
