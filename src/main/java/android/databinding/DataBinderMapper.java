/*
 * Maps between the app's data-binding layouts, their binding classes and the names of the bindable
 * variable ids. The data-binding library reads a root view's tag and turns it into a layout id
 * through getLayoutId, then asks getDataBinder for the binding of that id. convertBrIdToString
 * turns a variable id back into its name from BR_NAMES. The two switches list the same 30 layouts,
 * so a new binding layout needs a case in each; otherwise its tag resolves to 0 or its id to a
 * null binding. The class keeps no state besides its constant table.
 */
package android.databinding;

import android.view.View;

import tv.nornevan.R;
import tv.nornevan.databinding.DailyMotionItemInfoBinding;
import tv.nornevan.databinding.EMediaLiveItemBinding;
import tv.nornevan.databinding.EMediaUrlSuggestionItemBinding;
import tv.nornevan.databinding.EmptyRowBinding;
import tv.nornevan.databinding.EpgTitleRowBinding;
import tv.nornevan.databinding.FavouriteListRowBinding;
import tv.nornevan.databinding.GridHomeItemBinding;
import tv.nornevan.databinding.HomeListCategoryBinding;
import tv.nornevan.databinding.LayoutEpgTimeTextViewBinding;
import tv.nornevan.databinding.ListItemCatchUpItemBinding;
import tv.nornevan.databinding.ListItemChannelEpgHeaderBinding;
import tv.nornevan.databinding.ListItemChannelEpgItemBinding;
import tv.nornevan.databinding.ListItemEMediaGridBinding;
import tv.nornevan.databinding.ListItemEMediaSearchBinding;
import tv.nornevan.databinding.LiveItemListRowBinding;
import tv.nornevan.databinding.LiveTvChannelListRowBinding;
import tv.nornevan.databinding.MovieItemBinding;
import tv.nornevan.databinding.MovieItemListBinding;
import tv.nornevan.databinding.RemovableCategoriesFragmentBinding;
import tv.nornevan.databinding.RowBinding;
import tv.nornevan.databinding.RowVodListBinding;
import tv.nornevan.databinding.RowVodSongItemInfoBinding;
import tv.nornevan.databinding.RowYouTubeItemInfoBinding;
import tv.nornevan.databinding.SearchDropdownSuggestionBinding;
import tv.nornevan.databinding.SearchFragmentBinding;
import tv.nornevan.databinding.SearchResultItemInfoBinding;
import tv.nornevan.databinding.SettingsFragmentBinding;
import tv.nornevan.databinding.TabHeaderBinding;
import tv.nornevan.databinding.VodItemBinding;
import tv.nornevan.databinding.VodItemListBinding;

/**
 * Finds the binding class of a layout: by the layout id for DataBindingUtil.inflate/bind, and
 * by the root tag "layout/<name>_0" that DataBindingUtil.bind reads from a view.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    /** Names of the variable ids the bindings pass, by id. */
    private static final String[] BR_NAMES = {"_all", "item", "item", null, null, null, "item", null, "listener",
            "resultsVisible", "item", "item", null, "suggestion", "item", "active", "snippet", null, "item"};

    /**
     * Returns the binding for a view whose layout has a single root; multi-root layouts go through
     * the overload below instead.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case pairs one R.layout id with the binding generated for that layout; R.layout
        // values are compile-time constants in the app module, which is what lets them serve as
        // case labels.
        switch (layoutId) {
            // Every case calls the binding class's static bind(view, component), so the component
            // passed in reaches each binding unchanged.
            case R.layout.row_daily_motion_item_info:
                return DailyMotionItemInfoBinding.bind(view, bindingComponent);
            case R.layout.e_media_live_item_layout:
                return EMediaLiveItemBinding.bind(view, bindingComponent);
            case R.layout.list_item_e_media_url_suggestions:
                return EMediaUrlSuggestionItemBinding.bind(view, bindingComponent);
            case R.layout.empty_row_layout:
                return EmptyRowBinding.bind(view, bindingComponent);
            case R.layout.row_epg_title_row:
                return EpgTitleRowBinding.bind(view, bindingComponent);
            case R.layout.row_favourite_list:
                return FavouriteListRowBinding.bind(view, bindingComponent);
            case R.layout.grid_home_item_list:
                return GridHomeItemBinding.bind(view, bindingComponent);
            case R.layout.row_home_list_category:
                return HomeListCategoryBinding.bind(view, bindingComponent);
            case R.layout.layout_epg_time_text_view:
                return LayoutEpgTimeTextViewBinding.bind(view, bindingComponent);
            case R.layout.list_item_catch_up_item:
                return ListItemCatchUpItemBinding.bind(view, bindingComponent);
            case R.layout.list_item_channel_epg_header:
                return ListItemChannelEpgHeaderBinding.bind(view, bindingComponent);
            case R.layout.list_item_channel_epg_item:
                return ListItemChannelEpgItemBinding.bind(view, bindingComponent);
            case R.layout.list_item_e_media_grid:
                return ListItemEMediaGridBinding.bind(view, bindingComponent);
            case R.layout.list_item_e_media_search:
                return ListItemEMediaSearchBinding.bind(view, bindingComponent);
            case R.layout.row_live_item_list:
                return LiveItemListRowBinding.bind(view, bindingComponent);
            case R.layout.row_live_tv_chanel_list:
                return LiveTvChannelListRowBinding.bind(view, bindingComponent);
            case R.layout.e_media_movie_item_layout:
                return MovieItemBinding.bind(view, bindingComponent);
            case R.layout.row_movie_item_list:
                return MovieItemListBinding.bind(view, bindingComponent);
            case R.layout.e_media_remove_fragment_layout:
                return RemovableCategoriesFragmentBinding.bind(view, bindingComponent);
            case R.layout.e_media_row_layout:
                return RowBinding.bind(view, bindingComponent);
            case R.layout.row_vod_list:
                return RowVodListBinding.bind(view, bindingComponent);
            case R.layout.row_vod_song_item_info:
                return RowVodSongItemInfoBinding.bind(view, bindingComponent);
            case R.layout.row_you_tube_item_info:
                return RowYouTubeItemInfoBinding.bind(view, bindingComponent);
            case R.layout.row_search_dropdown_suggestion:
                return SearchDropdownSuggestionBinding.bind(view, bindingComponent);
            case R.layout.e_media_search_fragment_layout:
                return SearchFragmentBinding.bind(view, bindingComponent);
            case R.layout.row_search_result_item_info:
                return SearchResultItemInfoBinding.bind(view, bindingComponent);
            case R.layout.e_media_settings_fragment_layout:
                return SettingsFragmentBinding.bind(view, bindingComponent);
            case R.layout.tab_header:
                return TabHeaderBinding.bind(view, bindingComponent);
            case R.layout.e_media_vod_item_layout:
                return VodItemBinding.bind(view, bindingComponent);
            case R.layout.row_vod_item_list:
                return VodItemListBinding.bind(view, bindingComponent);
        }
        // An id with no case yields null rather than throwing.
        return null;
    }

    /**
     * Returns null for every id and ignores both the views and the component.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Every binding layout has a single root view.
        return null;
    }

    /**
     * Turns a root view's tag into its layout id: "layout/tab_header_0" gives R.layout.tab_header,
     * while "layout/tab_header" or "layout/tab_header_1" match no case and give 0.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so an untagged view has to be
        // caught before the switch.
        if (tag == null) {
            return 0;
        }
        // A String switch compares with equals, so matching is exact and case-sensitive.
        switch (tag) {
            case "layout/row_daily_motion_item_info_0":
                return R.layout.row_daily_motion_item_info;
            case "layout/e_media_live_item_layout_0":
                return R.layout.e_media_live_item_layout;
            case "layout/list_item_e_media_url_suggestions_0":
                return R.layout.list_item_e_media_url_suggestions;
            case "layout/empty_row_layout_0":
                return R.layout.empty_row_layout;
            case "layout/row_epg_title_row_0":
                return R.layout.row_epg_title_row;
            case "layout/row_favourite_list_0":
                return R.layout.row_favourite_list;
            case "layout/grid_home_item_list_0":
                return R.layout.grid_home_item_list;
            case "layout/row_home_list_category_0":
                return R.layout.row_home_list_category;
            case "layout/layout_epg_time_text_view_0":
                return R.layout.layout_epg_time_text_view;
            case "layout/list_item_catch_up_item_0":
                return R.layout.list_item_catch_up_item;
            case "layout/list_item_channel_epg_header_0":
                return R.layout.list_item_channel_epg_header;
            case "layout/list_item_channel_epg_item_0":
                return R.layout.list_item_channel_epg_item;
            case "layout/list_item_e_media_grid_0":
                return R.layout.list_item_e_media_grid;
            case "layout/list_item_e_media_search_0":
                return R.layout.list_item_e_media_search;
            case "layout/row_live_item_list_0":
                return R.layout.row_live_item_list;
            case "layout/row_live_tv_chanel_list_0":
                return R.layout.row_live_tv_chanel_list;
            case "layout/e_media_movie_item_layout_0":
                return R.layout.e_media_movie_item_layout;
            case "layout/row_movie_item_list_0":
                return R.layout.row_movie_item_list;
            case "layout/e_media_remove_fragment_layout_0":
                return R.layout.e_media_remove_fragment_layout;
            case "layout/e_media_row_layout_0":
                return R.layout.e_media_row_layout;
            case "layout/row_vod_list_0":
                return R.layout.row_vod_list;
            case "layout/row_vod_song_item_info_0":
                return R.layout.row_vod_song_item_info;
            case "layout/row_you_tube_item_info_0":
                return R.layout.row_you_tube_item_info;
            case "layout/row_search_dropdown_suggestion_0":
                return R.layout.row_search_dropdown_suggestion;
            case "layout/e_media_search_fragment_layout_0":
                return R.layout.e_media_search_fragment_layout;
            case "layout/row_search_result_item_info_0":
                return R.layout.row_search_result_item_info;
            case "layout/e_media_settings_fragment_layout_0":
                return R.layout.e_media_settings_fragment_layout;
            case "layout/tab_header_0":
                return R.layout.tab_header;
            case "layout/e_media_vod_item_layout_0":
                return R.layout.e_media_vod_item_layout;
            case "layout/row_vod_item_list_0":
                return R.layout.row_vod_item_list;
        }
        // Android resource ids are never 0, so callers can tell an unknown tag apart from a real
        // layout.
        return 0;
    }

    /**
     * Looks up the name in BR_NAMES rather than the BR class: 8 gives "listener", 9
     * "resultsVisible", 18 "item".
     */
    String convertBrIdToString(int id) {
        // Ids below 0, or at or above the table length of 19, give null, as do the null gaps at 3,
        // 4, 5, 7, 12 and 17. Ids 1, 2, 6, 10, 11, 14 and 18 all map to "item", so the mapping is
        // not one-to-one.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
