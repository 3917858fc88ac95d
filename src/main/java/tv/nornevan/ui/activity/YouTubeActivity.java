/*
 * Hosts a full-screen YouTube player built on a WebView-based player view, with TV remote and
 * on-screen controls, an optional horizontal playlist, a favourite toggle and a free-play limit
 * for users who are not logged in. onCreate wires the views, starts the player and branches on the
 * screen_name extra. The player listener then loads the requested video once it reports ready, and
 * feeds duration and current-second updates into the seek bar and time labels. Fast-forward and
 * rewind run a one-second Timer that moves the shared currentPosition while seekingActive stops
 * player updates from overwriting it; resetSeekState and cancelSeekTimer end that mode and are
 * called together throughout. A 30-second timeout closes the screen if the player never reaches
 * state 1, and releasePlayer tears everything down on error, back, timeout and destroy.
 */
package tv.nornevan.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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

import j5yt.j5ytWebview.youtubePlayerWebview.YouTubePlayerListener;
import j5yt.j5ytWebview.youtubePlayerWebview.YouTubePlayerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.nornevan.R;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ReportSender;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.format.DateUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.adapter.BaseYouTubeAdapter;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.vod.LoginFragment;
import tv.nornevan.ui.vod.MovieDetailFragment;

/**
 * Implements OnClickListener for the play/pause, fast-forward and rewind buttons; previous, next
 * and playlist clicks get their own listeners in setupPlaylist.
 */
public class YouTubeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleText, speedText, positionText, durationText, favButton, slashText;
    /**
     * Holds the most recently started free-play countdown; each current-second update while logged
     * out replaces it with a new one.
     */
    private CountDownTimer freePlayTimer;
    private SeekBar progressBar;
    private ImageButton playPauseButton, nextButton, prevButton, forwardButton, rewindButton;
    private HorizontalGridView playlistView;
    private BaseYouTubeAdapter adapter;
    private List<YouTubeItem> videoList;
    private int playlistSize = 0;
    private SectionGenreItemBean currentItem;
    /**
     * Cleared once the free-play limit trips; any countdown still ticking afterwards cancels
     * itself on its next tick instead of opening the login dialog again.
     */
    private boolean freePlayActive = true;
    private LinearLayout controlsLayout;
    private ImageView listDownArrow;
    /**
     * True while a fast-forward or rewind timer owns currentPosition; onCurrentSecond then stops
     * overwriting it, so each seek tick builds on the previous tick's position.
     */
    private boolean seekingActive = false;
    private boolean listOpen = false;
    private boolean playing = true;
    /**
     * Both values are in seconds as reported by the player; currentPosition is also what onPause
     * saves and onStop reports.
     */
    private float videoDuration = 0;
    private float currentPosition = 0;
    private int seekStep = 30; // Seconds per seek tick; 30 is shown as 1X
    private int currentIndex = 0;
    private String speedLabel = "";
    private String screenName = "";
    private String masterType;
    private String seekDirection = "";
    private Timer seekTimer = null;
    private Handler timeoutHandler = new Handler();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = null;
    private BookmarkDatabase favouriteStore;
    private YouTubePlayerView playerView = null;
    /**
     * Set by state 1 in the player listener; the 30-second timeout posted in onCreate closes the
     * screen if it is still false.
     */
    private boolean playerReady;
    /**
     * Guards onReady so the intent's video is loaded only once until resetPlayback or
     * releasePlayer clears the flag.
     */
    private boolean playerLoaded = false;
    private String loadedVideoId = "";

    private void startFreePlayTimer(final float position) {

        // The seconds allowed without login come from preferences, and zero or negative falls back
        // to 30 s: a stored 45 gives 45000 ms, while 0 gives 30000 ms.
        long allowedSeconds = PreferenceStore.getInstance(YouTubeActivity.this).getInt("free_play_allowed");
        final long allowedMillis = allowedSeconds <= 0 ? 30000 : allowedSeconds * 1000;
        // The countdown spans the whole video at one-second ticks, so it keeps checking for as
        // long as the video could run; onFinish does nothing.
        final long durationMillis = (long) videoDuration * 1000;
        Logger.log("mVideoDuration " + durationMillis + "        " + position);
        freePlayTimer = new CountDownTimer(durationMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                if (freePlayActive) {
                    // Compares the position captured when this timer was started, not a live
                    // value. A timer started at 46 s with a 45000 ms allowance trips on its first
                    // tick, since 46000 > 45000.
                    long elapsed = (long) position * 1000;
                    if (elapsed > allowedMillis) {
                        // Trips the limit: pauses playback, shows the play icon and opens the
                        // login dialog, whose dismiss listener either resumes playback or closes
                        // the screen.
                        freePlayTimer.cancel();
                        LoginFragment loginFragment = new LoginFragment();
                        playPauseButton.setImageResource(R.drawable.selector_video_play_button);
                        playing = false;
                        loginFragment.setDismissListener(dialogListener);
                        loginFragment.show(getFragmentManager(), "dialog");
                        playerView.pause();
                        freePlayActive = false;
                    }
                } else {
                    freePlayTimer.cancel();
                }
            }

            public void onFinish() {
            }
        }.start();
    }

    // ================= CUSTOM PLAYER CALLBACK =================
    private YouTubePlayerListener playerListener = new YouTubePlayerListener() {
        @Override
        public void onReady() {
            // Only the first onReady after a load cycle loads the videoId extra; later calls
            // change nothing until playerLoaded is cleared.
            if (!playerLoaded) {
                playVideo(getIntent().getStringExtra("videoId"), null);
                // A recently played entry is recorded only when MovieDetailFragment.playingTrailer
                // is set; the screen name picks the Movie or VOD category, with every other name
                // counted as VOD.
                if (MovieDetailFragment.playingTrailer) {
                    favouriteStore.addRecentlyPlayed(currentItem, screenName.equalsIgnoreCase("screen_movie") ? "Movie" : "VOD");
                }
                playerLoaded = true;
            }
        }

        @Override
        public void onErrorMessage(String errorMessage) {
        }

        @Override
        public void onStateChange(int playerState) {
            switch (playerState) {
                case 0: // playback ended
                    // When the current item is flagged as a played trailer the screen closes.
                    // Otherwise it advances, and playNext itself finishes the activity past the
                    // last entry.
                    if (currentItem.getIsTrailerPlayed()) {
                        finish();
                    } else {
                        playNext(true);
                    }
                    break;
                case 1:
                    // State 1 is the only state that marks the player ready. It also re-applies
                    // the stored duration as the seek bar maximum and reveals the slash between
                    // the time labels.
                    playerReady = true;
                    progressBar.setMax((int) videoDuration);
                    slashText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onVideoId(String videoId) {
            // The id is recorded only when a playlist adapter exists, which setupPlaylist creates
            // only for lists of more than one item; the adapter highlights the entry that matches
            // it.
            if (adapter != null) {
                loadedVideoId = videoId;
                adapter.setSelectedTitle(loadedVideoId);
            }
        }

        @Override
        public void onReset(int resetValue) {
        }

        @Override
        public void onVideoDuration(float duration) {
            // The seek bar works in whole seconds, so a duration of 212.6 s becomes a maximum of
            // 212.
            durationText.setText(DateUtils.formatDuration(duration));
            videoDuration = duration;
            progressBar.setMax((int) videoDuration);
            slashText.setVisibility(View.VISIBLE);
            durationText.setText(DateUtils.formatDuration(duration));
        }

        @Override
        public void onCurrentSecond(float current) {
            // Progress is set in code here, so seekListener receives fromUser as false and does
            // not seek the player back.
            progressBar.setProgress((int) current);
            Logger.log("Set on progress update called");
            boolean isLogin = PreferenceStore.getInstance(YouTubeActivity.this).getBoolean("isLogin");
            // Each update while logged out starts a fresh free-play countdown that carries the
            // current second.
            if (!isLogin) {
                startFreePlayTimer(current);
            }
            // During a seek the timer's position wins; the position label still shows what the
            // player reports.
            if (!seekingActive) {
                currentPosition = current;
            }
            positionText.setText(DateUtils.formatDuration(current));
        }

        @Override
        public void onApiChange() {
        }

        @Override
        public void onPlaybackRateChange(double v) {
        }

        @Override
        public void onLog(String s) {
        }

        @Override
        public void onError(int errorCode) {
            // Codes 0 to 3 map to fixed names shown in the toast, and any other code keeps the
            // localized generic message. Every error releases the player and closes the screen.
            String err = getResources().getString(R.string.video_error_mesg);
            if (errorCode == 1) {
                err = "HTML_5_PLAYER";
            } else if (errorCode == 0) {
                err = "INVALID_PARAMENTER_IN_REQUEST";
            } else if (errorCode == 2) {
                err = "VIDEO_NOT_FOUND";
            } else if (errorCode == 3) {
                err = "VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER";
            }
            ToastUtil.showToast(err);
            releasePlayer();
            finish();
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek the player; progress set by the player callbacks or by
            // seek ticks arrives with fromUser false.
            if (fromUser && playerView != null) {
                playerView.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private LoginFragment.DismissListener dialogListener = new LoginFragment.DismissListener() {
        @Override
        public void onDismissed() {
            // The login flag is read again after the dialog closes: a successful login resumes
            // playback, and anything else closes the player.
            if (PreferenceStore.getInstance(YouTubeActivity.this).getBoolean("isLogin")) {
                playerView.play();
                playPauseButton.setImageResource(R.drawable.selector_video_pause_button);
                playing = true;
            } else {
                finish();
            }
        }
    };

    private void startSeekTimer(final long step, final double totalDuration, final boolean isForward) {
        // Cancelling first leaves seekTimer null, so the block below always schedules a new timer
        // with the current step and a speed change takes effect at once.
        cancelSeekTimer();

        if (seekTimer == null) {
            seekingActive = true;
            seekTimer = new Timer();
            // Fires immediately and then every 1000 ms on the Timer thread, so each tick posts its
            // work to the UI thread of AppState.currentActivity.
            seekTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppState.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playerView != null) {

                                // resetSeekState may clear the flag between scheduling and this
                                // tick; the tick then only cancels the timer.
                                if (!seekingActive) {
                                    cancelSeekTimer();
                                    return;
                                }
                                double current = currentPosition;
                                // Seeking pauses playback; resetSeekState resumes it when the seek
                                // ends.
                                if (playing) {
                                    playPauseButton.setImageResource(R.drawable.selector_video_play_button);
                                    playerView.pause();
                                    playing = false;
                                }
                                // Forward steps are clamped to the duration. From 100 s with step
                                // 60 and duration 200 s, the ticks go to 160; the next gives 220,
                                // which is clamped to 200 and also ends the seek.
                                if (isForward) {
                                    double seekPos = current + step;
                                    seekDirection = "forward";
                                    if (seekPos < totalDuration) {
                                        currentPosition = (int) seekPos;
                                        playerView.seekTo((int) seekPos);
                                    } else {
                                        currentPosition = (int) totalDuration;
                                        playerView.seekTo((int) totalDuration);
                                    }
                                    progressBar.setProgress((int) currentPosition);
                                    positionText.setText(DateUtils.formatDuration(currentPosition));
                                    if ((seekPos >= totalDuration)) {
                                        resetSeekState();
                                        cancelSeekTimer();
                                    }
                                } else {
                                    // Rewind stops at zero. From 100 s with step 30, the ticks go
                                    // to 70, 40 and 10; the next gives -20, which is clamped to 0
                                    // and ends the seek.
                                    double seekPos = current - step;
                                    seekDirection = "rewind";
                                    if (seekPos > 0) {
                                        currentPosition = (int) seekPos;
                                        playerView.seekTo((int) seekPos);
                                    } else {
                                        currentPosition = (int) 0;
                                        playerView.seekTo((int) 0);
                                        resetSeekState();
                                        cancelSeekTimer();
                                    }
                                    progressBar.setProgress((int) currentPosition);
                                    positionText.setText(DateUtils.formatDuration(currentPosition));
                                }
                            }
                        }
                    });

                }
            }, 0, 1000);
        }
    }

    // ================= PLAY YOUTUBE VIDEO/PLAYLIST =================
    private void playVideo(String videoId, String playlist) {
        if (playerView != null) {
            // Stops further seek ticks before the new video loads; the video always starts at 0 s
            // and the screen is marked as playing.
            cancelSeekTimer();
            playerView.loadVideo(videoId, 0);
            playing = true;
        }
    }

    // Play next video
    @SuppressLint("RestrictedApi")
    private void playNext(boolean videoFinished) {
        // Stops the current video and zeroes the position and labels before the index moves.
        resetPlayback();
        currentIndex = currentIndex + 1;
        // The index is advanced before the bounds check. Next on the last entry, or with no list
        // (size -1), therefore closes the screen.
        if (getPlaylistSize() > currentIndex) {
            playlistView.setSelectedPosition(currentIndex);
            currentItem = AppUtils.youTubeToItem(videoList.get(currentIndex));
            updateFavButton();
            titleText.setText(currentItem.getName());
            String nextVideo = videoList.get(currentIndex).getSnippet().getResourceId().getVideoId();
            resetSeekState();
            playVideo(nextVideo, videoList.get(currentIndex).getSnippet().getPlaylistId());
        } else {
            finish();
        }
    }

    // ================= REWIND / FAST FORWARD =================
    private void rewind() {
        if (playerView != null) {
            // Rewind is ignored within the first 10 s. Otherwise, a step that would pass 0 jumps
            // straight to 0 instead of starting a timer.
            if (currentPosition > 10) {
                if (currentPosition - seekStep > 0) {
                    speedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exo_controls_rewind, 0, 0, 0);
                    // The label shows the step used now, while seekStep doubles for the next
                    // press. Successive presses give 1X, 2X, 4X and 8X with steps of 30, 60, 120
                    // and 240, and the step stops growing at 480.
                    speedText.setText(seekStep / 30 + "X");
                    startSeekTimer(seekStep, videoDuration, false);
                    speedLabel = (seekStep / 30) + "X";
                    seekStep = (seekStep == 480) ? seekStep : seekStep * 2;
                    // The fifth press lands on 16X, which starts the timer and then ends the seek
                    // at once, restoring the 30 s step. Repeated presses therefore cycle back to
                    // normal playback.
                    if (speedLabel.equalsIgnoreCase("16x")) {
                        resetSeekState();
                        cancelSeekTimer();
                    }
                } else {
                    playerView.seekTo(0);
                    resetSeekState();
                    cancelSeekTimer();
                }
            } else {
                resetSeekState();
                cancelSeekTimer();
            }
        }
    }

    private void fastForward() {
        if (playerView != null) {
            // Fast-forward is offered until the position reaches the whole-second duration; its
            // speed ladder and 16X cut-off match rewind.
            if (currentPosition < (long) videoDuration) {
                speedText.setText(seekStep / 30 + "X");
                speedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exo_controls_fastforward, 0, 0, 0);
                startSeekTimer(seekStep, videoDuration, true);
                speedLabel = (seekStep / 30) + "X";
                seekStep = (seekStep == 480) ? seekStep : seekStep * 2;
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

    // Sets up the playlist for VOD and movie screens
    @SuppressLint("RestrictedApi")
    private void setupPlaylist() {
        // The playlist is read from SharedContent; the two arrows open and close the song list.
        videoList = SharedContent.getInstance().getYouTubeItems();
        final ImageView arrowUp = (ImageView) findViewById(R.id.img_live_tv_songs_list_arrow_up);
        playlistView = (HorizontalGridView) findViewById(R.id.rv_live_tv_songs_list);
        final LinearLayout songListView = (LinearLayout) findViewById(R.id.ll_player_song_list_view);
        playlistSize = 0;
        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlaylist(false, arrowUp, listDownArrow, songListView);
            }
        });
        listDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlaylist(true, arrowUp, listDownArrow, songListView);
            }
        });
        // A single-item or missing list gets no adapter, and the arrows and the previous and next
        // buttons are hidden.
        if (videoList != null && videoList.size() > 1) {
            for (int i = 0; i < videoList.size(); i++) {
                // The starting index is the last entry whose video id contains the current item's
                // YouTube id; with no match it stays 0.
                if (videoList.get(i).getSnippet().getResourceId().getVideoId().contains(currentItem.getYoutubeVideoId())) {
                    currentIndex = i;
                }
            }
            playlistSize = videoList.size();
            // The adapter's eMedia flag and master type are taken from the first entry and applied
            // to the whole list.
            adapter = new BaseYouTubeAdapter(this, videoList, videoList.get(0).isEMedia(), videoList.get(0).getMasterType()) {
                @Override
                public void onLoadMore() {
                }

                @Override
                public void onItemFocusChanged(int focusedItem, int selectedItem, boolean isModelFMorLive) {
                }
            };
            playlistView.setAdapter(adapter);
            playlistView.setSelectedPosition(currentIndex);
            listDownArrow.setVisibility(View.VISIBLE);
        } else {
            arrowUp.setVisibility(View.GONE);
            listDownArrow.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNext(false);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPrevious();
            }
        });

        ItemClickSupport.attach(playlistView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View v) {
                // A tapped entry goes through the same reset, update and load steps as next and
                // previous, and also closes the list.
                resetPlayback();
                currentIndex = position;
                String nextVideo = videoList.get(position).getSnippet().getResourceId().getVideoId();
                currentItem = AppUtils.youTubeToItem(videoList.get(position));
                updateFavButton();
                titleText.setText(currentItem.getName());
                togglePlaylist(false, arrowUp, listDownArrow, songListView);
                resetSeekState();
                playVideo(nextVideo, videoList.get(position).getSnippet().getPlaylistId());
            }
        });
    }

    /**
     * Shared by next, previous and playlist taps. Clearing playerLoaded and the position makes the
     * following updates start from zero.
     */
    private void resetPlayback() {
        playerView.stop();
        playerLoaded = false;
        currentPosition = 0;
        progressBar.setProgress(0);
        positionText.setText("00");
        durationText.setText("00.00");
        slashText.setVisibility(View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    private void playPrevious() {
        Logger.log("Counter " + currentIndex);
        // At the first entry, previous closes the screen rather than wrapping around.
        if (currentIndex <= 0) {
            finish();
        } else {
            resetPlayback();
            currentIndex = currentIndex - 1;
            if (getPlaylistSize() > currentIndex) {
                playlistView.setSelectedPosition(currentIndex);
                currentItem = AppUtils.youTubeToItem(videoList.get(currentIndex));
                updateFavButton();
                titleText.setText(currentItem.getName());
                String nextVideo = videoList.get(currentIndex).getSnippet().getResourceId().getVideoId();
                resetSeekState();
                playVideo(nextVideo, videoList.get(currentIndex).getSnippet().getPlaylistId());
            } else {
                finish();
            }
        }
    }

    // Common resource release
    private void releasePlayer() {
        // The seek listener is detached first so no user drag reaches the player while it stops.
        // playerView ends as null, which the null checks in the seek paths and onBackPressed rely
        // on.
        progressBar.setOnSeekBarChangeListener(null);
        resetSeekState();
        cancelSeekTimer();
        removeHideCallbacks();
        playerLoaded = false;
        if (playerView != null) {
            playerView.stop();
            playerView = null;
        }
    }

    private void updateFavButton() {
        // The button is shown only when MovieDetailFragment.playingTrailer is set. Its click
        // listener is replaced on every call and reads currentItem when clicked, so it follows the
        // item now playing.
        if (MovieDetailFragment.playingTrailer) {
            favButton.setVisibility(View.VISIBLE);
        } else {
            favButton.setVisibility(View.INVISIBLE);
        }
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionGenreItemBean bean = favouriteStore.getBookmark(currentItem.getId());
                // eMedia table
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
                    // Favorites table
                } else {
                    // Other items use the bookmark store, matched case-insensitively by id; a new
                    // bookmark is saved under the screen's master type.
                    if ((bean != null) && currentItem.getId().equalsIgnoreCase(bean.getId())) {
                        ToastUtil.showToast(getResources().getString(R.string.remove_from_fav));
                        favouriteStore.removeBookmark(bean);
                        favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                    } else {
                        favouriteStore.addBookmark(currentItem, masterType);
                        ToastUtil.showToast(getResources().getString(R.string.add_to_favourite));
                        favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                    }
                }
            }
        });
        // The icon is set only for an item with a non-empty id. For eMedia items it follows the
        // result of DatabaseController.deleteSelection; for others, whether a bookmark with the
        // same id exists.
        if (currentItem != null && !TextUtils.isEmpty(currentItem.getId())) {
            if (currentItem.isEMedia()) {
                if (DatabaseController.deleteSelection(currentItem)) {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                } else {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                }
            } else {
                SectionGenreItemBean bean = favouriteStore.getBookmark(currentItem.getId());
                if ((bean != null) && currentItem.getId().equalsIgnoreCase(bean.getId())) {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_selected_fav_button, 0, 0);
                } else {
                    favButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_video_fav_button, 0, 0);
                }
            }
        }
    }

    private void cancelSeekTimer() {
        // Nulls the field after cancel and purge so startSeekTimer's null check can schedule
        // again; with no timer the call does nothing.
        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer.purge();
            seekTimer = null;
        }
    }

    private void resetSeekState() {
        // Always restores the 1X step and clears the labels; the rest runs only if a seek was in
        // progress.
        speedText.setText("");
        speedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        seekStep = 30;
        speedLabel = "";
        seekDirection = "";
        if (seekingActive) {
            controlsLayout.setVisibility(View.INVISIBLE);
            playPauseButton.requestFocus();
            // Resumes the playback that the seek paused, then clears the flag last so this branch
            // runs once per seek.
            if (!playing) {
                playing = true;
                playPauseButton.setImageResource(R.drawable.selector_video_pause_button);
                playerView.play();
            }
            seekingActive = false;
        }
    }

    private void scheduleControlsHide() {
        // A single hide four seconds after onCreate, posted on its own Handler that
        // removeHideCallbacks does not cancel; later hides come from hideRunnable.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (!seekingActive) {
                    controlsLayout.setVisibility(View.INVISIBLE);
                }
                if (!listOpen) {
                    controlsLayout.requestFocus();
                    playPauseButton.requestFocus();
                }
                titleText.setVisibility(View.GONE);
            }
        };
        new Handler().postDelayed(run, 4000);
    }

    private int getPlaylistSize() {
        // Returning -1 for a missing list makes every index comparison against it fail.
        return videoList != null ? videoList.size() : -1;
    }

    private void removeHideCallbacks() {
        // Nulls timeoutHandler so a second call skips it; hideHandler is final and only has its
        // runnable removed.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
            timeoutRunnable = null;
        }
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * true opens the list, which takes focus while the controls hide; false closes it and returns
     * focus to the controls. listOpen mirrors this state so the hide runnables and key handling
     * leave focus alone while the list is open.
     */
    public void togglePlaylist(boolean toggle, ImageView up, ImageView down, View songList) {
        if (toggle) {
            listOpen = toggle;
            down.setVisibility(View.GONE);
            up.setVisibility(View.VISIBLE);
            playlistView.setVisibility(View.VISIBLE);
            playlistView.setFocusable(toggle);
            playlistView.requestFocus();
            controlsLayout.setVisibility(View.INVISIBLE);
            songList.setVisibility(View.VISIBLE);
        } else {
            listOpen = toggle;
            playlistView.setVisibility(View.GONE);
            songList.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            controlsLayout.requestFocus();
            down.setVisibility(View.VISIBLE);
            up.setVisibility(View.GONE);
        }
    }

    final Handler hideHandler = new Handler();
    /**
     * Posted 6 s after each key release and removed on each key press, so the controls and title
     * hide 6 s after the last key unless the list is open. A seek in progress keeps the controls
     * visible.
     */
    final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!listOpen) {
                if (!seekingActive) {
                    controlsLayout.setVisibility(View.INVISIBLE);
                    playPauseButton.requestFocus();
                }
                titleText.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key press shows the controls and title again, except that the controls stay hidden
        // while the list is open and no seek runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listOpen && !seekingActive) {
                controlsLayout.setVisibility(View.INVISIBLE);
            } else {
                controlsLayout.setVisibility(View.VISIBLE);
            }
            hideHandler.removeCallbacks(hideRunnable);
            titleText.setVisibility(View.VISIBLE);
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                // Play/pause during a seek ends the seek, which resumes playback, instead of
                // toggling.
                if (seekingActive) {
                    resetSeekState();
                    cancelSeekTimer();
                    return true;
                }
                if (playing) {
                    playPauseButton.setImageResource(R.drawable.selector_video_play_button);
                    playerView.pause();
                    playing = false;
                } else {
                    playing = true;
                    playPauseButton.setImageResource(R.drawable.selector_video_pause_button);
                    playerView.play();
                }
                playPauseButton.setVisibility(View.VISIBLE);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                rewind();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForward();
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            hideHandler.postDelayed(hideRunnable, 6000);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back acts only while a player exists, and releases it before finishing.
        if (playerView != null) {
            releasePlayer();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // daily_motion_exo_prev is the rewind button; the previous and next buttons are
            // handled in setupPlaylist.
            case R.id.daily_motion_exo_pause:
                if (seekingActive) {
                    resetSeekState();
                    cancelSeekTimer();
                    return;
                }
                if (playing) {
                    playPauseButton.setImageResource(R.drawable.selector_video_play_button);
                    playerView.pause();
                    playing = false;
                } else {
                    playing = true;
                    playPauseButton.setImageResource(R.drawable.selector_video_pause_button);
                    playerView.play();
                }
                playPauseButton.setVisibility(View.VISIBLE);
                break;
            case R.id.daily_motion_exo_ffwd:
                fastForward();
                break;
            case R.id.daily_motion_exo_prev:
                rewind();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        favouriteStore = new BookmarkDatabase(this);
        speedText = (TextView) findViewById(R.id.tv_video_speed);
        controlsLayout = (LinearLayout) findViewById(R.id.ll_player_container);
        // The video_info extra is a JSON SectionGenreItemBean, which supplies the title and the
        // favourite state.
        currentItem = new Gson().fromJson(getIntent().getStringExtra("video_info"), SectionGenreItemBean.class);
        playPauseButton = (ImageButton) findViewById(R.id.daily_motion_exo_pause);
        prevButton = (ImageButton) findViewById(R.id.daily_motion__rew_oo);
        nextButton = (ImageButton) findViewById(R.id.daily_motion__op);
        forwardButton = (ImageButton) findViewById(R.id.daily_motion_exo_ffwd);
        rewindButton = (ImageButton) findViewById(R.id.daily_motion_exo_prev);
        favButton = (TextView) findViewById(R.id.img_video_fav);
        titleText = (TextView) findViewById(R.id.tv_video_title);
        titleText.setText(currentItem.getName());
        listDownArrow = (ImageView) findViewById(R.id.img_live_tv_songs_list_arrow_down);
        progressBar = (SeekBar) findViewById(R.id.daily_motion_exo_progress);
        positionText = (TextView) findViewById(R.id.daily_motion_exo_position);
        durationText = (TextView) findViewById(R.id.daily_motion_exo_duration);
        slashText = (TextView) findViewById(R.id.slash);
        // The slash between the time labels stays hidden until a duration or state 1 arrives.
        slashText.setVisibility(View.GONE);

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_j5_view);
        // Player callbacks are delivered through the main-looper handler; onReady then loads the
        // videoId extra.
        playerView.initialize(playerListener, mainHandler);

        // Player logic
        screenName = getIntent().getStringExtra("screen_name");
        // Movie and VOD screens get a playlist and a master type for bookmarks, and a promo window
        // hides every seek and navigation control. Any other screen name keeps the controls as
        // laid out.
        if (screenName.equalsIgnoreCase("screen_movie") || screenName.equalsIgnoreCase("screen_vod")) {
            if (screenName.equalsIgnoreCase("screen_movie")) {
                masterType = MediaType.MOVIES.toString();
            } else {
                masterType = "VOD";
            }
            setupPlaylist();
        } else if (screenName.equalsIgnoreCase("promo_window")) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
            rewindButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            positionText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            slashText.setVisibility(View.GONE);
            listDownArrow.setVisibility(View.GONE);
        }

        // Previous and next are wired in setupPlaylist, so only these three buttons use this
        // activity's onClick.
        playPauseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playPauseButton.requestFocus();
        positionText.setText(DateUtils.formatDuration((float) 0));
        progressBar.setOnSeekBarChangeListener(seekListener);
        scheduleControlsHide();
        updateFavButton();

        // Timeout handler to check if player is ready
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!playerReady) {
                    ToastUtil.showToast("Video time out");
                    releasePlayer();
                    finish();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, 30000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releasePlayer may already have run after back, error or timeout. The nulled playerView
        // and timeoutHandler make this second pass skip those parts.
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The resume position is saved only for the movie screen, an item with an id, and while
        // MovieDetailFragment.playingTrailer is set. It is truncated to whole seconds, so 95.7 is
        // saved as 95.
        if (screenName.equalsIgnoreCase("screen_movie") && !TextUtils.isEmpty(currentItem.getId())) {
            if (MovieDetailFragment.playingTrailer) {
                favouriteStore.saveRecentlyPlayed(currentItem, (long) currentPosition);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any running seek is ended so it cannot keep ticking in the background. Play time is
        // reported on every stop. Playback stays paused rather than resuming in the background.
        seekingActive = false;
        // Clearing seekingActive first makes resetSeekState skip its resume branch.
        resetSeekState();
        cancelSeekTimer();
        removeHideCallbacks();
        ReportSender.reportPlayTime(currentItem, (long) currentPosition);
    }
}
