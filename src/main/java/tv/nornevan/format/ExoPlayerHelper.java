/*
 * Process-wide helper that creates ExoPlayer instances and media sources for a playback URL. One
 * instance, made lazily by getInstance, holds a bandwidth meter that createPlayer passes to
 * adaptive track selection and createMediaSource passes to the data source factory, so measured
 * throughput drives the quality chosen. createMediaSource picks between HLS and progressive
 * extraction from the link's extension or a forced mp4.
 */
package tv.nornevan.format;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoPlayerHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ExoPlayerHelper instance;

    // Measures bandwidth during playback. The track selector and the data sources share it.
    private final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    private ExoPlayerHelper() {
    }

    /**
     * A non-empty overrideExtension gets a leading dot so Util.inferContentType can classify it,
     * so "m3u8" gives TYPE_HLS; otherwise the URI decides. HLS goes to HlsMediaSource, types it
     * does not recognize as streaming go to ExtractorMediaSource with the default extractors, and
     * DASH or SmoothStreaming throw IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension, DataSource.Factory mediaDataSourceFactory) {
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, null, null);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        null, null);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    public static ExoPlayerHelper getInstance() {
        if (instance == null) {
            instance = new ExoPlayerHelper();
        }
        return instance;
    }


    /**
     * Each call returns a new player with adaptive track selection fed by the shared meter and
     * default buffering; the caller owns it and must release it.
     */
    public SimpleExoPlayer createPlayer(Activity act) {

        SimpleExoPlayer player;

        // Create a default TrackSelector
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

// Create a default LoadControl

        LoadControl loadControl = new DefaultLoadControl();

// Create the player
        player =
                ExoPlayerFactory.newSimpleInstance(act, trackSelector, loadControl);
        return player;
    }

    public MediaSource createMediaSource(Activity act, String link, boolean force_mp4) {
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(act, Util.getUserAgent(act, "StreamApp"), bandwidthMeter);
        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory; extractorsFactory = new DefaultExtractorsFactory();
        Uri videoUri = Uri.parse(link);

        // Left null, the extension makes inferContentType fall back to the URI itself.
        String extension = null;

        // With force_mp4 the link is played as progressive MP4 whatever its name. Otherwise only a
        // link with no '?' has its extension read as the text after the last dot, so a path ending
        // in playlist.m3u8 gives "m3u8"; a link with a query string keeps null and lets the URI
        // decide.
        if (force_mp4) {
            extension = "mp4";
        } else if (link.lastIndexOf('?') == -1) {
            extension = link.substring(link.lastIndexOf('.') + 1, link.length());
        }

        // This is the MediaSource representing the media to be played.
        MediaSource videoSource = buildMediaSource(videoUri, extension, dataSourceFactory);
        LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
        return videoSource;
    }
}
