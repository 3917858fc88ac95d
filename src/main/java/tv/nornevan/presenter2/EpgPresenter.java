/*
 * Builds dated EPG request URLs for a view and passes the results back to it. Each load method
 * appends today's compact date, the timezone hour and minute offsets and a literal 0 as
 * slash-separated path segments. It then hands the URL to the repository, which the constructor
 * creates with this presenter. The on* methods pass each reply on to the view. loadChannelUrls and
 * onProgramsLoaded share the two channel counters: the first records how many per-channel program
 * requests were sent, and the second counts replies and shows the programs once the counts match.
 */
package tv.nornevan.presenter2;

import java.util.HashMap;
import java.util.List;

import tv.nornevan.base.BasePresenter;
import tv.nornevan.format.DateUtils;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultLive;
import tv.nornevan.model.epg.ProgramResultWrapper;
import tv.nornevan.model.video.Channel;
import tv.nornevan.view.EpgView;
import tv.nornevan.ui.util.Logger;

public class EpgPresenter extends BasePresenter implements tv.nornevan.mvp.view.EpgView {
    /*Current States*/
    int expectedChannels = 0;
    /**
     * Reset to 0 for each channel batch by loadChannelUrls and raised by each onProgramsLoaded
     * call.
     */
    int loadedChannels = 0;
    private EpgView view;
    private tv.nornevan.presenter.EpgPresenter repository;

    public EpgPresenter(EpgView view) {
        this.view = view;
        this.repository = new tv.nornevan.presenter.EpgPresenter(this);
    }

    /**
     * Nothing is put between filePath and the date, so filePath must already end with a separator
     * for the result to read path/date/hours/minutes/0/.
     */
    public void loadRequestUrl(String filePath) {
        String params =
                DateUtils.getCompactDate()
                        + "/"
                        + DateUtils.getTimezoneOffsetHours()
                        + "/"
                        + DateUtils.getTimezoneOffsetMinutes()
                        + "/"
                        + 0
                        + "/";
        String url = filePath + params;
        repository.loadEpgSchedule(url);
    }

    /*Called once per channel; shows the programs after the last channel arrived*/
    public void onProgramsLoaded(HashMap<String, List<ProgramResultWrapper.ItemBean>> programs, ProgramResultWrapper programsResponse) {
        // Counts every call. With 3 channels requested, the view gets programs only on the third
        // call. The check is for equality, so a reply beyond the expected count shows nothing
        // more.
        loadedChannels++;
        Logger.log("Base URL local count " + loadedChannels);
        if (expectedChannels == loadedChannels) {
            view.showPrograms(programs, programsResponse);
        }
    }

    public void loadProgramListing(SectionGenreItemBean item) {
        String params =
                DateUtils.getCompactDate()
                        + "/"
                        + DateUtils.getTimezoneOffsetHours()
                        + "/"
                        + DateUtils.getTimezoneOffsetMinutes()
                        + "/"
                        + 0
                        + "/";

        String url = item.getProgram_listing() + params;
        repository.loadChannelEpg(url);
    }

    public void onChannelEpg(ChannelEPGModel response) {
        view.showChannelEpg(response);
    }

    public void loadChannelUrls(EpgResultLive response) {
        String channelEpgUrl = response.getItem().getEpg_link_v2();
        // The counter is reset before any request goes out, so this batch's replies count from
        // zero. An empty channel list sends no request, and showPrograms is never reached.
        expectedChannels = response.getItem().getChannels().getChannel().size();
        loadedChannels = 0;
        Logger.log("Base URL channle size " + expectedChannels);
        for (Channel epg : response.getItem().getChannels().getChannel()) {
            // Channel URLs put the channel id before the date segments: epg link +
            // id/date/hours/minutes/0/.
            String params =
                    epg.getChannel_id()
                            + "/"
                            + DateUtils.getCompactDate()
                            + "/"
                            + DateUtils.getTimezoneOffsetHours()
                            + "/"
                            + DateUtils.getTimezoneOffsetMinutes()
                            + "/"
                            + 0
                            + "/";
            /*URL CONSTRUCT*/
            String url = channelEpgUrl + params;
            repository.loadProgramList(epg.getChannel_name(), url);
            Logger.log("Base URL " + url);
        }


    }

    public void onEpgLive(EpgResultLive response) {
        view.showLiveEpg(response);
    }
}
