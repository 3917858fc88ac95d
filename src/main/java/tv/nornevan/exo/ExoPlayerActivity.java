/*
 * Runs one full-screen ExoPlayer session whose layout, focus and behaviour are chosen by the
 * screen_name intent extra: live TV, movie, VOD, catchup or promo window. onCreate parses the item
 * from the video_info JSON extra and wires the views. preparePlayer, called from onStart or
 * onResume depending on SDK level, builds the player and a media source from the intent's URI or
 * URI list, and onPause or onStop release it after saving a resume point. Player state callbacks
 * drive the rest: on READY they record recently played items, seek movies to a saved point and,
 * for users who are not logged in, start the free-play timers that pause playback and show
 * LoginFragment. Channel changes walk a shared item list by channelIndex and hand each item to
 * VideoUrlPresenter, MediaHelper or CatchupPlayer, while fast-forward and rewind move the position
 * once a second from a Timer.
 */
package tv.nornevan.exo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ReportSender;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.format.CatchupPlayer;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.ui.adapter.BaseSectionGenreAdapter;
import tv.nornevan.ui.activity.CatchupActivity;
import tv.nornevan.ui.activity.EPGInnerActivity;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;
import tv.nornevan.ui.vod.ChannelListDialogFragment;
import tv.nornevan.ui.vod.ChannelNumberDialog;
import tv.nornevan.ui.vod.LoginFragment;
import tv.nornevan.ui.vod.MovieDetailFragment;

/**
 * The activity is its own listener for view clicks, ExoPlayer events, controller visibility
 * changes and the URL results that VideoUrlPresenter delivers through onVideoUrl and onDagResult,
 * so player state and UI state share the same fields.
 */
public class ExoPlayerActivity extends Activity implements View.OnClickListener, ExoPlayer.EventListener, PlaybackControlView.VisibilityListener, VideoUrlPresenter.VideoUrlListener {

    /**
     * Static, so bandwidth estimates carry over between players and activity instances; it feeds
     * AdaptiveTrackSelection in preparePlayer and the data source factories built with
     * useBandwidthMeter set to true.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Installed as the process-wide CookieHandler in onCreate; the static block below restricts it
     * to accepting cookies only from the server that was originally requested.
     */
    private static final CookieManager COOKIE_MANAGER = new CookieManager();
    /**
     * Position of the playing item in the current channel list; next/previous buttons, D-pad keys,
     * grid clicks and updateTitles all change it, and playCurrentChannel is where it is checked
     * against the list bounds.
     */
    private int channelIndex = 0;
    static {
        COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private ImageView playButton;
    private ImageView playButtonEmedia;
    private TextView titleCenterView;
    private TextView titleLeftView;
    private TextView titleRightView;
    private TextView durationView;
    private TextView positionView;
    private TextView bufferText;
    private TextView speedText;
    private SectionGenreItemBean sectionItem;
    private RelativeLayout liveTitleLayout;
    private LinearLayout emediaInfobar;
    /**
     * Cleared whenever the login prompt pauses playback; while false the free-play countdown
     * cancels itself on its next tick. onNewIntent sets it back to true.
     */
    private boolean playAllowed = true;
    /**
     * True while a seekBy timer is stepping the position; it keeps the controller and title bar
     * visible and lets stopSeeking know it has to resume playback.
     */
    private boolean seeking = false;
    /**
     * Mirrors the play/pause icon rather than the player; most paths flip it with !playing, so
     * every place that changes playWhenReady must flip it too, or the icon and the next toggle get
     * out of step.
     */
    boolean playing = true;
    private TextView channelListButton;
    /**
     * "forward", "rewind" or empty; buildTrackButtons reads it to put focus back on the matching
     * seek button after the controls are rebuilt.
     */
    private String seekDirection = "";
    private BaseSectionGenreAdapter channelAdapter = null;
    /**
     * Milliseconds moved per timer tick; 30000 is shown as 1X, and each fast-forward or rewind
     * press doubles it up to 480000 (16X).
     */
    private long seekStep = 30000;
    /**
     * Position where the current trick-play run started or last landed; -1 means no run is active
     * and the next press captures the current position.
     */
    private long seekBasePosition = -1;
    /**
     * Speed label of the previous press, such as "8X"; compared case-insensitively against "16x"
     * to end trick play at the top speed.
     */
    private String lastSeekLabel = "";
    private List<SectionGenreItemBean> playList;
    /**
     * Free viewing allowance in milliseconds, taken from the free_play_allowed preference in
     * seconds (30 when that is zero or less); on live TV READY also subtracts the already used
     * channel_played time from it.
     */
    private long freePlayLimit;
    /**
     * Copied from the screen_name extra; nearly every branch compares it case-insensitively, so
     * the extra must be present.
     */
    private String screenName = "";
    private CountDownTimer countDownTimer;
    /**
     * Set when a movie reaches STATE_ENDED so onPause saves its recently played position as 0
     * instead of the end position.
     */
    private boolean playbackEnded = false;
    private Intent launchIntent;
    private String mediaType;
    private LinearLayout controlsRoot;
    private TextView debugTextView;

    private Button retryButton;
    private LinearLayout playerContainer;
    private LinearLayout liveContainer;
    private TextView favButton;
    private TextView favLiveButton;
    private TextView favEmediaButton;
    private String sourceName;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private DebugTextViewHelper debugHelper;
    /**
     * Set by onPlayerError; it makes preparePlayer rebuild and prepare a media source on the
     * existing player, and makes onPositionDiscontinuity keep the resume point current.
     */
    private boolean playbackError;
    /**
     * Non-null only while trick play is running; togglePlayPause uses that to decide whether a
     * press ends seeking or toggles playback.
     */
    private Timer seekTimer = null;
    /**
     * Position captured in onPause and made non-negative; onStop reports it and, on live TV, adds
     * it to the stored channel_played total.
     */
    private long lastPosition;
    private HorizontalGridView channelGrid;
    private ImageButton prevButton;
    private ImageButton ffwdButton;
    private ImageButton rewindOpButton;
    private ImageButton rewindOoButton;
    /**
     * Milliseconds of live TV counted by the live timer in this session; saveLivePlaytime adds it
     * to the stored playtime.
     */
    private long liveWatchedMillis;
    /**
     * Whether checkLiveLimit has run for the current player; releasePlayer, saveLivePlaytime and
     * onDestroy clear it so the next READY checks again.
     */
    private boolean timeChecked = false;
    /**
     * Set when live playback is paused on READY because no network is available; a later granted
     * permission result then resumes playback and runs checkLiveLimit instead of calling
     * preparePlayer.
     */
    private boolean waitingPermission = false;
    private BookmarkDatabase bookmarkDatabase;

    private Handler liveHandler = new Handler();
    /**
     * Tick length in milliseconds for the live timer; each tick adds this amount to playedMillis
     * and liveWatchedMillis.
     */
    final int tickInterval = 1000;
    private Runnable liveTimerTask;
    private boolean liveTimerRunning;
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, the delay before TimeLimitTask asks whether to continue
     * watching live TV.
     */
    private final long maxPlayMillis = 4 * 60 * 60 * 1000L;
    /**
     * Playtime counted toward freePlayLimit: checkLiveLimit seeds it from the stored value (or 0
     * after a day change), then each live timer tick adds tickInterval.
     */
    private long playedMillis;
    private Handler mainHandler;
    private tv.nornevan.exo.EventLogger eventLogger;
    private SimpleExoPlayerView playerView;


    /**
     * Keeps the 4-hour timer to one per player; cancelTimeout clears it so the next READY
     * schedules a fresh one.
     */
    private boolean timeoutScheduled = false;


    /**
     * Only acts on live TV for users not logged in. The runnable is built once and reused;
     * liveTimerRunning stops a second post. Each tick adds 1000 ms while playedMillis is under
     * freePlayLimit, otherwise it pauses and shows the login prompt. Example: limit 30000 and
     * playedMillis 28000 gives two more counted ticks, then the third tick takes the limit branch.
     * The first run is posted on liveHandler, and later runs are reposted on hideHandler.
     */
    private void startLiveTimer() {
        if (screenName != null && screenName.equalsIgnoreCase("screen_live_tv") && !PreferenceStore.getInstance(this).getBoolean("isLogin")) {
            if (liveTimerTask == null) {
                liveTimerTask = new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks the screen and login state on every tick, so logging in or
                        // leaving live TV stops the counting without cancelling the runnable.
                        if (player != null && screenName.equalsIgnoreCase("screen_live_tv") && !PreferenceStore.getInstance(ExoPlayerActivity.this).getBoolean("isLogin")) {
                            if (playedMillis < freePlayLimit) {
                                playedMillis += tickInterval;
                                liveWatchedMillis += tickInterval;
                                if (liveTimerRunning) {
                                    hideHandler.postDelayed(this, tickInterval);
                                }
                            } else {
                                if (playedMillis >= freePlayLimit) {
                                    LoginFragment loginDialog = new LoginFragment();
                                    playAllowed = false;
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    player.setPlayWhenReady(false);
                                    if (playButton != null) {
                                        playButton.setImageResource(R.drawable.selector_video_live_play_button);
                                    }
                                    playButtonEmedia.setImageResource(R.drawable.selector_video_live_play_button);
                                    playing = !playing;
                                    // Stores the current time and the full limit as "time-limit",
                                    // so checkLiveLimit on the next start sees the whole allowance
                                    // as used for that day.
                                    PreferenceStore.getInstance(ExoPlayerActivity.this).putString("last_played_video", String.valueOf(System.currentTimeMillis()));
                                    MediaHelper.writePlaybackTime(String.valueOf(System.currentTimeMillis()) + "-" + String.valueOf(freePlayLimit));
                                    loginDialog.setDismissListener(dismissListener);
                                    loginDialog.show(getFragmentManager(), "dialog");
                                }
                            }
                        }
                    }
                };
            }
            // The flag keeps repeated READY events from queuing several runnables that would each
            // add time.
            if (!liveTimerRunning) {
                liveHandler.postDelayed(liveTimerTask, tickInterval);
                liveTimerRunning = true;
            }
        }
    }

    /**
     * Uses the same live TV and not-logged-in condition as startLiveTimer, so for logged-in users
     * the running flag is left as it is. removeCallbacksAndMessages(null) also drops every other
     * pending message on liveHandler.
     */
    private void stopLiveTimer() {
        if (screenName != null && screenName.equalsIgnoreCase("screen_live_tv") && !PreferenceStore.getInstance(this).getBoolean("isLogin")) {
            if (liveHandler != null && liveTimerTask != null) {
                liveHandler.removeCallbacks(liveTimerTask);
                liveHandler.removeCallbacksAndMessages(null);
            }
            liveTimerRunning = false;
        }
    }

    /**
     * Stops the pending 4-hour Timer and any 15-second auto-finish that TimeLimitTask posted, then
     * clears timeoutScheduled so the next READY can schedule again.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        cancelTimeoutTask();
        timeoutScheduled = false;
    }

    // Activity lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("Oncreate called");
        // A fresh activity starts playing at once from the source's default position, because
        // resetPlayerState clears any resume window.
        startPlaying = true;
        resetPlayerState();
        // This factory carries the bandwidth meter; createMediaSource uses it for HLS and
        // extractor sources and for DASH and SmoothStreaming chunks.
        dataSourceFactory = createDataSourceFactory(true);
        mainHandler = new Handler();
        // Only replaces the default handler when it is not already this static manager, so
        // recreating the activity keeps the same cookie store.
        if (CookieHandler.getDefault() != COOKIE_MANAGER) {
            CookieHandler.setDefault(COOKIE_MANAGER);
        }
        setContentView(R.layout.activity_video_player);
        playerContainer = (LinearLayout) findViewById(R.id.ll_player_container);
        liveContainer = (LinearLayout) findViewById(R.id.ll_player_live_container);
        emediaInfobar = (LinearLayout) findViewById(R.id.ll_player_emedia_live_infobar);
        screenName = getIntent().getStringExtra("screen_name");
        // Live TV hides the on-demand container and shows either the Emedia info bar or the
        // regular live container, depending on AppState.appTitle; every other screen shows only
        // the on-demand container.
        if (screenName.equalsIgnoreCase("screen_live_tv")) {
            playerContainer.setVisibility(View.GONE);
            if (AppState.appTitle.equalsIgnoreCase("Emedia")) {
                liveContainer.setVisibility(View.GONE);
                emediaInfobar.setVisibility(View.VISIBLE);
            } else {
                emediaInfobar.setVisibility(View.GONE);
                liveContainer.setVisibility(View.VISIBLE);
            }
        } else {
            liveContainer.setVisibility(View.GONE);
            emediaInfobar.setVisibility(View.GONE);
            playerContainer.setVisibility(View.VISIBLE);
        }

        playButton = (ImageView) findViewById(R.id.tv_exo_play);
        playButtonEmedia = (ImageView) findViewById(R.id.tv_exo_play_emedia);
        prevButton = (ImageButton) findViewById(R.id.exo_prev);
        ffwdButton = (ImageButton) findViewById(R.id.exo_ffwd);
        speedText = (TextView) findViewById(R.id.tv_player_speed);
        channelListButton = (TextView) findViewById(R.id.img_live_chanel_list);
        rewindOpButton = (ImageButton) findViewById(R.id.exo_rew_op);
        rewindOoButton = (ImageButton) findViewById(R.id.exo_rew_oo);
        findViewById(R.id.root).setOnClickListener(this);
        controlsRoot = (LinearLayout) findViewById(R.id.controls_root);
        debugTextView = (TextView) findViewById(R.id.debug_text_view);
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        // The item being played comes from the video_info extra as JSON; favourites, titles,
        // bookmarks and channel lookup all read it.
        sectionItem = new Gson().fromJson(getIntent().getStringExtra("video_info"), SectionGenreItemBean.class);
        liveTitleLayout = (RelativeLayout) findViewById(R.id.ll_player_live_title);
        bufferText = (TextView) findViewById(R.id.tv_player_buffer);
        titleCenterView = (TextView) findViewById(R.id.tv_movie_title_center);
        favButton = (TextView) findViewById(R.id.img_video_fav);
        favLiveButton = (TextView) findViewById(R.id.img_video_fav_live);
        favEmediaButton = (TextView) findViewById(R.id.img_video_fav_emedia);
        // Holds the same extra as screenName but is only passed on to MediaHelper as the source
        // label when a new item starts.
        sourceName = getIntent().getStringExtra("screen_name");

        bookmarkDatabase = new BookmarkDatabase(ExoPlayerActivity.this);

        // Only non-Emedia movies, VOD and catchup get the scrollable channel grid. Emedia movies
        // with more than one shared item get just the next and previous buttons, with channelIndex
        // found by id (ids A, B, C with current B gives 1); with one item or no list those buttons
        // are hidden.
        if (screenName.equalsIgnoreCase("screen_live_tv")) {
            setupLiveTv();
        } else {
            if (screenName.equalsIgnoreCase("screen_movie")) {
                if (!sectionItem.isEMedia())
                    setupChannelList();
                else if (SharedContent.getInstance().getSectionGenreItems() != null && SharedContent.getInstance().getSectionGenreItems().size() > 1) {
                    rewindOpButton.setOnClickListener(clickListener);
                    rewindOoButton.setOnClickListener(clickListener);
                    List<SectionGenreItemBean> list = SharedContent.getInstance().getSectionGenreItems();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equalsIgnoreCase(sectionItem.getId())) {
                            channelIndex = i;
                            break;
                        }
                    }
                } else {
                    rewindOpButton.setVisibility(View.GONE);
                    rewindOoButton.setVisibility(View.GONE);
                }
            } else if (screenName.equalsIgnoreCase("screen_vod") || screenName.equalsIgnoreCase("screen_catchup")) {
                setupChannelList();
            }
        }
        // Runs after the per-screen setup, so visibility set here for the progress bar, arrows and
        // channel buttons is what the user ends up seeing.
        configureViews(screenName);

        if (playButton!=null){
            playButton.setOnClickListener(clickListener);
        }
        playButtonEmedia.setOnClickListener(clickListener);
        showTitle();
        updateFavouriteButtons();
        // Resets the speed label and seek state; it only touches the player when seeking is true,
        // which it is not yet, so this runs before any player exists without dereferencing it.
        stopSeeking();
        configureFocus(screenName);
    }

    /**
     * Sets mediaType, which toggleFavourite stores with bookmarks, and shows or hides the progress
     * bar, time labels, EPG, reload, channel and seek widgets for each screen. Movie, VOD, live TV
     * and promo form one chain, and catchup is handled by a separate check afterwards.
     */
    private void configureViews(String screenName) {
        positionView = (TextView) findViewById(R.id.exo_position);
        TextView slash = (TextView) findViewById(R.id.slash);
        durationView = (TextView) findViewById(R.id.exo_duration);
        TextView catchupView = (TextView) findViewById(R.id.catch_up);

        if (screenName.equalsIgnoreCase("screen_movie") || screenName.equalsIgnoreCase("screen_vod")) {
            Logger.log("SCREEN "+screenName);
            // Movies store MediaType.MOVIES as text and VOD stores "VOD"; live TV and catchup set
            // their own labels below.
            mediaType = screenName.equalsIgnoreCase("screen_movie") ? MediaType.MOVIES.toString() : "VOD";
            findViewById(R.id.exo_progress).setVisibility(View.VISIBLE);
            TimeBar exoProgress = (TimeBar) findViewById(R.id.exo_progress);
            catchupView.setVisibility(View.GONE);
            findViewById(R.id.img_epg).setVisibility(View.GONE);
            findViewById(R.id.reload).setVisibility(View.GONE);
            durationView.setVisibility(View.VISIBLE);
            positionView.setVisibility(View.VISIBLE);
            slash.setVisibility(View.VISIBLE);
            findViewById(R.id.img_video_go_to_chanel).setVisibility(View.GONE);
            findViewById(R.id.img_live_chanel_list).setVisibility(View.GONE);
            // Emedia movies never show the arrow that opens the channel grid; other movie and VOD
            // screens show the arrow and the channel buttons only when the shared list has more
            // than one item.
            if (sectionItem != null && sectionItem.isEMedia() && screenName.equalsIgnoreCase("screen_movie")) {
                findViewById(R.id.img_live_tv_songs_list_arrow_down).setVisibility(View.GONE);
            } else if (SharedContent.getInstance().getSectionGenreItems() != null && SharedContent.getInstance().getSectionGenreItems().size() > 1) {
                findViewById(R.id.img_live_tv_songs_list_arrow_down).setVisibility(View.VISIBLE);
                rewindOpButton.setVisibility(View.VISIBLE);
                rewindOoButton.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.img_live_tv_songs_list_arrow_up).setVisibility(View.GONE);
        } else if (screenName.equalsIgnoreCase("screen_live_tv")) {
            findViewById(R.id.exo_progress).setVisibility(View.GONE);
            this.mediaType = "Live TV";
            findViewById(R.id.img_live_tv_songs_list_arrow_down).setVisibility(View.GONE);
            findViewById(R.id.img_live_tv_songs_list_arrow_up).setVisibility(View.GONE);
            findViewById(R.id.reload).setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
            positionView.setVisibility(View.GONE);
            slash.setVisibility(View.GONE);
            rewindOpButton.setVisibility(View.GONE);
            rewindOoButton.setVisibility(View.GONE);
            // The live screen keeps the seek buttons in the layout but makes them transparent and
            // unfocusable, so D-pad up and down reach dispatchKeyEvent's channel switching instead
            // of the seek buttons.
            ffwdButton.setBackgroundResource(R.color.transparent);
            prevButton.setBackgroundResource(R.color.transparent);
            prevButton.setImageResource(R.color.transparent);
            ffwdButton.setImageResource(R.color.transparent);
            prevButton.setFocusable(false);
            ffwdButton.setFocusable(false);

        } else if (screenName.equalsIgnoreCase("promo_window")) {
            findViewById(R.id.exo_progress).setVisibility(View.INVISIBLE);
            durationView.setVisibility(View.GONE);
            catchupView.setVisibility(View.GONE);
            findViewById(R.id.img_epg).setVisibility(View.GONE);

            findViewById(R.id.reload).setVisibility(View.GONE);
            findViewById(R.id.img_video_go_to_chanel).setVisibility(View.GONE);
            findViewById(R.id.img_live_chanel_list).setVisibility(View.GONE);
            findViewById(R.id.img_live_tv_songs_list_arrow_down).setVisibility(View.GONE);
            findViewById(R.id.img_live_tv_songs_list_arrow_up).setVisibility(View.GONE);
            rewindOpButton.setVisibility(View.GONE);
            rewindOoButton.setVisibility(View.GONE);
            positionView.setVisibility(View.GONE);
            slash.setVisibility(View.GONE);
            prevButton.setFocusable(false);
            ffwdButton.setFocusable(false);
            ffwdButton.setBackgroundResource(R.color.transparent);
            prevButton.setBackgroundResource(R.color.transparent);
            prevButton.setImageResource(R.color.transparent);
            ffwdButton.setImageResource(R.color.transparent);

        }

        // Catchup is not in the chain above, so this block is the only visibility setup that
        // screen gets; it also shows the reload button.
        if (screenName.equalsIgnoreCase("screen_catchup")) {
            Logger.log("SCREEN "+screenName);
            this.mediaType = "screen_catchup";
            findViewById(R.id.exo_progress).setVisibility(View.VISIBLE);
            TimeBar exoProgress = (TimeBar) findViewById(R.id.exo_progress);
            catchupView.setVisibility(View.GONE);
            findViewById(R.id.img_epg).setVisibility(View.GONE);
            findViewById(R.id.reload).setVisibility(View.VISIBLE);
            durationView.setVisibility(View.VISIBLE);
            positionView.setVisibility(View.VISIBLE);
            slash.setVisibility(View.VISIBLE);
            findViewById(R.id.img_video_go_to_chanel).setVisibility(View.GONE);
            findViewById(R.id.img_live_chanel_list).setVisibility(View.GONE);
            findViewById(R.id.img_live_tv_songs_list_arrow_down).setVisibility(View.VISIBLE);
            findViewById(R.id.img_live_tv_songs_list_arrow_up).setVisibility(View.GONE);
            rewindOpButton.setVisibility(View.VISIBLE);
            rewindOoButton.setVisibility(View.VISIBLE);
        }

        // These listeners are attached on every screen, including hidden views; clickListener
        // chooses the action by view id.
        findViewById(R.id.img_epg).setOnClickListener(clickListener);
        catchupView.setOnClickListener(clickListener);
        findViewById(R.id.reload).setOnClickListener(clickListener);
        findViewById(R.id.img_video_go_to_chanel).setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        ffwdButton.setOnClickListener(clickListener);

    }

    /**
     * Finds the playing item by id and writes the previous, current and next names into the three
     * title views. Neighbours past either end are caught as IndexOutOfBoundsException and blanked.
     * Example: three items with the current one first gives get(-1), which throws, so the left
     * title is empty. The loop does not stop at a match, so a repeated id leaves the last match's
     * titles and index.
     */
    private void updateTitles(List<SectionGenreItemBean> bean) {
        Logger.log("Title called");
        for ( int i =0;i< bean.size(); i++){
            if ( Objects.equals(bean.get(i).getId(), sectionItem.getId())){

                try{
                    channelIndex = i;
                    titleLeftView.setText(bean.get(i-1).getProperName());
                } catch(IndexOutOfBoundsException e){
                    titleLeftView.setText("");
                }

                try{
                    titleCenterView.setText(sectionItem.getProperName());
                }catch(IndexOutOfBoundsException e){
                    Logger.log(e.getMessage());
                }

                try{
                    Logger.log("Live name"+bean.get(i+1).getProperName());
                    titleRightView.setText(bean.get(i+1).getProperName());
                } catch(IndexOutOfBoundsException e){
                    titleRightView.setText("");
                }
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Playtime is saved before the player is released, because saveLivePlaytime only writes
        // when the player is still non-null.
        saveLivePlaytime();
        releasePlayer();
        cancelTimeout();
        playAllowed = true;
        playbackEnded = false;
        startPlaying = true;
        // Clearing the resume point makes the new item start from its default position when
        // onResume prepares the player again.
        resetPlayerState();
        // preparePlayer reads URIs from getIntent(), so the new intent has to be stored before the
        // player is rebuilt.
        setIntent(intent);

        sectionItem = new Gson().fromJson(getIntent().getStringExtra("video_info"), SectionGenreItemBean.class);
        Logger.log("PROPER NAME   " + sectionItem.getProperName());
        showTitle();
        hideControlsLater();
        updateFavouriteButtons();

        // screenName is updated after showTitle, so the title shown above follows the previous
        // screen's catchup rule.
        screenName = intent.getStringExtra("screen_name");

        if (playButton != null) {
            playButton.setImageResource(R.drawable.selector_video_live_pause_button);
            if (playButtonEmedia != null)
                playButtonEmedia.setImageResource(R.drawable.selector_video_live_pause_button);
        }
        // For live TV this refreshes playList and the neighbour titles from the application's
        // channel list for the new item.
        if (screenName.equalsIgnoreCase("screen_live_tv")) {
            setupLiveTv();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API levels above 23 the player is built in onStart and released in onStop, so it
        // stays alive while the activity is visible but paused.
        if (Util.SDK_INT > 23) {
            preparePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and below the player lives from onResume to onPause; the null check also
        // rebuilds it if onStart did not create one.
        if (Util.SDK_INT <= 23 || player == null) {
            preparePlayer();
        }
        configureFocus(screenName);
        Logger.log("On  Resume called "+playAllowed+"   "+PreferenceStore.getInstance(this).getBoolean("isLogin") );


    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before anything is released; this needs player to be non-null at
        // this point.
        this.lastPosition=player.getCurrentPosition();
        saveLivePlaytime();
        cancelTimeout();
        if(this.lastPosition<0){
            this.lastPosition*=-1;
        }
        // Pairs with the onResume branch: older API levels release the player here instead of in
        // onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
        // A movie's position is stored as recently played only when
        // MovieDetailFragment.playingTrailer is true; a movie that ran to its end is stored at 0
        // so it starts over next time.
        if (screenName.equalsIgnoreCase("screen_movie") && !TextUtils.isEmpty(sectionItem.getId())) {
            if (MovieDetailFragment.playingTrailer) {
                if(!this.playbackEnded) {
                    this.bookmarkDatabase.saveRecentlyPlayed(this.sectionItem, this.lastPosition);
                }else{
                    this.bookmarkDatabase.saveRecentlyPlayed(this.sectionItem, 0);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the position captured in onPause, so it is the pause-time position even though
        // the player may already be released.
        ReportSender.reportPlayTime(sectionItem, lastPosition);
        if (screenName != null && screenName.equalsIgnoreCase("screen_live_tv")) {
            // channel_played is kept as a string of accumulated milliseconds; live TV adds each
            // session's last position to it, and READY later subtracts it from the free-play
            // allowance.
            long stored = Long.parseLong(PreferenceStore.getInstance(this).getStringOrDefault("channel_played", "0"));
            PreferenceStore.getInstance(this).putString("channel_played", String.valueOf(stored + lastPosition));
        }
        // Matches the onStart branch for API levels above 23.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeChecked = false;
        // Stops any trick-play Timer so its ticks do not post to the UI after the activity is
        // destroyed.
        cancelSeek();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant while waitingPermission is set resumes live playback paused for lack of network
        // and runs the free-play check. Any other grant is taken as the storage permission that
        // preparePlayer asked for, so the player is prepared again. A denial shows an error and
        // closes; an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (waitingPermission) {
                waitingPermission = false;
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                checkLiveLimit();
            } else {
                preparePlayer();
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showToast(getString(R.string.video_error_mesg));
            finish();
        }
    }

    // Internal methods

    private MediaSource createMediaSource(Uri uri, String extension) {
        // A non-empty extension overrides inference from the URI by being turned into a file
        // suffix, so "m3u8" becomes ".m3u8" and maps to HLS. DASH and SmoothStreaming fetch
        // manifests through a factory without the bandwidth meter and chunks through the metered
        // one. Any type outside the four cases throws IllegalStateException.
        int type = TextUtils.isEmpty(extension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + extension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource(uri, createDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(dataSourceFactory), mainHandler, eventLogger);
            case C.TYPE_SS:
                return new SsMediaSource(uri, createDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(dataSourceFactory), mainHandler, eventLogger);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, dataSourceFactory, mainHandler, eventLogger);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                        mainHandler, eventLogger);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        // BaseApplication builds the factory; passing null leaves transfers unmeasured, which is
        // how manifest loads stay out of the bandwidth estimate.
        return ((BaseApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * cancelSeek always nulls seekTimer first, so each call replaces any running step with the new
     * speed. The task runs at once and then every 1000 ms on the Timer thread and hops to the UI
     * thread through AppState.currentActivity. The first tick pauses playback; each tick moves sec
     * milliseconds and clamps at limit or 0, where seeking stops. Example: rewinding from 60000 by
     * 60000 gives 0, which is not above 0, so it seeks to 0 and ends.
     */
    private void seekBy(final long sec, final long limit, final boolean isForward) {
        cancelSeek();
        if (seekTimer == null) {
            seeking = true;
            seekTimer = new Timer();
            seekTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppState.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null) {
                                long atPosition = player.getCurrentPosition();
                                if (playing) {
                                    player.setPlayWhenReady(false);
                                    if (playButton != null) {
                                        playButton.setImageResource(R.drawable.selector_video_live_play_button);
                                    }
                                    playButtonEmedia.setImageResource(R.drawable.selector_video_live_play_button);
                                    playing = !playing;
                                }
                                if (isForward) {
                                    long nextStep = (atPosition + sec);
                                    seekDirection = "forward";
                                    if (nextStep < limit) {
                                        player.seekTo(nextStep);

                                    } else {
                                        player.seekTo(limit);
                                    }
                                    // seekBasePosition follows the landed position so the next
                                    // fast-forward press compares from where the step ended.
                                    seekBasePosition = player.getCurrentPosition();
                                    if (nextStep >= limit) {
                                        stopSeeking();
                                        cancelSeek();
                                    }
                                } else {
                                    long nextStep = atPosition - sec;
                                    seekDirection = "rewind";
                                    if (nextStep > 0L) {

                                        player.seekTo(nextStep);
                                        seekBasePosition = player.getCurrentPosition();
                                    } else {
                                        player.seekTo(0L);
                                        stopSeeking();
                                        cancelSeek();
                                    }
                                }
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Walks the whole cause chain of a source error; only a BehindLiveWindowException anywhere in
     * it counts, and renderer or unexpected errors return false at once.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Puts initial focus on the progress bar for movie, VOD and catchup, on the play button in the
     * Emedia live layout or the EPG button in the regular one, and on the play button for the
     * promo window.
     */
    private void configureFocus(String screenName) {
        if (screenName.equalsIgnoreCase("screen_movie") || screenName.equalsIgnoreCase("screen_vod")) {
            findViewById(R.id.exo_progress).requestFocus();
        } else if (screenName.equalsIgnoreCase("screen_live_tv")) {
            if (AppState.appTitle.equalsIgnoreCase("Emedia")) {
                playButtonEmedia.requestFocus();
            }else{
            findViewById(R.id.img_epg).requestFocus();
        }
        } else if (screenName.equalsIgnoreCase("promo_window")) {
            findViewById(R.id.tv_exo_play).requestFocus();
        }


        if (screenName.equalsIgnoreCase("screen_catchup")) {
            findViewById(R.id.exo_progress).requestFocus();
        }
    }

    /**
     * Shared by every button in the layout that is wired in code; the view id picks the action.
     * Track buttons use the activity's own onClick instead.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.tv_exo_play_emedia:
                case R.id.tv_exo_play:
                    togglePlayPause();
                    break;
                case R.id.img_video_fav_emedia:
                case R.id.img_video_fav:
                case R.id.img_video_fav_live:
                    toggleFavourite();
                    break;
                // Reload tears down the player and clears the resume point, so the stream starts
                // again from its default position with playback on.
                case R.id.reload:
                    releasePlayer();
                    startPlaying = true;
                    resetPlayerState();
                    preparePlayer();
                    break;
                case R.id.exo_ffwd:
                    fastForward();
                    break;
                case R.id.exo_prev:
                    rewind();
                    break;
                case R.id.img_video_go_to_chanel:
                    ChannelNumberDialog channelNumberDialog = new ChannelNumberDialog();
                    channelNumberDialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
                    channelNumberDialog.show(getFragmentManager(), "fragment_edit_name");
                    break;
                // EPG and catchup pass on the uri_list of launchIntent, which preparePlayer
                // assigns, together with the raw video_info JSON of the current intent.
                case R.id.img_epg:
                    if (sectionItem.isEMedia()) {
                        showToast("No EPG available for this channel");
                    } else {
                        startActivity(new Intent(ExoPlayerActivity.this, EPGInnerActivity.class).putExtra("uri_list", launchIntent.getStringArrayExtra("uri_list")).putExtra("video_info", getIntent().getStringExtra("video_info")));
                    }
                    break;
                case R.id.catch_up:
                    // Catchup opens only when the item's catchup flag is not "0" and the item is
                    // not Emedia.
                    if (!sectionItem.getCatchup_tv().equalsIgnoreCase("0") && !sectionItem.isEMedia()) {
                        startActivity(new Intent(ExoPlayerActivity.this, CatchupActivity.class).putExtra("uri_list", launchIntent.getStringArrayExtra("uri_list")).putExtra("video_info", getIntent().getStringExtra("video_info")));
                    } else {
                        showToast("No catchup available for this channel");
                    }
                    break;

                // The exo_rew_oo button moves to the previous channel and exo_rew_op to the next.
                case R.id.exo_rew_oo:
                    previousChannel();
                    break;

                case R.id.exo_rew_op:
                    nextChannel();
                    break;

            }
        }
    };



    /**
     * Catchup leaves the centre title empty; every other screen shows the item's proper name.
     */
    private void showTitle() {
        Logger.log("Title ******************" + sectionItem.getProperName());
        titleCenterView.setVisibility(View.VISIBLE);
        if (!screenName.equalsIgnoreCase("screen_catchup")) {
            titleCenterView.setText(sectionItem.getProperName());
            titleCenterView.setVisibility(View.VISIBLE);
        } else {
            titleCenterView.setText("");
        }
    }

    private void showToast(String message) {
        ToastUtil.showToast(message);
    }

    @SuppressLint("RestrictedApi")
    private void setupChannelList() {
        List<SectionGenreItemBean> list = SharedContent.getInstance().getSectionGenreItems();
        ImageView upButton = (ImageView) findViewById(R.id.img_live_tv_songs_list_arrow_up);
        ImageView downButton = (ImageView) findViewById(R.id.img_live_tv_songs_list_arrow_down);
        channelGrid = (HorizontalGridView) findViewById(R.id.rv_live_tv_songs_list);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelListVisible(false, upButton, downButton, playerContainer);
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChannelListVisible(true, upButton, downButton, playerContainer);
            }
        });
        if (list != null && list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equalsIgnoreCase(sectionItem.getId())) {
                    channelIndex = i;
                    break;
                }
            }
            // The adapter takes its Emedia flag and master type from the first list item and
            // applies them to all items.
            channelAdapter = new BaseSectionGenreAdapter(ExoPlayerActivity.this, list, list.get(0).isEMedia(), list.get(0).getMasterType()) {
                @Override
                public void onItemFocusChanged(int i, int i1, boolean b) {

                }
            };
            channelGrid.setAdapter(channelAdapter);
            channelGrid.setSelectedPosition(channelIndex);
        } else {
            upButton.setVisibility(View.INVISIBLE);
            downButton.setVisibility(View.INVISIBLE);
            rewindOpButton.setVisibility(View.GONE);
            rewindOoButton.setVisibility(View.GONE);
        }
        rewindOpButton.setOnClickListener(clickListener);
        rewindOoButton.setOnClickListener(clickListener);
        ItemClickSupport.attach(channelGrid).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, View v) {
                        channelIndex = position;
                        // playList is re-read from SharedContent on each click, so the grid and
                        // playback use the same list even if it was replaced.
                        playList = SharedContent.getInstance().getSectionGenreItems();
                        Logger.log("Section genre Item " + playList.get(channelIndex).getName());
                        playCurrentChannel();
                        setChannelListVisible(false, upButton, downButton, playerContainer);
                    }
                }
        );
    }

    /**
     * At index 0 there is nothing before it, so the player closes instead of wrapping to the end.
     */
    private void previousChannel() {
        if(channelIndex<=0){
            finish();
        }else {
            channelIndex = channelIndex - 1;
            playList = SharedContent.getInstance().getSectionGenreItems();
            playCurrentChannel();
        }
    }

    /**
     * No upper bound here: stepping past the last item makes playCurrentChannel finish the
     * activity (three items at index 2 become index 3, which closes).
     */
    private void nextChannel() {
        playList = SharedContent.getInstance().getSectionGenreItems();
        channelIndex = channelIndex + 1;
        playCurrentChannel();
    }

    /**
     * The on-demand favourite button is shown only when MovieDetailFragment.playingTrailer is
     * true. With an item id, all three favourite buttons get listeners and show the selected icon
     * when isFavorite() is true or DatabaseController.deleteSelection(sectionItem) returns true;
     * without an id they keep their previous state.
     */
    private void updateFavouriteButtons() {
        if (MovieDetailFragment.playingTrailer) {
            favButton.setVisibility(View.VISIBLE);
        } else {
            favButton.setVisibility(View.INVISIBLE);
        }
        if (sectionItem != null && !TextUtils.isEmpty(sectionItem.getId())) {
            favLiveButton.setOnClickListener(clickListener);
            favButton.setOnClickListener(clickListener);
            favEmediaButton.setOnClickListener(clickListener);
            if (sectionItem.isFavorite() || DatabaseController.deleteSelection(sectionItem)) {
                favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                favLiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                favEmediaButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
            } else {
                favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                favLiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                favEmediaButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
            }
        }
    }

    /**
     * While trick play runs, a press only ends seeking, which resumes playback, instead of
     * pausing; otherwise it flips playWhenReady and the icon, and playing follows.
     */
    private void togglePlayPause() {
        if (seekTimer != null) {
            stopSeeking();
            cancelSeek();
        } else {
            if (playing) {
                player.setPlayWhenReady(false);
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.selector_video_live_play_button);
                }
                playButtonEmedia.setImageResource(R.drawable.selector_video_live_play_button);
            } else {
                player.setPlayWhenReady(true);
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.selector_video_live_pause_button);
                }
                playButtonEmedia.setImageResource(R.drawable.selector_video_live_pause_button);
            }
            playing = !playing;
        }
    }

    /**
     * Emedia items are kept through DatabaseController and the item's favourite flag; other items
     * use bookmarkDatabase keyed by id and stored with mediaType. The bookmark is looked up before
     * branching, and all three buttons are repainted so whichever layout is visible matches.
     */
    private void toggleFavourite() {
       SectionGenreItemBean item=bookmarkDatabase.getBookmark(sectionItem.getId());
        Logger.log("mTyep"+mediaType);
        if (sectionItem.isEMedia()) {

            if (DatabaseController.deleteSelection(sectionItem)) {
                ToastUtil.showToast(getString(R.string.remove_from_fav));
                sectionItem.setIsFavorite(false);
                DatabaseController.updateItem(sectionItem);
                favLiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                favEmediaButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
            } else {
                sectionItem.setIsFavorite(true);
                DatabaseController.updateItem(sectionItem);
                ToastUtil.showToast(getString(R.string.add_to_favourite));
                favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                favLiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                favEmediaButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
            }
        } else {
            if(item!=null && sectionItem.getId().equalsIgnoreCase(item.getId())){
                ToastUtil.showToast(getString(R.string.remove_from_fav));
                bookmarkDatabase.removeBookmark(item);
                favLiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                favEmediaButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
            }else {
                bookmarkDatabase.addBookmark(sectionItem, mediaType);
                ToastUtil.showToast(getString(R.string.add_to_favourite));
                favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                favLiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                favEmediaButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
            }
        }
    }


    /**
     * Only live TV, for users not logged in, with a player still present. Stored playtime has the
     * form "writtenAt-millis"; this session's counted milliseconds are added and the timestamp is
     * renewed. Example: stored "T-12000" plus 5000 counted gives "now-17000". With nothing stored,
     * the session total is written alone.
     */
    private void saveLivePlaytime() {
        if (screenName != null && screenName.equalsIgnoreCase("screen_live_tv")) {
            stopLiveTimer();
            if (!PreferenceStore.getInstance(this).getBoolean("isLogin") && player != null) {
                if (liveWatchedMillis > 0) {
                    String timing = MediaHelper.readPlaybackTime();
                    if (timing != null && !timing.isEmpty()) {
                        String[] time = timing.split("-");
                        long writtenAt = Long.valueOf(time[0]);
                        long written = Long.valueOf(time[1]);
                        long newTime = written + liveWatchedMillis;
                        MediaHelper.writePlaybackTime(String.valueOf(System.currentTimeMillis()) + "-" + String.valueOf(newTime));

                    } else {
                        MediaHelper.writePlaybackTime(String.valueOf(System.currentTimeMillis()) + "-" + String.valueOf(liveWatchedMillis));
                    }
                }
                // Clearing the flag makes the next READY run checkLiveLimit against the updated
                // total.
                timeChecked = false;
            }
        }
    }

    /**
     * Closes the player when the item was a played trailer or there is no list. A "blocking" popup
     * only shows a message and moves channelIndex back, so nothing new plays. A "non-blocking"
     * popup plays the item once the user confirms. Any other popup type plays at once. An index
     * past the end closes; a negative index makes get throw, which is caught and only printed.
     */
    private void playCurrentChannel() {
        if (sectionItem.getIsTrailerPlayed()||(playList == null || playList.size() == 0)) {
            finish();
            return;
        }
        try {
            if (channelIndex < playList.size() && (playList.get(channelIndex) != null)) {
                final SectionGenreItemBean item = playList.get(channelIndex);
                if (item.getPopup().getType().equalsIgnoreCase("blocking")) {
                    new AlertDialog.Builder(ExoPlayerActivity.this)
                            .setTitle(item.getPopup().getType())
                            .setMessage(item.getPopup().getMessage())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    channelIndex--;
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else if (item.getPopup().getType().equalsIgnoreCase("non-blocking")) {
                    new AlertDialog.Builder(ExoPlayerActivity.this)
                            .setTitle(item.getPopup().getType())
                            .setMessage(item.getPopup().getMessage())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sectionItem = item;
                                    playSectionItem();
                                }

                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })

                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    sectionItem = item;
                    playSectionItem();
                }
            } else {
                finish();
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    private void playSectionItem() {
        // Any trick play from the previous item is ended before switching, so the new item does
        // not start paused.
        stopSeeking();
        cancelSeek();
        if (channelGrid != null) {
            channelGrid.setSelectedPosition(channelIndex);
        }
        // Catchup items are handed to CatchupPlayer with their link, date and start time; this
        // screen is not refreshed here.
        if (screenName.equalsIgnoreCase("screen_catchup")) {
            new CatchupPlayer().playCatchup(ExoPlayerActivity.this, sectionItem, sectionItem.getPlayLink_OR_Link(), sectionItem.getCatchUpdate(), sectionItem.getCatchStartTime());
        } else {
            updateFavouriteButtons();
            showTitle();
            // Reads playList at channelIndex, so callers must set playList before calling.
            Logger.log("Section genre Item " + playList.get(channelIndex).getId());
            Logger.log("Section genre Item " + playList.get(channelIndex).getName());
            // Live and container types fetch a playable URL first: Emedia items through playItem
            // and others through fetchVideoUrl, and the result comes back in onVideoUrl or
            // onDagResult. Other types go straight to MediaHelper.playByType.
            if (MediaHelper.isLiveOrContainerType(sectionItem.getType())) {
                if (sectionItem.isEMedia()) {
                    new VideoUrlPresenter(this, ExoPlayerActivity.this).playItem(sectionItem, ScreenUtils.getDeviceId(this));
                } else {
                    new VideoUrlPresenter(this, ExoPlayerActivity.this).fetchVideoUrl(sectionItem.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(this));
                }
            } else {
                MediaHelper.playByType(sectionItem, sectionItem.getType(), sectionItem.getPlayLink_OR_Link(), this, sourceName);
            }
        }
    }

    /**
     * Returns the speed label, step (1X), base position, last label and direction to their idle
     * values. Only an active seek also hides the title bar and resumes a paused player, which is
     * why this can run before a player exists.
     */
    private void stopSeeking() {
        speedText.setText("");
        speedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        seekStep = 30000;
        seekBasePosition = -1;
        lastSeekLabel = "";
        seekDirection = "";
        if (seeking) {
            liveTitleLayout.setVisibility(View.GONE);
            seeking = false;
            if (!playing) {
                player.setPlayWhenReady(true);
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.selector_video_live_pause_button);
                }
                playButtonEmedia.setImageResource(R.drawable.selector_video_live_pause_button);
                playing = !playing;
            }
        }
    }

    /**
     * Remembered playWhenReady across a release, so a paused item stays paused when it is rebuilt;
     * true for fresh starts, reloads and new intents.
     */
    private boolean startPlaying;
    /**
     * Window and position to resume from after a release or error; C.INDEX_UNSET means start from
     * the default position.
     */
    private int resumeWindow;
    private long resumePosition;

    /**
     * Builds the player, its track selector, event logger and debug text helper only when none
     * exists. The media source is built when the player is new or after playbackError. Intent
     * actions VIEW and VIEW_LIST give one URI or a list; several sources play in order through
     * ConcatenatingMediaSource. movieStartSought is reset so READY may seek a movie to its saved
     * point once more.
     */
    private void preparePlayer() {
        launchIntent = getIntent();
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            player.addListener(this);
            eventLogger = new EventLogger(trackSelector);
            player.addListener(eventLogger);
            player.addAudioDebugListener(eventLogger);
            player.addVideoDebugListener(eventLogger);
            player.addMetadataOutput(eventLogger);
            playerView.setPlayer(player);
            player.setPlayWhenReady(startPlaying);
            debugHelper = new DebugTextViewHelper(player, debugTextView);
            debugHelper.start();
        }
        if (needNewPlayer || playbackError) {
            Intent intent = launchIntent;
            String action = intent.getAction();
            Uri[] uris;
            String[] extensions;
            // Single-URI intents take an optional "extension" extra; a missing one is null, so
            // createMediaSource infers the type from the URI.
            if ("com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
                uris = new Uri[]{intent.getData()};
                extensions = new String[]{intent.getStringExtra("extension")};
            } else if ("com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action)) {
                String[] uriStrings = intent.getStringArrayExtra("uri_list");
                uris = new Uri[uriStrings.length];
                for (int i = 0; i < uriStrings.length; i++) {
                    uris[i] = Uri.parse(uriStrings[i]);
                }
                // Without an extension list every entry is null, so each URI's type is inferred
                // from the URI itself.
                extensions = intent.getStringArrayExtra("extension_list");
                if (extensions == null) {
                    extensions = new String[uriStrings.length];
                }
            } else {
                // Any other action only shows a toast; the player stays without a source until a
                // retry or reload.
                showToast(getString(R.string.unexpected_intent_action, action));
                return;
            }
            // When a storage permission request is needed, preparation stops here and
            // onRequestPermissionsResult calls preparePlayer again on grant.
            if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
                // The player will be reinitialized if the permission is granted.
                return;
            }
            MediaSource[] mediaSources = new MediaSource[uris.length];
            for (int i = 0; i < mediaSources.length; i++) {
                mediaSources[i] = createMediaSource(uris[i], extensions[i]);
            }
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                    : new ConcatenatingMediaSource(mediaSources);
            // A saved window means the source is prepared without resetting position, but the
            // saved position is only applied for logged-in users. Example: resumeWindow 0 and
            // resumePosition 90000 with login seeks to 90 s before prepare.
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition && PreferenceStore.getInstance(AppState.currentActivity).getBoolean("isLogin")) {
                player.seekTo(resumeWindow, resumePosition);
            }

            movieStartSought = false;
            player.prepare(mediaSource, !haveResumePosition, false);
            playbackError = false;
            buildTrackButtons();
        }
    }

    /**
     * Saves playWhenReady and the resume point before release so preparePlayer can restore both,
     * then drops every player-bound object and stops the seek, live and 4-hour timers. Nothing
     * happens when no player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            debugHelper.stop();
            debugHelper = null;
            startPlaying = player.getPlayWhenReady();
            cancelSeek();
            savePlayerState();
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            eventLogger = null;
            timeChecked = false;
            stopLiveTimer();
            cancelTimeout();
        }
    }

    /**
     * Live or other non-seekable windows store C.TIME_UNSET so a rebuild starts at the default
     * position; seekable ones store the position clamped to at least 0.
     */
    private void savePlayerState() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    private void resetPlayerState() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Any key shows the controller; when it was hidden, focus first goes back to the screen's
        // default control so the key lands there.
        if (!controllerVisible) {
            configureFocus(screenName);
        }
        playerView.showController();
        Logger.log("getIntent().getStringExtra(SCREEN_NAME)" + screenName);
        // On live TV, D-pad up moves to the next channel and down to the previous one, each only
        // while another item exists in that direction; the key still goes on to normal dispatch
        // afterwards.
        if (screenName.equalsIgnoreCase("screen_live_tv")) {
            if (playList != null && playList.size() > 0) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Logger.log("Event Action  KEYCODE_DPAD_UP called");
                    if (channelIndex + 1 < playList.size()) {
                        channelIndex = channelIndex + 1;
                        playCurrentChannel();
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Logger.log("Event Action  KEYCODE_DPAD_DOWN");
                    if (channelIndex != 0) {
                        channelIndex = channelIndex - 1;
                        playCurrentChannel();
                    }
                }
            }
        }
        // Key down cancels the pending hide and shows the title bar; key up schedules hiding 10 s
        // later, so the bar stays up until 10 s after the last key release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            hideHandler.removeCallbacks(hideTask);
            liveTitleLayout.setVisibility(View.VISIBLE);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            hideHandler.postDelayed(hideTask, 10000);
        }

        // Outside live TV the media play/pause, rewind and fast-forward keys are handled here and
        // consumed; live TV handles only play/pause.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !screenName.equalsIgnoreCase("screen_live_tv")) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                togglePlayPause();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                rewind();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForward();
                return true;
            }
        } else {
            if (screenName.equalsIgnoreCase("screen_live_tv")) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    togglePlayPause();
                    return true;
                }

            }
        }

        // Unhandled keys go to normal dispatch first and then to the player view's media key
        // handling.
        return super.dispatchKeyEvent(event) || playerView.dispatchMediaKeyEvent(event);
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // The retry button rebuilds the source; buttons made by buildTrackButtons are children of
        // controlsRoot and carry their renderer index as the tag for the track dialog.
        if (view == retryButton) {
            preparePlayer();
        } else if (view.getParent() == controlsRoot) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                trackSelectionHelper.openTrackDialog(this, ((Button) view).getText(), mappedTrackInfo, (Integer) view.getTag());
            }
        }
    }

    private void showControls() {
        controlsRoot.setVisibility(View.VISIBLE);
    }

    // Live Tv
    private void setupLiveTv() {
        // The channel list dialog opens only when the application's first language entry has an
        // item list; it receives the current item's id. playList and the neighbour titles come
        // from the application's section list, not from SharedContent.
        Logger.log("live channel called by");
        final BaseApplication application = (BaseApplication) BaseApplication.getAppContext();
        final List<LanguagesAPIResponse> languages = application.getLanguages();
        channelListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (languages != null && languages.get(0).getIniItems() != null && languages.get(0).getIniItems().getItems() != null) {
                    ChannelListDialogFragment channelListDialogFragment = new ChannelListDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("RECENT_PLAYED_VIDEO", sectionItem.getId());
                    channelListDialogFragment.setArguments(bundle);
                    channelListDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
                    channelListDialogFragment.show(getFragmentManager(), "fragment_edit_name");
                }
            }
        });

        titleRightView = (TextView) findViewById(R.id.tv_movie_title_right);
        titleLeftView = (TextView) findViewById(R.id.tv_movie_title_left);

        titleRightView.setText("");
        titleLeftView.setText("");


        if (application.getSectionGenreItems() != null && application.getSectionGenreItems().size() > 0 && screenName.equalsIgnoreCase("screen_live_tv")) {
            playList = application.getSectionGenreItems();
            updateTitles(application.getSectionGenreItems());
        }
    }

    /**
     * flag true shows and focuses the grid and hides previousLayout; false does the reverse and
     * puts focus back on previousLayout.
     */
    public void setChannelListVisible(boolean flag, ImageView upButton, ImageView downButton, View previousLayout) {
        if (flag) {
            downButton.setVisibility(View.GONE);
            upButton.setVisibility(View.VISIBLE);
            channelGrid.setVisibility(View.VISIBLE);
            channelGrid.setFocusable(flag);
            channelGrid.requestFocus();
            previousLayout.setVisibility(View.GONE);
        } else {
            channelGrid.setVisibility(View.GONE);
            previousLayout.setVisibility(View.VISIBLE);
            previousLayout.requestFocus();
            downButton.setVisibility(View.VISIBLE);
            upButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call posts a new, uncancellable runnable on its own Handler, so every live READY or new
     * intent adds another 10-second hide that also moves focus to the play button when it runs.
     */
    private void hideControlsLater() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveTitleLayout.setVisibility(View.GONE);
                if (emediaInfobar.getVisibility() == View.VISIBLE) {
                    playButtonEmedia.requestFocus();
                } else {
                    if (playButton != null && !screenName.equalsIgnoreCase("screen_live_tv")) {
                        playButton.requestFocus();
                    }
                }
            }
        }, 10000);
    }


    /**
     * The limit comes from free_play_allowed in seconds (30 when zero or less): 45 gives 45000 ms.
     * The countdown runs for the player's duration and ticks every second; once the position
     * passes the limit and the user is not logged in, it pauses and shows the login prompt. After
     * playAllowed turns false the timer cancels itself on the next tick.
     */
    private void startFreePlayTimer() {
        long totalSeconds = PreferenceStore.getInstance(this).getInt("free_play_allowed");
        if (totalSeconds <= 0) {
            totalSeconds = 30;
        }
        this.freePlayLimit = totalSeconds * 1000;
        Logger.log("live tv duration " + player.getDuration() + "  " + player.getCurrentPosition());
        countDownTimer = new CountDownTimer(player.getDuration(), 1000) {
            @Override
            public void onTick(long l) {
                if (playAllowed) {
                    if (player != null && player.getCurrentPosition() > freePlayLimit) {
                        if (!PreferenceStore.getInstance(ExoPlayerActivity.this).getBoolean("isLogin")) {
                            LoginFragment loginDialog = new LoginFragment();
                            playAllowed = false;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            player.setPlayWhenReady(false);
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.selector_video_live_play_button);
                            }
                            playButtonEmedia.setImageResource(R.drawable.selector_video_live_play_button);
                            playing = !playing;
                            // Only live TV writes the used allowance into stored playtime; other
                            // screens just pause and prompt.
                            if (screenName.equalsIgnoreCase("screen_live_tv")) {
                                PreferenceStore.getInstance(ExoPlayerActivity.this).putString("last_played_video", String.valueOf(System.currentTimeMillis()));
                                MediaHelper.writePlaybackTime(String.valueOf(System.currentTimeMillis()) + "-" + String.valueOf(freePlayLimit));
                            }
                            loginDialog.setDismissListener(dismissListener);
                            loginDialog.show(getFragmentManager(), "dialog");
                        }
                    }
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * Fired by the 4-hour timer on a Timer thread, so the dialog is built on the UI thread. Yes
     * removes the pending auto-finish; No closes the player; without an answer the activity
     * finishes after 15000 ms.
     */
    private class TimeLimitTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(ExoPlayerActivity.this)
                            .setTitle("")
                            .setMessage("This video is playing for 4 hours. Do you still want to continue ?")
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    cancelTimeoutTask();
                                }

                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })

                            .show();
                    if (timeoutHandler == null) {
                        timeoutHandler = new Handler();
                    }
                    if (timeoutHandler != null) {
                        timeoutRunnable = new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        };
                        timeoutHandler.postDelayed(timeoutRunnable, 15000);
                    }
                }
            });
        }
    }

    /**
     * Removes the 15-second auto-finish and drops the handler, so a later TimeLimitTask creates a
     * new one.
     */
    public void cancelTimeoutTask() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
            timeoutRunnable = null;
        }
    }

    /**
     * Hides the title bar after a key release unless trick play is running, which keeps the speed
     * label visible while seeking.
     */
    final Handler hideHandler = new Handler();
    final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (!seeking) {
                liveTitleLayout.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Posts the live TV login prompt after the remaining free time computed on READY; the task
     * re-checks login and playAllowed when it runs.
     */
    Handler resumeHandler = new Handler();
    Runnable resumeTask;

    /**
     * After any login prompt closes, a logged-in user gets playback resumed and the stored free
     * playtime cleared; otherwise the player closes.
     */
    private LoginFragment.DismissListener dismissListener = new LoginFragment.DismissListener() {
        @Override
        public void onDismissed() {
            if (PreferenceStore.getInstance(ExoPlayerActivity.this).getBoolean("isLogin")) {
                player.setPlayWhenReady(true);
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.selector_video_live_pause_button);
                }
                playButtonEmedia.setImageResource(R.drawable.selector_video_live_pause_button);
                playing = true;
                MediaHelper.writePlaybackTime("");
            } else {
                finish();
            }
        }
    };

    /** Backing out of the OTP dialog ends like the login dialog: playback resumes only once logged in. */
    public void dismissPlayer() {
        // The login state is read when this runs, so the result depends on whether the OTP flow
        // completed the login.
        dismissListener.onDismissed();
    }

    /**
     * Each press shows step/30000 as the speed, starts a one-second seekBy of that step and
     * doubles the step for the next press: 1X, 2X, 4X, 8X, 16X. The press that reaches 16X stops
     * seeking at once and cancels the timer it just started, and stopSeeking resets the step to
     * 1X. Nothing starts once the base position is at or past the duration.
     */
    private void fastForward() {
        if (player != null) {
            if (seekBasePosition == -1) {
                seekBasePosition = player.getCurrentPosition();
            }
            if (seekBasePosition < player.getDuration()) {
                speedText.setText((seekStep / 30000) + "X");
                speedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exo_controls_fastforward, 0, 0, 0);

                seekBy(seekStep, player.getDuration(), true);
                if (lastSeekLabel.equalsIgnoreCase("16x")) {
                    seekBasePosition = player.getCurrentPosition();
                }
                lastSeekLabel = (seekStep / 30000) + "X";
                seekStep = seekStep != 30000 * 16 ? seekStep * 2 : seekStep;
                if (lastSeekLabel.equalsIgnoreCase("16x")) {
                    stopSeeking();
                    cancelSeek();
                }
            } else {
                stopSeeking();
                cancelSeek();
            }
        }
    }

    /**
     * Works only when the position is past 10000 ms. If base minus step would reach 0 or below, it
     * jumps to 0 and stops. Example: position 40000 and step 30000 leaves 10000, so rewinding runs
     * at 1X; from 25000 it jumps to 0. Speeds double and end at 16X as in fastForward.
     */
    private void rewind() {
        if (player != null) {
            long atPos = player.getCurrentPosition();
            if (seekBasePosition == -1) {
                seekBasePosition = player.getCurrentPosition();
            }
            if (atPos > 10000) {
                if (seekBasePosition - seekStep > 0) {
                    speedText.setText((seekStep / 30000) + "X");
                    speedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exo_controls_rewind, 0, 0, 0);
                    seekBy(seekStep, player.getDuration(), false);
                    if (lastSeekLabel.equalsIgnoreCase("16x")) {
                        seekBasePosition = player.getCurrentPosition();
                    }
                    lastSeekLabel = (seekStep / 30000) + "X";
                    seekStep = seekStep != 30000 * 16 ? seekStep * 2 : seekStep;
                    if (lastSeekLabel.equalsIgnoreCase("16x")) {
                        stopSeeking();
                        cancelSeek();
                    }
                } else {
                    player.seekTo(0);
                    stopSeeking();
                    cancelSeek();
                }
            } else {
                stopSeeking();
                cancelSeek();
            }
        }
    }

    /**
     * Cancel and purge stop future ticks; nulling the field is what togglePlayPause and seekBy
     * check for an active seek.
     */
    private void cancelSeek() {
        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer.purge();
            seekTimer = null;
        }
    }

    // ExoPlayer.EventListener implementation

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray ignored, TrackSelectionArray trackSelections) {
        // Rebuilds the track buttons and warns when the device cannot play the chosen video or
        // audio tracks.
        buildTrackButtons();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                showToast(getString(R.string.error_unsupported_video));
            }
            if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                showToast(getString(R.string.error_unsupported_audio));
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_READY does most of the work: hides buffering, starts the live timer and records
        // recently played items. Movies seek once to the item's duration field, which holds the
        // saved point, for logged-in users. Live TV runs the free-play check, schedules the 4-hour
        // prompt and the delayed login task. STATE_BUFFERING pauses live counting so waiting time
        // is not charged. Other states start the free-play countdown on catchup. STATE_ENDED
        // closes a movie and moves other screens to the next channel.
        if (playbackState == Player.STATE_ENDED) {
            showControls();
        } else if (playbackState == Player.STATE_READY) {
            bufferText.setVisibility(View.GONE);
            startLiveTimer();
            if (screenName.equalsIgnoreCase("screen_movie")){
                if (MovieDetailFragment.playingTrailer) {
                    bookmarkDatabase.addRecentlyPlayed(sectionItem, "Movie");
                }
                // movieStartSought makes the saved-point seek happen once per prepare; without it
                // every later READY, such as after a user seek, would jump back.
                if(!movieStartSought) {
                    if (!TextUtils.isEmpty(sectionItem.getDuration())) {
                        long time = Long.valueOf(sectionItem.getDuration());
                        if (time > 0 && PreferenceStore.getInstance(AppState.currentActivity).getBoolean("isLogin")) {
                            player.seekTo(time);
                        }
                    }
                    movieStartSought=true;
                }
            }
            else if (screenName.equalsIgnoreCase("screen_live_tv")) {
                if (AppState.appTitle.equalsIgnoreCase("Emedia")) {
                    liveContainer.setVisibility(View.GONE);
                    emediaInfobar.setVisibility(View.VISIBLE);
                } else {
                    emediaInfobar.setVisibility(View.GONE);
                    liveContainer.setVisibility(View.VISIBLE);
                }
                hideControlsLater();

                // Not logged in and not yet checked: without network the player pauses and waits
                // (see onRequestPermissionsResult); with network the stored daily playtime is
                // checked now.
                if (!PreferenceStore.getInstance(ExoPlayerActivity.this).getBoolean("isLogin")&&!timeChecked) {
                    if(!ScreenUtils.isNetworkAvailable(this)){
                        if(player!=null) {
                            player.setPlayWhenReady(false);
                        }
                        waitingPermission=true;
                    } else {
                            checkLiveLimit();
                    }

                }

                if (!timeoutScheduled) {
                    if (timeoutTimer == null) {
                        timeoutTimer = new Timer();
                    }
                    timeoutTimer.schedule(new TimeLimitTask(), maxPlayMillis);
                    timeoutScheduled = true;
                }

                resumeTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!PreferenceStore.getInstance(ExoPlayerActivity.this).getBoolean("isLogin") && playAllowed) {
                            if (!PreferenceStore.getInstance(ExoPlayerActivity.this).getBoolean("isLogin")) {
                                try {
                                    if (player != null) {
                                        PreferenceStore.getInstance(ExoPlayerActivity.this).putString("last_played_video", String.valueOf(System.currentTimeMillis()));
                                        LoginFragment loginDialog = new LoginFragment();
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        cancelSeek();
                                        playAllowed = false;
                                        player.setPlayWhenReady(false);
                                        if (playButton != null) {
                                            playButton.setImageResource(R.drawable.selector_video_live_play_button);
                                        }
                                        playButtonEmedia.setImageResource(R.drawable.selector_video_live_play_button);
                                        playing = !playing;
                                        loginDialog.setDismissListener(dismissListener);
                                        loginDialog.show(getFragmentManager(), "dialog");
                                    }
                                } catch (Exception e) {
                                    Logger.log(e.getMessage());
                                }
                            }
                        }
                    }
                };
                // The delay is the allowance minus time already used on channels. Example: 30 s
                // allowed and channel_played 12000 gives an 18000 ms delay; channel_played 40000
                // exceeds 30000, so the prompt comes after 2000 ms.
                long totalSeconds = PreferenceStore.getInstance(this).getInt("free_play_allowed");
                if (totalSeconds <= 0) {
                    totalSeconds = 30;
                }
                this.freePlayLimit = totalSeconds * 1000;
                long stored = Long.parseLong(PreferenceStore.getInstance(this).getStringOrDefault("channel_played", "0"));
                if (stored > freePlayLimit) {
                    freePlayLimit = 2000;
                } else {
                    freePlayLimit -= stored;
                }
                resumeHandler.postDelayed(resumeTask, freePlayLimit);

                bookmarkDatabase.addRecentlyPlayed(sectionItem, "Live TV");
            }else if (screenName.equalsIgnoreCase("screen_vod"))
            {
                bookmarkDatabase.addRecentlyPlayed(sectionItem,"VOD");
            }

            // Runs on every READY for users not logged in, on every screen, and each run starts a
            // new countdown.
            if (!PreferenceStore.getInstance(this).getBoolean("isLogin")) {
                startFreePlayTimer();
            }
            if (channelAdapter != null) {
                if (screenName.equalsIgnoreCase("screen_catchup")) {
                    channelAdapter.setSelectedTitle(sectionItem.getCatchUpName());
                } else {
                    channelAdapter.setSelectedTitle(sectionItem.getName());
                }
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            bufferText.setVisibility(View.VISIBLE);
            bufferText.setText("Buffering...");
            stopLiveTimer();
        } else if (screenName.equalsIgnoreCase("screen_catchup")) {
            if (!PreferenceStore.getInstance(this).getBoolean("isLogin")) {
                startFreePlayTimer();
            }
        }
        if (playbackState == Player.STATE_ENDED) {
            if (screenName.equalsIgnoreCase("screen_movie")) {
                playbackEnded = true;
                finish();
            } else {
                nextChannel();
            }
        }
        // Runs after every state change so the track buttons match the current tracks and focus
        // returns to the active seek button.
        buildTrackButtons();
    }


    /**
     * Reads stored playtime "writtenAt-millis". It resets to 0 when the stored day is earlier in
     * the same month, or the stored month or year is earlier. Example: written on the 3rd, now the
     * 5th of the same month: reset. When the remaining total reaches free_play_allowed * 1000 it
     * pauses and prompts. It always ends by starting the live timer, which counts only for users
     * not logged in.
     */
    private void checkLiveLimit() {
        String timing = MediaHelper.readPlaybackTime();
        timeChecked = true;
        if (timing != null && !timing.isEmpty()) {
            String[] time = timing.split("-");
            long writtenAt = Long.valueOf(time[0]);
            long written = Long.valueOf(time[1]);
            playedMillis = written;
            long totalSeconds = PreferenceStore.getInstance(ExoPlayerActivity.this).getInt("free_play_allowed");
            if (totalSeconds <= 0) {
                totalSeconds = 30;
            }
            long remoteLimit = totalSeconds * 1000;
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(writtenAt);
            GregorianCalendar calendar1 = new GregorianCalendar();
            calendar1.setTimeInMillis(System.currentTimeMillis());
            // The stored playtime only counts for the day it was written.
            if (calendar.get(Calendar.DAY_OF_MONTH) < calendar1.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH)) {
                MediaHelper.writePlaybackTime("");
                playedMillis = 0;
            } else if (calendar.get(Calendar.MONTH) < calendar1.get(Calendar.MONTH) || calendar.get(Calendar.YEAR) < calendar1.get(Calendar.YEAR)) {
                MediaHelper.writePlaybackTime("");
                playedMillis = 0;
            }
            // Example: 30 s allowed and 30000 stored on the same day pauses at once.
            if (playedMillis >= remoteLimit) {
                try {
                    if (player == null) {
                        return;
                    }
                    PreferenceStore.getInstance(ExoPlayerActivity.this).putString("last_played_video", String.valueOf(System.currentTimeMillis()));
                    LoginFragment loginDialog = new LoginFragment();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    cancelSeek();
                    playAllowed = false;
                    player.setPlayWhenReady(false);
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.selector_video_live_play_button);
                    }
                    playButtonEmedia.setImageResource(R.drawable.selector_video_live_play_button);
                    playing = !playing;
                    loginDialog.setDismissListener(dismissListener);
                    loginDialog.show(getFragmentManager(), "dialog");
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        }
        startLiveTimer();
    }


    /**
     * Unlike the other login prompts, no dismiss listener is attached, so closing this one does
     * not resume or finish the player.
     */
    public void showLoginDialog() {
        LoginFragment loginDialog = new LoginFragment();
        loginDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Labels only source and unexpected errors; renderer errors keep "UNKNOWN" in the report
        // and toast.
        String nature = "UNKNOWN";
        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
            nature = "TYPE_SOURCE";
        } else if (e.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            nature = "TYPE_UNEXPECTED";
        } else if (e.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            nature = "TYPE_UNEXPECTED";
        }
        ReportSender.reportResponse(sectionItem, nature);
        showToast(getString(R.string.video_error_mesg) + " : " + nature);
        // Only a behind-live-window error keeps the activity open; every other error starts
        // finishing here while the code below still runs.
        if (!isBehindLiveWindow(e)) {
            finish();
        }
        String errorString = null;
        // Decoder init failures get a specific message: querying decoders failed, no secure
        // decoder, no decoder for the MIME type, or a named decoder that could not start.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }
        // Flagging the error makes the next preparePlayer build a new source on the existing
        // player.
        playbackError = true;
        // Behind the live window, the resume point is dropped and the source rebuilt so playback
        // restarts at the live edge; other errors keep the position for a retry.
        if (isBehindLiveWindow(e)) {
            resetPlayerState();
            preparePlayer();
        } else {
            savePlayerState();
            buildTrackButtons();
            showControls();
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // While an error is pending, each position jump updates the resume point so a retry starts
        // where playback stopped.
        if (playbackError) {
            savePlayerState();
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    // User controls

    private void buildTrackButtons() {
        // Clears controlsRoot and adds one button per renderer that has tracks and an audio, video
        // or text type, tagged with the renderer index. It inserts at childCount - 1: the first
        // button goes at the end (-1), later ones before the last, so renderers video, audio, text
        // come out as audio, text, video.
        controlsRoot.removeAllViews();
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }

        for (int i = 0; i < mappedTrackInfo.length; i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

            if (trackGroups.length != 0) {
                Button button = new Button(this);
                int label;
                switch (player.getRendererType(i)) {
                    case C.TRACK_TYPE_AUDIO:
                        label = R.string.audio;
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        label = R.string.video;
                        break;
                    case C.TRACK_TYPE_TEXT:
                        label = R.string.text;
                        break;
                    default:
                        continue;
                }
                button.setText(label);
                button.setTag(i);
                button.setOnClickListener(this);
                controlsRoot.addView(button, controlsRoot.getChildCount() - 1);
            }
        }

        // Rebuilding the controls can move focus, so it goes back to the seek button matching the
        // current direction.
        if (seekDirection.equalsIgnoreCase("forward")) {
            ffwdButton.requestFocus();
        } else if (seekDirection.equalsIgnoreCase("rewind")) {
            prevButton.requestFocus();
        }
    }


    @Override
    public void onVisibilityChange(int visibility) {
        // While seeking the controller is forced to stay up; otherwise the track button row
        // follows its visibility, and controllerVisible tells dispatchKeyEvent whether focus must
        // be reset.
        if (seeking && visibility != View.VISIBLE) {
            playerView.showController();
        } else {
            controlsRoot.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            controllerVisible = true;
        } else {
            controllerVisible = false;
        }
    }

    /**
     * Reset in preparePlayer and set by the first READY of a movie so its saved-point seek happens
     * only once.
     */
    private boolean movieStartSought = false;
    /**
     * Set by onVisibilityChange; dispatchKeyEvent resets focus only while this is false.
     */
    private boolean controllerVisible = false;
    /**
     * Scheduled for the 4-hour prompt on live READY and cancelled by cancelTimeout; timeoutHandler
     * and timeoutRunnable hold the 15-second auto-finish posted after that prompt.
     */
    private Timer timeoutTimer = null;
    private Handler timeoutHandler = null;
    private Runnable timeoutRunnable = null;

    @Override
    public void onVideoUrl(Object object) {
        // A result with items is passed to MediaHelper.playVideo; without items the server
        // message, or a generic error when it is blank, is shown and the player closes.
        VideoResultUrl urlBean = (VideoResultUrl) object;
        if (urlBean.getItems() != null && urlBean.getItems().getItem() != null) {
            MediaHelper.playVideo(sectionItem, this, object, sourceName);

        } else {
            if (urlBean.getMessage()!=null && !urlBean.getMessage().trim().isEmpty()) {
                ToastUtil.showToast(urlBean.getMessage());
            }else{
                ToastUtil.showToast(getResources().getString(R.string.video_error_mesg));
            }
            finish();
        }
    }

    @Override
    public void onDagResult(DagResult object) {
        // DAG results are handed to MediaHelper with the current item and source label.
        MediaHelper.playDagEntries(sectionItem, object, this, sourceName);
    }

}
