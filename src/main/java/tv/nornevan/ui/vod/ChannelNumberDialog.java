/*
 * Shows a full-width dialog pinned to the top of the screen with an on-screen number pad, and
 * plays the channel whose number the user types. Digit keys built from a string array append to a
 * read-only input, and the delete key trims the last character. The done key searches the sections
 * held by ChannelHolder for that number. On a match, a popup may be shown first, depending on the
 * channel's popup type. playChannel then copies the channel into channelItem and either asks
 * VideoUrlPresenter for a stream or hands the item straight to MediaHelper. The presenter's
 * callbacks dismiss the dialog cached in onStart and play that same channelItem.
 */
package tv.nornevan.ui.vod;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.video.Channel;
import tv.nornevan.model.video.ChannelResult;
import tv.nornevan.model.video.Section;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.prefs.ChannelHolder;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

public class ChannelNumberDialog extends DialogFragment implements
        VideoUrlPresenter.VideoUrlListener {

    /**
     * Disabled at creation, so its text changes only through the digit keys and the delete key.
     */
    private EditText channelNumberInput;

    /**
     * Captured once when the view is built; it stays null if ChannelHolder has no complete result,
     * and the done key treats that the same as having no channels.
     */
    private List<Section> sections;
    /**
     * Written by playChannel and read later by onVideoUrl and onDagResult, so a lookup must reach
     * playChannel before either callback can play anything.
     */
    private SectionGenreItemBean channelItem;
    /**
     * Set in onStart so the presenter callbacks can close the dialog once playback is handed off.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogLayout = inflater.inflate(R.layout.dialog_channel_number, null);
        // Title removal is requested before the fragment attaches this view as the dialog's
        // content, because window features cannot be requested after content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LinearLayout llChannelNumber = (LinearLayout) dialogLayout.findViewById(R.id.ll_channel_number);
        channelNumberInput = (EditText) dialogLayout.findViewById(R.id.et_chanel);
        channelNumberInput.setEnabled(false);
        final Button doneButton = (Button) dialogLayout.findViewById(R.id.btn_done);
        ImageView btnDelete = (ImageView) dialogLayout.findViewById(R.id.img_delete);

        ChannelResult channelResult = ChannelHolder.getInstance().getChannel();
        if (channelResult != null &&
                channelResult.getSections() != null &&
                channelResult.getSections().getSection() != null) {

            sections = channelResult.getSections().getSection();
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked first, so an offline device gets the connection toast
                // even when no sections are loaded.
                if (!ScreenUtils.isNetworkAvailable(getActivity())) {

                    ToastUtil.showToast("Please check your internet connection.");
                    return;
                }

                if (sections == null || sections.isEmpty()) {

                    channelNumberInput.setText("");
                    ToastUtil.showToast("Channel not available.");
                    return;
                }

                // One flag ends both loops and decides whether the not-available toast appears.
                Boolean channelFound = false;
                // Empty input does nothing at all: there is no lookup and no toast.
                if (channelNumberInput.getText().length() > 0) {

                    for (int i = 0; i < sections.size(); i++) {

                        // Sections and their channels are scanned in order and the first match
                        // wins; if number 12 appears in two sections, the earlier section's
                        // channel plays.
                        List<Channel> channels = sections.get(i).getChannels().getChannel();
                        if (channels != null && channels.size() > 0) {

                            for (final Channel channel : channels) {

                                // The numbers are compared as text, not as values, so typing 012
                                // does not match a channel numbered 12.
                                if (channel.getChannel_number() != null &&
                                        channel.getChannel_number().
                                                equalsIgnoreCase(channelNumberInput.getText().toString())) {

                                    channelFound = true;

                                    // A blocking popup offers only a button that dismisses it, so
                                    // the channel never plays. A non-blocking popup plays the
                                    // channel only if the user confirms. Any other popup type
                                    // plays the channel at once.
                                    if (channel.getPopup().getType().equalsIgnoreCase("blocking")) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(channel.getPopup().getType())
                                                .setMessage(channel.getPopup().getMessage())
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    } else if (channel.getPopup().getType().equalsIgnoreCase("non-blocking")) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(channel.getPopup().getType())
                                                .setMessage(channel.getPopup().getMessage())
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        playChannel(channel);
                                                    }
                                                })
                                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    } else {
                                        playChannel(channel);
                                    }
                                    // This break leaves the channel loop, and the flag check below
                                    // then leaves the section loop.
                                    break;
                                }
                            }
                            if (channelFound) break;
                        }
                    }

                    // A miss also clears the input so the user can start over.
                    if (!channelFound) {
                        channelNumberInput.setText("");
                        ToastUtil.showToast("Channel not available.");
                    }
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only the last character; on empty input it does nothing.
                int length = channelNumberInput.getText().length();
                if (length > 0) {
                    channelNumberInput.getText().delete(length - 1, length);
                }
            }
        });

        // One clickable key per remote number; a click appends its digit to the input
        final String[] channelKeysGroups = this.getResources().getStringArray(R.array.remote_number);
        // Each entry of the remote_number array becomes one key, added to the row in array order.
        for (final String numberKey : channelKeysGroups) {

            LayoutInflater inflater2 = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View recomendationLive = inflater2.inflate(R.layout.layout_remote_text_view, null);
            final TextView numberView = (TextView) recomendationLive.findViewById(R.id.tv_channel_number_live_tv);
            // The label gets a leading space for display, while the tag holds the bare key, so a
            // click appends the digit without the space.
            numberView.setText(" " + numberKey);
            numberView.setTag(numberKey);
            llChannelNumber.addView(numberView);

            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelNumberInput.append(numberView.getTag().toString());
                }
            });
            // Focus is requested on each key in turn, so the last key added ends up holding it.
            numberView.requestFocus();
        }
        return dialogLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width fills the screen, height wraps the content, and the window sits at the top.
        dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.TOP);
        }
    }

    @Override
    public void onVideoUrl(Object response) {

        // Closes the number pad before the player is launched.
        if (dialog != null) dialog.dismiss();

        // A response without items is not played; its message is shown as a toast instead.
        VideoResultUrl videoResultUrl = (VideoResultUrl) response;
        if (videoResultUrl.getItems() != null) {
            MediaHelper.playVideo(channelItem, getActivity(), response,
                    "screen_live_tv");
        } else {
            Toast.makeText(getActivity(), videoResultUrl.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDagResult(DagResult response) {

        // A DAG result is passed straight to MediaHelper together with the channelItem from the
        // last playChannel call.
        if (dialog != null) dialog.dismiss();
        MediaHelper.playDagEntries(channelItem, response, getActivity(),
                "screen_live_tv");
    }

    private void playChannel(Channel channel) {

        // Each call builds a new bean, replacing the previous one. After filling it, the method
        // clears the application's stored section genre items before any playback starts.
        channelItem = new SectionGenreItemBean();
        Logger.log("Title " + channel.getChannel_name());
        channelItem.setName(channel.getChannel_name());
        channelItem.setType(channel.getChannel_type());
        channelItem.setItem_image(channel.getChannel_logo());
        channelItem.setChannel_remote_number(channel.getChannel_number());
        channelItem.setPlayLink_OR_Link(channel.getChannel_url());
        channelItem.setResponse_link(channel.getResponse_link());
        channelItem.setPlay_time(channel.getPlay_time());
        channelItem.setId(channel.getChannel_id());
        ((BaseApplication) BaseApplication.getAppContext()).setSectionGenreItems(null);

        // Live and container types first need a stream URL fetched with this device's id, and that
        // answer arrives in onVideoUrl or onDagResult. Other types are played directly from the
        // channel URL.
        if (MediaHelper.isLiveOrContainerType(channelItem.getType())) {

            VideoUrlPresenter videoUrlPresenter = new VideoUrlPresenter(this, getActivity());
            String deviceIdentifier = ScreenUtils.getDeviceId(getActivity());
            videoUrlPresenter.fetchVideoUrl(channelItem.getPlayLink_OR_Link(), deviceIdentifier);

        } else {

            MediaHelper.playByType(channelItem, channelItem.getType(),
                    channelItem.getPlayLink_OR_Link(), getActivity(), "screen_live_tv");
        }
    }
}
