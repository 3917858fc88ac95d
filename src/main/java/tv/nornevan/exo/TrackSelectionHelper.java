package tv.nornevan.exo;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelection;

/**
 * The dialog of the player's track buttons: for one renderer the user turns its tracks off or
 * back to the default (adaptive) selection, and the choice goes to the track selector.
 */
public class TrackSelectionHelper implements DialogInterface.OnClickListener {

    private final MappingTrackSelector selector;
    private int rendererIndex;

    public TrackSelectionHelper(MappingTrackSelector selector, TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
    }

    public void openTrackDialog(Activity activity, CharSequence title, MappedTrackInfo trackInfo, int rendererIndex) {
        this.rendererIndex = rendererIndex;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(new CharSequence[]{"Disabled", "Default"},
                        selector.getRendererDisabled(rendererIndex) ? 0 : 1, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selector.setRendererDisabled(rendererIndex, which == 0);
        selector.clearSelectionOverrides(rendererIndex);
        dialog.dismiss();
    }
}
