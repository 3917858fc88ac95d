/*
 * Hosts the category grid screen. Categories are read from DatabaseController, wrapped in
 * CategoryHolder objects and handed to a CategoryGridAdapter; when there are none, the no-data
 * view is shown instead. onFinish shows the shared progress dialog and onStart2 dismisses it, and
 * both refreshCategories and the CategoryLauncher's loading callbacks use that pair. onCreateView
 * must run before onActivityCreated, which creates the launcher in setupGrid before the first
 * refreshCategories builds an adapter around it. A return from a pause, or a URL or password event
 * from a child screen, clears and reloads the list.
 */
package tv.nornevan.eMedia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.nornevan.R;
import tv.nornevan.eMedia.base.BaseRequest;
import tv.nornevan.eMedia.base.module.launcher.CategoryHolder;
import tv.nornevan.eMedia.base.module.launcher.CategoryLauncher;
import tv.nornevan.eMedia.browse.CategoryPopupMenu;
import tv.nornevan.eMedia.cache.DatabaseController;
import tv.nornevan.eMedia.category.CategoryGridAdapter;
import tv.nornevan.eMedia.fragments.EMediaSettingsFragment;
import tv.nornevan.eMedia.fragments.SearchResultsFragment;
import tv.nornevan.eMedia.fragments.UrlFragment;
import tv.nornevan.eMedia.callback.DialogNavigator;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.callback.LoadingListener;
import tv.nornevan.eMedia.loader.AppPaths;
import tv.nornevan.eMedia.loader.PageTypeResolver;
import tv.nornevan.eMedia.base2.ChannelItem;
import tv.nornevan.eMedia.api.model.xml.ChannelModel;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.presenter.ViewCallback;

public class MainCategoryFragment extends android.app.Fragment implements ViewCallback {

    private BaseRequest args;

    private ProgressDialog progressDialog;
    private LinearLayout noDataView;
    private String fragmentTag;

    /**
     * Created once in setupGrid and shared with the adapter and its item bindings; it is paused
     * and resumed with the fragment and released in onDestroyView.
     */
    private CategoryLauncher controller = null;
    VerticalGridView gridView = null;

    RelativeLayout controlBarContainer = null;
    private CategoryGridAdapter adapter = null;

    private TextView categoryTitle = null;
    /**
     * Zero-based position of the last focused grid item, kept so a refresh after resume can put
     * focus back on it.
     */
    private int selectedPosition = 0;
    private CategoryPopupMenu<ChannelItem> popup = null;

    /**
     * Set by onPause so onResume can tell a return to this screen from the first resume, which
     * must not reload because onActivityCreated has just loaded.
     */
    private boolean paused = false;
    /**
     * True only during the reload started by onResume; refreshCategories then passes
     * selectedPosition to the adapter instead of -1, and resetList and onDestroyView clear it.
     */
    private boolean refreshPending = false;

    public MainCategoryFragment() {

    }

    public void setArgs(BaseRequest r) {
        args = r;
    }

    /**
     * Does nothing before onCreateView has found the no-data layout.
     */
    public void setEmptyViewVisible(boolean visible) {
        if(noDataView != null) {
            if(visible)
                noDataView.setVisibility(View.VISIBLE);
            else
                noDataView.setVisibility(View.GONE);
        }
    }

    public void setFragmentTag(String componentTag) {
        this.fragmentTag = componentTag;
    }

    @Override
    public void onSuccess(String componentTag) {

    }

    /**
     * Dismisses the progress dialog; if none exists yet, one is created first so that onFinish can
     * show the same instance again later.
     */
    @Override
    public void onStart2() {
        if(progressDialog ==null){
            progressDialog = DialogUtils.showProgressDialog(getActivity());
        }
        progressDialog.dismiss();
    }

    /**
     * Shows the progress dialog, creating it on first use; refreshCategories and loadingListener
     * call this when work starts.
     */
    @Override
    public void onFinish() {
        if(progressDialog ==null){
            progressDialog = DialogUtils.showProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    /**
     * Each button builds its child screen the same way: a BaseRequest naming the screen, a page
     * type resolved from a key, and eventListener so the child can report changes back here. Only
     * search passes a base URL string.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.text_git_search:{
                    SearchResultsFragment resultsFragment = new SearchResultsFragment();
                    resultsFragment.setCallback(new BaseRequest("Search","1-tierview",getString(R.string.github_api_base) ,null));
                    resultsFragment.setPageName(PageTypeResolver.resolvePageType("eMediaSearch"));
                    resultsFragment.setCategoryManagerListener(eventListener);
                    showFragment(resultsFragment,"eMediaSearch");
                }break;
                case R.id.text_settings:{
                    EMediaSettingsFragment frag = new EMediaSettingsFragment();
                    frag.setCallback(new BaseRequest("eMediaSettings" ,"1-tierview",null,null));
                    frag.setPageName(PageTypeResolver.resolvePageType("eMediaSettings"));
                    frag.setCategoryManagerListener(eventListener);
                    showFragment(frag,"eMediaSettings");
                }break;
                case R.id.text_add_Url:{
                    UrlFragment resultsFragment = new UrlFragment();
                    resultsFragment.setCallback(new BaseRequest("URL","1-tierview",null,null));
                    resultsFragment.setPageName(PageTypeResolver.resolvePageType("eMediaURL"));
                    resultsFragment.setCategoryManagerListener(eventListener);
                    showFragment(resultsFragment, "eMediaURL");
                }break;
                default:break;
            }
        }
    };

    /**
     * Pops the top back-stack entry first, so opening one child screen while another is showing
     * removes the previous entry. It then adds the new fragment inside the control bar container
     * under the given tag, so Back removes it. Nothing happens while getFragmentManager returns
     * null.
     */
    private void showFragment(Fragment frag,String tag){
        if(getFragmentManager() !=null){
            if(getFragmentManager().getBackStackEntryCount() >0) {
                getFragmentManager().popBackStack();
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(controlBarContainer.getId(), frag, tag).addToBackStack(tag);
            ft.commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView.setVisibility(View.VISIBLE);
        // Grid setup must come before refreshCategories, because the adapter built there takes the
        // controller that setupGrid creates.
        setupGrid();
        refreshCategories();
    }

    /**
     * Only finds views and wires the three control bar buttons; the data load waits until
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_leanback_verticalgrid_fragment, container, false);
        gridView = (VerticalGridView)view.findViewById(R.id.vertical_grid_container);
        categoryTitle = (TextView)view.findViewById(R.id.tv_category_title);
        controlBarContainer = (RelativeLayout)view.findViewById(R.id.eMedia_ControlBar_Container);
        TextView gitSearch = (TextView)view.findViewById(R.id.text_git_search);
        TextView settings = (TextView)view.findViewById(R.id.text_settings);
        TextView addUrl = (TextView)view.findViewById(R.id.text_add_Url);
        gitSearch.setOnClickListener(clickListener);
        settings.setOnClickListener(clickListener);
        addUrl.setOnClickListener(clickListener);
        AppPaths.appContext = getActivity();// shared context for the eMedia helpers
        noDataView = (LinearLayout) view.findViewById(R.id.ll_live_no_data);
        noDataView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Drops the adapter together with the released controller, so the next onActivityCreated
     * builds a fresh adapter bound to the new grid view and controller instead of reusing one tied
     * to the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controller != null) {
            controller.release();
            controller = null;
        }
        adapter = null;
        refreshPending = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clickListener != null) {
            clickListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (controller != null) controller.pause();
    }

    /**
     * The reload happens only after an onPause. It empties the adapter first, then sets
     * refreshPending so the refill restores selectedPosition. paused is cleared afterwards for the
     * next cycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) controller.resume();
        if (paused) {
            // resetList clears refreshPending, so the flag has to be set after this call and not
            // before.
            resetList();
            refreshPending = true;
            refreshCategories();
        }
        paused = false;
    }

    /**
     * The vertical LinearLayoutManager set here is replaced by a five-column GridLayoutManager
     * when the CategoryGridAdapter constructor runs. The launcher is created only when none
     * exists.
     */
    private void setupGrid() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        gridView.setLayoutManager(layoutManager);
        if (controller == null) {
            controller = new CategoryLauncher(getActivity());
            controller.setProgressListener(loadingListener);
        }
    }

    /**
     * The dialog is shown at the start and dismissed on both branches. A null result from the
     * database leaves the list empty, which shows the no-data view. The adapter is created only
     * once per view, using the count from the first load, and later loads just swap its items.
     */
    private void refreshCategories() {
        onFinish();
        List<CategoryHolder> categoryList = new ArrayList<>();
        ArrayList<ChannelModel> categories = DatabaseController.getAllCategories();

        if (categories != null) {
            for (int i = 0; i < categories.size(); i ++) {
                categoryList.add(new CategoryHolder(categories.get(i)));
            }
        }

        if (categoryList == null || categoryList.size() <=0) {
            onStart2();
            setEmptyViewVisible(true);
        }
        else {
            setEmptyViewVisible(false);
            if (null == adapter) {
                adapter = new CategoryGridAdapter(controller, gridView, getActivity(),categoryList.size()) {
                   // Turns the zero-based position into a one-based counter for the title.
                   // Focusing the third of ten items (position 2) shows " ( 3/10 ) ", and losing
                   // focus shows just the total, " ( 10 ) ". itemCount is the adapter's count from
                   // its last setItems.
                   @Override public void onItemFocused(int position,int itemCount, boolean focused) {
                        super.onItemFocused(position,itemCount, focused);
                        if (focused) {
                            selectedPosition = position;
                            position = position +1;

                            if (categoryTitle != null) {
                                categoryTitle.setText(" ( " + position + "/" + itemCount + " ) ");
                            }

                        } else {
                            if (categoryTitle != null) {
                                categoryTitle.setText(" ( " + itemCount + " ) ");
                            }
                        }
                    }
                    @Override
                    public void onItemMenu(View source, ChannelItem item) {
                        // The popup is created on first use and reused after that. Its listeners
                        // are reapplied each time, and it is shown with offsets of half the source
                        // width and minus half its height.
                        if (popup == null) popup = new CategoryPopupMenu<>(getActivity());
                        popup.setListeners(loadingListener, callback,eventListener);
                        popup.showPopup(item, source, source.getWidth() / 2, -source.getHeight() / 2);
                    }
                };
            }
            adapter.setItems(categoryList, refreshPending ? selectedPosition : -1);// restore the last focused item after a refresh
            onStart2();
            gridView.setAdapter(adapter);
        }

    }

    /**
     * Empties the adapter and clears refreshPending; with the flag false, the next
     * refreshCategories passes -1, so focus goes to the first item.
     */
    private void resetList() {
        if (adapter != null) {
            adapter.setItems(null, -1);
            adapter.notifyDataSetChanged();
        }
        refreshPending = false;
    }

    /**
     * Passed to every popup menu; it overrides none of DialogNavigator's methods.
     */
    public DialogNavigator callback = new DialogNavigator() {

    };

    /**
     * Maps launcher loading state onto the progress dialog: true shows it through onFinish, and
     * false dismisses it through onStart2.
     */
    public LoadingListener loadingListener = new LoadingListener() {
        @Override
        public void onLoadingChanged(boolean loading) {
            if (loading) {
                MainCategoryFragment.this.onFinish();
            } else {
                MainCategoryFragment.this.onStart2();
            }
        }
    };

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String eventType, Object... obj) {
            // Only these two event types, matched ignoring case, trigger a reload, and any other
            // event is ignored. The reset drops refreshPending, so focus returns to the first item
            // rather than the last focused one.
            if(eventType.equalsIgnoreCase("on_Url_Added_or_Removed") || eventType.equalsIgnoreCase("on_Password_Removed")){
                resetList();
                refreshCategories();
            }
        }
    };
}
