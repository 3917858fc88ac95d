/*
 * Shows a channel's catch-up schedule next to a preview player. onCreate parses the "video_info"
 * JSON extra into videoInfo, which onCreateView uses for the channel name, the icon and the number
 * of catch-up days. A blank or zero day count shows the no-data panel; otherwise loadCatchUp
 * builds one group of half-hour slots per day and stacks one horizontal grid per group into the
 * rv_catch_up layout. Selecting a slot fills the info and time-range labels. A new player is
 * created on every resume, plays the "play_url" argument and is released on pause and stop.
 */
package tv.nornevan.ui.vod;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.format.DateUtils;
import tv.nornevan.format.ExoPlayerHelper;
import tv.nornevan.model.catchup.CatchUpModel;
import tv.nornevan.model.catchup.CatchUpViewModel;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.ui.adapter.CatchUpAdapter;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;

/**
 * This fragment class used to load the CatchUp fragment such as days, channel image, channel name and
 * catchup might be now playing event.
 *
 */
public class CatchUpFragment extends Fragment implements CatchUpAdapter.CatchUpListener
{
    /**
     * Made visible by buildCatchUpList and filled by onCatchUpSelected with the chosen slot's
     * channel and time range.
     */
    private TextView channelInfoView;
    private TextView timeRangeView;
    /**
     * Set in onCreate and dereferenced in onCreateView, so the activity must supply a parseable
     * "video_info" extra.
     */
    private SectionGenreItemBean videoInfo;
    /**
     * Created anew by initPlayer in each onResume; playUrl and the error listener both act on
     * whichever instance is current.
     */
    private SimpleExoPlayer player;
    private SimpleExoPlayerView playerView;

    /**
     * {@inheritDoc}
     * Reads the video info passed in the activity's intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String item = getActivity().getIntent().getStringExtra("video_info");
        videoInfo = new Gson().fromJson(item, SectionGenreItemBean.class);
    }


    /**
     * Builds one group per day, newest first: group 0 is today, with slots from midnight up to the
     * current time, and each later group steps back one day. Every slot is a CatchUpModel whose
     * start is the previous slot's end, beginning at 12:00 AM, with its index as id. The count
     * comes from the channel's catch-up days, so 0 or a negative value returns an empty list.
     */
    private List<CatchUpViewModel> createCatchUpModels(int weeks, String channelName)
    {
        List<CatchUpViewModel> data = new ArrayList<>();
        try
        {
            // The date text is shared by a group and all its slots, and it moves back one day only
            // after that group is stored.
            String date = DateUtils.formatNow("MMMM dd,yyyy");
            for (int i = 0; i < weeks; i++)
            {
                CatchUpViewModel recordsGroup = new CatchUpViewModel();
                List<CatchUpModel> records = new ArrayList<>();
                int total;
                if (i == 0)
                {
                    // For today the slot count is the span between midnight and the current
                    // 12-hour time divided by 30.
                    total = DateUtils.divide(DateUtils.minutesBetween("12:00 AM", DateUtils.getCurrentTime12()), 30);
                }
                else
                {
                    // Earlier days start from the span between the two fixed times divided by 30,
                    // which the check below may then double.
                    total = DateUtils.divide(DateUtils.minutesBetween("12:00 AM", "12:00 PM"), 30);
                }

                // On earlier days, counts from 2 to 24 are doubled: 24 becomes 48, a full day of
                // half-hour slots. Today's count, a count of 1, or of 25 and above, stays as it is.
                if (i > 0 && total > 1 && total * 2 < 49)
                {
                    total *= 2;
                }
                String time = "12:00 AM";
                // Each slot's end is computed from its start with addMinutesToTime and becomes the
                // next slot's start, so the slots form an unbroken chain from 12:00 AM.
                for (int j = 0; j < total; j++)
                {
                    CatchUpModel model = new CatchUpModel();
                    model.setChannelName(channelName);
                    model.setStartTime(time);
                    // Ids restart at 0 in every day group, so they are unique only within one day.
                    model.setId(j + "");
                    time = DateUtils.addMinutesToTime(time, 30);
                    model.setEndTime(time);
                    model.setDate(date);
                    records.add(model);
                }
                recordsGroup.setCatchUpModels(records);
                recordsGroup.setDate(date);
                date = DateUtils.getPreviousDay(date);
                data.add(recordsGroup);
            }
        }
        catch (ParseException parseException)
        {
            // Groups finished before the failure stay in the returned list; the group being built
            // when it happened is dropped because it is added only at the end of its iteration.
            parseException.printStackTrace();
        }

        return data;
    }

    /**
     * Method used to populate the catchup list items for each day with build catchup list method.
     *
     * @param contentView View
     * @param data        List of CatchUpViewModel
     * @return View return a view page of  {@link CatchUpFragment} class.
     */
    private View buildCatchUpList(View contentView, List<CatchUpViewModel> data)
    {
        // The labels are revealed only when a list is built, so the no-data path leaves them as
        // the layout defines them.
        timeRangeView.setVisibility(View.VISIBLE);
        channelInfoView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = new LinearLayout(contentView.getContext()
        );
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        for (CatchUpViewModel recordsGroup : data)
        {
            // One grid per day group, each 300 pixels high and stacked vertically in day order,
            // with its own adapter that reports selections back to this fragment.
            HorizontalGridView horizontalGridView = new HorizontalGridView(linearLayout.getContext());
            horizontalGridView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            300));
            linearLayout.addView(horizontalGridView);

            CatchUpAdapter adapter = new CatchUpAdapter(recordsGroup.getCatchUpModels(), this);
            horizontalGridView.setAdapter(adapter);
        }

        return linearLayout;
    }

    /**
     * {@inheritDoc}
     * Method to Inflate the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_catch_up, container, false);
        // Clears two shared item lists in SharedContent by setting them to null before this screen
        // is shown.
        SharedContent.getInstance().setYouTubeItems(null);
        SharedContent.getInstance().setDailyMotionItems(null);
        ImageView iconView = rootView.findViewById(R.id.img_epg_icon);
        TextView nameView = rootView.findViewById(R.id.tv_epg_channel_name);
        // Shown as the remote number, a dot, then the channel name.
        nameView.setText(videoInfo.getChannel_remote_number() + "." +
                videoInfo.getName());
        ImageLoader.loadLiveTvImage(iconView, videoInfo.getItemImage());
        channelInfoView = rootView.findViewById(R.id.tv_epg_channel_info);
        TextView headerView = rootView.findViewById(R.id.tv_epg_title);
        headerView.setText(getActivity().getResources().getString(R.string.catch_up));
        timeRangeView = rootView.findViewById(R.id.tv_epg_channel_day);
        playerView = rootView.findViewById(R.id.player_view);
        LinearLayout noDataLayout = rootView.findViewById(R.id.ll_live_no_data);
        noDataLayout.setVisibility(View.GONE);
        Logger.log("Dayss " + videoInfo.getCatchup_tv());
        // Blank text or a value of 0 shows the no-data panel. Any other text is parsed as an int,
        // so a non-numeric value throws NumberFormatException here, and a negative count passes
        // the check and yields an empty schedule.
        if (TextUtils.isEmpty(videoInfo.getCatchup_tv()) || Integer
                .parseInt(videoInfo.getCatchup_tv()) == 0)
        {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            loadCatchUp(rootView, videoInfo.getCatchup_tv(), videoInfo.getName());
        }
        return rootView;
    }

    /**
     * Method to load the catchup list in the view.
     *
     * @param contentView   View
     * @param catchUpDays   String
     * @param channel_name String
     */
    public void loadCatchUp(View contentView, String catchUpDays, String channel_name)
    {
        List<CatchUpViewModel> data = createCatchUpModels(Integer.parseInt(catchUpDays), channel_name);
        // The container is looked up from contentView's root view and emptied first, so repeated
        // calls show only the newest list.
        View v = contentView.getRootView();
        RelativeLayout frameLayout = v.findViewById(R.id.rv_catch_up);
        frameLayout.removeAllViews();
        frameLayout.addView(buildCatchUpList(contentView, data));
    }

    /**
     * Obtains a new player from ExoPlayerHelper and binds it to the view with the on-screen
     * controls turned off; playUrl depends on this having run first.
     */
    private void initPlayer()
    {
        player = ExoPlayerHelper.getInstance().createPlayer(getActivity());
        playerView.setUseController(false);
        playerView.setPlayer(player);
    }

    /**
     * Called by CatchUpAdapter when a slot is chosen; the range reads as "<start> to <end>", for
     * example "12:30 AM to 1:00 AM".
     */
    @Override
    public void onCatchUpSelected(CatchUpModel model)
    {
        channelInfoView.setText(model.getChannelName());
        timeRangeView.setText(model.getStartTime() + " to " + model.getEndTime());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initPlayer();
        // The URL comes from the fragment arguments, not from the activity intent read in
        // onCreate.
        playUrl(getArguments().getString("play_url"), false);
    }

    /**
     * Only errors change anything: the player is stopped. The other callbacks just log or do
     * nothing.
     */
    private ExoPlayer.EventListener playerListener =
            new ExoPlayer.EventListener()
            {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason)
                {
                    Log.v("", "Listener-onTimelineChanged...");
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups,
                                            TrackSelectionArray trackSelections)
                {
                    Log.v("", "onTracksChanged...");
                }

                @Override
                public void onLoadingChanged(boolean isLoading)
                {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
                {
                }

                @Override
                public void onPlayerError(ExoPlaybackException e)
                {
                    Log.v("", "Listener-onPlayerError...");
                    player.stop();
                }

                @Override
                public void onPositionDiscontinuity(int reason)
                {
                    Log.v("", "Listener-onPositionDiscontinuity...");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
                {
                }

                @Override
                public void onRepeatModeChanged(int repeatMode)
                {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
                {
                }

                @Override
                public void onSeekProcessed()
                {
                }
            };

    /**
     * Prepares the current player with a media source for url built by ExoPlayerHelper, attaches
     * the listener and starts playback as soon as the player is ready.
     */
    private void playUrl(String url, boolean duplicate)
    {
        MediaSource audioSource = ExoPlayerHelper.getInstance()
                .createMediaSource(getActivity(), url, false);
        player.prepare(audioSource);
        player.addListener(playerListener);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (player != null)
        {
            // Each release pairs with the creation in onResume, so a visible period never reuses a
            // released player.
            player.release();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (player != null)
        {
            // Releasing on pause as well stops playback as soon as the fragment leaves the
            // foreground.
            player.release();
        }
    }
}
