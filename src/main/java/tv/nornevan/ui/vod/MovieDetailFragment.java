/*
 * Shows one movie from a shared list of section items and lets the user step through that list.
 * The user can play or resume the movie, play its trailer, toggle a bookmark and browse a related
 * song playlist. onCreateView copies and filters the shared list, writes it back to SharedContent
 * and renders the start item with populateMovie. The arrow buttons change currentPosition and call
 * showCurrentMovie, which may show a popup before rendering again. Song results come back through
 * showYouTubeResult or showDailyMotionResult, and URL lookups for live or container items come
 * back through onVideoUrl.
 */
package tv.nornevan.ui.vod;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.model.youtube.YouTubeResult;
import tv.nornevan.presenter2.VideoPlaylistPresenter;
import tv.nornevan.view.VideoPlaylistView;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.adapter.BaseYouTubeAdapter;
import tv.nornevan.ui.adapter.DailyMotionAdapter;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

/**
 * Movie detail screen with static metadata, a trailer button and a play
 * button. Navigate in between movies using the next and previous arrows.
 */

public class MovieDetailFragment extends Fragment implements VideoUrlPresenter.VideoUrlListener,ViewCallback,VideoPlaylistView {

	/**
	 * Header above the song grid. It shows the song count, or "position/total" while a song has
	 * focus.
	 */
	private TextView songsTitle;
	private HorizontalGridView songList;

	/**
	 * Only one of the two song lists is filled after a result arrives. isYouTubeSongs tells the
	 * click handler which list to read.
	 */
	private List<YouTubeItem> youTubeSongs;
	private List<DailyMotionItem> dailyMotionSongs;
	private boolean isYouTubeSongs = false;


	private Button resumeButton; 
	private Button favouriteButton;

	private ImageView favouriteIcon;
	private Button playButton;
	private Button trailerButton;
	/**
	 * Index into items of the movie now shown. previousPosition holds the index from before the
	 * last arrow press, so a popup can roll back to it.
	 */
	private int currentPosition = 0;
	private List<SectionGenreItemBean> items = new ArrayList<SectionGenreItemBean>();

	private SectionGenreItemBean currentItem;
	private BookmarkDatabase dataStore;

	private ImageView nextButton, previousButton;
	private VideoPlaylistPresenter presenter ;
	private int previousPosition = 0;
	private String calledBy;

	/**
	 * Set by the arrow clicks so that populateMovie moves focus back to the pressed arrow instead
	 * of leaving it on play. Each flag is cleared once used.
	 */
	private boolean moveNext = false, movePrevious = false;
	/**
	 * Static, so its value is shared by every instance of this fragment. playMovie sets it true,
	 * and starting a trailer or a song sets it false.
	 */
	public static boolean playingTrailer = false;
	/**
	 * Each arrow saves the current index and then shifts it by one. For example, next at index 2
	 * gives previousPosition 2 and currentPosition 3. There is no bounds check here; updateArrows
	 * hides the arrow at each end of the list.
	 */
	View.OnClickListener navigationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch ( v.getId() ) {
			case R.id.img_movie_next:
				previousPosition = currentPosition;
				currentPosition ++;
				moveNext = true;
				showCurrentMovie();
				break;
			case R.id.img_movie_previous:
				previousPosition = currentPosition;
				currentPosition --;
				movePrevious = true;
				showCurrentMovie();
				break;
			}

		}
	};

	/**
	 * Rebinds every view from the item at position. It runs on create and again after each
	 * navigation. Song state is reset to null before loadSongs asks the presenter for the new
	 * playlist.
	 */
	private void populateMovie(List<SectionGenreItemBean> items,int position,View view) {
		TextView movieTitle = (TextView) view.findViewById(R.id.tv_movie_title);
		TextView movieCast = (TextView) view.findViewById(R.id.tv_movie_cast);
		TextView movieDirector = (TextView) view.findViewById(R.id.tv_movie_director);
		TextView movieGenre = (TextView) view.findViewById(R.id.tv_movie_genre);
		TextView movieProducer= (TextView) view.findViewById(R.id.tv_movie_producer);
		TextView movieStory = (TextView) view.findViewById(R.id.tv_movie_story);
		TextView movieRating = (TextView) view.findViewById(R.id.tv_movie_rating);
		TextView movieRatingCount = (TextView) view.findViewById(R.id.tv_movie_rating_count);
		movieRatingCount.setVisibility(View.INVISIBLE);


		resumeButton = (Button) view.findViewById(R.id.btn_movie_resume);
		favouriteButton = (Button) view.findViewById(R.id.btn_movie_favourite);
		favouriteIcon = (ImageView) view.findViewById(R.id.favoriteIcon);

		ImageView icon = (ImageView) view.findViewById(R.id.img_movie_icon);
		playButton = (Button) view.findViewById(R.id.btn_movie_play);
		playButton.requestFocus();
		trailerButton = (Button) view.findViewById(R.id.btn_movie_trailer);

		songList = (HorizontalGridView) view.findViewById(R.id.rv_movies_song_list);
		songList.setVisibility(View.GONE);
		favouriteButton.setNextFocusDownId(R.id.next_arrow_image);

		songsTitle = (TextView) view.findViewById(R.id.tv_movie_songs_title);
		songsTitle.setText("");

		youTubeSongs = null;
		dailyMotionSongs = null;

		// Two empty adapters are set in turn. The second replaces the first, so the grid holds an
		// empty DailyMotionAdapter until a song result installs a filled one.
		songList.setAdapter(new BaseYouTubeAdapter(getActivity(), youTubeSongs, false, null) {

			@Override
			public void onLoadMore() {

			}

			@Override
			public void onItemFocusChanged(int position, int totalItemCount,
					boolean hasFocus) {}
		});

		songList.setAdapter(new DailyMotionAdapter(getActivity(), dailyMotionSongs, false, null) {

			@Override
			public void onReachedEnd() {

			}

			@Override
			public void onItemFocused(int position, int totalItemCount,
					boolean hasFocus) {}
		});


		// currentItem must be assigned before the listeners, the recent-play check and the
		// bookmark check below, because all of them read it.
		currentItem=items.get(position);
		resumeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playMovie(true);

			}
		});


		// For a recently played item, the stored duration is copied onto the item so that
		// playMovie(true) can hand the resume point on. For any other item the resume button is
		// hidden.
		if(dataStore.isRecentlyPlayed(currentItem.getId(), currentItem.getType(), currentItem.getName())){
			currentItem.setDuration(dataStore.getRecentlyPlayedItem(currentItem.getId()).getDuration());
			resumeButton.setVisibility(View.VISIBLE);
		}
		else{
			resumeButton.setVisibility(View.GONE);
		}

		// The trailer button is shown only when the item has a trailer link.
		if(TextUtils.isEmpty(currentItem.getItemTrailor())) {
			trailerButton.setVisibility(View.GONE);
		}
		else {
			trailerButton.setVisibility(View.VISIBLE);
		}

		trailerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A trailer of type DAILY_MOTION_PLAY_SINGLE is played through Daily Motion. Any
				// other trailer type is played as a single YouTube video.
				currentItem.setIsTrailerPlayed(true);
				playingTrailer = false;
				//added for Daily Motion trailer
				if(currentItem.getTypeOfTrailer().equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_SINGLE.toString())){
					MediaHelper.playByType(currentItem, MediaType.DAILY_MOTION.toString(), currentItem.getItemTrailor(), getActivity(),"screen_movie");
				}
				else{

					MediaHelper.playByType(currentItem, MediaType.YOUTUBE_SINGLE_VIDEO.toString(), currentItem.getItemTrailor(), getActivity(),"screen_movie");
				}
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playMovie(false);
			}
		});

		movieTitle.setText(currentItem.getName());
		movieCast.setText("Cast: "+currentItem.getCast());
		movieGenre.setText("Genre: "+currentItem.getGenre());
		movieDirector.setText("Director: "+currentItem.getDirector());
		movieProducer.setText("Producer: "+currentItem.getProducer());
		movieStory.setText("Story: "+currentItem.getDescription());

		// The rating text comes from getImdb_id. An empty value or "0" hides both rating views;
		// for example, "7.5" shows "Rating: 7.5".
		if(!TextUtils.isEmpty(currentItem.getImdb_id())){
			if(! currentItem.getImdb_id().equalsIgnoreCase("0") ){
				movieRating.setVisibility(View.VISIBLE);
				movieRatingCount.setVisibility(View.VISIBLE);
				movieRating.setText("Rating: "+currentItem.getImdb_id());
			}
			else{
				movieRating.setVisibility(View.GONE);
				movieRatingCount.setVisibility(View.GONE);
			}
		}
		else{
			movieRating.setVisibility(View.GONE);
			movieRatingCount.setVisibility(View.GONE);
		}

		refreshFavouriteState();

		ImageLoader.loadMovieImage(icon, currentItem.getItemImage());

		setupSongClicks();
		loadSongs();

		// Focus goes to play first. If this render came from an arrow press, focus then moves to
		// that arrow so repeated presses keep working.
		playButton.requestFocus();
		if(moveNext){
			nextButton.requestFocus();
			moveNext = false;
		}
		else if(movePrevious){
			previousButton.requestFocus();
			movePrevious = false;
		}
		// A user who is not logged in never sees resume, whatever the recent-play check above
		// decided.
		if(!PreferenceStore.getInstance(getActivity()).getBoolean("isLogin")) {
			resumeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Example with 5 items: at position 0 previous is hidden, at 4 next is hidden, and at 2 both
	 * are shown. A list of one item hides both arrows. INVISIBLE keeps the arrows' layout space.
	 */
	private void updateArrows(List<SectionGenreItemBean> items,ImageView next, ImageView previous,int position) {
		if(items.size() == 1) {
			next.setVisibility(View.INVISIBLE);
			previous.setVisibility(View.INVISIBLE);
		}
		else if(position == (items.size() -1 )) {
			next.setVisibility(View.INVISIBLE);
			previous.setVisibility(View.VISIBLE);
		}
		else {//not the last item
			next.setVisibility(View.VISIBLE);
			if(position==0) {
				previous.setVisibility(View.INVISIBLE);
				next.setVisibility(View.VISIBLE);
			} else {
				previous.setVisibility(View.VISIBLE);
			}
		}	
	}

	/**
	 * Decides from the database entry for currentItem, matching ids without regard to case. An
	 * existing bookmark is removed and the label goes back to "add". Otherwise the item is
	 * bookmarked as MOVIES and the label changes to "remove".
	 */
	private void toggleFavourite(SectionGenreItemBean item) {
		SectionGenreItemBean bean = dataStore.getBookmark(currentItem.getId());
		if(bean!=null && currentItem.getId().equalsIgnoreCase(bean.getId())) {
			favouriteButton.setText(getResources().getString(R.string.add_favourite_info_view));
			favouriteIcon.setVisibility(View.GONE);
			dataStore.removeBookmark(currentItem);
		}
		else {
			dataStore.addBookmark(currentItem,MediaType.MOVIES.toString());
			favouriteButton.setText(getResources().getString(R.string.remove_fav_info_view));
			favouriteIcon.setVisibility(View.VISIBLE);
		}	
	}

	/**
	 * Starting from the beginning blanks the duration, so the resume point copied in populateMovie
	 * or onResume is not passed on to playback.
	 */
	private void playMovie(boolean isResume) {
		MediaHelper.clearCaches();
		if(!isResume){
			currentItem.setDuration("");
		}
		playingTrailer = true;
		// Live and container types need a URL lookup first, and its answer arrives in onVideoUrl.
		// Other types are played directly from their link.
		if(MediaHelper.isLiveOrContainerType(currentItem.getType())) {
			// do url call
			new VideoUrlPresenter(this, getActivity()).fetchVideoUrl(currentItem.getPlayLink_OR_Link(),ScreenUtils.getDeviceId(getActivity()));
		} else {
			MediaHelper.playByType(currentItem, currentItem.getType(), currentItem.getPlayLink_OR_Link(), getActivity(),"screen_movie");
		}
	}

	/**
	 * Looks up movie_icon in the activity's view hierarchy, not in this fragment's view.
	 */
	private void loadMovieIcon(String url) {
		ImageView icon = (ImageView) getActivity().findViewById(R.id.movie_icon);
		ImageLoader.setImageOrDrawable(icon, url);
	}

	/**
	 * The arrows are updated for the new index before any popup appears. The item must have a
	 * popup object, because its type is read without a null check.
	 */
	private void showCurrentMovie() {
		updateArrows(items, nextButton, previousButton, currentPosition);
		SectionGenreItemBean bean = items.get(currentPosition);
		// A "blocking" popup has only a confirm button, which restores previousPosition and never
		// renders the new item.
		if(bean.getPopup().getType().equalsIgnoreCase("blocking")){

			AlertDialog.Builder popupBuilder = new AlertDialog.Builder(getActivity())
			.setTitle(bean.getPopup().getType())
			.setMessage(bean.getPopup().getMessage())
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dialog.dismiss();	
					currentPosition = previousPosition;
					updateArrows(items, nextButton, previousButton, currentPosition);
				}
			}).setIcon(android.R.drawable.ic_dialog_alert);
			popupBuilder.show();
		}
		else if(bean.getPopup().getType().equalsIgnoreCase("non-blocking")){

			AlertDialog.Builder popupBuilder = new AlertDialog.Builder(getActivity())
			.setTitle(bean.getPopup().getType())
			.setMessage(bean.getPopup().getMessage())
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					populateMovie(items,currentPosition,getView());
					loadMovieIcon(items.get(currentPosition).getItemImage());
				}
			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dialog.dismiss();
					currentPosition = previousPosition;
					updateArrows(items, nextButton, previousButton, currentPosition);
				}
			}).setIcon(android.R.drawable.ic_dialog_alert);
			popupBuilder.show();
		}
		else{

			populateMovie(items,currentPosition,getView());
			loadMovieIcon(items.get(currentPosition).getItemImage());
		}

	}

	/**
	 * Sets the label, the icon and the item's favourite flag from the database, then installs the
	 * toggle listener again. It runs from both populateMovie and onResume, so bookmark changes
	 * made elsewhere show up on return.
	 */
	private void refreshFavouriteState() {
		final SectionGenreItemBean bean = dataStore.getBookmark(currentItem.getId());
		if(bean!=null && currentItem.getId().equalsIgnoreCase(bean.getId())) {
			favouriteButton.setText(getResources().getString(R.string.remove_fav_info_view));
			favouriteIcon.setVisibility(View.VISIBLE);
			currentItem.setIsFavorite(true);
		}
		else {
			favouriteButton.setText(getResources().getString(R.string.add_favourite_info_view));
			favouriteIcon.setVisibility(View.GONE);
			currentItem.setIsFavorite(false);
		}

		favouriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFavourite(bean);
			}
		});
	}

	/**
	 * isYouTubeSongs chooses the list to read. That list is published to SharedContent and the
	 * other is cleared, then the tapped song is converted to an item and played as a single video.
	 */
	private void setupSongClicks() {


		ItemClickSupport.attach(songList)
		.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

			@Override
			public void onItemClick(RecyclerView parent, int position, View v) {
				playingTrailer = false;
				if(isYouTubeSongs){
					SharedContent.getInstance().setYouTubeItems(youTubeSongs);
					SharedContent.getInstance().setDailyMotionItems(null);
					String videoId = youTubeSongs.get(position).getSnippet().getResourceId().getVideoId();
					MediaHelper.playByType(AppUtils.youTubeToItem(youTubeSongs.get(position)), MediaType.YOUTUBE_SINGLE_VIDEO.toString(), videoId, getActivity(),"screen_movie");
				}
				else{
					SharedContent.getInstance().setYouTubeItems(null);
					SharedContent.getInstance().setDailyMotionItems(dailyMotionSongs);
					String videoId = dailyMotionSongs.get(position).getId();
					MediaHelper.playByType(AppUtils.dailyMotionToItem(dailyMotionSongs.get(position)), MediaType.DAILY_MOTION_PLAY_SINGLE.toString(), videoId, getActivity(),"screen_movie");
				}

			}
		});
	}

	/**
	 * The playlist id may hold several ids separated by commas. For YouTube only the first is
	 * used, so "a,b" loads "a". Types other than YouTube or "dailymotionplaylist" load nothing,
	 * and the grid stays hidden.
	 */
	private void loadSongs() {
		// an empty playlist type is treated as a YouTube playlist
		if(TextUtils.isEmpty(items.get(currentPosition).getSongs_playlist_type()) 
				|| items.get(currentPosition).getSongs_playlist_type().equalsIgnoreCase(MediaType.YOUTUBE.toString()) || items.get(currentPosition).getSongs_playlist_type().equalsIgnoreCase(MediaType.YOUTUBE_PLAY_LIST.toString())){
			String [] s =items.get(currentPosition).getSongs_playlistId().split(",");
			presenter.loadYouTubePlaylist(s[0]);
		}
		else if(items.get(currentPosition).getSongs_playlist_type().equalsIgnoreCase("dailymotionplaylist")){
			// Daily Motion gets the whole id string and page 1.
			presenter.loadDailyMotionPlaylists(items.get(currentPosition).getSongs_playlistId(),1);
		}
	}


	/**
	 * Plays when the response carries an item. Otherwise it shows the server message, or the
	 * default error string when that message is null or blank.
	 */
	@Override
	public void onVideoUrl(Object mediaUrl) {
		VideoResultUrl url = (VideoResultUrl) mediaUrl;
		if ( url.getItems() != null && url.getItems().getItem() != null ) {
			MediaHelper.playVideo(currentItem, getActivity(), mediaUrl, "screen_movie");
		} else {
			String errorMessage = url.getMessage();
			if(errorMessage==null || errorMessage.trim().isEmpty() ) {
				errorMessage = getActivity().getResources().getString(R.string.video_error_mesg);
			}
			ToastUtil.showToast(errorMessage);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent view group.
		View view = inflater.inflate(R.layout.fragment_movie_detail, null);

		// The presenter and dataStore must exist before populateMovie runs, because it reads the
		// bookmark data and requests songs.
		presenter = new VideoPlaylistPresenter(this);
		presenter.setView(this);

		items.addAll(SharedContent.getInstance().getSectionGenreItems());
		dataStore = new BookmarkDatabase(getActivity());
		currentPosition = getArguments().getInt("mov_postion");
		// removeMismatchedItems filters the list and returns the adjusted start index. The
		// filtered list is written back to SharedContent so the shared list matches the indexes
		// used here.
		currentPosition = MediaHelper.removeMismatchedItems(items, currentPosition,"Movie");
		SharedContent.getInstance().setSectionGenreItems(items);
		nextButton = (ImageView) view.findViewById(R.id.img_movie_next);
		previousButton = (ImageView) view.findViewById(R.id.img_movie_previous);
		calledBy = getArguments().getString("called_by");
		populateMovie(items,currentPosition,view);
		nextButton.setOnClickListener(navigationListener);
		previousButton.setOnClickListener(navigationListener);
		updateArrows(items, nextButton, previousButton, currentPosition);
		return view;
	}
	/**
	 * Checks recent play again after returning from playback. Here a stored duration of "0" hides
	 * resume, while populateMovie shows resume for any recently played item.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(dataStore.isRecentlyPlayed(currentItem.getId(), currentItem.getType(), currentItem.getName())){
			currentItem.setDuration(dataStore.getRecentlyPlayedItem(currentItem.getId()).getDuration());
			if(currentItem.getDuration().equalsIgnoreCase("0")) {
				resumeButton.setVisibility(View.GONE);
			} else {
				resumeButton.setVisibility(View.VISIBLE);
			}

		}
		else{
			resumeButton.setVisibility(View.GONE);
		}

		refreshFavouriteState();
		if(!PreferenceStore.getInstance(getActivity()).getBoolean("isLogin")) {
			resumeButton.setVisibility(View.GONE);
		}
	}


	/**
	 * No action is taken on success.
	 */
	@Override
	public void onSuccess(String message) {

	}


	/**
	 * Passes the DAG result on to MediaHelper together with the current item.
	 */
	@Override
	public void onDagResult(DagResult result) {
		MediaHelper.playDagEntries(currentItem, result,getActivity(), "screen_movie");
	}


	@Override
	public void showDailyMotionResult(DailyMotionResult result) {
		// Cleared even when the result is empty, so later clicks read the Daily Motion list.
		isYouTubeSongs = false;
		if(result !=null && result.getList()!=null && result.getList().size()>0){
			SharedContent.getInstance().setDailyMotionItems(result.getList());
			SharedContent.getInstance().setYouTubeItems(null);
			dailyMotionSongs = result.getList();
			songsTitle.setText("SONGS ( "+dailyMotionSongs.size()+" )");
			songList.setVisibility(View.VISIBLE);
			// With songs present, pressing down from the favourite button moves into the grid.
			// With no songs it goes to next_arrow_image.
			favouriteButton.setNextFocusDownId(R.id.rv_movies_song_list);
			songList.setAdapter(new DailyMotionAdapter(getActivity(), result.getList(), false, null) {

				@Override
				public void onReachedEnd() {

				}

				@Override
				public void onItemFocused(int position, int totalItemCount,
						boolean hasFocus) {
					// Focus positions start at zero but the title counts from one, so focus on
					// index 0 of 12 shows "SONGS ( 1/12 )". When the grid loses focus, the title
					// shows the total alone.
					if ( hasFocus ) {
						Logger.log("Postion "+position);
						position++;
						Logger.log("Postion "+position);
						songsTitle.setText("SONGS ( "+position+"/"+totalItemCount+" ) ");
					} else {
						songsTitle.setText("SONGS ( "+totalItemCount+" ) ");
					}
				}
			});
		}
		else{
			songList.setVisibility(View.GONE);
			favouriteButton.setNextFocusDownId(R.id.next_arrow_image);
		}
	}

	/**
	 * Mirrors showDailyMotionResult for YouTube, but sets isYouTubeSongs true, so song clicks read
	 * youTubeSongs.
	 */
	@Override
	public void showYouTubeResult(YouTubeResult result) {
		isYouTubeSongs = true;
		if(result !=null && result.getItems()!=null && result.getItems().size()>0){
			SharedContent.getInstance().setYouTubeItems(result.getItems());
			SharedContent.getInstance().setDailyMotionItems(null);
			youTubeSongs = result.getItems();
			songsTitle.setText("SONGS ( "+youTubeSongs.size()+" )");
			songList.setVisibility(View.VISIBLE);
			favouriteButton.setNextFocusDownId(R.id.rv_movies_song_list);
			songList.setAdapter(new BaseYouTubeAdapter(getActivity(), result.getItems(), false, null) {

				@Override
				public void onLoadMore() {

				}

				@Override
				public void onItemFocusChanged(int position, int totalItemCount,
						boolean hasFocus) {
					// Shows the focused song's number counting from one, and the plain total when
					// focus leaves the grid.
					if ( hasFocus ) {
						Logger.log("Postion "+position);
						position++;
						Logger.log("Postion "+position);
						songsTitle.setText("SONGS ( "+position+"/"+totalItemCount+" ) ");
					} else {
						songsTitle.setText("SONGS ( "+totalItemCount+" ) ");


					}
				}
			});
		}
		else{
			songList.setVisibility(View.GONE);
			favouriteButton.setNextFocusDownId(R.id.next_arrow_image);
		}

	}
	@Override
	public void onStart2() {
	}
	@Override
	public void onFinish() {
	}
}
