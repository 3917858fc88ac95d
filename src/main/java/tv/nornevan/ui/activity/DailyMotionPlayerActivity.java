/*
 * Plays a web-embedded video full screen and drives its own remote-friendly controls instead of
 * the embedded player's. onCreate reads the item JSON and video id from the intent, loads the
 * video, builds the optional playlist row, and registers a listener whose player events update the
 * seek bar, start a free-play countdown for logged-out users and move through the playlist. Remote
 * keys go through dispatchKeyEvent to togglePlayPause, rewind and fastForward; each seek press
 * doubles a step that a one-second Timer applies until a limit, and resetSeekState with
 * cancelSeekTimer ends it. The shared fields currentIndex, currentItem, playing and seeking tie
 * these paths together.
 */
package tv.nornevan.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.nornevan.R;
import tv.nornevan.customui.DMWebVideoView;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ReportSender;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.format.DateUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.adapter.DailyMotionAdapter;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.vod.LoginFragment;
import tv.nornevan.ui.vod.MovieDetailFragment;

public class DailyMotionPlayerActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Holds the play/seek controls; setupPlaylist looks up the same view id as playerContainer, so
     * showing the playlist hides these controls.
     */
    private LinearLayout controlsContainer;
    /**
     * True while the playlist row is open; the hide tasks and dispatchKeyEvent read it to keep the
     * controls out of the list's way.
     */
    private boolean listVisible = false;
    /**
     * Set on the player's "video_start" event; until then key presses do not reveal the controls.
     */
    private boolean started = false;
    /**
     * Cleared once the login dialog has been shown, so later countdown ticks do not raise it
     * again.
     */
    private boolean freePlayActive = true;
    private SectionGenreItemBean currentItem;
    /**
     * Null while no countdown runs; the "timeupdate" handler only starts one when it is null, and
     * onFinish sets it back to null.
     */
    private CountDownTimer freePlayTimer;
    private BookmarkDatabase favouriteStore;
    private TextView favButton;
    private HorizontalGridView songsList;
    private DailyMotionAdapter songsAdapter;
    private List<DailyMotionItem> playlist;
    /**
     * True while the seek Timer moves the position; it keeps the controls visible and tells
     * resetSeekState to resume playback.
     */
    private boolean seeking = false;
    /**
     * Tracks whether the view was last told to play or pause; the first seek tick pauses and sets
     * it false so resetSeekState knows to resume.
     */
    private boolean playing = true;
    /**
     * Stays 0 unless the playlist has more than one item; playNext compares against size minus
     * one, so with 0 any index of -1 or more leaves the player.
     */
    private int playlistSize = 0;
    private int currentIndex = 0;
    /**
     * Step added to or taken from currentPosition on each seek tick, starting at 30 and doubling
     * per press up to 480; the shown speed is seekStep / 30, so 30, 60, 120, 240 and 480 read 1X,
     * 2X, 4X, 8X and 16X.
     */
    private int seekStep = 30;
    /**
     * -1 means no seek is under way; the first rewind or fast-forward press stores the position
     * here, and later presses compare against it rather than the live position.
     */
    private int lastPosition = -1;
    /**
     * Label of the last applied speed; compared ignoring case with "16x", so the stored "16X"
     * matches.
     */
    private String speedLabel = "";
    private String screenName = "";
    private String seekDirection = "";
    private Timer seekTimer = null;
    /**
     * Bookmark category passed to addBookmark; only set for the movie and VOD screens and stays
     * null otherwise.
     */
    private String category;

    /**
     * Created with the activity, so it posts to the main thread that owns the views.
     */
    final Handler uiHandler = new Handler();
    /**
     * Posted six seconds after each key release by dispatchKeyEvent and removed on key down, back
     * and stop; unlike scheduleHideControls' task it does nothing while the playlist is open.
     */
    final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (!listVisible) {
                if(!seeking) {
                    controlsContainer.setVisibility(View.INVISIBLE);
                    pauseButton.requestFocus();
                }
                titleText.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Its currentPosition, duration and bufferedPosition fields are read and written directly
     * throughout; the free-play check multiplies currentPosition by 1000 to compare against
     * milliseconds.
     */
    private DMWebVideoView videoView;
    private TextView titleText;
    private android.widget.SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private TextView slashText;
    private TextView speedText;
    private android.widget.ImageButton pauseButton, rewindButton, nextButton, ffwdButton, prevButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_motion_player);

        // Looked up before resetSeekState runs below, because that method writes to this view.
        speedText = (TextView) findViewById(R.id.tv_video_speed);

        favouriteStore = new BookmarkDatabase(this);
        videoView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);
        // Keeps remote focus on the native buttons rather than the embedded player.
        videoView.setFocusable(false);

        controlsContainer = (LinearLayout) findViewById(R.id.ll_player_container);
        Logger.log("Video ID "+AppUtils.extractDailyMotionId(getIntent().getStringExtra("dailymotion")));


        favButton = (TextView) findViewById(R.id.img_video_fav);
        pauseButton = (android.widget.ImageButton) findViewById(R.id.daily_motion_exo_pause);

        rewindButton = (android.widget.ImageButton) findViewById(R.id.daily_motion__rew_oo);
        nextButton = (android.widget.ImageButton) findViewById(R.id.daily_motion__op);

        ffwdButton = (android.widget.ImageButton) findViewById(R.id.daily_motion_exo_ffwd);

        prevButton = (android.widget.ImageButton) findViewById(R.id.daily_motion_exo_prev);

        seekBar = (android.widget.SeekBar) findViewById(R.id.daily_motion_exo_progress);
        // Temporary range; the first "timeupdate" with a known duration replaces it with the
        // duration so progress and position share units.
        seekBar.setMax(1000);
        positionText = (TextView) findViewById(R.id.daily_motion_exo_position);

        durationText = (TextView) findViewById(R.id.daily_motion_exo_duration);

        slashText = (TextView) findViewById(R.id.slash);
        // Shown again on the first "timeupdate", once there is a position to put on either side of
        // it.
        slashText.setVisibility(View.GONE);

        // Everything below that reads currentItem depends on this parse of the "video_info" extra.
        currentItem = new Gson().fromJson(getIntent().getStringExtra("video_info"), SectionGenreItemBean.class);

        titleText = (TextView) findViewById(R.id.tv_video_title);
        titleText.setText(currentItem.getName());
        // seeking is still false here, so this only clears the speed label and resets the step and
        // last position.
        resetSeekState();
        loadVideo(AppUtils.extractDailyMotionId(getIntent().getStringExtra("dailymotion")));
        updateFavButton();

        // Must follow the parse above, because it matches playlist titles against currentItem's
        // name to find the starting index.
        setupPlaylist();


        // Hidden until the "video_start" event shows them.
        controlsContainer.setVisibility(View.INVISIBLE);


        // Only the pause, fast-forward and exo_prev buttons go through onClick; exo_prev runs
        // rewind(), while the rewind and next buttons step through the playlist via listeners set
        // in setupPlaylist.
        pauseButton.setOnClickListener(this);
        this.pauseButton.requestFocus();
        ffwdButton.setOnClickListener(this);
        this.prevButton.setOnClickListener(this);

        this.screenName = getIntent().getStringExtra("screen_name");

        videoView.setEventListener(new DMWebVideoView.VideoEventListener() {

            @Override
            public void onEvent(String eventName) {
                // Run on every event so the embedded player's own controls stay off in favour of
                // the native ones.
                videoView.setControls(false);


                switch (eventName) {
                    case "start":

                        break;
                    // The checks run in order: the item's own trailer flag closes the player, the
                    // VOD screen moves on, the shared playingTrailer flag closes the player, and
                    // any other screen moves on.
                    case "end":

                        if(currentItem.getIsTrailerPlayed()) {
                            finish();
                        } else if (screenName.equalsIgnoreCase("screen_vod")) {
                            playNext(true);
                        } else if(MovieDetailFragment.playingTrailer){
                            finish();
                        }else {
                            playNext(true);
                        }
                        Logger.log("On finished called ");
                        break;
                    case "error":
                        finish();
                        break;
                    // Reveals the slash and copies position and buffer into the bar; the max is
                    // reset to the duration on each update with a positive duration.
                    case "timeupdate":
                        slashText.setVisibility(View.VISIBLE);
                        seekBar.setProgress((int) videoView.currentPosition);
                        positionText.setText(DateUtils.formatDuration((int) videoView.currentPosition));
                        seekBar.setSecondaryProgress((int) videoView.bufferedPosition);

                        if (videoView.duration > 0) {
                            Logger.log("mVideoView.duration" + videoView.duration);

                            durationText.setText(DateUtils.formatDuration((int) videoView.duration));
                            seekBar.setMax((int) videoView.duration );
                        }
                        // Starts the free-play countdown once, after the duration is known and
                        // only for users whose "isLogin" preference is false.
                        if (null == freePlayTimer && videoView.duration > 0 && !PreferenceStore.getInstance(DailyMotionPlayerActivity.this).getBoolean("isLogin")) {
                            startFreePlayTimer();
                        }
                        break;
                    // Shows the controls and schedules their hiding four seconds later; a
                    // recently-played entry is added only on the movie or VOD screen with
                    // playingTrailer set.
                    case "video_start":
                        controlsContainer.setVisibility(View.VISIBLE);
                        started = true;
                        scheduleHideControls();
                        if (screenName.equalsIgnoreCase("screen_movie") && MovieDetailFragment.playingTrailer)
                            favouriteStore.addRecentlyPlayed(currentItem,"Movie");

                        if (screenName.equalsIgnoreCase("screen_vod") && MovieDetailFragment.playingTrailer)
                            favouriteStore.addRecentlyPlayed(currentItem,"VOD");

                        seekBar.setProgress((int) videoView.currentPosition);
                        if(songsAdapter!=null) {
                            songsAdapter.setSelectedTitle(currentItem.getName());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the "timeupdate" handler also sets the progress, and
                // seeking on those changes would feed the position back into itself.
                if (fromUser) {
                    videoView.seekTo(progress);
                    positionText.setText(DateUtils.formatDuration(progress));
                    seekBar.setProgress((int) videoView.currentPosition);

                }

            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

            }
        });

        // The screen name picks the bookmark category; a promo window hides every seek and
        // playlist control, leaving only play/pause.
        if (screenName.equalsIgnoreCase("screen_movie")
                || screenName.equalsIgnoreCase("screen_vod")) {
            if (screenName.equalsIgnoreCase("screen_movie"))
                category = MediaType.MOVIES.toString();
            else
                category = "VOD";

        } else if (screenName.equalsIgnoreCase("promo_window")) {
            rewindButton.setVisibility(View.GONE);

            nextButton.setVisibility(View.GONE);
            ffwdButton.setVisibility(View.GONE);

            prevButton.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            positionText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            slashText.setVisibility(View.GONE);
        }

        // Re-applies the favourite button state after the screen setup; its click listener reads
        // category when clicked.
        updateFavButton();
    }


    /**
     * Each tick moves the position by stepMs toward limit (forward) or toward 0, updating the bar
     * and label, and ends the seek at either bound.
     */
    private void startSeeking(final long stepMs, final double limit, final boolean forward) {
        // Cancelling first clears seekTimer, so the null check always passes and each press
        // replaces the running timer with one using the new step.
        cancelSeekTimer();
        if (null == seekTimer) {
            seeking = true;
            seekTimer = new Timer();
            // Delay 0 and period 1000: the first tick runs at once, then one per second.
            seekTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so the view work is posted to the UI
                    // thread.
                    AppState.currentActivity.runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            if (videoView != null) {
                                double currentPos = videoView.currentPosition;
                                // Only the first tick of a seek pauses; playing stays false until
                                // resetSeekState resumes it.
                                if (playing) {
                                    DailyMotionPlayerActivity.this.pauseButton.setImageResource(R.drawable.selector_video_play_button);
                                    videoView.pause();
                                    playing = false;
                                }
                                // Forward example: position 100, step 60, limit 130 gives a target
                                // of 160, which is clamped to 130 and, being at or past the limit,
                                // ends the seek.
                                if (forward) {
                                    double targetPos = currentPos + stepMs;
                                    seekDirection = "forward";
                                    if (targetPos < limit) {
                                        videoView.currentPosition = targetPos;
                                        videoView.seekTo(targetPos);
                                    } else {
                                        videoView.currentPosition = limit;
                                        videoView.seekTo(limit);
                                    }

                                    lastPosition = (int) videoView.currentPosition;
                                    seekBar.setProgress((int) videoView.currentPosition);
                                    positionText.setText(DateUtils.formatDuration((int) videoView.currentPosition));

                                    if (targetPos >= limit) {
                                        resetSeekState();
                                        cancelSeekTimer();
                                    }
                                } else {
                                    // Rewind example: position 50 with step 120 gives -70, so the
                                    // view jumps to 0 and the seek ends.
                                    double targetPos = currentPos - stepMs;
                                    seekDirection = "rewind";
                                    if (targetPos > 0) {
                                        videoView.currentPosition = targetPos;
                                        videoView.seekTo(targetPos);
                                    } else {
                                        videoView.currentPosition = 0;
                                        videoView.seekTo(0);
                                        resetSeekState();
                                        cancelSeekTimer();
                                    }
                                    seekBar.setProgress((int) videoView.currentPosition);
                                    positionText.setText(DateUtils.formatDuration((int) videoView.currentPosition));
                                    lastPosition = (int) videoView.currentPosition;
                                }

                            }
                        }

                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Any running seek is stopped first so its timer does not move the newly loaded video; the id
     * is passed through extractDailyMotionId even when it came from the playlist.
     */
    private void loadVideo(String id) {
        resetSeekState();
        cancelSeekTimer();
        videoView.setVideoId(AppUtils.extractDailyMotionId(id));
        videoView.load();

    }

    /**
     * Lets logged-out users watch up to the "free_play_allowed" seconds, defaulting to 30 when
     * that value is 0 or less, then pauses and shows the login dialog.
     */
    private void startFreePlayTimer() {
        long seconds = PreferenceStore.getInstance(this).getInt("free_play_allowed");
        final long limitMs;
        if (seconds <= 0) {
            limitMs = 30 * 1000;
        } else {
            limitMs = seconds * 1000;
        }
        // The countdown lasts the video's duration converted to milliseconds and ticks every 900
        // ms; each tick checks the live position, not the time left.
        long durationMs = (long) videoView.duration * 1000;
        freePlayTimer = new CountDownTimer(durationMs, 900) {
            public void onTick(long millisUntilFinished) {
                if (freePlayActive) {

                    double currentTime = videoView.currentPosition * 1000;
                    // Example: an allowance of 45 gives 45000 ms, so a position of 46 (46000)
                    // passes it and triggers the dialog.
                    if (currentTime > limitMs) {
                        freePlayTimer.cancel();
                        LoginFragment loginFragment = new LoginFragment();
                        pauseButton.setImageResource(R.drawable.selector_video_play_button);
                        videoView.pause();
                        playing = false;
                        // loginListener decides after the dialog whether to resume or leave.
                        loginFragment.setDismissListener(loginListener);
                        loginFragment.show(getFragmentManager(), "dialog");
                        freePlayActive = false;
                    }

                }
            }

            public void onFinish() {
                freePlayTimer = null;
            }
        };
        freePlayTimer.start();
    }

    /**
     * Nulling the field is what lets startSeeking create a new timer; a second call does nothing.
     */
    private void cancelSeekTimer() {
        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer.purge();
            seekTimer = null;
        }
    }

    /**
     * Clears the speed indicator and returns step and last position to their starting values; only
     * when a seek was running does it also hide the controls, refocus pause and resume a
     * seek-paused video. It does not stop the timer, so callers pair it with cancelSeekTimer.
     */
    private void resetSeekState() {
        speedText.setText("");
        speedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        seekStep = 30;
        lastPosition = -1;
        speedLabel = "";
        seekDirection = "";
        if (seeking) {
            controlsContainer.setVisibility(View.INVISIBLE);
            seeking = false;
            pauseButton.requestFocus();
            if (!playing) {
                playing = true;
                pauseButton.setImageResource(R.drawable.selector_video_pause_button);
                videoView.play();
            }
        }
    }


    /**
     * Returns -1 with no playlist, so the bounds checks in playPrevious and playNext fail and they
     * leave the player.
     */
    private int getPlaylistCount() {
        return playlist != null ? playlist.size() : -1;
    }

    /**
     * Reads the shared item list, wires the arrows that open and close the list row, and sets up
     * the row, adapter and prev/next buttons only when there is more than one item.
     */
    private void setupPlaylist() {

        playlist = SharedContent.getInstance().getDailyMotionItems();

        final ImageView listDropUpArrow = (ImageView) findViewById(R.id.img_live_tv_songs_list_arrow_up);
        final ImageView liveDropDownArrow = (ImageView) findViewById(R.id.img_live_tv_songs_list_arrow_down);
        songsList = (HorizontalGridView) findViewById(R.id.rv_live_tv_songs_list);


        final LinearLayout playerContainer = (LinearLayout) findViewById(R.id.ll_player_container);
        playlistSize = 0;
        listDropUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaylistVisible(false, listDropUpArrow, liveDropDownArrow, playerContainer);
            }
        });

        liveDropDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaylistVisible(true, listDropUpArrow, liveDropDownArrow, playerContainer);
            }
        });

        if (playlist != null && playlist.size() > 1) {
            playlistSize = playlist.size();
            liveDropDownArrow.setVisibility(View.VISIBLE);
            // current playing index will be selected while play
            for (int i = 0; i < playlist.size(); i++) {
                // Titles are matched ignoring case; if several match, the last one sets the
                // starting index.
                if (playlist.get(i).getTitle().equalsIgnoreCase(currentItem.getName())) {
                    Logger.log("Match case");
                    currentIndex = i;

                }
            }

            // Whether items are eMedia and their master type are taken from the first item and
            // apply to the whole list.
            songsAdapter = new DailyMotionAdapter(this, playlist, playlist.get(0).isEMedia(), playlist.get(0).getMasterType()) {
                @Override
                public void onItemFocused(int position, int child, boolean isLastmMove) {
                }

                @Override
                public void onReachedEnd() {
                }
            };
            songsList.setAdapter(songsAdapter);
            songsList.setSelectedPosition(currentIndex);

        } else {
            // With one item or none, the list arrows and the previous/next track buttons are
            // hidden.
            listDropUpArrow.setVisibility(View.GONE);
            liveDropDownArrow.setVisibility(View.GONE);
            rewindButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext(false);
            }
        });


        // A chosen item becomes the current one: playback is reset, the index, item, favourite
        // state and title updated, the list closed, and the new id loaded.
        ItemClickSupport.attach(songsList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {


                resetPlayback();

                currentIndex = position;
                currentItem= AppUtils.dailyMotionToItem(playlist.get(position));
                updateFavButton();
                titleText.setText(currentItem.getName());
                setPlaylistVisible(false, listDropUpArrow, liveDropDownArrow, playerContainer);
                loadVideo(playlist.get(currentIndex).getId());

            }
        });


    }

    /**
     * At the first item it leaves the player through onBackPressed; otherwise it steps back one
     * and loads that entry, moving the list selection with it.
     */
    private void playPrevious() {
        Logger.log("match previous");
        Logger.log("Counter " + currentIndex);
        if (currentIndex <= 0) {
            onBackPressed();
        } else {

            resetPlayback();

            --currentIndex;

            if (getPlaylistCount() > currentIndex) {
                songsList.setSelectedPosition(currentIndex);
                currentItem= AppUtils.dailyMotionToItem(playlist.get(currentIndex));
                updateFavButton();
                titleText.setText(currentItem.getName());
                loadVideo(playlist.get(currentIndex).getId());
            } else {
                onBackPressed();
            }


        }
    }

    /**
     * Example: with three items, index 2 is the last (2 >= 3 - 1), so it leaves through
     * onBackPressed; index 1 moves on to 2 and loads it.
     */
    private void playNext(boolean autoPlaying) {
        Logger.log("match next");
        if (currentIndex >= playlistSize - 1) {
            onBackPressed();
        } else {
            resetPlayback();
            currentIndex++;
            if (getPlaylistCount() > currentIndex) {
                songsList.setSelectedPosition(currentIndex);
                currentItem= AppUtils.dailyMotionToItem(playlist.get(currentIndex));
                titleText.setText(currentItem.getName());
                updateFavButton();
                loadVideo(playlist.get(currentIndex).getId());
            } else {
                onBackPressed();
            }


        }

    }

    /**
     * Zeroing duration makes the "timeupdate" handler leave the bar's max and the free-play start
     * alone until the new video reports its own duration.
     */
    private void resetPlayback() {

        videoView.stopLoading();
        videoView.duration = 0;
        seekBar.setProgress(0);
        videoView.seekTo(0);
        positionText.setText("00:00");
        durationText.setText("00:00");
        slashText.setVisibility(View.VISIBLE);

    }

    /**
     * The button is visible only while MovieDetailFragment.playingTrailer is set; its icon and
     * click listener are set only when the item has a non-empty id.
     */
    private void updateFavButton() {
        if (MovieDetailFragment.playingTrailer)
            favButton.setVisibility(View.VISIBLE);
        else favButton.setVisibility(View.INVISIBLE);

        if (currentItem != null && !TextUtils.isEmpty(currentItem.getId())) {
            // For eMedia items a true result from DatabaseController.deleteSelection(currentItem)
            // shows the selected icon; other items are looked up by id in the bookmark store.
            if (currentItem.isEMedia()) {
                if (DatabaseController.deleteSelection(currentItem)) {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                } else {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                }
            } else {
                SectionGenreItemBean itemBean = favouriteStore.getBookmark(currentItem.getId());
                if (itemBean != null && currentItem.getId().equalsIgnoreCase(itemBean.getId())) {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                } else {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                }
            }
            // Re-registered on each call; at click time it re-reads the stored state and toggles
            // it, updating the item flag for eMedia or the bookmark store otherwise.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectionGenreItemBean itemBean = favouriteStore.getBookmark(currentItem.getId());
                    if (currentItem.isEMedia()) {
                        if (DatabaseController.deleteSelection(currentItem)) {
                            ToastUtil.showToast(getResources().getString(R.string.remove_from_fav));
                            currentItem.setIsFavorite(false);
                            DatabaseController.updateItem(currentItem);
                            favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                            favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                        } else {
                            currentItem.setIsFavorite(true);
                            DatabaseController.updateItem(currentItem);
                            ToastUtil.showToast(getResources().getString(R.string.add_to_favourite));
                            favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                            favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                        }
                    } else {
                        if (itemBean != null && currentItem.getId().equalsIgnoreCase(itemBean.getId())) {
                            ToastUtil.showToast(getResources().getString(R.string.remove_from_fav));
                            favouriteStore.removeBookmark(itemBean);
                            favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                        } else {
                            favouriteStore.addBookmark(currentItem, category);
                            ToastUtil.showToast(getResources().getString(R.string.add_to_favourite));
                            favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opening the list moves focus to it and hides the player controls; closing shows them again
     * and returns focus to them.
     */
    public void setPlaylistVisible(boolean visible, ImageView listDropUpArrow, ImageView liveDropDownArrow, View playerContainer) {


        if (visible) {
            listVisible = visible;
            liveDropDownArrow.setVisibility(View.GONE);
            listDropUpArrow.setVisibility(View.VISIBLE);
            songsList.setVisibility(View.VISIBLE);
            songsList.setFocusable(visible);
            songsList.requestFocus();
            controlsContainer.setVisibility(View.INVISIBLE);
            playerContainer.setVisibility(View.GONE);
        } else {
            listVisible = visible;
            liveDropDownArrow.setVisibility(View.VISIBLE);
            listDropUpArrow.setVisibility(View.GONE);
            songsList.setVisibility(View.GONE);
            playerContainer.setVisibility(View.VISIBLE);
            controlsContainer.setVisibility(View.VISIBLE);
            controlsContainer.requestFocus();


        }
    }


    /**
     * Uses its own runnable on a new Handler, so dispatchKeyEvent's removeCallbacks on uiHandler
     * never cancels it; it hides the controls after four seconds even with the list open, unless
     * seeking.
     */
    private void scheduleHideControls() {
        final Runnable hideControlsTask = new Runnable() {
            @Override
            public void run() {
                if(!seeking) {
                    controlsContainer.setVisibility(View.INVISIBLE);
                }
                if (!listVisible) {
                    controlsContainer.requestFocus();
                    pauseButton.requestFocus();
                }
                titleText.setVisibility(View.INVISIBLE);
            }
        };
        new Handler().postDelayed(hideControlsTask, 4000);
    }

    /**
     * Any key down after the video starts shows the controls and cancels the pending hide, and
     * each key up reschedules it; play/pause, rewind and fast-forward keys are consumed here, the
     * rest go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && started) {
            if (!listVisible || seeking) {
                controlsContainer.setVisibility(View.VISIBLE);
            } else {
                controlsContainer.setVisibility(View.INVISIBLE);
            }
            uiHandler.removeCallbacks(hideControlsTask);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {

            uiHandler.postDelayed(hideControlsTask, 6000);
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {


                togglePlayPause();
                return true;

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                rewind();
                return true;

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForward();
                return true;

            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Needs a position above 10 and room for the current step below the position stored on the
     * first press; otherwise it jumps to 0 or just ends any seek.
     */
    private void rewind() {

        if (videoView != null) {
            double currentPos = videoView.currentPosition;

            if (lastPosition == -1) {
                lastPosition = (int) videoView.currentPosition;
            }
            if (currentPos > 10) {
                // Press sequence: steps 30, 60, 120 and 240 show 1X to 8X and double the step; the
                // fifth press applies 480, sets the label "16X", and the check below ends the seek
                // at once.
                if ((lastPosition - seekStep) > 0) {
                    speedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exo_controls_rewind, 0, 0, 0);
                    speedText.setText((seekStep / 30) + "X");
                    startSeeking(seekStep, videoView.duration, false);
                    if (speedLabel.equalsIgnoreCase("16x")) {
                        lastPosition = (int) videoView.currentPosition;
                    }
                    speedLabel = seekStep / 30 + "X";
                    seekStep = seekStep != 480 ? seekStep * 2 : seekStep;
                    if (speedLabel.equalsIgnoreCase("16x")) {
                        resetSeekState();
                        cancelSeekTimer();
                    }
                } else {
                    videoView.seekTo(0);
                    resetSeekState();
                    cancelSeekTimer();
                }
            } else {
                resetSeekState();
                cancelSeekTimer();
            }
        }
    }

    /**
     * Same doubling as rewind, allowed while the position stored on the first press is below the
     * duration, with the duration as the upper bound.
     */
    private void fastForward() {
        if (videoView != null) {
            if (lastPosition == -1) {
                lastPosition = (int) videoView.currentPosition;
            }
            if ((long) lastPosition < (long) videoView.duration) {
                speedText.setText((seekStep / 30) + "X");
                speedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exo_controls_fastforward, 0, 0, 0);
                startSeeking(seekStep, videoView.duration, true);
                if (speedLabel.equalsIgnoreCase("16x")) {
                    lastPosition = (int) videoView.currentPosition;
                }
                speedLabel = seekStep / 30 + "X";
                seekStep = seekStep != 480 ? seekStep * 2 : seekStep;
                if (speedLabel.equalsIgnoreCase("16x")) {
                    resetSeekState();
                    cancelSeekTimer();
                }
            } else {
                resetSeekState();
                cancelSeekTimer();
            }
        }
    }

    /**
     * While a seek runs, play/pause ends the seek (resuming playback through resetSeekState)
     * instead of toggling.
     */
    private void togglePlayPause() {

        if (seekTimer != null) {
            resetSeekState();
            cancelSeekTimer();
        } else {
            if (playing) {
                pauseButton.setImageResource(R.drawable.selector_video_play_button);
                videoView.pause();
                playing = false;
            } else {
                playing = true;
                pauseButton.setImageResource(R.drawable.selector_video_pause_button);
                videoView.play();
            }
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does not call the default back handling; it cancels the pending hide, stops any seek and
     * hands this activity to the view's release.
     */
    @Override
    public void onBackPressed() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideControlsTask);
        }
        resetSeekState();
        cancelSeekTimer();
        videoView.release(DailyMotionPlayerActivity.this);
    }

    /**
     * Dispatches by view id for the three buttons registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_motion_exo_pause:
                togglePlayPause();
                break;
            case R.id.daily_motion_exo_prev:
                rewind();
                break;
            case R.id.daily_motion_exo_ffwd:
                fastForward();
                break;
            default:
                break;
        }
    }
    /**
     * After the login dialog closes, a logged-in user resumes playback; anyone else leaves the
     * player. freePlayActive stays false either way.
     */
    private LoginFragment.DismissListener loginListener = new LoginFragment.DismissListener() {
        @Override
        public void onDismissed() {
            if (PreferenceStore.getInstance(DailyMotionPlayerActivity.this).getBoolean("isLogin")) {

                videoView.play();
                playing = true;
                pauseButton.setImageResource(R.drawable.selector_video_pause_button);
            } else {
                onBackPressed();
            }

        }
    };

    /**
     * The seek timer is cancelled because its background thread would keep ticking while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelSeekTimer();
        if (Build.VERSION.SDK_INT >= 11) {
            videoView.onPause();
        }
        // The position is saved for resuming only on the movie screen, for an item with an id,
        // while playingTrailer is set.
        if (screenName.equalsIgnoreCase("screen_movie") && !TextUtils.isEmpty(currentItem.getId()) && MovieDetailFragment.playingTrailer)
            favouriteStore.saveRecentlyPlayed(currentItem, (long) videoView.currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11) {
            videoView.onResume();
        }
    }

    /**
     * The hide task is removed so it cannot run after the activity stops; the play time reported
     * is the view's last known position.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideControlsTask);
        }
        ReportSender.reportPlayTime(currentItem, (long) videoView.currentPosition);
    }
}
