/*
 * Adapts CategoryPresenter to a GenrePresenter. The public loads wrap the caller's eMedia link
 * list in a SectionGenreItemBean before calling the inherited loaders. The overridden hooks pass
 * every outcome straight to the presenter given in the constructor.
 */
package tv.nornevan.presenter;

import android.content.Context;

import java.util.ArrayList;

import core.network.error.ApiError;
import tv.nornevan.eMedia.browse.EMediaLink;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.presenter2.GenrePresenter;

/**
 * GenrePresenter's network side (the VOD screens): CategoryPresenter's loads, with the eMedia links
 * handed over as a list and merged by the section loader's VOD_CATEGORY_CONTAINER branches. Results
 * go to GenrePresenter's showResponse, handleFinalResponse and onSectionLoaded.
 */
public class CategoryPresenter2 extends CategoryPresenter {

    private GenrePresenter genreView;

    public CategoryPresenter2(GenrePresenter presenter, Context context) {
        super(null);
        genreView = presenter;
        // Set once in the constructor and never changed here, so all loads of this instance share
        // it.
        mediaType = "VOD_CATEGORY_CONTAINER";
        attachContext(context);
    }

    /**
     * Copies the links one by one into a fresh bean. A null list gives a bean with no links rather
     * than an error, so loadGenres with null links still reaches loadGenre.
     */
    private static SectionGenreItemBean withLinks(ArrayList<EMediaLink> links) {
        SectionGenreItemBean bean = new SectionGenreItemBean();
        if (links != null) {
            for (EMediaLink link : links) {
                bean.addEMediaLink(link);
            }
        }
        return bean;
    }

    public void loadGenres(InitialAPIResponse response, String currentProvider, ArrayList<EMediaLink> links, String name, boolean isEmedia) {
        loadGenre(0, response, currentProvider, name, withLinks(links), isEmedia);
    }

    public void loadSectionGenres(InitialAPIResponse response, String currentProvider, ArrayList<EMediaLink> links, String name, boolean isEmedia) {
        loadSectionGenre(response, currentProvider, name, withLinks(links), isEmedia);
    }

    /**
     * An eMedia language takes its list from its links instead of the server.
     */
    public void loadLanguages(InitialAPIResponse response, String currentProvider, ArrayList<EMediaLink> links, String name, boolean isEmedia) {
        if (isEmedia) {
            // This branch makes no server request for languages. It sets the call type and hands
            // the raw links to loadMediaLinks, without wrapping them in a bean as the other loads
            // do.
            callType = "callTypeLanguage";
            loadMediaLinks(links);
        } else {
            // Without eMedia the links are ignored and the inherited three-argument loader is
            // used.
            loadLanguages(response, currentProvider, name);
        }
    }

    @Override
    protected void deliverLanguages(LanguagesAPIResponse response) {
        genreView.showResponse(response);
    }

    @Override
    protected void handleLanguages(LanguagesAPIResponse response) {
        genreView.handleFinalResponse(response);
    }

    @Override
    protected void mergeResults(LanguagesAPIResponse response) {
        genreView.onSectionLoaded(response);
    }

    /**
     * Failures of any load made through this instance end at GenrePresenter.handleError.
     */
    @Override
    protected void onError(ApiError error) {
        genreView.handleError(error);
    }
}
