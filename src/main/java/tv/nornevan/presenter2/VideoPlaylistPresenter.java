/*
 * Loads YouTube and DailyMotion playlist videos through VideoListPresenter and forwards each
 * result to VideoPlaylistView. YouTube items titled private video or deleted video are removed
 * first. The playlist URL from loadYouTubePlaylist is kept so loadNextPage can request further
 * pages of the same playlist.
 */
package tv.nornevan.presenter2;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.model.dailymotion.DailyMotionResult;
import tv.nornevan.model.youtube.YouTubeItem;
import tv.nornevan.model.youtube.YouTubeResult;
import tv.nornevan.presenter.VideoListPresenter;
import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.base.BasePresenter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.view.VideoPlaylistView;

public class VideoPlaylistPresenter extends BasePresenter {


    private VideoPlaylistView view10;
    private VideoListPresenter api;
    /**
     * Holds the playlist URL, not a page token. loadYouTubePlaylist must run before loadNextPage.
     */
    private  String pageToken;

    public VideoPlaylistPresenter(VideoPlaylistView view){

        this.view10 = view;
        api = new VideoListPresenter(this);


    }

    public void loadYouTubePlaylist(String url) {
        pageToken = url;
        api.loadYouTubeVideos(BaseApplication.getAppContext().getString(R.string.youtube_api_base),url);

    }

    /**
     * Splits comma-separated playlist ids and makes one request per id. For example, "x,y" builds
     * the URLs base+"playlist/x/videos/" and base+"playlist/y/videos/", each sent with the same
     * count.
     */
    public void loadDailyMotionPlaylists( String url,int count){
        String[] playList = url.split(",");
        int length = playList.length;
        for (int i=0; i<length; i++){
            String dailyMotionURL =BaseApplication.getAppContext().getString(R.string.dailymotion_api_base)+"playlist/"+playList[i]+"/videos/";
            api.loadDailyMotionPage(dailyMotionURL,count);
        }


    }

    public void onDailyMotionResult(DailyMotionResult result) {
        view10.showDailyMotionResult(result);
    }

    /**
     * Titles are compared ignoring case. A null or empty item list passes to the view unchanged.
     */
    public void onYouTubeResult(YouTubeResult result) {
          int size = result.getItems() != null ? result.getItems().size() : 0;
          List<YouTubeItem> itemList = result.getItems();
          if (itemList!=null && itemList.size()>0) {
          List<YouTubeItem> temp = new ArrayList<>();
              for (int i=0;i<size;i++){
              if (!itemList.get(i).getSnippet().getTitle().equalsIgnoreCase("private video") && !itemList.get(i).getSnippet().getTitle().equalsIgnoreCase("deleted video")){
              temp.add(itemList.get(i));
              }
          }
              result.setItems(temp);
          }
          view10.showYouTubeResult(result);
    }

    /**
     * Pairs the stored playlist URL with the token the previous result returned.
     */
    public void loadNextPage(String resultToken) {
         Logger.log("Result token API Called "+resultToken);
         api.loadYouTubeNextPage(pageToken,resultToken);
    }

    public void loadPlaylistUrl(String url) {
        api.loadPlaylist(url);
    }
}
