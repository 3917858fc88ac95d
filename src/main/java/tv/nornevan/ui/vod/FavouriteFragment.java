/*
 * Shows the user's favourites as three horizontal rows (live TV, movies, VOD), each filled from
 * bookmarks plus cached items for that category, and sends a chosen item to a detail screen, a
 * section screen or playback. onCreateView keeps the row container and arms autoFocus, and
 * onResume clears and rebuilds every row, so bookmark changes appear on return. A click stores
 * selectedSection and selectedPosition, which the next rebuild uses to restore focus. It also
 * stores the bean in selectedItem, which playScreen and the presenter callbacks onVideoUrl and
 * onDagResult read later. Some paths set screenName before playback so those callbacks pass the
 * right screen type on.
 */
package tv.nornevan.ui.vod;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.home.response.HomeItemBean;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.activity.LiveActivity;
import tv.nornevan.ui.activity.MovieDetailActivity;
import tv.nornevan.ui.activity.MoviesActivity;
import tv.nornevan.ui.activity.VodActivity;
import tv.nornevan.ui.activity.VodDetailActivity;
import tv.nornevan.ui.adapter.CategoryAdapter;
import tv.nornevan.ui.adapter.FavouriteEmptyAdapter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

public class FavouriteFragment extends Fragment implements VideoUrlPresenter.VideoUrlListener
{
    /**
     * Vertical container holding one inflated row per category; onResume empties it before
     * buildRows adds the rows again.
     */
    private LinearLayout rowContainer;
    /**
     * Recreated on each buildRows and reused by openSelected to rebuild the full list for the
     * chosen category.
     */
    private BookmarkDatabase store;
    /**
     * Row index (0 live, 1 movies, 2 VOD) and item position of the last click; -1 means no row has
     * been clicked yet, so no focus is restored.
     */
    private int selectedSection = -1, selectedPosition = 0;
    /**
     * Set by onCreateView and consumed by the first non-empty row built afterwards, so only a
     * freshly created view auto-focuses and later resumes fall back to selectedSection.
     */
    private boolean autoFocus = false;
    /**
     * Set true in playScreen and cleared after each rebuild in onResume.
     */
    private boolean playing = false;
    /**
     * Item from the most recent click; playScreen and both presenter callbacks read it, so it must
     * be set before any of them run.
     */
    private tv.nornevan.model.categoryselection.SectionGenreItemBean selectedItem;
    /**
     * Screen type that the presenter callbacks hand to MediaHelper.
     */
    private String screenName;

    /**
     * For each category, merges bookmarks with cached items and inflates a titled
     * HorizontalGridView row. The row gets a CategoryAdapter over the items, or a
     * FavouriteEmptyAdapter with that row's message, description and icon. All arrays here are
     * parallel by index, so the fvrt_msg and fvrt_desc resources need at least three entries.
     */
    private void buildRows()
    {
        store = new BookmarkDatabase(getActivity());
        // Display names serve both as row titles and as bookmark category keys; menuTypeArray
        // holds the matching cache keys at the same index.
        String[] iconNameArray = new String[]{"Live TV", MediaType.MOVIES.toString(), "VOD"};
        String[] menuTypeArray = new String[]{"live", "movie", "vod"};
        String[] msgArray = getActivity().getResources().getStringArray(R.array.fvrt_msg);
        String[] descArray = getActivity().getResources().getStringArray(R.array.fvrt_desc);
        int[] iconImgArray = new int[]{
                R.drawable.fav_selector_live_tv,
                R.drawable.fav_selector_movies_tv,
                R.drawable.fav_selector_vod_tv};

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, passed only to the empty adapter.
        int width = wm.getDefaultDisplay().getWidth();

        for(int index = 0; index < iconNameArray.length; index++)
        {
            // Bookmarks come first, then cached items for the same category are appended, so a
            // grid position indexes this merged list; openSelected repeats the same merge so that
            // position still points at the same item.
            List items = store.getBookmarksByCategory(iconNameArray[index]);
            items.addAll(DatabaseController.getItemsForCategory(menuTypeArray[index]));

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_horizontal_grid, null);
            TextView title = (TextView) view.findViewById(R.id.tv_category_title);
            title.setText(iconNameArray[index]);
            HorizontalGridView gridView = (HorizontalGridView) view.findViewById(R.id.hg_fav_list);
            if(items != null && items.size()>0)
            {
                // Movie rows get a taller grid (460 against 340 for the other rows); the check
                // ignores case and matches the title taken from MediaType.MOVIES.
                if(iconNameArray[index].equalsIgnoreCase(MediaType.MOVIES.toString()))
                {
                    gridView.getLayoutParams().height = 460;
                }
                else
                {
                    gridView.getLayoutParams().height = 340;
                }
                CategoryAdapter adapter = new CategoryAdapter(getActivity(), items);
                // Focus priority: a fresh view focuses the first filled row; otherwise the row
                // clicked last puts focus back on the clicked position, e.g. clicking item 4 of
                // movies leaves selectedSection 1 and selectedPosition 4, so after returning item
                // 4 of row 1 is focused.
                if(autoFocus)
                {
                    adapter.setFocusPending(true);
                    autoFocus = false;
                }
                else if(selectedSection != -1 && selectedSection == index)
                {
                    adapter.setFocusPosition(selectedPosition);
                }
                gridView.setAdapter(adapter);
            }
            else
            {
                // The empty adapter gets the row index plus that index's message, description and
                // icon, and the grid is tagged with the index so the click handler can tell an
                // empty row from a filled one.
                FavouriteEmptyAdapter emptyAdapter = new FavouriteEmptyAdapter(width, getActivity(), index, msgArray[index], descArray[index], iconImgArray[index]);
                // An empty row only flags focus as pending, since it has no item position to
                // restore.
                if(selectedSection != -1 && selectedSection == index)
                {
                    emptyAdapter.setFocusPending(true);
                }
                gridView.setAdapter(emptyAdapter);
                gridView.setTag(index);
            }
            // Each row gets its own listener that captures that row's items list and gridView, so
            // a click resolves against the row it happened in.
            ItemClickSupport.attach(gridView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
            {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View view)
                {
                    // A tag marks an empty row: open its section instead of an item
                    if(gridView.getTag() != null)
                    {
                        // The tag holds the row index as an Integer, so toString then parseInt
                        // gives back 0, 1 or 2 for openSection.
                        int rowID = Integer.parseInt(gridView.getTag().toString());
                        if(items == null || items.size() == 0)
                        {
                            openSection(rowID);
                        }
                    }
                    else
                    {
                        // The position indexes the merged list, and the cast requires every entry
                        // to be a SectionGenreItemBean.
                        selectedItem = (tv.nornevan.model.categoryselection.SectionGenreItemBean) items.get(position);
                        // The popup type decides the flow: "blocking" shows the message with only
                        // an OK button and never opens the item, "non-blocking" opens it only if
                        // the user confirms, and any other type opens it at once; getPopup must
                        // not return null here.
                        if (selectedItem.getPopup().getType().equalsIgnoreCase("blocking"))
                        {
                            new AlertDialog.Builder(getActivity()).setTitle(selectedItem.getPopup().getType())
                                    .setMessage(selectedItem.getPopup().getMessage())
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                        else if (selectedItem.getPopup().getType().equalsIgnoreCase("non-blocking"))
                        {
                            new AlertDialog.Builder(getActivity()).setTitle(selectedItem.getPopup().getType())
                                    .setMessage(selectedItem.getPopup().getMessage())
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            // openSelected branches on the item's own category,
                                            // not on the row index it was clicked in.
                                            openSelected(position, selectedItem.getCategory());
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                        else
                        {
                            openSelected(position, selectedItem.getCategory());
                        }
                    }
                }
            });
            // Rows are appended in index order, so the container shows live, movies and VOD from
            // top to bottom.
            rowContainer.addView(view);
            // Restores the selection in the row clicked last, using the stored item position.
            if(selectedSection != -1 && selectedSection == index)
            {
                gridView.setSelectedPosition(selectedPosition);
            }
        }
    }

    /**
     * Opens the full section screen for an empty favourites row. The row index also indexes the
     * home response items, so entries 0, 1 and 2 there must be the live, movies and VOD sections.
     * The entry's link travels as the "key" extra. An index outside 0 to 2 starts nothing, though
     * get(rowID) still runs first.
     */
    private void openSection(int rowID)
    {
        HomeItemBean selectedItem = HomeConfig.getInstance().getHomeResponse().getItems().get(rowID);
        if(rowID == 0)
        {
            Intent intent = new Intent(getActivity(), LiveActivity.class);
            intent.putExtra("key", selectedItem.getLink());
            intent.putExtra("called_by", MediaType.LIVETV.toString());
            startActivity(intent);
        }
        else if(rowID == 1)
        {
            Intent intent = new Intent(getActivity(), MoviesActivity.class);
            intent.putExtra("key", selectedItem.getLink());
            intent.putExtra("called_by", MediaType.MOVIES.toString());
            startActivity(intent);
        }
        else if(rowID == 2)
        {
            Intent intent = new Intent(getActivity(), VodActivity.class);
            intent.putExtra("key", selectedItem.getLink());
            intent.putExtra("called_by", MediaType.VOD.toString());
            startActivity(intent);
        }
    }

    /**
     * Routes on the lowercased category by testing the substrings "movie", "vod" and "live" in
     * that order, so a category containing both "movie" and "vod" takes the movie branch and one
     * containing none does nothing. Each branch records its section, and the position is always
     * stored, for focus restore on the next onResume.
     */
    private void openSelected(int position, String category)
    {
        String category1 = category.toLowerCase();
        selectedPosition = position;
        if (category1.contains("Movie".toLowerCase()))
        {
            selectedSection = 1;
            // Movies and VOD set this static flag true before leaving; the live path sets it
            // false.
            MovieDetailFragment.playingTrailer = true;
            // The movie list is rebuilt in the same order as the row, so the "mov_postion" extra
            // points at the same item inside the detail screen.
            List <SectionGenreItemBean> sectionGenreItems = store.getBookmarksByCategory(MediaType.MOVIES.toString());
            sectionGenreItems.addAll(DatabaseController.getItemsForCategory("movie"));
            screenName = "screen_movie";
            // Only items that are not e-media and not single YouTube or Dailymotion videos open
            // the movie detail screen with the shared list; the rest clear all three shared lists
            // and play directly.
            if (!selectedItem.isEMedia() && !selectedItem.getType().equalsIgnoreCase("youtubeSingleVideo")
                    && !selectedItem.getType().equalsIgnoreCase("dailyMotionSingleVideo"))
            {
                SharedContent.getInstance().setSectionGenreItems(sectionGenreItems);
                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                intent.putExtra("mov_postion", position);
                intent.putExtra("key", "FAVORITE");
                intent.putExtra("image_uri", selectedItem.getItemImage());
                intent.putExtra("called_by", MediaType.MOVIES.toString());
                startActivity(intent);
            }
            else
            {
                SharedContent.getInstance().setSectionGenreItems(null);
                SharedContent.getInstance().setYouTubeItems(null);
                SharedContent.getInstance().setDailyMotionItems(null);
                playScreen("screen_movie");
            }
        }
        else if (category1.contains("VOD".toLowerCase()))
        {
            selectedSection = 2;
            MovieDetailFragment.playingTrailer = true;
            List <SectionGenreItemBean> sectionGenreItems = store.getBookmarksByCategory("VOD");
            sectionGenreItems.addAll(DatabaseController.getItemsForCategory("vod"));
            // VOD shares the merged list for every path, though the final else clears it again
            // before direct play.
            SharedContent.getInstance().setSectionGenreItems(sectionGenreItems);
            // Playlist types open the VOD detail screen with "called_by" naming the provider.
            // "container" and "category" open it with the key from this fragment's own arguments
            // instead of "FAVORITE", so those arguments must carry "key" on that path. Any other
            // live-or-container type plays on the VOD screen.
            if(selectedItem.getType().equalsIgnoreCase(MediaType.YOUTUBE_PLAY_LIST.toString()))
            {
                Intent intent = new Intent(getActivity(), VodDetailActivity.class);
                intent.putExtra("mov_postion", position);
                intent.putExtra("key", "FAVORITE");
                intent.putExtra("image_uri", selectedItem.getItemImage());
                intent.putExtra("called_by", "youtube");
                startActivity(intent);
            }
            else if(selectedItem.getType().equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_LIST.toString()))
            {
                Intent intent = new Intent(getActivity(), VodDetailActivity.class);
                intent.putExtra("mov_postion", position);
                intent.putExtra("key", "FAVORITE");
                intent.putExtra("image_uri", selectedItem.getItemImage());
                intent.putExtra("called_by", "dailymotion");
                startActivity(intent);
            }
            else if(MediaHelper.isLiveOrContainerType(selectedItem.getType()) || selectedItem.getType().equalsIgnoreCase("category"))
            {
                if(selectedItem.getType().equalsIgnoreCase("container") || selectedItem.getType().equalsIgnoreCase("category"))
                {
                    Intent intent = new Intent(getActivity(), VodDetailActivity.class);
                    intent.putExtra("mov_postion", position);
                    intent.putExtra("key", getArguments().getString("key"));
                    intent.putExtra("image_uri", selectedItem.getItemImage());
                    intent.putExtra("called_by", "videoUrl");
                    startActivity(intent);
                }
                else
                {
                    screenName = "screen_vod";
                    playScreen("screen_vod");
                }
            }
            else
            {
                SharedContent.getInstance().setSectionGenreItems(null);
                SharedContent.getInstance().setYouTubeItems(null);
                SharedContent.getInstance().setDailyMotionItems(null);
                playScreen("screen_vod");
            }
        }
        else if (category1.contains("Live".toLowerCase()))
        {
            screenName = "screen_live_tv";
            selectedSection = 0;
            // Logged-in users get live TV at once. Otherwise live TV plays only when the last
            // played time is not within the last day, and within a day the login dialog is shown
            // instead. A missing stored value defaults to "0", while a non-numeric one makes
            // Long.parseLong throw.
            if(PreferenceStore.getInstance(getActivity()).getBoolean ("isLogin") == true)
            {
                LiveTvFragment.selectedCategoryIndex = 0;
                List <SectionGenreItemBean> sectionGenreItems = store.getBookmarksByCategory("Live TV");
                sectionGenreItems.addAll(DatabaseController.getItemsForCategory("live"));
                MovieDetailFragment.playingTrailer = false;
                // The merged live list goes onto the application object, together with the
                // grouping that createLiveTvPage builds from it.
                BaseApplication application = (BaseApplication) BaseApplication.getAppContext();
                application.setSectionGenreItems(sectionGenreItems);
                application.setLanguages(MediaHelper.createLiveTvPage(sectionGenreItems));
                playScreen("screen_live_tv");
            }
            else
            {
                // Not logged in: ask for login depending on the last played video time
                if (MediaHelper.isWithinLastDay(Long.parseLong(PreferenceStore.getInstance(getActivity()).getStringOrDefault("last_played_video", "0"))))
                {
                    new LoginFragment().show(getFragmentManager(), "dialog");
                }
                else
                {
                    LiveTvFragment.selectedCategoryIndex = 0;
                    List <SectionGenreItemBean> sectionGenreItems = store.getBookmarksByCategory("Live TV");
                    sectionGenreItems.addAll(DatabaseController.getItemsForCategory("live"));
                    MovieDetailFragment.playingTrailer = false;
                    BaseApplication application = (BaseApplication) BaseApplication.getAppContext();
                    application.setSectionGenreItems(sectionGenreItems);
                    application.setLanguages(MediaHelper.createLiveTvPage(sectionGenreItems));
                    playScreen("screen_live_tv");
                }
            }
        }
    }

    /**
     * Starts playback in one of two ways, chosen from screenType and the item type. One way is
     * VideoUrlPresenter, whose answer arrives later in onVideoUrl or onDagResult and which gets
     * the device id as screen key. The other is MediaHelper.playByType. For single YouTube or
     * Dailymotion videos the video id is passed in place of the link.
     */
    private void playScreen(String screenType)
    {
        playing = true;
        if(screenType.equalsIgnoreCase("screen_live_tv"))
        {
            // Live TV: e-media items use playItem, other live-or-container types resolve their
            // link with fetchVideoUrl, and everything else plays directly.
            if(selectedItem.isEMedia())
            {
                VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
                String screenKey = ScreenUtils.getDeviceId(getActivity());
                videoUrlPresenter.playItem(selectedItem, screenKey);
            }
            else if(MediaHelper.isLiveOrContainerType(selectedItem.getType()))
            {
                VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
                String screenKey = ScreenUtils.getDeviceId(getActivity());
                videoUrlPresenter.fetchVideoUrl(selectedItem.getPlayLink_OR_Link(), screenKey);
            }
            else
            {
                MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getPlayLink_OR_Link(), getActivity(), screenType);
            }
        }
        else if(screenType.equalsIgnoreCase("screen_movie"))
        {
            // Movies: live-or-container types go through playItem whether or not they are e-media;
            // other types play directly.
            if(MediaHelper.isLiveOrContainerType(selectedItem.getType()))
            {
                VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
                String screenKey = ScreenUtils.getDeviceId(getActivity());
                videoUrlPresenter.playItem(selectedItem, screenKey);
            }
            else
            {
                if(selectedItem.getType().equalsIgnoreCase("youtubeSingleVideo"))
                {
                    MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getYoutubeVideoId(), getActivity(), screenType);
                }
                else if(selectedItem.getType().equalsIgnoreCase("dailyMotionSingleVideo"))
                {
                    MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getDailyMotionVideoId(), getActivity(), screenType);
                }
                else
                {
                    MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getPlayLink_OR_Link(), getActivity(), screenType);
                }
            }
        }
        else
        {
            // Any other screen type, which openSelected only sends as "screen_vod":
            // live-or-container items go through the presenter, e-media ones with playItem and the
            // others with fetchVideoUrl.
            if (MediaHelper.isLiveOrContainerType(selectedItem.getType()))
            {
                if(selectedItem.isEMedia())
                {
                    VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
                    String screenKey = ScreenUtils.getDeviceId(getActivity());
                    videoUrlPresenter.playItem(selectedItem, screenKey);
                }
                else if(MediaHelper.isLiveOrContainerType(selectedItem.getType()))
                {
                    VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
                    String screenKey = ScreenUtils.getDeviceId(getActivity());
                    videoUrlPresenter.fetchVideoUrl(selectedItem.getPlayLink_OR_Link(), screenKey);
                }
            }
            else
            {
                if(selectedItem.getType().equalsIgnoreCase("youtubeSingleVideo"))
                {
                    MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getYoutubeVideoId(), getActivity(), screenType);
                }
                else if(selectedItem.getType().equalsIgnoreCase("dailyMotionSingleVideo"))
                {
                    MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getDailyMotionVideoId(), getActivity(), screenType);
                }
                else
                {
                    MediaHelper.playByType(selectedItem, selectedItem.getType(), selectedItem.getPlayLink_OR_Link(), getActivity(), screenType);
                }
            }
        }
    }

    /**
     * Presenter callback. Playback starts only when the result carries a non-null item. Otherwise
     * the server message is shown if it has non-blank text, or else the generic error string; e.g.
     * a message of three spaces trims to empty and falls back to video_error_mesg. The cast
     * requires result to be a VideoResultUrl.
     */
    @Override
    public void onVideoUrl(Object result)
    {
        VideoResultUrl videoResultUrl = (VideoResultUrl)result;
        if(videoResultUrl.getItems() != null && videoResultUrl.getItems().getItem() != null)
        {
            MediaHelper.playVideo(selectedItem, getActivity(), result, screenName);
        }
        else
        {
            if (videoResultUrl.getMessage() != null && !videoResultUrl.getMessage().trim().isEmpty())
            {
                ToastUtil.showToast(videoResultUrl.getMessage());
            }
            else
            {
                ToastUtil.showToast(getActivity().getResources().getString(R.string.video_error_mesg));
            }
        }
    }

    /**
     * DAG results go straight to MediaHelper with the same selectedItem and screenName used by
     * onVideoUrl.
     */
    @Override
    public void onDagResult(DagResult result) {
        MediaHelper.playDagEntries(selectedItem, result, getActivity(), screenName );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Rows are not built here; onResume, which runs after this, builds them.
        View view = inflater.inflate(R.layout.fragment_favourite, null);
        rowContainer = (LinearLayout) view.findViewById(R.id.ll_favour_list);
        // Arms focus for the first filled row of the first rebuild after the view is created.
        autoFocus = true;
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.log("On Resume called");
        // Old rows are removed first so the container does not gain a second set of rows on every
        // resume.
        rowContainer.removeAllViews();
        buildRows();
        // Cleared only after the rows are rebuilt.
        playing = false;
    }
}
