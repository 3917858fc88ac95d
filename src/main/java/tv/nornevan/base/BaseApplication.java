/*
 * Application subclass whose onCreate runs once at process start. It keeps a static reference to
 * itself for code that has no Context, points Glide's view tagging at a dedicated id, registers
 * four font files with the shared FontManager, and computes the ExoPlayer user-agent string. The
 * two data-source builders read that string, so they should be called only after onCreate has run.
 * The languages and section-genre lists are plain holders that other code fills and reads.
 */
package tv.nornevan.base;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.customui.FontManager;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class BaseApplication  extends Application {
    FontManager fontManager;
    /**
     * Assigned in onCreate, so getAppContext returns null if it is called before the application
     * object has been created.
     */
    private static Context appContext;
    private List<LanguagesAPIResponse> languages;
    private List<SectionGenreItemBean> sectionGenreItems;
    public static Context getAppContext(){
        return appContext;
    }
    /**
     * Wraps the HTTP factory from buildHttpDataSourceFactory in a DefaultDataSourceFactory,
     * passing the same bandwidth meter to both layers.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public List<SectionGenreItemBean> getSectionGenreItems() {
        return sectionGenreItems;
    }

    public void setSectionGenreItems(List<SectionGenreItemBean> sectionGenreItems) {
        this.sectionGenreItems = sectionGenreItems;
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Reads userAgent, which stays null until onCreate assigns it.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }
    protected String userAgent;
    public List<LanguagesAPIResponse> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LanguagesAPIResponse> languages) {
        this.languages = languages;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Glide keeps its request on views under this id instead of the plain view tag, which
        // leaves setTag free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
        fontManager = FontManager.getInstance();
        fontManager.registerFont("OS",                 "open-sans.regular.ttf");
        fontManager.registerFont("OS-ExtraB",          "open-sans.extrabold.ttf");
        fontManager.registerFont("OS-B",               "open-sans.bold.ttf");
        fontManager.registerFont("OS-SemiB",           "open-sans.semibold.ttf");
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
    }

}
