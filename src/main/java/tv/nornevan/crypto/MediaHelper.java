/*
 * Static helpers for the browsing and playback screens. They filter SectionGenreItemBean lists,
 * wrap them into LanguagesAPIResponse pages, and mark favourites. Playable items are routed to the
 * Dailymotion, YouTube or ExoPlayer activity by comparing their type string with MediaType labels.
 * playVideo, playByType and playDagEntries hand off to launchYouTube, an IntentLauncher call or
 * one of the two private ExoPlayer starters, and each starter passes the item as Gson JSON plus
 * the screen name. A playback-time string is kept in one file on external storage, written through
 * encryptAes and read through decryptAes, whose cipher settings must match. markFavorites and the
 * storage permission check both depend on AppState.currentActivity being set.
 */
package tv.nornevan.crypto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.database.BookmarkDatabase;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.exo.ExoPlayerActivity;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;
import tv.nornevan.model.categoryselection.PageBean.PageTitleBean;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.dag.EntryBean;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.prefs.SharedContent;
import tv.nornevan.ui.activity.DailyMotionPlayerActivity;
import tv.nornevan.ui.activity.YouTubeActivity;
import tv.nornevan.ui.util.AppUtils;

public class MediaHelper {
    /**
     * Filters items in place for a screen type and returns curlPosition shifted so it still points
     * at the same surviving item. For "Movie", eMedia items are removed, and other items stay only
     * if their type is wmv, vodPlaylist, WMVExoPlayer, vodPlaylistExoPlayer or "flv". For "VOD",
     * only youtubeplaylist, dailymotionplaylist, category and container stay. Any other type
     * removes nothing. type must be non-null for a non-empty list. Example: curlPosition 2 with
     * items 0 and 1 removed gives 0, still the third original item.
     */
    public static int removeMismatchedItems(List<SectionGenreItemBean> items, int curlPosition, String type) {
        if (items != null && !items.isEmpty()) {
            int removedCount = 0;
            for (int i = 0; i < items.size(); i++) {
                SectionGenreItemBean item = items.get(i);
                if (item.isEMedia() && type.equalsIgnoreCase("Movie")) {
                    // Only removals before the position shift it. Removing the item at
                    // curlPosition itself leaves the index on whatever moves into that slot.
                    if (i < curlPosition) curlPosition--;
                    removedCount++;
                    items.remove(i);
                    // Step back so the element shifted into slot i by the removal is checked next;
                    // without this the item after each removed one would be skipped.
                    i--;
                } else if (type.equalsIgnoreCase("Movie")) {
                    if (!item.getType().equalsIgnoreCase(MediaType.WMV.toString()) &&
                            !item.getType().equalsIgnoreCase(MediaType.VOD_PLAY_LIST.toString()) &&
                            !item.getType().equalsIgnoreCase(MediaType.WMV_EXO.toString()) &&
                            !item.getType().equalsIgnoreCase(MediaType.VOD_PLAY_LIST_EXO.toString()) &&
                            !item.getType().equalsIgnoreCase("flv")) {
                        if (i < curlPosition) curlPosition--;
                        removedCount++;
                        items.remove(i);
                        i--;
                    }
                } else if (type.equalsIgnoreCase("VOD")) {
                    if (!item.getType().equalsIgnoreCase(MediaType.YOUTUBE_PLAY_LIST.toString()) &&
                            !item.getType().equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_LIST.toString()) &&
                            !item.getType().equalsIgnoreCase("category") &&
                            !item.getType().equalsIgnoreCase("container")) {
                        if (i < curlPosition) curlPosition--;
                        removedCount++;
                        items.remove(i);
                        i--;
                    }
                }
            }
        } else {
            // With no list there is no valid position, so 0 is returned whatever was passed in.
            curlPosition = 0;
        }
        return curlPosition;
    }

    /**
     * Create PopupWindow according to the size of results obtained from the search
     */
    public static PopupWindow createPopupWindow(View customView, int resultsSize) {
        PopupWindow mPopupWindow;
        // If there are more then 4 results then the layout_height (500px) is provided.
        if (resultsSize > 4) {
            // More than four results get a fixed 380 wide popup so the list scrolls inside a
            // bounded window. The final true makes the popup focusable in both branches.
            mPopupWindow = new PopupWindow(
                    customView,
                    380,
                    500,
                    true
            );
        } else {
            // popup will adjust automatically based on results
            mPopupWindow = new PopupWindow(
                    customView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );
        }
        return mPopupWindow;
    }

    /**
     * This function adds languageList into the LanguagesAPIResponse
     * @return the list created
     */
    public static ArrayList<LanguagesAPIResponse> createLiveTvPage(List<SectionGenreItemBean> languageList) {
        //Inserting Live TV in the Languages List
        ArrayList<LanguagesAPIResponse> languages = new ArrayList<>();
        // Builds a single page titled "Live TV" whose items are the given list, with total_items
        // taken from its size. languageList must be non-null, and the returned list holds only
        // this page.
        LanguagesAPIResponse obj = new LanguagesAPIResponse();
        PageBean pagination = new PageBean();
        PageTitleBean pt = new PageTitleBean();
        pt.setTitle("Live TV");
        pagination.setPage_title(pt);
        obj.setPage(pagination);
        SectionGenreItemBean items = new SectionGenreItemBean();
        items.setTotal_items(languageList.size());
        items.setItems(languageList);
        obj.setIniItems(items);
        languages.add(0, obj);
        return languages;
    }

    /**
     * Resets the section/genre, YouTube, Dailymotion and language lists held by the SharedContent
     * singleton to null.
     */
    public static void clearCaches() {
        SharedContent.getInstance().setSectionGenreItems(null);
        SharedContent.getInstance().setYouTubeItems(null);
        SharedContent.getInstance().setDailyMotionItems(null);
        SharedContent.getInstance().setLanguages(null);
    }

    /**
     * This function takes an activity where the SnackBar will pop and a message so that message can be
     * shown after an action takes place.
     * @param activity of the current profile.
     * @param message which needs to be displayed to the user.
     */
    public static void showSuccessSnackbar(Activity activity, String message) {
        // Anchors to the activity's android.R.id.content root, so the content view must already be
        // set. The green background and centred white text are applied to the snackbar's view
        // before show().
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_green));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    /**
     * This function takes a message and displays it in a red Snackbar at the top of the given layout.
     * @param activity
     * @param message
     * @param coordinatorLayout
     */
    public static void showErrorSnackbarInLayout(Activity activity, String message, CoordinatorLayout coordinatorLayout) {
        // Unlike showErrorSnackbar, this anchors to the given CoordinatorLayout instead of the
        // content root; the activity is used only to resolve colours.
        TSnackbar snackbar = TSnackbar.make(coordinatorLayout, message, TSnackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();
    }

    public static void hideKeyboard(View view, Activity activity) {
        View vi = view;
        // The window token comes from the passed view, so it must be attached to a window; flags 0
        // puts no restriction on the hide.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
    }

    /**
     * <p>This function gets the languages and mark the favorites from emedia and other data.</p>
     */
    public static void markFavorites(ArrayList<LanguagesAPIResponse> languages) {
        // Null or empty input is left untouched.
        if (languages == null || languages.size() == 0)
            return;

        // Needs AppState.currentActivity to be set; the database is opened on it, not on a
        // caller-supplied context.
        BookmarkDatabase mBookmarkDatabase = new BookmarkDatabase(AppState.currentActivity);
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getIniItems() != null && languages.get(i).getIniItems().getItems() != null) {
                for (int j = 0; j < languages.get(i).getIniItems().getItems().size(); j++) {
                    // eMedia items take their flag from the boolean returned by
                    // DatabaseController.deleteSelection. They are cast to ChannelItem, so every
                    // eMedia item here must be a ChannelItem instance.
                    if (languages.get(i).getIniItems().getItems().get(j).isEMedia()) {
                        languages.get(i).getIniItems().getItems().get(j).setIsFavorite(DatabaseController.deleteSelection((ChannelItem) languages.get(i).getIniItems().getItems().get(j)));
                    } else if (mBookmarkDatabase != null) {
                        // Other items are favourites only when a bookmark is found under their id
                        // and its id matches case-insensitively. A miss sets the flag to false,
                        // which clears any earlier true value.
                        SectionGenreItemBean bookmark = mBookmarkDatabase.getBookmark(languages.get(i).getIniItems().getItems().get(j).getId());
                        if (bookmark != null && languages.get(i).getIniItems().getItems().get(j).getId().equalsIgnoreCase(bookmark.getId())) {
                            languages.get(i).getIniItems().getItems().get(j).setIsFavorite(true);
                        } else {
                            languages.get(i).getIniItems().getItems().get(j).setIsFavorite(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts a page titled "Recently Played" at index 0, pushing existing pages down by one;
     * items must be non-null. It is the same as insertRecentlyPlayedPage except that nothing is
     * returned.
     */
    public static void addRecentlyPlayedPage(final ArrayList<LanguagesAPIResponse> categoryList, final List<SectionGenreItemBean> items) {
        //Inserting Recently Played Items in the Languages List
        LanguagesAPIResponse obj = new LanguagesAPIResponse();
        PageBean pagination = new PageBean();
        PageTitleBean pt = new PageTitleBean();
        pt.setTitle("Recently Played");
        pagination.setPage_title(pt);
        obj.setPage(pagination);
        SectionGenreItemBean ite = new SectionGenreItemBean();
        ite.setTotal_items(items.size());
        ite.setItems(items);
        obj.setIniItems(ite);
        categoryList.add(0, obj);
    }

    /**
     * <p>This function takes the type of the video and plays that video.</p>
     */
    public static void playVideo(SectionGenreItemBean sectionGenreItem, Context context, Object videoResult, String screenName) {
        // type and link stay null unless videoResult is a VideoResultUrl, so any other object ends
        // at the null-link toast below.
        String link = null, type = null;
        if (videoResult instanceof VideoResultUrl) {
            VideoResultUrl obj = (VideoResultUrl) videoResult;
            if (obj == null || obj.getItems() == null || obj.getItems().getItem() == null) {
                ToastUtil.showToast(context.getResources().getString(R.string.video_error_mesg));
                return;
            } else {
                type = obj.getItems().getItem().getType();
                link = obj.getItems().getItem().getPlayLink_OR_Link();
            }
        }

        // link is only assigned together with type, so passing this check means the VideoResultUrl
        // branch ran.
        if (link == null || link.isEmpty()) {
            ToastUtil.showToast(context.getResources().getString(R.string.video_link_null));
            return;
        }

        // Dispatches on the type label, compared case-insensitively with MediaType labels. A type
        // that matches no branch launches nothing and shows no message.
        if (type.equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_SINGLE.toString())) {
            new IntentLauncher(context, DailyMotionPlayerActivity.class)
                    .addStringExtra("video_info", new Gson().toJson(sectionGenreItem))
                    .addTextExtra("dailymotion", link)
                    .addStringExtra("screen_name", screenName).launch();
        } else if (type.equalsIgnoreCase(MediaType.YOUTUBE_SINGLE_VIDEO.toString())) {
            String videoInforURL = "http://www.youtube.com/get_video_info?&video_id=" + AppUtils.extractYouTubeId(link);
            // The YouTube player receives only the id extracted from the link, not the full URL.
            launchYouTube(sectionGenreItem, AppUtils.extractYouTubeId(link), context, screenName);
        } else if (type.equalsIgnoreCase(MediaType.WMV.toString()) || type.equalsIgnoreCase(MediaType.LIVEMWV.toString())) {
            assert link != null;
            if (link.contains(".m3u8"))
                startExoPlayer(sectionGenreItem, context, link, ".m3u8", "live", screenName);
            else {
                startExoPlayer(sectionGenreItem, context, link, link.substring(link.lastIndexOf(".")), "live", screenName);
            }
        } else if (type.equalsIgnoreCase(MediaType.FLV.toString())) {
            // FLV and RTMP get fixed extensions whatever the link text.
            startExoPlayer(sectionGenreItem, context, link, ".flv", "live", screenName);
        } else if (type.equalsIgnoreCase(MediaType.RTMP.toString())) {
            startExoPlayer(sectionGenreItem, context, link, ".rtmp", "live", screenName);
        }
    }

    /**
     * Launches ExoPlayerActivity for one link under the VIEW_LIST action, using the same extras as
     * startExoPlayerList. The extras are the parallel arrays uri_list and extension_list (length 1
     * here), called_by, the item as JSON and screen_name. A null context launches nothing, and any
     * exception while building or starting the intent is printed and swallowed, so the caller sees
     * none.
     */
    private static void startExoPlayer(SectionGenreItemBean sectionGenreItem, Context context, String link, String videoType, String calledBy, String screenName) {
        String[] urls = new String[1];
        String[] extensions = new String[1];
        for (int i = 0; i < 1; i++) {
            // Parsing and converting back stores the Uri's string form in uri_list.
            Uri uri = Uri.parse(link);
            urls[i] = String.valueOf(uri);
            extensions[i] = videoType;
        }
        try {
            if (context != null)
                context.startActivity(new Intent(context, ExoPlayerActivity.class)
                        .putExtra("uri_list", urls)
                        .putExtra("extension_list", extensions)
                        .putExtra("called_by", calledBy)
                        .putExtra("video_info", new Gson().toJson(sectionGenreItem))
                        .putExtra("screen_name", screenName)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW_LIST"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-link variant in which urls[i] and extensions[i] stay index-aligned and every extension
     * is the same videoType. A null context falls back to the application context, and unlike
     * startExoPlayer, exceptions from startActivity are not caught here.
     */
    private static void startExoPlayerList(SectionGenreItemBean sectionGenreItem, Context context, List<String> links, String videoType, String calledBy, String screenName) {
        String[] urls = new String[links.size()];
        String[] extensions = new String[links.size()];
        for (int i = 0; i < links.size(); i++) {
            Uri uri = Uri.parse(links.get(i));
            urls[i] = String.valueOf(uri);
            extensions[i] = videoType;
        }
        if (context == null)
            context = BaseApplication.getAppContext();
        context.startActivity(new Intent(context, ExoPlayerActivity.class)
                .putExtra("uri_list", urls)
                .putExtra("extension_list", extensions)
                .putExtra("called_by", calledBy)
                .putExtra("video_info", new Gson().toJson(sectionGenreItem))
                .putExtra("screen_name", screenName)
                .setAction("com.google.android.exoplayer.demo.action.VIEW_LIST"));
    }

    /**
     * Starts YouTubeActivity with the item as Gson JSON, the bare video id and the screen name;
     * context must be non-null.
     */
    public static void launchYouTube(SectionGenreItemBean sectionGenreItem, String videoId, Context context, String screenName) {
        Intent intent = new Intent(context, YouTubeActivity.class);
        intent.putExtra("video_info", new Gson().toJson(sectionGenreItem));
        intent.putExtra("videoId", videoId);
        intent.putExtra("screen_name", screenName);
        context.startActivity(intent);
    }

    /**
     * Same routing as playVideo, but the type and link are passed in directly, and the generic
     * "dailymotion" and "youtube" labels are also accepted. A null or empty link shows the error
     * toast; otherwise mediaType must be non-null.
     */
    public static void playByType(SectionGenreItemBean sectionGenreItem, String mediaType, String link, Context context, String screenName) {
        if (link == null || link.isEmpty()) {
            ToastUtil.showToast(context.getResources().getString(R.string.video_error_mesg));
            return;
        } else if (mediaType.equalsIgnoreCase(MediaType.DAILY_MOTION_PLAY_SINGLE.toString()) ||
                mediaType.equalsIgnoreCase(MediaType.DAILY_MOTION.toString())) {
            new IntentLauncher(context, DailyMotionPlayerActivity.class)
                    .addStringExtra("video_info", new Gson().toJson(sectionGenreItem))
                    .addTextExtra("dailymotion", link)
                    .addStringExtra("screen_name", screenName)
                    .addStringExtra("screen_name", screenName).launch();
        } else if (mediaType.equalsIgnoreCase(MediaType.YOUTUBE_SINGLE_VIDEO.toString()) ||
                mediaType.equalsIgnoreCase(MediaType.YOUTUBE.toString())) {
            // A link containing "http" is treated as a full URL and reduced to its id; anything
            // else is passed through as the id itself.
            if (link.contains("http")) {
                launchYouTube(sectionGenreItem, AppUtils.extractYouTubeId(link), context, screenName);
            } else {
                launchYouTube(sectionGenreItem, link, context, screenName);
            }
        } else if (mediaType.equalsIgnoreCase(MediaType.WMV.toString()) || mediaType.equalsIgnoreCase(MediaType.LIVEMWV.toString())) {
            assert link != null;
            if (link.contains(".m3u8"))
                startExoPlayer(sectionGenreItem, context, link, ".m3u8", "live", screenName);
            else if (link.contains(".mp4"))
                startExoPlayer(sectionGenreItem, context, link, ".mp4", "live", screenName);
            else {
                startExoPlayer(sectionGenreItem, context, link, link.substring(link.lastIndexOf(".")), "live", screenName);
            }
        } else if (mediaType.equalsIgnoreCase(MediaType.FLV.toString())) {
            startExoPlayer(sectionGenreItem, context, link, ".flv", "live", screenName);
        } else if (mediaType.equalsIgnoreCase(MediaType.RTMP.toString())) {
            startExoPlayer(sectionGenreItem, context, link, ".rtmp", "live", screenName);
        }
    }


    /**
     * Plays a DagResult as one ExoPlayer list. Entry refs are collected in their original order;
     * tracker entries are skipped and ads stay in their position among content. Nothing launches
     * unless at least one entry is neither tracker nor ads, so a result of only ads and trackers
     * plays nothing. Every link gets extension "m3u8" and called_by "wmv", and entry types must be
     * non-null.
     */
    public static void playDagEntries(SectionGenreItemBean adaptiveStreamBean, DagResult dagResult, Activity mActivity, String screenName) {
        // Collecting the links of all entries except trackers
        List<String> links = new ArrayList<>();
        boolean hasContent = false;
        for (EntryBean entryBean : dagResult.getEntryBean()) {
            if (!entryBean.getType().equalsIgnoreCase("tracker")) {
                if (entryBean.getType().equalsIgnoreCase("ads")) {
                    links.add(entryBean.getRef());
                } else {
                    links.add(entryBean.getRef());
                    hasContent = true;
                }
            }
        }
        if (hasContent) {
            startExoPlayerList(adaptiveStreamBean, mActivity,
                    links, "m3u8", MediaType.WMV.toString(), screenName);
        }
    }

    /**
     * Checks if the data was captured in last 24 hours
     * @param lastRequestTimeStamp the data
     * @return boolean value if the data time stamp is less than 24 hours.
     */
    public static boolean isWithinLastDay(long lastRequestTimeStamp) {
        // A zero timestamp means nothing has been saved yet
        if (lastRequestTimeStamp == 0)
            return false;
        // Counts whole days by truncating division: a timestamp 23 hours old gives 0 and returns
        // true, while 25 hours gives 1 and returns false. A future timestamp gives a negative
        // difference, which also counts as within the last day.
        long daysSinceLastRequest = daysSince(lastRequestTimeStamp);
        return daysSinceLastRequest < 1;
    }

    /**
     * On API 23 and above, a missing WRITE_EXTERNAL_STORAGE grant is requested with request code
     * 300 and the method returns false at once. The user's answer arrives later through the
     * activity's onRequestPermissionsResult with that code. Below API 23 it returns true without
     * checking, since permissions are granted at install there.
     */
    public static boolean requestStoragePermission(Activity activity) {
        boolean hasStoragePermission = true;
        if (Build.VERSION.SDK_INT > 22) {
            hasStoragePermission = hasStoragePermission();
            if (!hasStoragePermission) {
                activity.requestPermissions(
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        300);
            }
        }
        return hasStoragePermission;
    }

    /**
     * Checks whether the provided char sequence is null or empty.
     * @param str as the char sequence
     * @return true if the sequence is null or has length 0
     */
    public static boolean isNullOrEmpty(CharSequence str){
        return str == null || str.length() == 0;
    }

    /**
     * This method checks whether the email format is valid or not.
     * @return returns a boolean value if the email matches the pattern.
     */
    public static boolean isValidEmail(String email) {
        // Matches the whole string against Android's built-in email pattern; email must be
        // non-null.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * This method decrypts byte array
     *
     * @param input the content to be decrypted
     * @return the decrypted content
     */
    private static byte[] decryptAes(byte[] input) {
        SecretKeySpec sks;
        byte[] key1;
        byte[] output = null;
        try {
            // Tries the primary key first. Any failure, such as a padding error when the data was
            // encrypted under another key, goes to the catch, which retries with the fallback key.
            key1 = ("PRIMARY_AES_KEY_PLACEHOLDER_0000").getBytes();
            sks = new SecretKeySpec(key1, "AES");
            Cipher cipher1 = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is built exactly as in encryptAes, from a new array one cipher block long, so
            // data written by writePlaybackTime decrypts here. Changing either side breaks reading
            // existing files.
            byte[] iv1 = new byte[cipher1.getBlockSize()];
            cipher1.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(iv1));
            output = cipher1.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                key1 = ("FALLBACK_AES_KEY_PLACEHOLDER_000").getBytes();
                sks = new SecretKeySpec(key1, "AES");
                Cipher cipher1 = Cipher.getInstance("AES/CBC/PKCS5Padding");

                byte[] iv1 = new byte[cipher1.getBlockSize()];
                cipher1.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(iv1));
                output = cipher1.doFinal(input);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Returns null when both keys fail.
        return output;
    }

    /**
     * Takes a time stamp as a parameter and calculates
     * how many days it has been since then
     * @param timeStamp to be compared
     * @return the total days passed since
     */
    private static long daysSince(long timeStamp) {
        return millisToDays(currentTimeMillis() - timeStamp);
    }

    /**
     * Checks against AppState.currentActivity, not the activity passed to
     * requestStoragePermission. It is only reached behind that method's SDK > 22 guard, which
     * checkSelfPermission needs.
     */
    private static boolean hasStoragePermission() {

        return AppState.currentActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the decrypted UTF-8 text of the playback-time file. It returns null when setup
     * fails, the file is empty or decryption fails. Setup creates the directory and an empty file
     * when they are missing, so a call before any write returns null.
     */
    public static String readPlaybackTime() {
        String decoded = null;
        File file = null;
        byte[] data;
        try {
            String rootDir = "/sdcard/NornevanTVDirectory/";
            File rootDirFile = new File(rootDir);
            if (!rootDirFile.exists())
                rootDirFile.mkdir();

            file = new File(rootDir + "playBackTime.txt");
            if (!file.exists())
                file.createNewFile();

        } catch (Exception e) {
            // A setup failure logs the message and returns null before any read.
            Log.e("log123", e.getMessage());
            return decoded;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            // available() serves as the file size, and the loop keeps reading until the buffer is
            // full because one read may return fewer bytes.
            int size = fis.available();
            data = new byte[size];
            int offset = 0;
            while (offset < data.length) {
                int bytesRead = fis.read(data, offset, data.length - offset);
                if (bytesRead >= 0) {
                    offset += bytesRead;
                }
            }
            fis.close();
            // An empty file never reaches the cipher and yields null.
            if (data.length != 0) {
                byte[] decryptedString = MediaHelper.decryptAes(data);
                // If decryptAes returned null, this constructor throws and the catch turns the
                // result into null.
                decoded = new String(decryptedString, "UTF-8");
            }
        } catch (Exception e) {
            decoded = null;
        }
        return decoded;
    }

    /**
     * Returns the MD5 digest of the string's bytes, taken in the platform default charset, as 32
     * lowercase hex characters, or an empty string if MD5 is unavailable.
     */
    public static final String md5(final String toEnc) {
        String returnMe=null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(toEnc.getBytes());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : digest) {
                // Masking with 0xFF maps a negative byte to 0-255 before hex conversion, and
                // single digits get a leading zero, e.g. byte 10 becomes "a" and then "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            returnMe = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            returnMe = "";
        }
        return returnMe;
    }

    /**
     * Encrypts the string with the primary key and overwrites playBackTime.txt in the directory
     * readPlaybackTime uses, creating both when missing. Every exception is swallowed, so the
     * caller cannot tell whether the write happened.
     */
    public static void writePlaybackTime(String playback) {
        try {
            String rootDir = "/sdcard/NornevanTVDirectory/";
            File rootDirFile = new File(rootDir);
            if (!rootDirFile.exists())
                rootDirFile.mkdir();

            File file = new File(rootDir + "playBackTime.txt");
            if (!file.exists())
                file.createNewFile();

            file = new File(rootDir + "playBackTime.txt");
            byte[] encryptedData = MediaHelper.encryptAes(playback);
            // Opening the stream truncates the file. If encryptAes returned null, write then
            // throws and the file is left empty, which readPlaybackTime reads back as null.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(encryptedData);
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Encrypts with the primary key only, using the same transformation and IV construction as
     * decryptAes, so decryptAes's first attempt is the matching one; returns null on any failure.
     */
    private static byte[] encryptAes(String input) {
        SecretKeySpec sks;
        byte[] key1;
        byte[] output = null;
        try {
            key1 = ("PRIMARY_AES_KEY_PLACEHOLDER_0000").getBytes();
            sks = new SecretKeySpec(key1, "AES");
            Cipher cipher1 = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv1 = new byte[cipher1.getBlockSize()];
            cipher1.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(iv1));
            output = cipher1.doFinal(input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * This utility method gets the current time in millis
     * @return current time in millis
     */
    private static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    private static long millisToDays(long millis) {
        // Truncating division: 47 hours of millis gives 1 day, and 23 hours gives 0.
        return millis / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Lowercases the label before matching, so "liveWMV" and "LIVEWMV" both hit "livewmv". Seven
     * labels return true and anything else returns false; type must be non-null.
     */
    public static boolean isLiveOrContainerType(String type) {
        switch (type.toLowerCase()) {
            case "liveplaylist":
            case "vodplaylist":
            case "container":
            case "channel":
            case "content":
            case "livewmv":
            case "wmv":
                return true;
        }
        return false;
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is, e.g. "live tv" becomes
     * "Live tv"; null and empty input are returned unchanged.
     */
    public static String capitalize(String input) {
        return !TextUtils.isEmpty(input)
                ? Character.toUpperCase(input.charAt(0)) + input.substring(1)
                : input;
    }

    /**
     * Same as addRecentlyPlayedPage, but returns the inserted page so the caller can keep a
     * reference to it; both arguments must be non-null.
     */
    public static LanguagesAPIResponse insertRecentlyPlayedPage(final ArrayList<LanguagesAPIResponse> categoryList, final List<SectionGenreItemBean> items) {
        //Inserting Recently Played Items in the Languages List
        LanguagesAPIResponse obj = new LanguagesAPIResponse();
        PageBean pagination = new PageBean();
        PageTitleBean pt = new PageTitleBean();
        pt.setTitle("Recently Played");
        pagination.setPage_title(pt);
        obj.setPage(pagination);
        SectionGenreItemBean ite = new SectionGenreItemBean();
        ite.setTotal_items(items.size());
        ite.setItems(items);
        obj.setIniItems(ite);
        categoryList.add(0, obj);
        return obj;
    }

    /**
     * Takes an activity where the SnackBar will pop and a message so that message can be
     * shown after an action takes place.
     * @param activity of the current profile.
     * @param message which needs to be displayed.
     */
    public static void showErrorSnackbar(Activity activity, String message) {

        // Same as showSuccessSnackbar apart from the red background, and likewise anchored to the
        // content root.
        TSnackbar snackbar=TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity,R.color.red));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(activity,android.R.color.white));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.show();

    }
}
