/*
 * Shows a channel's program guide next to a stream player. onCreate reads the channel as JSON from
 * the activity intent and asks EpgPresenter to load its listing. The presenter answers through
 * showChannelEpg, which flattens date headers and their programs into one list for
 * ChannelEpgAdapter. The adapter's callbacks update the title and time text when a program gains
 * focus, and the day heading when a date is selected. Separately, onResume builds a player and
 * streams the "play_url" argument, and onPause releases it. videoInfo is set in onCreate and must
 * exist before onCreateView reads it.
 */
package tv.nornevan.ui.vod;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import tv.nornevan.R;
import tv.nornevan.format.DateUtils;
import tv.nornevan.format.ExoPlayerHelper;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultLive;
import tv.nornevan.model.epg.ProgramResultWrapper;
import tv.nornevan.presenter2.EpgPresenter;
import tv.nornevan.ui.adapter.ChannelEpgAdapter;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.view.EpgView;

public class EpgFragment extends Fragment implements EpgView {

	/**
	 * Position of today's date header in the flattened list. It stays 0 when no header matches,
	 * and keeps its value from an earlier call.
	 */
	private int selectedIndex = 0;
	private VerticalGridView channelList;
	private TextView dayText, programInfoText, programTimeText;
	private LinearLayout noDataLayout;

	/**
	 * Replaced with a new instance on every resume.
	 */
	private SimpleExoPlayer player;
	private SimpleExoPlayerView playerView;

	private SectionGenreItemBean videoInfo;


	/**
	 * Only logs events, except that a player error stops playback. startPlayback attaches it.
	 */
	private ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener() {
		@Override
		public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
			Log.v("", "Listener-onTimelineChanged...");
		}

		@Override
		public void onRepeatModeChanged(int i) {

		}

		@Override
		public void onLoadingChanged(boolean isLoading) {

		}

		@Override
		public void onPositionDiscontinuity(int reason) {
			Log.v("", "Listener-onPositionDiscontinuity...");

		}

		@Override
		public void onShuffleModeEnabledChanged(boolean b) {

		}

		@Override
		public void onPlayerError(ExoPlaybackException error) {
			Log.v("", "Listener-onPlayerError...");
			// After an error the player stays stopped until the next resume builds a new one.
			player.stop();
		}

		@Override
		public void onSeekProcessed() {

		}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

		}

		@Override
		public void onTracksChanged(TrackGroupArray arg0, TrackSelectionArray arg1) {
			Log.v("", "onTracksChanged...");

		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int state) { }
	};


	private void initPlayer() {

		player = ExoPlayerHelper.getInstance().
				createPlayer(getActivity());

		// Controls are hidden, so the user cannot pause or seek this stream.
		playerView.setUseController(false);
		playerView.setPlayer(player);

	}

	/**
	 * initPlayer must run first so that player is set. The stream starts as soon as it is ready.
	 */
	private void startPlayback(String url, boolean doProvisionOnError) {

		MediaSource mediaSource = ExoPlayerHelper.getInstance().
				createMediaSource(getActivity(), url, false);

		player.prepare(mediaSource);
		player.addListener(playerListener);
		player.setPlayWhenReady(true);

	}


    @Override
	public void showPrograms(HashMap<String, List<ProgramResultWrapper.ItemBean>> OldEpgMap,
                             ProgramResultWrapper programResultWrapper) {
	}

	@Override
	public void showChannelEpg(ChannelEPGModel channelEPGModel) {

		// Date headers followed by their programs, in one flat list
		List result = new ArrayList();
		// Each listing adds its header and then its programs. For example, two days with 3 and 2
		// programs give 7 entries, with the headers at 0 and 4.
		for(ChannelEPGModel.ProgramListingBean list : channelEPGModel.getProgram_listings()) {
			result.add(list);
			result.addAll(list.getPrograms());
		}

		// With no entries, the no-data layout replaces the day heading.
		if (result.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dayText.setVisibility(View.INVISIBLE);
        } else {
        	dayText.setVisibility(View.VISIBLE);
		}

		// Select the date header matching today
		for (int index = 0; index < result.size(); index++) {

			// Program entries fail this cast and land in the catch, so only date headers are
			// compared.
			try {

				ChannelEPGModel.ProgramListingBean element =
						(ChannelEPGModel.ProgramListingBean) result.get(index);

				if (element != null) {
					String elementDateSlashes = element.getDate();
					// Headers are compared with today's date in the same slash format. If several
					// headers match, the last one wins; a match at entry 4 makes selectedIndex 4.
					if (elementDateSlashes.equalsIgnoreCase(DateUtils.getCurrentDateSlashes()))	{
						Logger.log("Postion match " + index);
						selectedIndex = index;
					}
				}

			} catch (ClassCastException cce) {
				Logger.log(cce.getMessage());
			}
		}

		ChannelEpgAdapter programs = new ChannelEpgAdapter(result, new ChannelEpgAdapter.ProgramFocusListener() {
			@Override
			public void onProgramFocused(ChannelEPGModel.ProgramListingBean.ProgramBean item) {

				// The time line stays hidden until the first program gains focus.
				programTimeText.setVisibility(View.VISIBLE);
				programInfoText.setText(item.getTitle());
				programTimeText.setText(item.getTime() + " to " + item.getEnd_time());
			}
		}) {

			@Override
			public void onDateSelected(ChannelEPGModel.ProgramListingBean dateItem) {

				// The header date is parsed as month/day/year and shown as a short weekday, full
				// month name and day of month. If parsing fails, the heading keeps its previous
				// text.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
				try {
					c.setTime(sdf1.parse(dateItem.getDate()));
					dayText.setText(String.format(Locale.US, "%ta", c) + ", " + String.format(Locale.US, "%tB", c) + " " + c.get(Calendar.DATE));
				} catch (ParseException e) {
					e.printStackTrace();
					Logger.log("Date Selected " + dateItem.getDate());
				}
			}
		};

		// The adapter is set only if the view already exists; otherwise the loaded guide is not
		// shown.
		if (channelList != null) {

			channelList.setAdapter(programs);
			channelList.setSelectedPosition(selectedIndex);
		}
	}

	@Override
	public void showLiveEpg(EpgResultLive epgResultLive) {

		// Live guide data is only logged here.
		Logger.log("On method called");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		EpgPresenter presenter = new EpgPresenter(this);

		String videoJSON = getActivity().getIntent().getStringExtra("video_info");
		// The "video_info" extra must hold the channel as JSON; the later steps read this bean.
		videoInfo = new Gson().fromJson(videoJSON, SectionGenreItemBean.class);

		// An empty listing link skips loading and shows a toast, leaving the guide empty with the
		// no-data layout still hidden.
		if (!TextUtils.isEmpty(videoInfo.getProgram_listing())) {
			presenter.loadProgramListing(videoInfo);
		} else {
			ToastUtil.showToast("EPG not available");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_epginner, container, false);
		ImageView channelIcon = (ImageView) root.findViewById(R.id.img_epg_icon);
		TextView channelName = (TextView) root.findViewById(R.id.tv_epg_channel_name);
		programInfoText = (TextView) root.findViewById(R.id.tv_epg_channel_info);
		programTimeText = (TextView) root.findViewById(R.id.tv_epg_channel_time);
		programInfoText.setVisibility(View.VISIBLE);
		programTimeText.setVisibility(View.INVISIBLE);
		dayText = (TextView) root.findViewById(R.id.tv_epg_channel_day);
		TextView noDataText = (TextView) root.findViewById(R.id.tv_epg_no_data);
		((ImageView) root.findViewById(R.id.no_image)).
				setImageResource(R.color.transparent);
		noDataText.setText("No EPG data available");
		dayText.setVisibility(View.VISIBLE);
		Calendar c = Calendar.getInstance();
		// Today's date fills the heading until a date header is selected.
		dayText.setText(DateUtils.getDayOfWeekShort() + ", " + String.format(Locale.US, "%tB", c) + " " + c.get(Calendar.DATE));
		
		// Shown as the remote number, a dot, then the channel name.
		channelName.setText(videoInfo.getChannel_remote_number() + "." + videoInfo.getName());
		ImageLoader.loadLiveTvImage(channelIcon, videoInfo.getItemImage());

		playerView = (SimpleExoPlayerView) root.findViewById(R.id.player_view);
		channelList = (VerticalGridView) root.findViewById(R.id.vg_list_channel);
		noDataLayout = (LinearLayout) root.findViewById(R.id.ll_live_no_data);
		// Hidden until showChannelEpg finds no entries.
		noDataLayout.setVisibility(View.GONE);
		return root;
	}

	/**
	 * A fresh player is built on every resume and released in onPause. Playback starts without
	 * waiting for user input.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initPlayer();
		// The stream URL comes from the fragment arguments, not from videoInfo.
		startPlayback(getArguments().
				getString("play_url"), false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (player != null) {
			// Releasing frees the player on every pause, which is why onResume builds a new one.
			player.release();
		}
	}
}
