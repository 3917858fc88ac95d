/*
 * Builds a TV home screen from server responses: onCreate shows a splash layout and asks
 * LoginPresenter for either the initial API or the home API, depending on whether a base URL is
 * stored. The presenter then calls back into this activity. showHome swaps in activity_home and
 * builds the menu tiles, showCarousel finds the header widgets and fills a ViewFlipper with
 * banners, and showTicker fills the ticker line. A banner click stores the item in selectedItem,
 * which the playback callbacks read later. progressDialog is shown when the session is reset and
 * dismissed by onStart2 or showHome. The static isFlipperNotEmpty flag makes onResume sign the
 * user out.
 */
package tv.nornevan.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.IntentLauncher;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.customui.ParallogramImageView;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.publicip.ClientIpProvider;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.home.carousel.CarouselAPIResponse;
import tv.nornevan.model.home.response.HomeAPIResponse;
import tv.nornevan.model.home.response.TickerApiResponse;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.presenter2.LoginPresenter;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;
import tv.nornevan.ui.vod.LoginFragment;
import tv.nornevan.ui.vod.MovieDetailFragment;
import tv.nornevan.view.HomeView;

public class HomeActivity extends BaseHeaderActivity implements View.OnClickListener, View.OnFocusChangeListener,
        VideoUrlPresenter.VideoUrlListener, ViewCallback, SelectionCallback, HomeView, LoginFragment.DismissListener {
    private ViewFlipper carouselFlipper;
    private ImageView previousArrow;
    private ImageView nextArrow;
    private TextView searchText;
    private TextView signInText;
    private LoginPresenter homePresenter;

    private ProgressDialog progressDialog;
    /**
     * onCreate clears this flag. When onResume finds it set, it calls signOut and then clears it
     * again, so one sign-out runs per setting.
     */
    public static boolean isFlipperNotEmpty = false;
    private boolean firstLoad = true;
    /**
     * Set only by a banner click. playSelectedItem, onVideoUrl and onDagResult all read it, so
     * those paths need a banner to have been clicked first.
     */
    private SectionGenreItemBean selectedItem;

    /**
     * Rebuilds the flipper with one banner view per carousel item, in response order. The typeface
     * is loaded from assets once and shared by every banner's title and subtitle.
     */
    private void showCarousel2(final CarouselAPIResponse response) {
        LayoutInflater vi;
        carouselFlipper.removeAllViews();
        String fontName = "fonts/" + getResources().getString(R.string.font_regular);
        Typeface font = Typeface.createFromAsset(getActivity2().getAssets(), fontName);
        for (int i = 0; i < response.getData().getItems().size(); i++) {
            final SectionGenreItemBean itemBean = response.getData().getItems().get(i);
            vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.row_home_banner, null);
            TextView title = (TextView) v.findViewById(R.id.tv_home_banner_title);
            TextView subTitle = (TextView) v.findViewById(R.id.tv_home_banner_sub_title);
            ImageView bannerImage = (ImageView) v.findViewById(R.id.img_home_banner);
            ImageLoader.loadImage(HomeActivity.this, itemBean.getItemImage(), bannerImage);
            final ImageView itemImage = (ImageView) v.findViewById(R.id.img_home_banner_item);
            final RelativeLayout bannerContainer = (RelativeLayout) v.findViewById(R.id.ll_home_banner_container);
            // The item overlay shows only for "channel" and "content" types. Those are the same
            // types playSelectedItem plays; every other type opens as a full-screen image.
            if (itemBean.getType().equalsIgnoreCase("channel") || itemBean.getType().equalsIgnoreCase("content")) {
                itemImage.setVisibility(View.VISIBLE);
            } else {
                itemImage.setVisibility(View.INVISIBLE);
            }
            title.setText(itemBean.getName());
            title.setTypeface(font);
            subTitle.setTypeface(font);
            subTitle.setText(itemBean.getDescription());
            bannerContainer.setFocusable(true);
            bannerContainer.setBackgroundResource(R.drawable.selector_carousal);
            bannerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read from the flipper's current child at click time, not from
                    // the loop index. The views were added in response order, so child 2 of 3 maps
                    // to items[2].
                    selectedItem = response.getData().getItems().get(carouselFlipper.getDisplayedChild());
                    // Popup type "blocking" only shows the message and never plays. "non-blocking"
                    // plays on the positive button. Any other type plays at once.
                    if (selectedItem.getPopup().getType().equalsIgnoreCase("blocking")) {
                        new AlertDialog.Builder(HomeActivity.this)
                                .setTitle(selectedItem.getPopup().getType())
                                .setMessage(selectedItem.getPopup().getMessage())
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else if (selectedItem.getPopup().getType().equalsIgnoreCase("non-blocking")) {
                        new AlertDialog.Builder(HomeActivity.this)
                                .setTitle(selectedItem.getPopup().getType())
                                .setMessage(selectedItem.getPopup().getMessage())
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        playSelectedItem();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        playSelectedItem();
                    }
                }
            });
            // Focusing a banner stops auto-flipping so it cannot change under the user; focusing a
            // tile or the search text starts it again.
            bannerContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        carouselFlipper.stopFlipping();
                    }
                }
            });

            carouselFlipper.setDisplayedChild(i);
            // Appending in loop order keeps each child index equal to its item index, which the
            // click handler depends on.
            carouselFlipper.addView(v);
        }
    }

    /**
     * Adds one parallelogram tile per home item to the horizontal tile row. The first tile
     * requests focus and starts enlarged; each click opens a section chosen by the item's name.
     */
    private void showTiles(final HomeAPIResponse response) {
        LinearLayout llHomeTiles = (LinearLayout) findViewById(R.id.ll_home_tile);
        llHomeTiles.removeAllViews();
        for (int i = 0; i < response.getItems().size(); i++) {
            final ParallogramImageView tile = new ParallogramImageView(this);
            tile.setFocusable(true);
            // The first tile gets a 15 px left margin and every later one -110 px, so tiles
            // overlap. With a width of 290, each tile starts 180 px after the previous one: 15,
            // 195, 375 and so on.
            if (i == 0) {
                tile.requestFocus();
                tile.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(290, 650);
                params.setMargins(15, 0, 0, 30);
                tile.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(290, 650);
                params.setMargins(-110, 0, 0, 30);
                tile.setLayoutParams(params);
            }
            // The backdrop is drawn at 210 by 620. The icon (80 by 80) and the upper-cased name in
            // grey are drawn over it; on focus the icon switches to the selected image and the
            // name turns white.
            ImageLoader.loadParallogramImage(tile, response.getItems().get(i).getBackdropImage(), 210, 620);
            ImageLoader.loadParallogramImageWithText(tile
                    , response.getItems().get(i).getItemImage(), 80, 80,
                    response.getItems().get(i).getName().toUpperCase(), "#98a09e");
            // The index lets the listeners find this tile's item through tile.getIndex().
            tile.setIndex(i);
            tile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // carouselFlipper is null until showCarousel has run initViews. Until then
                        // a focused tile gets no scale-up or highlight at all.
                        if (carouselFlipper != null) {
                            if (!carouselFlipper.isFlipping()) {
                                setForwardAnimation();
                                carouselFlipper.startFlipping();
                            }
                            Animation animation = AnimationUtils.loadAnimation(HomeActivity.this,
                                    R.anim.scale_up);
                            tile.startAnimation(animation);
                            tile.setBoxBackground(HomeActivity.this, R.mipmap.box_selected);
                            // setFillAfter keeps the tile at its scaled size after the animation
                            // ends, instead of snapping back.
                            animation.setFillAfter(true);
                            ImageLoader
                                    .loadParallogramImageWithText(tile, response.getItems()
                                                    .get(tile.getIndex()).getSelectedImage(), 80, 80,
                                            response.getItems().get(tile.getIndex()).getName().toUpperCase(),
                                            "#FFFFFF"
                                    );
                        }
                    } else {
                        Animation animation1 = AnimationUtils.loadAnimation(HomeActivity.this,
                                R.anim.scale_down);
                        tile.startAnimation(animation1);
                        tile.setBoxBackground(HomeActivity.this, R.mipmap.box_normal);
                        animation1.setFillAfter(true);
                        ImageLoader.loadParallogramImageWithText(tile
                                , response.getItems().get(tile.getIndex()).getItemImage(), 80,
                                80, response.getItems().get(tile.getIndex()).getName()
                                        .toUpperCase(), "#98a09e");

                    }
                }
            });
            // The first tile requests focus before its focus listener is attached, so the listener
            // never fires for that first focus. The highlight is therefore applied here by hand.
            if (i == 0) {
                Animation animation = AnimationUtils.loadAnimation(HomeActivity.this,
                        R.anim.scale_up);
                tile.startAnimation(animation);
                tile.setBoxBackground(HomeActivity.this, R.mipmap.box_selected);
                animation.setFillAfter(true);
            }
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Names are compared case-insensitively with "Live TV", the MOVIES enum
                    // string, "VOD", "Favorites" and "Emedia". A tile with any other name does
                    // nothing when clicked.
                    if (response.getItems().get(tile.getIndex()).getName().equalsIgnoreCase("Live TV")) {
                        openLive(MediaType.LIVETV.toString(), response.getItems().get(tile.getIndex())
                                .getLink());
                    } else if (response.getItems().get(tile.getIndex()).getName()
                            .equalsIgnoreCase(MediaType.MOVIES.toString())) {
                        openMovies(MediaType.MOVIES.toString(), response.getItems().get(tile.getIndex())
                                .getLink());
                    } else if (response.getItems().get(tile.getIndex()).getName()
                            .equalsIgnoreCase("VOD")) {
                        openVod(MediaType.VOD.toString(), response.getItems().get(tile.getIndex())
                                .getLink());
                    } else if (response.getItems().get(tile.getIndex()).getName()
                            .equalsIgnoreCase("Favorites")) {
                        // Favorites passes the enum string a second time where the other sections
                        // pass the item's link.
                        openFavourites(MediaType.FAVORITES.toString(), MediaType.FAVORITES.toString());
                    } else if (response.getItems().get(tile.getIndex()).getName()
                            .equalsIgnoreCase("Emedia")) {
                        openEmedia(MediaType.EMEDIA.toString(), response.getItems().get(tile.getIndex())
                                .getLink());
                    }
                }
            });
            llHomeTiles.addView(tile);
        }
    }

    private void openFullScreenImage(String imageUrl) {
        Intent intent = new Intent(this, FullScreenImageActivity.class);
        intent.putExtra("Image_url", imageUrl);
        startActivity(intent);

    }

    /**
     * The arrows stop auto-flipping and step once with a direction-matched animation. Search opens
     * SearchActivity with the result and dropdown links from the stored home response. Sign-in
     * opens the profile when logged in and the login dialog otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous_arrow_image:
                if (carouselFlipper.isFlipping()) {
                    carouselFlipper.stopFlipping();
                }
                // The flipper uses whatever animations are set at the time, so the backward pair
                // must be set before showPrevious. The next tile or search focus restores the
                // forward pair before flipping resumes.
                setBackwardAnimation();
                carouselFlipper.showPrevious();
                break;
            case R.id.next_arrow_image:
                if (carouselFlipper.isFlipping()) {
                    carouselFlipper.stopFlipping();
                }
                setForwardAnimation();
                carouselFlipper.showNext();
                break;
            case R.id.text_search:
                new IntentLauncher(this, SearchActivity.class).addBooleanExtra("called_by", true).addTextExtra("search_result_link",
                        HomeConfig.getInstance().getHomeResponse().getPage().getSearchLinks().getResultsLink())
                        .addTextExtra("search_dropdown_link", HomeConfig.getInstance().getHomeResponse().getPage().getSearchLinks()
                                .getDropdownLink())
                        .launch();
                break;
            case R.id.text_signin:
                if (PreferenceStore.getInstance(this).getBoolean("isLogin")) {
                    Intent profile = new Intent(this, ProfileActivity.class);
                    // onActivityResult matches request code 100 and signs out when the profile
                    // returns RESULT_OK.
                    startActivityForResult(profile, 100);
                } else {
                    new LoginFragment().show(getFragmentManager(), "dialog");
                }
                break;
        }
    }

    /**
     * Looks up the header widgets in the current layout, so it finds them only after showHome has
     * set activity_home. The carousel auto-flips every 4000 ms from the start. The arrows stay
     * hidden until showCarousel confirms there is at least one item.
     */
    private void initViews() {
        carouselFlipper = (ViewFlipper) findViewById(R.id.home_viewflipper);
        carouselFlipper.setFlipInterval(4000);
        carouselFlipper.startFlipping();
        setForwardAnimation();
        previousArrow = (ImageView) findViewById(R.id.previous_arrow_image);
        nextArrow = (ImageView) findViewById(R.id.next_arrow_image);
        previousArrow.setVisibility(View.INVISIBLE);
        nextArrow.setVisibility(View.INVISIBLE);
        searchText = (TextView) findViewById(R.id.text_search);
        signInText = (TextView) findViewById(R.id.text_signin);
        if (PreferenceStore.getInstance(this).getBoolean("isLogin")) {
            signInText.setText(R.string.my_profile);
        } else {
            signInText.setText(R.string.text_signin);
        }
        setClickListeners();
    }

    /**
     * The sign-in text gets a click listener but no focus listener, so focusing it leaves flipping
     * unchanged.
     */
    private void setClickListeners() {
        previousArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        searchText.setOnClickListener(this);
        signInText.setOnClickListener(this);
        previousArrow.setOnFocusChangeListener(this);
        nextArrow.setOnFocusChangeListener(this);
        searchText.setOnFocusChangeListener(this);
    }


    /**
     * Focusing either arrow clears any running flip animation and stops auto-flipping so the user
     * can step by hand. Focusing search starts auto-flipping again with the forward animation.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.previous_arrow_image:
                if (hasFocus) {
                    carouselFlipper.clearAnimation();
                    carouselFlipper.stopFlipping();
                }
                break;
            case R.id.next_arrow_image:
                if (hasFocus) {
                    carouselFlipper.clearAnimation();
                    carouselFlipper.stopFlipping();
                }
                break;
            case R.id.text_search:
                if (hasFocus && !carouselFlipper.isFlipping()) {
                    setForwardAnimation();
                    carouselFlipper.startFlipping();
                }
                break;
        }
    }

    private void setForwardAnimation() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.right_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.left_out);
        // With animateFirstView off, the first child appears without the slide-in animation.
        carouselFlipper.setAnimateFirstView(false);
        carouselFlipper.setOutAnimation(out);
        carouselFlipper.setInAnimation(in);
    }

    private void setBackwardAnimation() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.left_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.right_out);
        carouselFlipper.setAnimateFirstView(false);
        carouselFlipper.setOutAnimation(out);
        carouselFlipper.setInAnimation(in);
    }

    /**
     * Precondition: selectedItem is set. Channel and content items marked as live or container by
     * MediaHelper need a stream URL first: VideoUrlPresenter fetches it and the result comes back
     * through onVideoUrl. Other channel or content items play directly through MediaHelper; items
     * of any other type show their image full screen.
     */
    private void playSelectedItem() {
        MovieDetailFragment.playingTrailer = false;
        selectedItem.setIsTrailerPlayed(true);
        if (selectedItem.getType().equalsIgnoreCase("channel") || selectedItem.getType().equalsIgnoreCase("content")) {
            if (MediaHelper.isLiveOrContainerType(selectedItem.getType())) {
                VideoUrlPresenter presenter = new VideoUrlPresenter(this, this);
                presenter.fetchVideoUrl(selectedItem.getPlayLink_OR_Link(), ScreenUtils
                        .getDeviceId(HomeActivity.this));
            } else {
                MediaHelper.playByType(selectedItem
                        , selectedItem.getType(), selectedItem.getPlayLink_OR_Link(), HomeActivity
                                .this, "promo_window");
            }

        } else {
            openFullScreenImage(selectedItem.getItemImage());
        }
    }

    /**
     * Resets the session the same way signOut does: clears the section fields and isLogin, then
     * reruns the initial API behind a progress dialog. It leaves the sign-in label unchanged.
     */
    @Override
    public void onSelected(String selection) {
        HomeConfig.getInstance().setSectionKey("");
        HomeConfig.getInstance().setSectionName("");
        HomeConfig.getInstance().setSectionType("");
        PreferenceStore.getInstance(this).remove("isLogin");
        homePresenter.callInitialApi(ScreenUtils.getDeviceId(this));
        // The dialog stays up until onStart2 or showHome dismisses it.
        progressDialog = DialogUtils.showProgressDialog(this);
        progressDialog.show();
    }

    @Override
    public void onVideoUrl(Object obj) {
        VideoResultUrl resultUrl = (VideoResultUrl) obj;
        // A response without items shows the video error toast, and nothing plays.
        if (resultUrl.getItems() != null) {
            MediaHelper.playVideo(selectedItem, HomeActivity.this, obj, "promo_window");
        } else {
            ToastUtil.showToast(getResources().getString(R.string.video_error_mesg));
        }
    }

    /**
     * Only the message "1" has an effect: it shows the no-internet dialog. Any other message is
     * ignored.
     */
    @Override
    public void onSuccess(String message) {
        if (message.equalsIgnoreCase("1")) {
            final Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_no_internet);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            // The dialog is half the screen in each direction, so a 1920 by 1080 screen gives 960
            // by 540.
            lp.width = ScreenUtils.getScreenWidth(HomeActivity.this) / 2;
            lp.height = ScreenUtils.getScreenHeight(HomeActivity.this) / 2;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            Button retryButton = (Button) dialog.findViewById(R.id.button_retry);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finish so it does not outlive its window. The
                    // activity is then restarted with its original intent, which reruns onCreate's
                    // API calls.
                    dialog.dismiss();
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            dialog.setCancelable(true);
            retryButton.requestFocus();
            dialog.show();

        }
    }

    @Override
    public void onStart2() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * initViews runs on every call, even for an empty response, so flipping and the listeners are
     * set up regardless. The arrows become visible only when the data holds at least one item.
     */
    @Override
    public void showCarousel(CarouselAPIResponse response) {
        initViews();
        if (response.getData() != null && response.getData().getItems() != null &&
                response.getData().getItems().size() > 0) {
            showCarousel2(response);
            previousArrow.setVisibility(View.VISIBLE);
            nextArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHome(HomeAPIResponse response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Replacing the splash layout here is what creates the tile row, ticker and carousel views
        // that later lookups find.
        setContentView(R.layout.activity_home);
        startClock();
        showTiles(response);
    }

    @Override
    public void showError() {

    }

    /**
     * Joins the ticker strings with a space after each one, so ["A", "B"] becomes "A B ". Marking
     * the view selected is what lets a marquee-ellipsized TextView scroll.
     */
    @Override
    public void showTicker(TickerApiResponse response) {
        TextView tvTicker = (TextView) findViewById(R.id.tv_home_ticker);
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < response.getTickers().getTicker().size(); i++) {
            buffer.append(response.getTickers().getTicker().get(i));
            buffer.append(" ");
        }
        tvTicker.setText(buffer.toString());
        tvTicker.setSelected(true);
    }

    @Override
    public void onDagResult(final DagResult items) {
        // Passes the last clicked banner item along with the result to MediaHelper.
        MediaHelper.playDagEntries(selectedItem, items, HomeActivity.this, "promo_window");
    }

    @Override
    public Activity getActivity2() {
        // showCarousel2 uses this to reach the asset manager for the banner font.
        return HomeActivity.this;
    }

    public void showSignInDialog() {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with RESULT_OK signs out; other results are ignored and super is not
        // called.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Logger.log("On startSessionTimeOut");
                signOut();
            }
        }
    }

    @Override
    public void onDismissed() {
        // Runs when the login dialog closes. If the user is now logged in, the label switches to
        // My Profile and an empty string is passed to MediaHelper.writePlaybackTime.
        if (PreferenceStore.getInstance(this).getBoolean("isLogin")) {
            signInText.setText(R.string.my_profile);
            MediaHelper.writePlaybackTime("");
        }
    }

    /**
     * Writes to signInText, so it expects initViews to have run. It clears the stored section
     * values and the login flag, then reruns the initial API behind a progress dialog.
     */
    private void signOut() {
        HomeConfig.getInstance().setSectionKey("");
        HomeConfig.getInstance().setSectionName("");
        HomeConfig.getInstance().setSectionType("");
        PreferenceStore.getInstance(this).remove("isLogin");
        homePresenter.callInitialApi(ScreenUtils.getDeviceId(HomeActivity.this));
        progressDialog = DialogUtils.showProgressDialog(this);
        progressDialog.show();
        signInText.setText(R.string.text_signin);
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of finishing the activity directly.
        DialogUtils.showExitDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout stays up until showHome swaps in activity_home.
        setContentView(R.layout.layout_splash);
        MediaHelper.clearCaches();
        homePresenter = new LoginPresenter(this);
        homePresenter.setErrorListener((SelectionCallback) this);
        homePresenter.setView((ViewCallback) HomeActivity.this);
        isFlipperNotEmpty = false;
        // With no stored base_url, the initial API runs. Otherwise HomeConfig is restored from
        // stored values: country_code into the section id, setPermanentKey into the key and
        // setOauthToken into the name. The home API is then called on the stored base URL.
        if (TextUtils.isEmpty(PreferenceStore.getInstance(this).getString("base_url"))) {
            homePresenter.callInitialApi(ScreenUtils.getDeviceId(this));
        } else {
            HomeConfig.getInstance().setSectionId(PreferenceStore.getInstance(this).getString("country_code"));
            HomeConfig.getInstance().setSectionKey(PreferenceStore.getInstance(this).getString("setPermanentKey"));
            HomeConfig.getInstance().setSectionName(PreferenceStore.getInstance(this).getString("setOauthToken"));
            homePresenter.callHomeApi(PreferenceStore.getInstance(this).getString("base_url"),
                    ScreenUtils.getDeviceId(this), 0);
        }
        // The page title is set to the device id, and the grid column count comes from the stored
        // "content_di" integer.
        HomeConfig.getInstance().setPageTitle(ScreenUtils.getDeviceId(this));
        HomeConfig.getInstance().setGridColumns(PreferenceStore.getInstance(this).getInt("content_di"));
        MovieDetailFragment.playingTrailer = true;
        // onDestroy closes the database opened here.
        DatabaseController.init(this);
        ClientIpProvider.getInstance(this).requestIp();
    }

    @Override
    protected void onDestroy() {
        // The database is closed before super.onDestroy runs.
        DatabaseController.closeDatabase();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // signInText stays null until initViews runs, so the label refresh is guarded. When the
        // static flag is set, the session is reset instead and the flag cleared.
        if (!isFlipperNotEmpty) {
            Logger.log("AppPreferences.getInstance(HomeActivity.this).getBoolean(ISLOGIN) " +
                    PreferenceStore.getInstance(this).getBoolean("isLogin"));
            if (signInText != null) {
                if (PreferenceStore.getInstance(this).getBoolean("isLogin")) {
                    signInText.setText(R.string.my_profile);
                } else {
                    signInText.setText(R.string.text_signin);
                }
            }
        } else {
            signOut();
            isFlipperNotEmpty = false;
        }
    }
}
