package com.google.android.exoplayer2.trackselection;

import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). A track selector that maps each track group of the media to the player's renderer of its type; the stand-in player's sources hold one video and one audio group. */
public abstract class MappingTrackSelector extends TrackSelector {

    private final SparseBooleanArray rendererDisabledFlags = new SparseBooleanArray();
    private MappedTrackInfo currentMappedTrackInfo;

    /** Whether the renderer at rendererIndex is to play nothing. */
    public final void setRendererDisabled(int rendererIndex, boolean disabled) {
        rendererDisabledFlags.put(rendererIndex, disabled);
    }

    public final boolean getRendererDisabled(int rendererIndex) {
        return rendererDisabledFlags.get(rendererIndex);
    }

    /** Drops the tracks chosen by hand for a renderer: none can be chosen in the stand-in. */
    public final void clearSelectionOverrides(int rendererIndex) {
    }

    /** Null until the player has prepared a source. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public TrackSelectionArray selectTracks(int[] rendererTypes, int[] trackGroupTypes) {
        currentMappedTrackInfo = new MappedTrackInfo(rendererTypes, trackGroupTypes);
        return new TrackSelectionArray();
    }

    /** The track groups found for each renderer. */
    public static final class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        /** The number of renderers. */
        public final int length;
        private final int[] rendererTypes;
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(int[] rendererTypes, int[] trackGroupTypes) {
            length = rendererTypes.length;
            this.rendererTypes = rendererTypes;
            trackGroups = new TrackGroupArray[length];
            for (int i = 0; i < length; i++) {
                int groups = 0;
                for (int type : trackGroupTypes) {
                    if (type == rendererTypes[i]) {
                        groups++;
                    }
                }
                trackGroups[i] = new TrackGroupArray(groups);
            }
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        /**
         * How well the renderers of a C.TRACK_TYPE_* can play the media's tracks of that type: the
         * stand-in plays every track it maps.
         */
        public int getTrackTypeRendererSupport(int trackType) {
            for (int i = 0; i < length; i++) {
                if (rendererTypes[i] == trackType && trackGroups[i].length > 0) {
                    return RENDERER_SUPPORT_PLAYABLE_TRACKS;
                }
            }
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
