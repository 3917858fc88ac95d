/*
 * Shows the details of one VOD item taken from a shared section/genre list. The user can step to
 * the next or previous item, play it, play its OST trailer, toggle it as a favourite and pick
 * episodes from a horizontal grid. Episodes come from one of three sources, chosen by item type.
 * The eMedia category loader and LanguagePresenter both deliver to onResult, while
 * VideoPlaylistPresenter delivers paged YouTube or DailyMotion results to showYouTubeResult or
 * showDailyMotionResult. The flags hasInitialItems and isYouTube record which source answered, and
 * the play and episode clicks follow them. onCreateView must run first to build the list and bind
 * views; each later move calls clearEpisodes and then bindItem again.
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
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.api.callback.EMediaErrorCallback;
import tv.nornevan.eMedia.api.callback.EMediaResponseListener;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.loader.CategoryLoader;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.model.youtube.YouTubeResult;
import tv.nornevan.presenter.LanguagePresenter;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.presenter2.VideoPlaylistPresenter;
import tv.nornevan.view.VideoPlaylistView;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.ui.adapter.BaseSectionGenreAdapter;
import tv.nornevan.ui.adapter.BaseYouTubeAdapter;
import tv.nornevan.ui.adapter.DailyMotionAdapter;
import tv.nornevan.ui.util.AppUtils;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

/**
 * Implements the presenter and view callback interfaces so the URL, language and playlist
 * presenters report their results straight to this fragment.
 */
public class VodDetailFragment extends Fragment implements VideoUrlPresenter.VideoUrlListener, ViewCallback, LanguagePresenter.LanguageListener, VideoPlaylistView {
    /**
     * currentIndex is the position in items of the item on screen. savedIndex keeps the previous
     * position so that a blocked or declined move can be undone by restoreSavedIndex.
     */
    private int currentIndex = 0, savedIndex;
    private String calledBy;

    private Button playButton, favouriteButton;
    private ImageView previousButton, nextButton, favouriteIcon;
    private HorizontalGridView episodeList;
    private TextView titleCountView, titleView;
    /**
     * Set by whichever playlist result arrived last. It picks the adapter, YouTube or DailyMotion,
     * that the play button and episode clicks read from.
     */
    private boolean isYouTube = false;
    private BookmarkDatabase favouriteStore;

    /**
     * Filtered copy of the shared section/genre list, built in onCreateView. The next and previous
     * buttons index into this list.
     */
    private List<SectionGenreItemBean> items = new ArrayList<>();
    private SectionGenreItemBean currentItem;
    /**
     * True once onResult has run. Play and episode clicks then go through VideoUrlPresenter
     * instead of the playlist adapters. clearEpisodes resets it.
     */
    private boolean hasInitialItems = false;
    private boolean hasMasterType = false;
    /**
     * DailyMotion "more pages" flag from the latest page, read by onReachedEnd.
     */
    private boolean hasMore = false;
    private String masterType = null;

    private BaseSectionGenreAdapter itemAdapter;
    private BaseYouTubeAdapter youTubeAdapter;
    private DailyMotionAdapter dailyMotionAdapter;
    private List<YouTubeItem> youTubeItems;
    private List<DailyMotionItem> dailyMotionItems;
    /**
     * Page token from the latest YouTube result. When it is empty, onLoadMore moves on to the next
     * playlist id.
     */
    private String nextPageToken;
    /**
     * The current item's playlist id split on commas, e.g. "a,b" gives two ids.
     */
    private String[] playlistIds;
    /**
     * Starts at 1 because loadEpisodes already requested the first id, so index 1 is the next
     * playlist onLoadMore fetches.
     */
    private int youTubePlaylistIndex = 1;
    /**
     * Index into playlistIds of the DailyMotion playlist being paged. dailyPage below is its
     * 1-based page number.
     */
    private int dailyPlaylistIndex = 0;
    private int dailyPage = 1;
    /**
     * Record which arrow started the rebind so bindItem can put focus back on that arrow. Both are
     * cleared once used.
     */
    private boolean movingNext = false;
    private boolean movingPrevious = false;
    private VideoPlaylistPresenter playlistLoader;

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Receives a LanguagesAPIResponse from LanguagePresenter or from the CategoryLoader sink in
     * loadEpisodes. It marks initial items as loaded even when the response has no items, which
     * also switches the play button to the shared-list path.
     */
    @Override
    public void onResult(Object result) {
        hasInitialItems = true;
        LanguagesAPIResponse response = (LanguagesAPIResponse) result;
        if (response.getIniItems() != null) {
            setPlayVisible(true);
            // Replaces the shared section/genre list with the episode items. The play button later
            // plays element 0 of this list.
            SharedContent.getInstance().setSectionGenreItems(response.getIniItems().getItems());
            titleCountView.setText(titleView.getText().toString() + "( " + response.getIniItems().getItems().size() + " )");
            // The adapter is built only while null. clearEpisodes nulls it when the shown item
            // changes, so each item gets its own adapter.
            if (itemAdapter == null) {
                itemAdapter = new BaseSectionGenreAdapter(getActivity(), response.getIniItems().getItems(), hasMasterType, masterType) {
                    @Override
                    public void onItemFocusChanged(int position, int itemCount, boolean focus) {
                        {
                            if (focus) {
                                Logger.log("Postion " + position);
                                // Positions are 0-based, so adding one gives a 1-based label:
                                // focusing position 0 of 12 shows "( 1/12 )".
                                position++;
                                Logger.log("Postion " + position);
                                titleCountView.setText(titleView.getText().toString() + " ( " + position + "/" + itemCount + " ) ");
                            } else {
                                titleCountView.setText(titleView.getText().toString() + " ( " + itemCount + " ) ");
                            }
                        }
                    }
                };
            }
            episodeList.setAdapter(itemAdapter);
        } else {
            setPlayVisible(false);
        }

    }

    /**
     * Handles each YouTube playlist page. The first page creates the adapter and attaches it;
     * later pages, requested through onLoadMore, are appended with addItems.
     */
    @Override
    public void showYouTubeResult(final YouTubeResult youTubeResult) {
        nextPageToken = youTubeResult.getNextPageToken();
        isYouTube = true;
        if (youTubeResult != null && youTubeResult.getItems() != null && youTubeResult.getItems().size() > 0) {
            if (playButton.getVisibility() == View.GONE) {
                setPlayVisible(true);
            }
            // Uses the total reported by pageInfo rather than this page's size, so with 20 of 50
            // loaded, focusing the third entry shows "( 3/50 )".
            final int totalResults = youTubeResult.getPageInfo().getTotalResults();
            youTubeItems = youTubeResult.getItems();
            titleCountView.setText(titleView.getText().toString() + "( " + totalResults + " )");
            if (youTubeAdapter == null) {
                youTubeAdapter = new BaseYouTubeAdapter(getActivity(), youTubeResult.getItems(), hasMasterType, masterType) {
                    @Override
                    public void onItemFocusChanged(int position, int itemCount, boolean focus) {
                        if (focus) {
                            titleCountView.setText(titleView.getText().toString() + " ( " + (position + 1) + "/" + totalResults + " ) ");
                        } else {
                            titleCountView.setText(titleView.getText().toString() + " ( " + totalResults + " ) ");
                        }
                    }

                    @Override
                    public void onLoadMore() {
                        if (!TextUtils.isEmpty(nextPageToken)) {
                            playlistLoader.loadNextPage(nextPageToken);
                        } else {
                            if (playlistIds.length > 1) {
                                Logger.log("next play list called ");
                                try {
                                    playlistLoader.loadYouTubePlaylist(playlistIds[youTubePlaylistIndex]);
                                    youTubePlaylistIndex++;
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                };

                episodeList.setAdapter(youTubeAdapter);
            } else {
                youTubeAdapter.addItems(youTubeResult.getItems());
            }
        } else {
            setPlayVisible(false);
        }
    }

    /**
     * Handles each DailyMotion playlist page. The first page builds the adapter and later pages
     * are appended. hasMore from this page controls what onReachedEnd fetches next.
     */
    @Override
    public void showDailyMotionResult(final DailyMotionResult result) {
        isYouTube = false;
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            dailyMotionItems = result.getList();
            hasMore = result.getHasMore();
            if (playButton.getVisibility() == View.GONE) {
                setPlayVisible(true);
            }
            // This count is the size of the current page only, not of the whole playlist.
            titleCountView.setText(titleView.getText().toString() + "( " + dailyMotionItems.size() + " )");
            if (dailyMotionAdapter == null) {
                dailyMotionAdapter = new DailyMotionAdapter(getActivity(), dailyMotionItems, hasMasterType, masterType) {
                    @Override
                    public void onItemFocused(int position, int itemCount, boolean focus) {
                        {
                            if (focus) {
                                Logger.log("Postion " + position);
                                position++;
                                Logger.log("Postion " + position);
                                titleCountView.setText(titleView.getText().toString() + " ( " + position + "/" + itemCount + " ) ");
                            } else {
                                titleCountView.setText(titleView.getText().toString() + " ( " + itemCount + " ) ");
                            }
                        }
                    }

                    @Override
                    public void onReachedEnd() {
                        if (hasMore) {
                            dailyPage++;
                            playlistLoader.loadDailyMotionPlaylists(playlistIds[dailyPlaylistIndex], dailyPage);
                        } else if (playlistIds.length > (dailyPlaylistIndex + 1)) {
                            dailyPage = 1;
                            dailyPlaylistIndex++;
                            playlistLoader.loadDailyMotionPlaylists(playlistIds[dailyPlaylistIndex], dailyPage);
                        }
                    }
                };
                episodeList.setAdapter(dailyMotionAdapter);
            } else {
                dailyMotionAdapter.addItems(result.getList());
            }
        } else {
            setPlayVisible(false);
        }
    }

    /**
     * Passes the DAG result with the current item to MediaHelper for playback, tagged
     * "screen_vod".
     */
    @Override
    public void onDagResult(DagResult result) {
        MediaHelper.playDagEntries(currentItem, result, getActivity(), "screen_vod");
    }

    /**
     * Used as the message and error sink. A null or empty message does nothing. Otherwise play is
     * hidden if no source has delivered anything, shown again if initial items exist, and the
     * message is toasted.
     */
    @Override
    public void onSuccess(String message) {
        if (message != null && !message.isEmpty()) {
            if (!hasInitialItems && youTubeItems == null && dailyMotionItems == null) {
                setPlayVisible(false);
            } else if (hasInitialItems) {
                setPlayVisible(true);
            }
            ToastUtil.showToast(message);
        }
    }

    /**
     * Reached after VideoUrlPresenter resolves the item chosen by the play button or an episode
     * click. Playback happens only when the result has items; otherwise an error toast is shown.
     */
    @Override
    public void onVideoUrl(Object result) {
        VideoResultUrl video = (VideoResultUrl) result;
        if (video.getItems() != null) {
            MediaHelper.playVideo(currentItem, getActivity(), result, "screen_vod");
        } else {
            ToastUtil.showToast(getActivity().getResources().getString(R.string.video_error_mesg));
        }
    }

    /**
     * Order matters here. The filtered list and the adjusted index must exist before bindItem
     * reads them. The nav buttons are looked up before bindItem because loadEpisodes can call
     * onSuccess, and then setPlayVisible, synchronously, and those calls read the buttons' focus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vod_detail, null);
        playlistLoader = new VideoPlaylistPresenter(this);
        playlistLoader.setView(this);
        items.addAll(SharedContent.getInstance().getSectionGenreItems());
        favouriteStore = new BookmarkDatabase(getActivity());
        currentIndex = getArguments().getInt("mov_postion");
        // MediaHelper.removeMismatchedItems filters the list for "VOD" and returns the index
        // adjusted to the filtered list. That list is written back so other screens see the same
        // one.
        currentIndex = MediaHelper.removeMismatchedItems(items, currentIndex, "VOD");
        SharedContent.getInstance().setSectionGenreItems(items);
        nextButton = (ImageView) v.findViewById(R.id.img_vod_next);
        previousButton = (ImageView) v.findViewById(R.id.img_vod_previous);
        calledBy = getArguments().getString("called_by");
        bindItem(this.items, currentIndex, v);
        updateNavButtons(this.items, nextButton, previousButton, currentIndex);
        nextButton.setOnClickListener(navClickListener);
        previousButton.setOnClickListener(navClickListener);
        return v;
    }

    // Bind views with the current item values
    private void bindItem(List<SectionGenreItemBean> items, int position, View view) {
        TextView descView;
        ImageView vodIcon, emediaIcon;
        titleView = (TextView) view.findViewById(R.id.tv_vod__item_title);
        titleView.setVisibility(View.VISIBLE);
        descView = (TextView) view.findViewById(R.id.tv_vod_desc);
        titleView.setVisibility(View.VISIBLE);
        playButton = (Button) view.findViewById(R.id.btn_vod_play);
        Button ostButton = (Button) view.findViewById(R.id.btn_view_ost);
        favouriteButton = (Button) view.findViewById(R.id.btn_vod_favourite);
        episodeList = (HorizontalGridView) view.findViewById(R.id.hv_vod_episode_list);

        vodIcon = (ImageView) view.findViewById(R.id.img_movie_icon);
        emediaIcon = (ImageView) view.findViewById(R.id.emediaIcon);
        favouriteIcon = (ImageView) view.findViewById(R.id.favoriteIcon);
        titleCountView = (TextView) view.findViewById(R.id.tv_movie_songs_title);
        titleCountView.setText("");

        // position must be a valid index into items; every caller passes currentIndex.
        currentItem = items.get(position);
        masterType = currentItem.getMasterType();
        // Adapters created after this point get the master type and whether it is present; a null
        // or empty value counts as absent.
        if (masterType != null && !masterType.isEmpty()) {
            hasMasterType = true;
        } else {
            hasMasterType = false;
        }

        if (TextUtils.isEmpty(currentItem.getOst_trailor())) {
            ostButton.setVisibility(View.GONE);
        } else {
            ostButton.setVisibility(View.VISIBLE);
        }

        Logger.log("OST Value " + currentItem.getOst_trailor());
        updateFavouriteState();
        // With initial items, it plays the first entry of the shared list, replacing currentItem:
        // eMedia items go through playItem and others through fetchVideoUrl, and the result lands
        // in onVideoUrl. Otherwise it plays the first YouTube or DailyMotion adapter entry. It
        // first publishes that adapter's full list to SharedContent and clears the other list, so
        // only one source is shared.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and episode clicks set this static flag to true; the OST button sets it to
                // false.
                MovieDetailFragment.playingTrailer = true;
                if (hasInitialItems) {
                    List<SectionGenreItemBean> list = SharedContent.getInstance().getSectionGenreItems();
                    if (list != null && list.size() > 0) {
                        currentItem = list.get(0);
                        if (currentItem.isEMedia()) {
                            new VideoUrlPresenter(VodDetailFragment.this, getActivity()).playItem(currentItem, ScreenUtils.getDeviceId(getActivity()));
                        } else {
                            new VideoUrlPresenter(VodDetailFragment.this, getActivity()).fetchVideoUrl(currentItem.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(getActivity()));
                        }
                    }
                } else {
                    if (youTubeItems != null || dailyMotionItems != null) {
                        if (isYouTube) {
                            SharedContent.getInstance().setYouTubeItems(youTubeAdapter.getItems());
                            SharedContent.getInstance().setDailyMotionItems(null);
                            String youtubeURL = youTubeAdapter.getItems().get(0).getSnippet().getResourceId().getVideoId();
                            MediaHelper.playByType(AppUtils.youTubeToItem(youTubeAdapter.getItems().get(0)), MediaType.YOUTUBE_SINGLE_VIDEO.toString(), youtubeURL, getActivity(), "screen_vod");
                        } else {
                            String dailyMotionUrl = dailyMotionAdapter.getItems().get(0).getId();
                            SharedContent.getInstance().setYouTubeItems(null);
                            SharedContent.getInstance().setDailyMotionItems(dailyMotionAdapter.getItems());
                            MediaHelper.playByType(AppUtils.dailyMotionToItem(dailyMotionAdapter.getItems().get(0)), MediaType.DAILY_MOTION_PLAY_SINGLE.toString(), dailyMotionUrl, getActivity(), "screen_vod");
                        }
                    } else {
                        ToastUtil.showToast(getActivity().getResources().getString(R.string.video_error_mesg));
                    }
                }
            }
        });

        // Plays the trailer as DailyMotion when typeOfTrailer equals DAILY_MOTION_PLAY_SINGLE,
        // ignoring case, and as a single YouTube video otherwise. Both shared playlist lists are
        // cleared first.
        ostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieDetailFragment.playingTrailer = false;
                SharedContent.getInstance().setYouTubeItems(null);
                SharedContent.getInstance().setDailyMotionItems(null);
                currentItem.setIsTrailerPlayed(true);
                if (currentItem.getTypeOfTrailer().equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_SINGLE.toString())) {
                    MediaHelper.playByType(currentItem, MediaType.DAILY_MOTION.toString(), currentItem.getItemTrailor(), getActivity(), "screen_vod");
                } else {
                    MediaHelper.playByType(currentItem, MediaType.YOUTUBE_SINGLE_VIDEO.toString(), currentItem.getItemTrailor(), getActivity(), "screen_movie");
                }
            }
        });

        titleView.setText(currentItem.getName());
        descView.setText(currentItem.getDescription());
        ImageLoader.loadMovieImage(vodIcon, currentItem.getItemImage());

        if (emediaIcon != null) {
            if (currentItem.isEMedia()) {
                emediaIcon.setVisibility(View.VISIBLE);
            } else {
                emediaIcon.setVisibility(View.GONE);
            }
        }

        // Episode clicks are attached before the load starts, so the listener is ready before any
        // result fills the grid.
        setupEpisodeClicks();
        loadEpisodes();
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.requestFocus();
        }

        // After a move, focus goes back to the arrow that was pressed, overriding the play-button
        // focus above. The flag is cleared so a later bind does not reuse it.
        if (movingNext) {
            nextButton.requestFocus();
            movingNext = false;
        } else if (movingPrevious) {
            previousButton.requestFocus();
            movingPrevious = false;
        }

    }

    //Show or hide the next and previous Button
    private void updateNavButtons(List<SectionGenreItemBean> items, ImageView nextButton, ImageView previousButton, int index2) {
        if (items.size() == 1) {
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
        } else if (index2 == (items.size() - 1)) {
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            if (index2 == 0) {
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //Show / hide the play button and set focus
    private void setPlayVisible(boolean visible) {
        if (visible) {
            playButton.setVisibility(View.VISIBLE);
            if (!nextButton.hasFocus() && !previousButton.hasFocus()) {
                playButton.requestFocus();
            }
        } else {
            playButton.setVisibility(View.GONE);
            if (!nextButton.hasFocus() && !previousButton.hasFocus()) {
                favouriteButton.requestFocus();
            }
        }
    }

    /**
     * Saves the current index, moves it by one and calls showCurrentItem, which may undo the move.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View item) {
            switch (item.getId()) {
                case R.id.img_vod_next:
                    savedIndex = currentIndex;
                    currentIndex++;
                    movingNext = true;
                    showCurrentItem();
                    break;

                case R.id.img_vod_previous:
                    savedIndex = currentIndex;
                    currentIndex--;
                    movingPrevious = true;
                    showCurrentItem();
                    break;
            }
        }
    };

    /**
     * Drops every episode source and adapter so the next bindItem and loadEpisodes start fresh.
     * The playlist counters are reset in loadEpisodes instead.
     */
    private void clearEpisodes() {
        youTubeItems = null;
        dailyMotionItems = null;
        hasInitialItems = false;
        titleCountView.setText("");
        youTubeAdapter = null;
        dailyMotionAdapter = null;
        itemAdapter = null;
    }

    /**
     * Undoes a move: returns to savedIndex, clears both focus flags and redraws the arrows for the
     * restored index.
     */
    private void restoreSavedIndex() {
        currentIndex = savedIndex;
        movingNext = false;
        movingPrevious = false;
        updateNavButtons(items, nextButton, previousButton, currentIndex);
    }

    /**
     * Looks up the icon in the activity's layout, not in this fragment's view.
     */
    private void loadVodIcon(String vodUrl) {
        ImageView vodIcon = (ImageView) getActivity().findViewById(R.id.vod_icon);
        ImageLoader.setImageOrDrawable(vodIcon, vodUrl);
    }

    // Shows the item at currentIndex, asking first when it carries a popup
    private void showCurrentItem() {
        // The arrows are drawn for the new index first; restoreSavedIndex redraws them if the move
        // is undone.
        updateNavButtons(items, nextButton, previousButton, currentIndex);
        SectionGenreItemBean item = items.get(currentIndex);
        if (item.getPopup().getType().equalsIgnoreCase("blocking")) {
            // The index is restored before the dialog opens, so it already matches the item still
            // on screen.
            restoreSavedIndex();
            new AlertDialog.Builder(getActivity())
                    .setTitle(item.getPopup().getType())
                    .setMessage(item.getPopup().getMessage())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else if (item.getPopup().getType().equalsIgnoreCase("non-blocking")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(item.getPopup().getType())
                    .setMessage(item.getPopup().getMessage())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // Yes follows the same path as an item without a popup: clear, rebind,
                            // then refresh the activity's icon.
                            clearEpisodes();
                            bindItem(items, currentIndex, getView());
                            loadVodIcon(items.get(currentIndex).getItemImage());
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            restoreSavedIndex();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            clearEpisodes();
            bindItem(items, currentIndex, getView());
            loadVodIcon(items.get(currentIndex).getItemImage());
        }
    }

    /**
     * Refreshes the first adapter that exists, checked in the order YouTube, DailyMotion, then
     * section items, so each row is redrawn on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (youTubeAdapter != null) {
            youTubeAdapter.notifyDataSetChanged();
        } else if (dailyMotionAdapter != null) {
            dailyMotionAdapter.notifyDataSetChanged();
        } else if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    //Show the favourite state of the current item and handle the favourite button
    private void updateFavouriteState() {
        if (currentItem.isEMedia()) {
            boolean isFavorite = DatabaseController.deleteSelection(currentItem);
            if (isFavorite) {
                favouriteButton.setText(getResources().getString(R.string.remove_fav_info_view));
                favouriteIcon.setVisibility(View.VISIBLE);
            } else {
                favouriteButton.setText(getResources().getString(R.string.add_favourite_info_view));
                favouriteIcon.setVisibility(View.GONE);
            }
            currentItem.setIsFavorite(isFavorite);
        } else {

            SectionGenreItemBean bean = favouriteStore.getBookmark(currentItem.getId());
            if (bean != null && currentItem.getId().equalsIgnoreCase(bean.getId())) {
                favouriteButton.setText(getResources().getString(R.string.remove_fav_info_view));
                favouriteIcon.setVisibility(View.VISIBLE);
            } else {
                favouriteButton.setText(getResources().getString(R.string.add_favourite_info_view));
                favouriteIcon.setVisibility(View.GONE);
            }
        }

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavourite();
            }
        });
    }

    /**
     * eMedia items flip their isFavorite flag and save it with DatabaseController.updateItem.
     * Other items check the bookmark store again, then remove the bookmark or add it under "VOD",
     * updating the label and icon to match.
     */
    private void toggleFavourite() {
        if (currentItem.isEMedia()) {
            if (currentItem.isFavorite()) {
                currentItem.setIsFavorite(false);
                DatabaseController.updateItem(currentItem);
                favouriteButton.setText(getResources().getString(R.string.add_favourite_info_view));
                favouriteIcon.setVisibility(View.GONE);
            } else {
                currentItem.setIsFavorite(true);
                DatabaseController.updateItem(currentItem);
                favouriteButton.setText(getResources().getString(R.string.remove_fav_info_view));
                favouriteIcon.setVisibility(View.VISIBLE);
            }
        } else {

            SectionGenreItemBean bean = favouriteStore.getBookmark(currentItem.getId());
            if (bean != null && currentItem.getId().equalsIgnoreCase(bean.getId())) {
                favouriteButton.setText(getResources().getString(R.string.add_favourite_info_view));
                favouriteIcon.setVisibility(View.GONE);
                favouriteStore.removeBookmark(currentItem);
            } else {
                favouriteStore.addBookmark(currentItem, "VOD");
                favouriteButton.setText(getResources().getString(R.string.remove_fav_info_view));
                favouriteIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    //Play the clicked episode
    private void setupEpisodeClicks() {
        ItemClickSupport.attach(episodeList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                MovieDetailFragment.playingTrailer = true;
                try {
                    if (hasInitialItems) {
                        // If the grid holds a different adapter type, this cast throws; the
                        // exception is caught below and only logged.
                        BaseSectionGenreAdapter adapter = (BaseSectionGenreAdapter) recyclerView.getAdapter();
                        currentItem = adapter.getItem(position);
                        if (currentItem.isEMedia()) {
                            new VideoUrlPresenter(VodDetailFragment.this, getActivity()).playItem(currentItem, ScreenUtils.getDeviceId(getActivity()));
                        } else {
                            new VideoUrlPresenter(VodDetailFragment.this, getActivity()).fetchVideoUrl(currentItem.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(getActivity()));
                        }
                    } else {
                        if (isYouTube) {
                            SharedContent.getInstance().setYouTubeItems(youTubeAdapter.getItems());
                            SharedContent.getInstance().setDailyMotionItems(null);
                            String youtubeURL = youTubeAdapter.getItems().get(position).getSnippet().getResourceId().getVideoId();
                            Logger.log("youTubeListAdapter.getItemList().get(position" + youTubeAdapter.getItems().get(position).getId());
                            MediaHelper.playByType(AppUtils.youTubeToItem(youTubeAdapter.getItems().get(position)), MediaType.YOUTUBE_SINGLE_VIDEO.toString(), youtubeURL, getActivity(), "screen_vod");
                        } else {
                            String dailyMotionUrl = dailyMotionAdapter.getItems().get(position).getId();
                            SharedContent.getInstance().setYouTubeItems(null);
                            SharedContent.getInstance().setDailyMotionItems(dailyMotionAdapter.getItems());
                            MediaHelper.playByType(AppUtils.dailyMotionToItem(dailyMotionAdapter.getItems().get(position)), MediaType.DAILY_MOTION_PLAY_SINGLE.toString(), dailyMotionUrl, getActivity(), "screen_vod");
                        }
                    }
                } catch (ClassCastException ex) {
                    Logger.log(ex.getMessage());
                }
            }
        });

    }

    /**
     * Chooses the episode source. eMedia containers and categories use CategoryLoader with load id
     * 111: results go to onResult and errors to onSuccess with a code. Other containers use
     * LanguagePresenter, which also reports to onResult. Everything else is treated as a YouTube
     * or DailyMotion playlist.
     */
    private void loadEpisodes() {
        if (currentItem.isEMedia() && (currentItem.getType().equalsIgnoreCase("container")
                || currentItem.getType().equalsIgnoreCase("category"))) {
            CategoryLoader loader = new CategoryLoader(getActivity(), false);
            loader.setResultSink(new EMediaResponseListener<LanguagesAPIResponse>() {
                @Override
                public void onResponse(int loadId, LanguagesAPIResponse list, Object extraInfo) {
                    VodDetailFragment.this.onResult(list);
                }
            });
            loader.setFallbackListener(new EMediaErrorCallback() {
                @Override
                public void onError(int loadId, Object extraInfo) {
                    VodDetailFragment.this.onSuccess("Something went wrong...try after sometime. code: " + extraInfo);
                }
            });
            loader.loadItems(111, currentItem.getEMediaLinks());
        } else if (currentItem.getType().equalsIgnoreCase("container")) {
            new LanguagePresenter(this, getActivity()).fetchLanguages(currentItem.getPlayLink_OR_Link(), ScreenUtils.getDeviceId(getActivity()));
        } else {
            if (currentItem.getPlaylistId() != null) {
                // Commas separate ids, so "a,b,c" yields three playlists.
                playlistIds = currentItem.getPlaylistId().split(",");
                String type = currentItem.getType().trim();
                if (type == null || type.isEmpty()) {
                    onSuccess("Content not available");
                } else if (type.equalsIgnoreCase(MediaType.YOUTUBE_PLAY_LIST.toString())) {
                    // Resets the next-playlist index. Several ids are joined back with commas and
                    // sent to loadPlaylistUrl; a single id is loaded directly as a YouTube
                    // playlist.
                    youTubePlaylistIndex = 1;
                    if (playlistIds.length > 1) {
                        String idToLoad = TextUtils.join(",", playlistIds);
                        playlistLoader.loadPlaylistUrl(idToLoad);
                    } else {
                        playlistLoader.loadYouTubePlaylist(playlistIds[0]);
                    }
                } else if (type.equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_LIST.toString())) {
                    // Rereads the ids from the item at currentIndex, resets both counters and
                    // requests page 1 of the first playlist, so onReachedEnd pages onward from
                    // there.
                    playlistIds = items.get(currentIndex).getPlaylistId().split(",");
                    dailyPlaylistIndex = 0;
                    dailyPage = 1;
                    playlistLoader.loadDailyMotionPlaylists(playlistIds[dailyPlaylistIndex], 1);
                }
            } else {
                // Without a playlist id, onSuccess hides the play button and toasts the message.
                onSuccess("Content not available");
            }

        }


    }

}
