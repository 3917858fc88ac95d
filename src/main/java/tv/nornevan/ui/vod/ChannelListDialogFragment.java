/*
 * Shows a left-aligned dialog, 550 pixels wide, that lists the channels of one entry from the
 * application's language list, with previous and next arrows that step through the entries. It
 * opens at LiveTvFragment.selectedCategoryIndex and scrolls to the channel whose id matches the
 * "RECENT_PLAYED_VIDEO" argument. Clicking a channel may first show its popup; startPlayback then
 * writes the current index back to LiveTvFragment, stores the shown channels in the application,
 * and either asks VideoUrlPresenter for a URL or hands the item to MediaHelper. The presenter
 * answers through onVideoUrl or onDagResult, which close the dialog and then play the item or show
 * a toast.
 */
package tv.nornevan.ui.vod;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.presenter.VideoUrlPresenter;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.dag.DagResult;
import tv.nornevan.model.video.VideoResultUrl;
import tv.nornevan.ui.adapter.ChannelListAdapter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.ScreenUtils;

/**
 * This fragment class consists of channel lists which is separated by language or genre.
 *
 */
public class ChannelListDialogFragment extends DialogFragment implements VideoUrlPresenter.VideoUrlListener
{
    private LinearLayoutManager layoutManager;
    private ChannelListAdapter channelAdapter;
    /**
     * Id of the last played channel, compared with each channel's id ignoring case for scrolling
     * and also passed to every adapter.
     */
    private String recentPlayedId;
    /**
     * Channel last clicked; startPlayback and both presenter callbacks read it, so it must be set
     * before playback starts.
     */
    private SectionGenreItemBean videoItem;
    /**
     * Set in onStart; the presenter callbacks dismiss it when it is present.
     */
    private Dialog dialog;
    /**
     * Index of the language entry shown now. The previous arrow never moves it below 0, the next
     * arrow stops once it equals the last index, and startPlayback copies it back to
     * LiveTvFragment.
     */
    private int currentPosition = 0;
    private boolean dialogLoaded = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * {@inheritDoc}
     * Method to Inflate the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_channel_list, null);
        // The feature request must come before the dialog's content is set, which
        // Window.requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Defaults to "" when the argument is missing.
        recentPlayedId = getArguments().getString("RECENT_PLAYED_VIDEO", "");
        TextView textView = rootView.findViewById(R.id.tv_live_tv_channel_title);
        textView.setSelected(true);
        ImageView imgPrevious = rootView.findViewById(R.id.img_live_tv_previous);
        ImageView imgNext = rootView.findViewById(R.id.img_live_tv_next);
        BaseApplication app = (BaseApplication) BaseApplication.getAppContext();
        // Starts at the category index shared through LiveTvFragment's static field.
        currentPosition = LiveTvFragment.selectedCategoryIndex;
        Logger.log("Current postion *******" + currentPosition);
        // populateChannelList does nothing at all when this list is null.
        List<LanguagesAPIResponse> languages = app.getLanguages();
        RecyclerView rvChannelList = rootView.findViewById(R.id.rv_live_tv_channel_list);
        layoutManager = new LinearLayoutManager(getActivity());
        rvChannelList.setLayoutManager(layoutManager);
        populateChannelList(rvChannelList, languages, currentPosition, textView);
        imgPrevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger.log("On previous clicked ");
                // At index 0 the click is ignored and nothing is redrawn.
                if (currentPosition > 0)
                {
                    currentPosition--;
                    populateChannelList(rvChannelList, languages, currentPosition, textView);
                }
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // At the last entry only a log line is written. For example, with 3 languages a
                // click at index 2 does nothing, while at index 1 it moves to and draws index 2.
                if (languages.size() - 1 == currentPosition)
                {
                    Logger.log("Return called ");
                }
                else
                {
                    currentPosition++;
                    populateChannelList(rvChannelList, languages, currentPosition, textView);
                }
            }
        });
        return rootView;
    }

    /**
     * Redraws the title and channel list for the language at position. An entry without items
     * leaves both empty. An index beyond the list is caught and leaves the previous content in
     * place. The click listener below is still attached for this position.
     */
    private void populateChannelList(RecyclerView rvChannelList, List<LanguagesAPIResponse> languages,
                                     final int position, TextView textView)
    {
        if (languages != null)
        {
            Logger.log("currentPosition" + position);
            try
            {
                // Items are cast to SectionGenreItemBean below, and the shown title is the entry's
                // page title in upper case.
                if (languages.get(position).getIniItems() != null && languages.get(position).getIniItems()
                        .getItems() != null)
                {
                    textView.setText(languages.get(position).getPage().getPage_title().getTitle()
                            .toUpperCase());
                    channelAdapter = new ChannelListAdapter(
                            getActivity(),
                            languages.get(position).getIniItems().getItems(),
                            recentPlayedId);
                    rvChannelList.setAdapter(channelAdapter);
                    // The loop does not stop at a match, so if several channels share the id the
                    // last of them is scrolled to.
                    for (int i = 0; i < languages.get(position).getIniItems().getItems().size(); i++)
                    {
                        if (((SectionGenreItemBean) languages.get(position).getIniItems().getItems().get(i)).getId()
                                .equalsIgnoreCase(recentPlayedId))
                        {
                            layoutManager.scrollToPosition(i);
                        }
                    }
                }
                else
                {
                    textView.setText("");
                    rvChannelList.setAdapter(null);
                }
            }
            catch (IndexOutOfBoundsException exception)
            {
                exception.printStackTrace();
            }
            ItemClickSupport.attach(rvChannelList).setOnItemClickListener(new ItemClickSupport
                    .OnItemClickListener()
            {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position1, View v)
                {
                    // position is the language index captured for this draw and position1 the
                    // clicked row; the item is kept in videoItem for startPlayback and the
                    // presenter callbacks.
                    videoItem = (SectionGenreItemBean) languages.get(position).getIniItems().getItems().get(position1);
                    // The popup type, compared ignoring case, decides the flow. "blocking" only
                    // shows the message with an OK button and never plays, "non-blocking" plays
                    // only if the user confirms, and any other type plays at once. getPopup() is
                    // dereferenced without a check, so every clicked item needs one.
                    if (videoItem.getPopup().getType().equalsIgnoreCase("blocking"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(videoItem.getPopup().getType())
                                .setMessage(videoItem.getPopup().getMessage())
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                    else if (videoItem.getPopup().getType().equalsIgnoreCase("non-blocking"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(videoItem.getPopup().getType())
                                .setMessage(videoItem.getPopup().getMessage())
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        startPlayback();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                    else
                    {
                        startPlayback();
                    }
                }
            });
        }
    }

    /**
     * Saves the viewed category index for LiveTvFragment and stores the shown channels in the
     * application, then dispatches on the item. eMedia items go through
     * VideoUrlPresenter.playItem. The LIVEPLAYLIST and VOD_PLAY_LIST types and the CHANNEL,
     * CONTENT, LIVEMWV and WMV types make the same fetchVideoUrl call with the item's link and the
     * device id. Any other type goes straight to MediaHelper.playByType with the "promo_window"
     * source. Type names are compared ignoring case.
     */
    private void startPlayback()
    {
        LiveTvFragment.selectedCategoryIndex = currentPosition;
        BaseApplication baseApplication = (BaseApplication) BaseApplication.getAppContext();
        // channelAdapter is the adapter built for the entry last drawn with items, which is the
        // entry whose list was clicked.
        baseApplication.setSectionGenreItems(channelAdapter.getChannels());
        if (videoItem.isEMedia())
        {
            new VideoUrlPresenter(this, getActivity()).playItem(videoItem, ScreenUtils
                    .getDeviceId(
                            getActivity()));
        }
        else if (videoItem.getType().equalsIgnoreCase(MediaType.LIVEPLAYLIST.toString())
                || videoItem.getType().equalsIgnoreCase(MediaType.VOD_PLAY_LIST
                .toString()))
        {
            new VideoUrlPresenter(this, getActivity())
                    .fetchVideoUrl(videoItem.getPlayLink_OR_Link
                            (), ScreenUtils
                            .getDeviceId(
                                    getActivity()));
        }
        else if (videoItem.getType().equalsIgnoreCase(MediaType.CHANNEL.toString())
                || videoItem.getType().equalsIgnoreCase(MediaType
                .CONTENT.toString()) ||
                videoItem.getType().equalsIgnoreCase(MediaType.LIVEMWV.toString())
                || videoItem.getType().equalsIgnoreCase(MediaType.WMV
                .toString()))
        {
            new VideoUrlPresenter(this, getActivity())
                    .fetchVideoUrl(videoItem.getPlayLink_OR_Link
                            (), ScreenUtils
                            .getDeviceId(
                                    getActivity()));
        }
        else
        {
            MediaHelper.playByType(
                    videoItem,
                    videoItem.getType(), videoItem
                            .getPlayLink_OR_Link(), getActivity(),
                    "promo_window");
        }
    }

    /**
     * {@inheritDoc}
     * Set dialog window layout.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // getDialog() can be null when the fragment is not shown as a dialog, hence the check; the
        // reference is kept for the presenter callbacks.
        dialog = getDialog();
        if (dialog != null)
        {
            dialog.getWindow().setLayout(550, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.LEFT);
        }
    }

    /**
     * If dag link available under video then play dag entries.
     *
     * @param result DagResult
     */
    @Override
    public void onDagResult(DagResult result)
    {
        if (dialog != null)
        {
            // The dialog is closed before videoItem and the DAG result go to MediaHelper with the
            // "screen_live_tv" source.
            dialog.dismiss();
        }
        MediaHelper.playDagEntries(videoItem, result, getActivity(), "screen_live_tv");
    }

    /**
     * Method gets video url response and redirect to local player.
     *
     * @param object Object
     */
    @Override
    public void onVideoUrl(Object object)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        // The cast assumes the presenter delivers a VideoResultUrl. Playback needs both items and
        // item to be present; otherwise the toast shows the server message, or the stock error
        // string when that message is null or only whitespace. The dialog is closed in either
        // case.
        VideoResultUrl videoResultUrl = (VideoResultUrl) object;
        if (videoResultUrl.getItems() != null && videoResultUrl.getItems().getItem() != null)
        {
            MediaHelper.playVideo(videoItem, getActivity(), object, "screen_live_tv");
        }
        else
        {
            String msg;
            if (videoResultUrl.getMessage() != null && !videoResultUrl.getMessage().trim()
                    .isEmpty())
            {
                msg = videoResultUrl.getMessage();
            }
            else
            {
                msg = getActivity().getResources().getString(R.string.video_error_mesg);
            }
            ToastUtil.showToast(msg);
        }
    }
}
