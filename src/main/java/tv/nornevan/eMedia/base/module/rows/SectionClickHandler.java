/*
 * Handles a click on a section row and sends it to a tier screen, the info screen or playback.
 * onItemClick records the item as independentItem and sets inProgress so that later clicks are
 * ignored. openSection asks for a password when one is set, routeSection then picks the
 * destination by type and category view, and playItem starts playback, publishing the related
 * lists through SharedContent or the application object. Live and container types resolve their
 * URL through VideoUrlPresenter, which reports back to this handler. onVideoUrl, onDagResult and
 * getScreenName all read independentItem, so they need an earlier click.
 */
package tv.nornevan.eMedia.base.module.rows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.password.CategoryDialogs;
import tv.nornevan.eMedia.password.PasswordCallback;
import tv.nornevan.eMedia.callback.LoadingListener;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.eMedia.views.EmediaVodInfoViewActivity;
import tv.nornevan.eMedia.views.SingleTierActivity;
import tv.nornevan.eMedia.views.ThreeTierViewActivity;
import tv.nornevan.eMedia.views.TwoTierViewActivity;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.VideoUrlPresenter.VideoUrlListener;
import tv.nornevan.eMedia.loader.CategoryLoader.ResultListener;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.util.ScreenUtils;
import tv.nornevan.ui.vod.LoginFragment;
import tv.nornevan.ui.vod.MovieDetailFragment;

public class SectionClickHandler implements VideoUrlListener, ResultListener {

    private Context context = null;
    private java.util.ArrayList<SectionGenreItemBean> sections = null;
    /**
     * The list handed to the info and player screens, and the list searched for the clicked item's
     * position.
     */
    private java.util.ArrayList<SectionGenreItemBean> playableSections = null;
    private List<YouTubeItem> youtubeItems = null;
    private List<DailyMotionItem> dailyMotionItems = null;
    private String source;
    private CategoryLoader loader = null;
    private boolean searchView = false;
    /**
     * Set by onItemClick and cleared once a click has been routed, has failed or has shown its
     * password prompt, so a double tap starts only one action.
     */
    private boolean inProgress = false;
    private LoadingListener progressDialog = null;
    /**
     * The last clicked item; screen names, tier extras and the playback callbacks all read it.
     */
    private SectionGenreItemBean independentItem = null;

    public SectionClickHandler(Context context, ArrayList<SectionGenreItemBean> sections,
                               ArrayList<SectionGenreItemBean> playableSections, List<YouTubeItem> youtubeItems,
                               List<DailyMotionItem> dailyMotionItems, String source) {

        setup(context, sections, playableSections, youtubeItems, dailyMotionItems, source);
    }

    /**
     * Live gives screen_live_tv, movie gives screen_movie and everything else gives screen_vod;
     * this throws a NullPointerException if no item has been clicked yet.
     */
    private String getScreenName() {

        return independentItem.isMasterTypeLive() ? "screen_live_tv" : independentItem
            .isMasterTypeMovie() ? "screen_movie" : "screen_vod";
    }

    private void openSection(final SectionGenreItemBean section) {

        // With a password set, routing waits for the unlock callback; inProgress is cleared right
        // after the prompt is shown, not when it is answered.
        if (CategoryDialogs.hasPassword(context)) {

            CategoryDialogs.promptIfLocked((Activity)context, section, context
                .getString(R.string.open_category_text), new PasswordCallback() {

                @Override
                public void onUnlocked() {

                    routeSection(section);
                }

                @Override
                public void onWrongPassword() {

                    inProgress = false;
                    ToastUtil.showToast(context.getString(R.string.password_mismatch));
                }

                @Override
                public void onCancelled() {

                    inProgress = false;
                }
            });
            inProgress = false;
        } else {

            routeSection(section);
        }
    }

    private void openInfoScreen(SectionGenreItemBean bean, int i) {

        Intent intent = new Intent(context, EmediaVodInfoViewActivity.class);
        intent.putExtra("mov_postion", i);
        intent.putExtra("key", "");
        intent.putExtra("image_uri", bean.getItemImage());
        context.startActivity(intent);
    }

    private void routeSection(SectionGenreItemBean bean) {

        // Marked as eMedia before any screen or player receives it.
        bean.setIsEMedia(true);

        // Routing examples: a live category opens its tier view, a VOD category with 1-tierview
        // opens the info screen, and a youtubePlaylist also opens the info screen. A non-category
        // item with 2-tierview or 3-tierview opens that tier view, and anything else is played.
        // getCategoryView is read here only for VOD categories, so it must be non-null for them.
        if (bean.getType().equalsIgnoreCase("category") && (!bean.isMasterTypeVod() || !bean
            .getCategoryView().equalsIgnoreCase("1-tierview"))) {

            openTierView(bean);
        } else if (bean.getType().equalsIgnoreCase("dailyMotionPlaylist")
            || bean.getType().equalsIgnoreCase("youtubePlaylist")
            || (bean.getType().equalsIgnoreCase("category") && bean.isMasterTypeVod() && bean
            .getCategoryView().equalsIgnoreCase("1-tierview"))) {

            MovieDetailFragment.playingTrailer = true;
            SharedContent.getInstance().setSectionGenreItems(playableSections);
            // The info screen gets the item's position in playableSections, or -1 if the item is
            // absent; that list is placed in SharedContent first.
            openInfoScreen(bean, playableSections.indexOf(bean));
        } else if (bean.getCategoryView() != null && (bean.getCategoryView()
            .equalsIgnoreCase("2-tierview") || bean.getCategoryView()
            .equalsIgnoreCase("3-tierview"))) {

            openTierView(bean);
        } else {

            playItem(bean);
        }
        // Cleared as soon as the destination has been started, even when playback is still waiting
        // for a URL to be resolved.
        inProgress = false;
    }

    private void playItem(SectionGenreItemBean bean) {

        // Each branch clears the lists that do not apply, so the player sees only the list that
        // matches this item's kind.
        if (bean.getType().equalsIgnoreCase(MediaType.YOUTUBE_SINGLE_VIDEO.toString())) {

            SharedContent.getInstance().setDailyMotionItems(null);
            SharedContent.getInstance().setYouTubeItems(youtubeItems);
            SharedContent.getInstance().setSectionGenreItems(null);
            String id = bean.getYoutubeVideoId();
            MediaHelper.playByType(bean, MediaType.YOUTUBE_SINGLE_VIDEO.toString(), id,
                AppState.currentActivity, getScreenName());
        } else if (bean.getType().equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_SINGLE.toString())) {

            SharedContent.getInstance().setYouTubeItems(null);
            SharedContent.getInstance().setDailyMotionItems(dailyMotionItems);
            SharedContent.getInstance().setSectionGenreItems(null);
            String id = bean.getDailyMotionVideoId();
            MediaHelper.playByType(bean, MediaType.DAILY_MOTION_PLAY_SINGLE.toString(), id,
                AppState.currentActivity, getScreenName());
        } else {

            SharedContent.getInstance().setDailyMotionItems(null);
            SharedContent.getInstance().setYouTubeItems(null);

            // For a live item and a user without isLogin, the login dialog opens instead of
            // playback when MediaHelper.isWithinLastDay holds for the stored last_played_video
            // value. A missing value is read as 0, and Long.parseLong throws if the stored value
            // is not a number.
            if (bean.isMasterTypeLive() && !PreferenceStore.getInstance(context)
                .getBoolean("isLogin") && MediaHelper
                .isWithinLastDay(Long.parseLong(PreferenceStore.getInstance
                    (AppState.currentActivity).getStringOrDefault("last_played_video",
                        "0")))) {

                new LoginFragment().show(AppState.currentActivity.getFragmentManager(), "dialog");
            } else {

                // Live items put their list on the application object and clear the SharedContent
                // copy; all other items use SharedContent.
                if (bean.isMasterTypeLive()) {

                    SharedContent.getInstance().setSectionGenreItems(null);
                    ((BaseApplication)BaseApplication.getAppContext()).setSectionGenreItems
                        (playableSections);
                } else {

                    SharedContent.getInstance().setSectionGenreItems(playableSections);
                }

                String type = bean.getType();

                // Live and container types go through the presenter with this handler as listener;
                // other types play their link directly.
                if (MediaHelper.isLiveOrContainerType(type)) {

                    /* Resolve the play url before playing */
                    new VideoUrlPresenter(this, AppState.currentActivity).playItem(bean,
                        ScreenUtils.getDeviceId(AppState.currentActivity));
                } else {

                    String linkOrUrl = bean.getPlayLink_OR_Link();
                    MediaHelper.playByType(bean, type, linkOrUrl, AppState.currentActivity,
                        getScreenName());
                }
            }
        }
    }

    private void openTierView(SectionGenreItemBean bean) {

        // A missing view or one that is not among the three known views opens nothing; matching
        // ignores case.
        if (bean == null || bean.getCategoryView() == null) {

            return;
        }
        Bundle bundle = new Bundle();
        Intent intent = null;
        switch (bean.getCategoryView().toLowerCase()) {

            case "1-tierview":
                intent = new Intent(context, SingleTierActivity.class);
                break;
            case "2-tierview":
                intent = new Intent(context, TwoTierViewActivity.class);
                break;
            case "3-tierview":
                intent = new Intent(context, ThreeTierViewActivity.class);
                break;
            default:
                return;
        }

        bundle.putBoolean("searchView", searchView);
        // The tier screen receives the clicked item, which is this same bean because routing
        // always starts from onItemClick.
        bundle.putParcelable("INDEPENDENT_ITEM", independentItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onRawResult(int id, Object result) {

        // Failure path: drops the loader callback, hides the progress indicator and re-enables
        // clicks. It then shows the playlist message for id 4000 and the category message for any
        // other id.
        loader.removeCallback(id);
        if (progressDialog != null) {

            progressDialog.onLoadingChanged(false);
        }
        inProgress = false;
        if (id == 4000) {

            ToastUtil.showToast(context.getString(R.string.failure_opening_playlist));
        } else {

            ToastUtil.showToast(context.getString(R.string.failure_opening_category));
        }
    }

    @Override
    public void onResponse(int id, LanguagesAPIResponse result) {

        // On success it only drops the callback and re-enables clicks; nothing is opened here.
        loader.removeCallback(id);
        inProgress = false;
    }

    /**
     * Replaces all the data used for routing, so one instance can be reused for a new list.
     */
    public void setup(Context context, ArrayList<SectionGenreItemBean> sections,
                      ArrayList<SectionGenreItemBean> playableSections, List<YouTubeItem> youtubeItems,
                      List<DailyMotionItem> dailyMotionItems, String source) {
        this.context = context;
        this.sections = sections;
        this.playableSections = playableSections;
        this.youtubeItems = youtubeItems;
        this.dailyMotionItems = dailyMotionItems;
        this.source = source;
    }

    public void onItemClick(View view, final SectionGenreItemBean item) {

        if (!inProgress) {

            independentItem = item;
            inProgress = true;
            openSection(item);
        }
    }

    @Override
    public void onVideoUrl(Object result) {

        VideoResultUrl info = (VideoResultUrl)result;
        // A null item means there is nothing to play, so the message from the response is shown
        // instead.
        if (info.getItems().getItem() != null) {

            MediaHelper.playVideo(independentItem, AppState.currentActivity, result,
                getScreenName());
        } else {

            ToastUtil.showToast(info.getMessage());
        }
    }

    public void setProgressDialog(LoadingListener progressDialog) {

        this.progressDialog = progressDialog;
    }

    @Override
    public void onDagResult(DagResult result) {

        // Plays the returned entries for the last clicked item.
        MediaHelper.playDagEntries(independentItem, result, AppState.currentActivity,
            getScreenName());
    }

    public void setSearchView(boolean b) {

        this.searchView = b;
    }
}
