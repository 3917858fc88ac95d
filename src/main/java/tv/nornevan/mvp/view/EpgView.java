/*
 * Callback interface: each kind of EPG reply arrives through its own method, and a failed request
 * arrives as an ApiError in handleError instead.
 */
package tv.nornevan.mvp.view;

import java.util.HashMap;
import java.util.List;

import core.network.error.ApiError;
import tv.nornevan.model.epg.ChannelEPGModel;
import tv.nornevan.model.epg.EpgResultLive;
import tv.nornevan.model.epg.ProgramResultWrapper;

/**
 * Replies of presenter.EpgPresenter, received by presenter2.EpgPresenter.
 */
public interface EpgView {

    void handleError(ApiError error);

    void onChannelEpg(ChannelEPGModel response);

    void onEpgLive(EpgResultLive response);

    /**
     * Receives the programmes grouped by string key together with the whole response they came
     * from.
     */
    void onProgramsLoaded(HashMap<String, List<ProgramResultWrapper.ItemBean>> programs, ProgramResultWrapper programsResponse);
}
