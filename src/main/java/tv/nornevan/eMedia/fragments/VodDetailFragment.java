/*
 * Shows the details of one entry from a shared list of section items and lets the user move
 * between neighbouring entries, play the entry's content, play its trailer, or mark it as a
 * favourite. onCreateView copies the list from SharedContent, and bindDetails fills the views for
 * the current index. bindDetails then starts loadPlaylist, which loads a category list, a YouTube
 * playlist or a Dailymotion playlist for that entry. The loaders answer through the interface
 * callbacks, which fill the horizontal episode grid and set the play button's state. The
 * isLanguageList and isYouTube flags set by those callbacks decide how the play button and grid
 * clicks start playback, and the per-entry paging state is reset on every bind so results for two
 * entries never mix.
 */
package tv.nornevan.eMedia.fragments;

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
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.eMedia.api.callback.EMediaErrorCallback;
import tv.nornevan.eMedia.api.callback.EMediaResponseListener;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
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
import tv.nornevan.ui.adapter.BaseSectionGenreAdapter;
import tv.nornevan.ui.adapter.BaseYouTubeAdapter;
import tv.nornevan.ui.adapter.DailyMotionAdapter;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.vod.MovieDetailFragment;
import tv.nornevan.presenter.LanguagePresenter;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.ViewCallback;

public class VodDetailFragment extends Fragment implements
        VideoUrlPresenter.VideoUrlListener, ViewCallback,
        LanguagePresenter.LanguageListener, VideoPlaylistView {

    /**
     * Index saved before an arrow move, so declining a non-blocking popup can return to it.
     */
    private int previousIndex;
    private List<SectionGenreItemBean> items;
    private int currentPosition;
    private TextView itemTitle;
    private VideoPlaylistPresenter playlistLoader;
    private BaseYouTubeAdapter youTubeAdapter;
    private BaseSectionGenreAdapter languageAdapter;
    private DailyMotionAdapter dailyMotionAdapter;
    private HorizontalGridView episodeGrid;
    private Button playButton;
    private Button favouriteButton;
    private ImageView favouriteIconView;
    private TextView songsTitle;
    private BookmarkDatabase localDataStore;
    private ImageView nextButton;
    private ImageView previousButton;
    /**
     * Set by onResult; while true, play and grid clicks go through VideoUrlPresenter instead of
     * the YouTube or Dailymotion lists.
     */
    private boolean isLanguageList;
    private String[] playlistIds;
    /**
     * Starts at 1 because playlist 0 is loaded by loadPlaylist; YouTube onLoadMore loads this
     * index and then advances it.
     */
    private int youTubePlaylistIndex = 1;
    private int dailyMotionPlaylistIndex = 0;
    private boolean isYouTube;
    private String nextPageToken;
    private int pageNumber = 1;
    /**
     * When true, Dailymotion onLoadMore asks for the next page of the same playlist instead of
     * moving on to the next playlist id.
     */
    private boolean isPaginated;
    /**
     * Set by the arrow clicks and cleared in bindDetails once focus has been put back on the arrow
     * that was pressed.
     */
    private boolean movedToNext;
    private boolean movedToPrevious;
    private SectionGenreItemBean currentItem;
    private String masterType;
    private List<YouTubeItem> youTubeItems;
    private List<DailyMotionItem> dailyMotionItems;

    public VodDetailFragment() {
        this.items = new ArrayList<>();
        currentPosition = 0;
    }

    /**
     * No bounds check is made here; the index stays inside items because updateArrows hides the
     * arrow at either end.
     */
    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.img_vod_next:
                    previousIndex = currentPosition;
                    currentPosition++;
                    movedToNext = true;
                    showItemPopup();
                    break;
                case R.id.img_vod_previous:
                    previousIndex = currentPosition;
                    currentPosition--;
                    movedToPrevious = true;
                    showItemPopup();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every view is looked up again from the given view, and playlist data, adapters, indexes and
     * the page number are reset before the new entry is read. Responses for the new entry then
     * start from an empty grid state.
     */
    private void bindDetails(List<SectionGenreItemBean> items, int itemPosition,
                             View view) {
        itemTitle = (TextView) view.findViewById(R.id.tv_vod__item_title);
        itemTitle.setVisibility(View.VISIBLE);

        TextView desc = (TextView) view.findViewById(R.id.tv_vod_desc);
        itemTitle.setVisibility(View.VISIBLE);

        playButton = (Button) view.findViewById(R.id.btn_vod_play);

        Button ostButton = (Button) view.findViewById(R.id.btn_view_ost);
        favouriteButton = (Button) view.findViewById(R.id.btn_vod_favourite);

        favouriteIconView = (ImageView) view.findViewById(R.id.favoriteIcon);
        episodeGrid = (HorizontalGridView) view
                .findViewById(R.id.hv_vod_episode_list);

        ImageView songsImage = (ImageView) view
                .findViewById(R.id.img_movie_icon);

        songsTitle = (TextView) view.findViewById(R.id.tv_movie_songs_title);
        songsTitle.setText("");

        youTubeItems = null;
        dailyMotionItems = null;
        isLanguageList = false;
        youTubeAdapter = null;
        dailyMotionAdapter = null;
        languageAdapter = null;
        youTubePlaylistIndex = 1;
        dailyMotionPlaylistIndex = 0;
        pageNumber = 1;

        // itemPosition must be a valid index into items, or get throws.
        currentItem = items.get(itemPosition);

        masterType = currentItem.getMasterType();

        if (TextUtils.isEmpty(currentItem.getOst_trailor())) {
            ostButton.setVisibility(View.GONE);
        } else {
            ostButton.setVisibility(View.VISIBLE);
        }

        Logger.log("OST Value " + currentItem.getOst_trailor());

        // Reads and shows the stored favourite state before the buttons are wired, because
        // toggleFavourite relies on the flag set there.
        updateFavouriteState();
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MovieDetailFragment.playingTrailer = true;
                // For a category list, the first shared section item is played; its URL comes back
                // through onVideoUrl.
                if (isLanguageList) {
                    List<SectionGenreItemBean> sectionGenreItems = SharedContent
                            .getInstance().getSectionGenreItems();
                    if (sectionGenreItems != null && sectionGenreItems.size() > 0) {
                        currentItem = sectionGenreItems.get(0);
                        currentItem.setIsEMedia(true);
                        VideoUrlPresenter languageLoader = new VideoUrlPresenter(
                                VodDetailFragment.this,
                                getActivity());
                        languageLoader.playItem(currentItem, AppUtils.getRequestParams(getActivity()));
                    }

                } else if (youTubeItems == null && dailyMotionItems == null) {
                    ToastUtil.showToast(getActivity().getResources().getString(
                            R.string.video_error_mesg));
                } else {
                    if (isYouTube) {

                        // The whole loaded list is stored in SharedContent with the other source
                        // cleared, so the player sees one playlist and starts it at item 0.
                        SharedContent.getInstance().setYouTubeItems(
                                youTubeAdapter.getItems());
                        SharedContent.getInstance().setDailyMotionItems(null);
                        String firstYouTubeId = youTubeAdapter.getItems().get(0).getSnippet()
                                .getResourceId().getVideoId();
                        youTubeAdapter.getItems().get(0).setIsEMedia(true);
                        MediaHelper.playByType(
                                AppUtils.youTubeToItem(youTubeAdapter.getItems()
                                        .get(0)),
                                MediaType.YOUTUBE_SINGLE_VIDEO.toString(),
                                firstYouTubeId, getActivity(), "screen_vod");

                    } else {
                        String videoId = dailyMotionAdapter.getItems().get(0).getId();
                        SharedContent.getInstance().setYouTubeItems(null);
                        SharedContent.getInstance().setDailyMotionItems(dailyMotionAdapter.getItems());
                        dailyMotionAdapter.getItems().get(0).setIsEMedia(true);

                        MediaHelper.playByType(
                                AppUtils.dailyMotionToItem(dailyMotionAdapter
                                        .getItems().get(0)),
                                MediaType.DAILY_MOTION_PLAY_SINGLE.toString(),
                                videoId, getActivity(), "screen_vod");
                    }
                }
            }
        });

        ostButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both shared lists so the trailer plays alone, not as part of the episode
                // playlist.
                MovieDetailFragment.playingTrailer = false;
                SharedContent.getInstance().setYouTubeItems(null);
                SharedContent.getInstance().setDailyMotionItems(null);
                currentItem.setIsTrailerPlayed(true);
                currentItem.setIsEMedia(true);
                // Case-insensitive match on the trailer type: DAILY_MOTION_PLAY_SINGLE plays via
                // Dailymotion with the "screen_vod" tag, and any other value plays as a single
                // YouTube video with the "screen_movie" tag.
                if (currentItem.getTypeOfTrailer().equalsIgnoreCase(
                        MediaType.DAILY_MOTION_PLAY_SINGLE.toString())) {
                    MediaHelper.playByType(currentItem,
                            MediaType.DAILY_MOTION.toString(),
                            currentItem.getItemTrailor(), getActivity(),
                            "screen_vod");
                } else {
                    MediaHelper.playByType(currentItem,
                            MediaType.YOUTUBE_SINGLE_VIDEO.toString(),
                            currentItem.getItemTrailor(), getActivity(),
                            "screen_movie");
                }
            }
        });

        itemTitle.setText(currentItem.getName());
        desc.setText(currentItem.getDescription());

        ImageLoader.loadMovieImage(songsImage, currentItem.getItemImage());

        // The click handler is attached before loading starts, so it reads whichever adapter and
        // flags the callbacks have set by the time of a click.
        setupEpisodeClicks();

        loadPlaylist();
        // Focus goes to play first; an arrow move then takes it back to the arrow pressed, so
        // repeated arrow presses need no refocusing.
        if (playButton.getVisibility() == View.VISIBLE)
            playButton.requestFocus();

        if (movedToNext) {
            nextButton.requestFocus();
            movedToNext = false;
        } else if (movedToPrevious) {
            previousButton.requestFocus();
            movedToPrevious = false;
        }

    }

    // Hides the arrow that has no item to move to
    private void updateArrows(final List<SectionGenreItemBean> bean, ImageView nextButton,
                              ImageView previousButton, int currentIndex) {
        // Cases: with 5 items, index 4 hides next and shows previous, index 0 hides previous and
        // shows next, and index 2 shows both. A single item hides both.
        if (bean.size() == 1) {
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
        } else if (currentIndex == (bean.size() - 1)) {
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            if (currentIndex == 0) {
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updatePlayButton(boolean show) {
        if (show) {
            playButton.setVisibility(View.VISIBLE);
            // Focus is moved only when neither arrow has it, so moving between entries keeps focus
            // on the arrow.
            if (!nextButton.hasFocus() && !previousButton.hasFocus()) {
                playButton.requestFocus();
            }
        } else {
            // GONE removes the play button from layout, so favourite is the next button that can
            // take focus.
            playButton.setVisibility(View.GONE);
            if (!nextButton.hasFocus() && !previousButton.hasFocus()) {
                favouriteButton.requestFocus();
            }
        }
    }

    private void loadVodIcon(String url) {
        // The icon is found in the activity's view tree, not in this fragment's layout.
        ImageLoader.setImageOrDrawable(
                (ImageView) getActivity().findViewById(R.id.vod_icon), url);
    }

    private void showItemPopup() {
        // Arrows are updated for the new index before any dialog, so they already match the target
        // entry.
        updateArrows(items, nextButton, previousButton, currentPosition);

        final SectionGenreItemBean item = items.get(currentPosition);
        // A "blocking" popup only shows its message with a dismiss button; the details are not
        // rebound, while currentPosition and the arrows already point at the new entry.
        if (item.getPopup().getType().equalsIgnoreCase("blocking")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(item.getPopup().getType())
                    .setMessage(item.getPopup().getMessage())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();

        } else if (item.getPopup().getType().equalsIgnoreCase("non-blocking")) {
            new AlertDialog.Builder(
                    getActivity())
                    .setTitle(item.getPopup().getType())
                    .setMessage(item.getPopup().getMessage())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming a "non-blocking" popup binds the new entry and loads its
                            // icon.
                            bindDetails(items, currentPosition, getView());
                            loadVodIcon(items.get(currentPosition).getItemImage());

                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining restores the saved index and redraws the arrows; the shown
                            // details were never changed, so nothing is rebound.
                            currentPosition = previousIndex;
                            updateArrows(items, nextButton, previousButton, currentPosition);
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            // Any other popup type binds the new entry directly, without a dialog.
            bindDetails(this.items, currentPosition, getView());
            loadVodIcon(items.get(currentPosition).getItemImage());
        }
    }

    private void updateFavouriteState() {
        // The returned boolean picks the label and icon and is written onto the item, where
        // toggleFavourite reads it.
        boolean isMovie = DatabaseController.deleteSelection(currentItem);
        if (isMovie) {
            favouriteButton.setText(getResources().getString(
                    R.string.remove_fav_info_view));
            favouriteIconView.setVisibility(View.VISIBLE);

        } else {
            favouriteButton.setText(getResources().getString(
                    R.string.add_favourite_info_view));
            favouriteIconView.setVisibility(View.GONE);
        }
        currentItem.setIsFavorite(isMovie);

        // A new listener replaces the old one on each bind, so clicks always act on the current
        // entry.
        favouriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleFavourite();

            }
        });

    }

    private void toggleFavourite() {

        // Each press flips the flag, saves the item through DatabaseController.updateItem, and
        // then swaps the label and icon to match.
        if (currentItem.isFavorite()) {
            currentItem.setIsFavorite(false);
            DatabaseController.updateItem(currentItem);
            favouriteButton.setText(getResources().getString(
                    R.string.add_favourite_info_view));
            favouriteIconView.setVisibility(View.GONE);

        } else {
            currentItem.setIsFavorite(true);
            DatabaseController.updateItem(currentItem);
            favouriteButton.setText(getResources().getString(
                    R.string.remove_fav_info_view));
            favouriteIconView.setVisibility(View.VISIBLE);
        }
    }

    private void setupEpisodeClicks() {

        ItemClickSupport
                .attach(episodeGrid)
                .setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView recyclerView,
                                                    int position, View view) {

                                MovieDetailFragment.playingTrailer = true;
                                // position indexes the adapter's own list, which grows as later
                                // pages and playlists are appended.
                                try{
                               if (isLanguageList) {
                                    BaseSectionGenreAdapter languageListAdapter = (BaseSectionGenreAdapter) recyclerView
                                            .getAdapter();
                                    // Fails with a ClassCastException if the grid holds a
                                    // different adapter type; the catch below only logs it, and
                                    // the click then does nothing.
                                    currentItem = languageListAdapter.getItem(position);
                                    VideoUrlPresenter languageLoader = new VideoUrlPresenter(
                                            VodDetailFragment.this,
                                            getActivity());
                                    languageLoader.playItem(currentItem, AppUtils.getRequestParams(getActivity()));


                                } else if (isYouTube) {

                                    // Same playlist hand-off as the play button, but playback
                                    // starts at the clicked item instead of item 0.
                                    SharedContent.getInstance().setYouTubeItems(
                                            youTubeAdapter.getItems());
                                    SharedContent.getInstance().setDailyMotionItems(null);
                                    String firstYouTubeId = youTubeAdapter
                                            .getItems().get(position).getSnippet()
                                            .getResourceId().getVideoId();
                                    Logger.log("youTubeListAdapter.getItemList().get(position"+ youTubeAdapter
                                            .getItems().get(position).getId());

                                    MediaHelper.playByType(
                                            AppUtils.youTubeToItem(youTubeAdapter
                                                    .getItems().get(position)),
                                            MediaType.YOUTUBE_SINGLE_VIDEO.toString(),
                                            firstYouTubeId, getActivity(), "screen_vod");
                                } else {

                                    String videoId = dailyMotionAdapter.getItems().get(position).getId();
                                    SharedContent.getInstance().setYouTubeItems(null);
                                    SharedContent.getInstance().setDailyMotionItems(dailyMotionAdapter.getItems());
                                    MediaHelper.playByType(AppUtils
                                                    .dailyMotionToItem(dailyMotionAdapter
                                                            .getItems().get(position)),
                                            MediaType.DAILY_MOTION_PLAY_SINGLE.toString(),
                                            videoId, getActivity(), "screen_vod");

                                }
                                }catch (ClassCastException e){
                                    Logger.log(e.getMessage());
                            }
                            }
                        });
    }

    private void loadPlaylist() {

        // Container and category entries load a list of section items through CategoryLoader with
        // request code 111. The list reaches onResult, and errors reach onSuccess as a toast
        // message.
        if (currentItem.getType().equalsIgnoreCase("container") || currentItem.getType().equalsIgnoreCase("category")) {

            CategoryLoader categoryLoader = new CategoryLoader(getActivity(),false);
            categoryLoader.setResultSink(new EMediaResponseListener<LanguagesAPIResponse>() {
                @Override
                public void onResponse(int i, LanguagesAPIResponse data, Object s) {
                    onResult(data);
                }
            });
            categoryLoader.setFallbackListener(new EMediaErrorCallback() {
                @Override
                public void onError(int i, Object e) {
                    onSuccess("Something went wrong...try after sometime. code: "+e);

                }
            });
            categoryLoader.loadItems(111, currentItem.getEMediaLinks());
            // Returns so a category entry never also starts a playlist load.
            return;
        }

        if (currentItem.getPlaylistId() != null) {
            // Comma-separated ids: "A,B" is re-joined and loaded by loadPlaylistUrl, while a lone
            // "A" is loaded by loadYouTubePlaylist.
            playlistIds = currentItem.getPlaylistId().split(",");
            String type = currentItem.getType().trim();
            if (type != null && !type.isEmpty()) {
                if (type.equalsIgnoreCase("youtubePlaylist")) {
                    if (playlistIds.length > 1) {
                        String s = TextUtils.join(",", playlistIds);
                        playlistLoader.loadPlaylistUrl(s);
                    } else {
                        playlistLoader.loadYouTubePlaylist(playlistIds[0]);
                    }
                } else if (type.equalsIgnoreCase("dailyMotionPlaylist")) {
                    // Splits the ids of items[currentPosition] and loads page 1 of the playlist at
                    // dailyMotionPlaylistIndex, which bindDetails has just reset to 0.
                    playlistIds = items.get(currentPosition).getPlaylistId()
                            .split(",");
                    playlistLoader.loadDailyMotionPlaylists(
                            playlistIds[dailyMotionPlaylistIndex], 1);
                }
            } else {
                // An empty type shows a toast; a non-empty type that matches neither playlist kind
                // starts no load.
                onSuccess("Content not available");
            }
        }
        else {
            onSuccess("Content not available");
        }


    }

    @Override
    public void onVideoUrl(Object videoResultUrl) {
        // Plays with currentItem, which the language-list branches set just before calling
        // playItem.
        if (((VideoResultUrl) videoResultUrl).getItems() != null)
            MediaHelper
                    .playVideo(currentItem, getActivity(), videoResultUrl, "screen_vod");
        else
            ToastUtil.showToast(getActivity().getResources().getString(
                    R.string.video_error_mesg));
    }

    @Override
    public void onSuccess(String msg) {
        // Null or empty messages are ignored. Otherwise play is hidden when no content is loaded,
        // shown for a category list, and left as is when a playlist has answered; the message is
        // then shown as a toast.
        if (msg != null && !msg.isEmpty()) {
            if (!isLanguageList && youTubeItems == null && dailyMotionItems == null)
                updatePlayButton(false);
            else if (isLanguageList)
                updatePlayButton(true);
            ToastUtil.showToast(msg);
        }
    }


    @Override
    public void onDagResult(DagResult dagResult) {
        MediaHelper.playDagEntries(currentItem,
                dagResult, getActivity(), "screen_vod");
    }

    @Override
    public void showDailyMotionResult(DailyMotionResult dailyMotionResult) {
        // Set first, even for an empty result, so later clicks take the Dailymotion branch.
        isYouTube = false;
        if (dailyMotionResult != null && dailyMotionResult.getList() != null
                && dailyMotionResult.getList().size() > 0) {

            // Holds only this response's page, while the adapter below gathers all pages.
            dailyMotionItems = dailyMotionResult.getList();
            if (playButton.getVisibility() == View.GONE)
                updatePlayButton(true);
            // The count shown is this response's list size, for example "Title( 20 )" for a
            // 20-item page.
            songsTitle.setText(itemTitle.getText().toString() + "( "
                    + dailyMotionItems.size() + " )");
            if (dailyMotionAdapter == null) {
                dailyMotionAdapter = new DailyMotionAdapter(
                        getActivity(),
                        dailyMotionResult.getList(),
                        true, masterType) {
                    @Override
                    public void onItemFocusChanged(int position, int size, boolean isFocused) {

                        // position is zero-based, so focusing index 2 of 20 shows "Title ( 3/20 )
                        // ".
                        if(isFocused) {
                            Logger.log("Postion "+position);
                            position = position + 1;
                            Logger.log("Postion "+position);
                            songsTitle.setText(
                                    itemTitle.getText().toString() + " ( " + (position)
                                            + "/" + size + " ) ");
                        } else {
                            songsTitle.setText(
                                    itemTitle.getText().toString() + " ( "
                                            + size + " ) ");
                        }

                    }

                    @Override
                    public void onLoadMore() {
                        if (isPaginated) {
                            pageNumber++;
                            playlistLoader.loadDailyMotionPlaylists(
                                    playlistIds[dailyMotionPlaylistIndex],
                                    pageNumber);
                        } else {
                            // Moves to the next playlist id only if one exists: with ids A,B,C at
                            // index 0, this loads B from page 1; past C, nothing more is loaded.
                            if(playlistIds.length > dailyMotionPlaylistIndex + 1 ){
                                pageNumber = 1;
                                dailyMotionPlaylistIndex++;
                                playlistLoader.loadDailyMotionPlaylists(
                                        playlistIds[dailyMotionPlaylistIndex], pageNumber);
                            }

                        }
                    }
                };
                episodeGrid.setAdapter(dailyMotionAdapter);
            } else {
                // Later pages and playlists are appended to the existing adapter rather than
                // replacing it.
                dailyMotionAdapter.addItems(dailyMotionResult.getList());
            }
        } else {
            updatePlayButton(false);
        }
    }


    @Override
    public void showYouTubeResult(YouTubeResult youResultList) {

        // The token is saved on every response; an empty token makes onLoadMore move on to the
        // next playlist.
        nextPageToken = youResultList.getNextPageToken();
        isYouTube = true;
        if (youResultList != null && youResultList.getItems() != null
                && youResultList.getItems().size() > 0) {
            if (playButton.getVisibility() == View.GONE)
                updatePlayButton(true);
            // Taken from the first page and captured as final, so the focus counter keeps showing
            // this total, for example "Title ( 5/120 ) ".
            final int totalResults = youResultList.getPageInfo().getTotalResults();
            youTubeItems = youResultList.getItems();
            songsTitle.setText(itemTitle.getText().toString() + "( "
                    + totalResults + " )");
            if (youTubeAdapter == null) {
                youTubeAdapter = new BaseYouTubeAdapter(getActivity(),
                        youResultList.getItems(),
                        true, masterType) {

                    @Override
                    public void onItemFocusChanged(int position, int size, boolean isFocused) {

                        if(isFocused) {
                            songsTitle.setText(
                                    itemTitle.getText().toString() + " ( " + (position + 1)
                                            + "/" + totalResults + " ) ");
                        } else {
                            songsTitle.setText(
                                    itemTitle.getText().toString() + " ( "
                                            + totalResults + " ) ");
                        }

                    }
                    @Override
                    public void onLoadMore() {
                        if (!TextUtils.isEmpty(nextPageToken)) {
                            playlistLoader.loadNextPage(nextPageToken);
                        } else {
                            // With ids A,B, the first call loads B and moves the index to 2. The
                            // next call reads index 2, throws IndexOutOfBoundsException, and is
                            // caught, so nothing more loads and the index stays 2.
                            if (playlistIds.length > 1) {
                                Logger.log("next play list called ");
                                try {
                                    playlistLoader
                                            .loadYouTubePlaylist(playlistIds[youTubePlaylistIndex]);
                                    youTubePlaylistIndex += 1;
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                };
                episodeGrid.setAdapter(youTubeAdapter);
            } else {
                youTubeAdapter.addItems(youResultList.getItems());
            }
        } else {
            updatePlayButton(false);
        }
    }

    @Override
    public void onResult(Object object) {
        // Set before the null check, so play and grid clicks take the language-list path even when
        // the response has no items.
        isLanguageList = true;
        LanguagesAPIResponse languagesAPIResponse = (LanguagesAPIResponse) object;
        if (languagesAPIResponse.getIniItems() != null) {
            updatePlayButton(true);
            // Replaces the shared section list with this category's items; the play button then
            // plays the first of them.
            SharedContent.getInstance().setSectionGenreItems(
                    languagesAPIResponse.getIniItems().getItems());
            songsTitle.setText(itemTitle.getText().toString() + "( "
                    + languagesAPIResponse.getIniItems().getItems().size()
                    + " )");
            // The adapter is built once per bound entry, since bindDetails resets it to null, and
            // is set on the grid on every call.
            if (languageAdapter == null) {
                languageAdapter = new BaseSectionGenreAdapter(getActivity(),
                        languagesAPIResponse.getIniItems().getItems(),
                        true, masterType) {
                    @Override
                    public void onItemFocusChanged(int position, int size, boolean isFocused) {
                        if(isFocused) {
                            Logger.log("Postion "+position);
                            position = position + 1;
                            Logger.log("Postion "+position);
                            songsTitle.setText(
                                    itemTitle.getText().toString() + " ( " + (position)
                                            + "/" + size + " ) ");
                        } else {
                            songsTitle.setText(
                                    itemTitle.getText().toString() + " ( "
                                            + size + " ) ");
                        }

                        }
                };
            }
            episodeGrid.setAdapter(languageAdapter);

        } else {
            updatePlayButton(false);
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent, so no parent layout params are applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_vod_detail, null);
        // Created before bindDetails, which calls loadPlaylist and uses this presenter.
        playlistLoader = new VideoPlaylistPresenter(this);

        playlistLoader.setView(this);
        items.addAll(SharedContent.getInstance().getSectionGenreItems());
        localDataStore = new BookmarkDatabase(getActivity());
        currentPosition = getArguments().getInt("mov_postion");
        // The stored argument position is adjusted to match the filtered list; the filtered list
        // is then written back so the shared list and this fragment agree on indexes.
        currentPosition = MediaHelper.removeMismatchedItems(
                items,
                currentPosition, "VOD");

        SharedContent.getInstance().setSectionGenreItems(items);

        // Both arrows are found before bindDetails, because it and updatePlayButton read their
        // focus state.
        nextButton = ((ImageView) view.findViewById(R.id.img_vod_next));
        previousButton = ((ImageView) view.findViewById(R.id.img_vod_previous));

        bindDetails(this.items, currentPosition, view);

        updateArrows(this.items, nextButton, previousButton, currentPosition);
        nextButton.setOnClickListener(navigationClickListener);
        previousButton.setOnClickListener(navigationClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the first adapter that exists, checking YouTube, then Dailymotion, then
        // the category list.
        if (youTubeAdapter != null) {
            youTubeAdapter.refresh();
        } else if (dailyMotionAdapter != null) {
            dailyMotionAdapter.refresh();
        } else if (languageAdapter != null) {
            languageAdapter.refresh();
        }
    }
    
}
