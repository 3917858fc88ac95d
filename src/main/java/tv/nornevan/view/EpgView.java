/*
 * Receives EPG results: program lists grouped in a string-keyed map along with the raw response, a
 * live EPG result, and one channel's EPG.
 */
package tv.nornevan.view;

import java.util.HashMap;
import java.util.List;

import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultLive;
import tv.nornevan.model.epg.ProgramResultWrapper;

public interface EpgView {

    void showPrograms(HashMap<String, List<ProgramResultWrapper.ItemBean>> map, ProgramResultWrapper response);
    void showLiveEpg(EpgResultLive response);
    void showChannelEpg(ChannelEPGModel response);
}
