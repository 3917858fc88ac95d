/*
 * Screen that lists VOD sections in a horizontal grid. onCreateView asks a GenrePresenter for the
 * section named by the "key" argument and shows a progress dialog. showGenreResponse passes the
 * result through a SectionLoader, and when it reports back, populateList fills the grid. After
 * that, focus updates the title, count, description and backdrop, and a click opens
 * VodListActivity, sometimes after a popup. The backdrop of the last focused item is kept in
 * imageUri and passed on, and onSuccess with "1" shows a retry dialog that repeats the fetch.
 */
package tv.nornevan.ui.vod;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import tv.nornevan.R;
import tv.nornevan.crypto.ItemClickSupport;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.browse.SectionLoader;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;
import tv.nornevan.model.categoryselection.SectionGenreItemBean;
import tv.nornevan.presenter2.GenrePresenter;
import tv.nornevan.view.GenreSelectionView;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.prefs.SessionState;
import tv.nornevan.ui.adapter.SectionGenreAdapter;
import tv.nornevan.ui.activity.HomeActivity;
import tv.nornevan.ui.activity.VodListActivity;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.util.ScreenUtils;

public class VodFragment extends Fragment implements ViewCallback, SelectionCallback, GenreSelectionView {
    private HorizontalGridView gridView;
    private ProgressDialog progressDialog;
    /**
     * Backdrop of the last focused item, forwarded to VodListActivity; it stays "" until an item
     * is focused.
     */
    private String imageUri = "";
    /**
     * Section key from the arguments, also passed on when VodListActivity starts.
     */
    private String urlKey = "";
    private int screenHeight, screenWidth;
    private TextView titleView, countView, descView;
    /**
     * Created on the first non-empty response and reused after that; its listener is replaced on
     * each response.
     */
    private SectionLoader eMediaHelper = null;
    private GenrePresenter presenter;

    @Override
    public void showGenreList(ArrayList<LanguagesAPIResponse> responses) {

    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View viewGrp = inflater.inflate(R.layout.fragment_vod,null);
        gridView = (HorizontalGridView) viewGrp.findViewById(R.id.rv_vod_list);
        presenter = new GenrePresenter(this, getActivity());
        presenter.setView(this);
        presenter.setErrorListener(this);
        // The fragment must be created with arguments holding "key", since getArguments is
        // dereferenced directly.
        urlKey =  getArguments().getString("key");
        presenter.fetchSection(urlKey, null, false);
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        progressDialog.show();
        titleView = (TextView) viewGrp.findViewById(R.id.tv_vod_title);
        countView = (TextView) viewGrp.findViewById(R.id.tv_vod_count);
        descView = (TextView) viewGrp.findViewById(R.id.tv_vod_desc);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        return viewGrp;
    }

    @Override
    public void onStart2() {
        // Closes the loading dialog when the presenter signals this callback.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public Context getContext() {
        // Presenter callbacks get the hosting activity, which is null while the fragment is
        // detached.
        return getActivity();
    }

    private void startVodList(final LanguagesAPIResponse allInfo, int position) {
        // The whole response goes into the session, where VodListActivity can read it; the extras
        // carry only the chosen position and the keys.
        SessionState.getInstance().setSelectedLanguage(allInfo);
        Intent i = new Intent(getActivity(), VodListActivity.class);
        i.putExtra("key", position);
        i.putExtra("url_Key", urlKey);
        i.putExtra("image_uri", imageUri);
        i.putExtra("called_by", MediaType.VOD.toString());
        startActivity(i);
    }

    @Override
    public void showGenreResponse(final LanguagesAPIResponse allInfo) {
        // The dialog is dismissed first, so a missing or empty item list returns with the grid
        // left empty and no spinner.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (null != allInfo) {
            if (null == allInfo.getIniItems()) {
                return;
            }
            if (null == allInfo.getIniItems().getItems()) {
                return;
            }
            if (allInfo.getIniItems().getItems().size() == 0) {
                return;
            }
            if (eMediaHelper == null) {
                eMediaHelper = new SectionLoader("VOD");
                eMediaHelper.setContext(getActivity());
            }
            // Rebinding captures the latest allInfo, so populateList always uses the response that
            // triggered this load.
            eMediaHelper.setListener(new SectionLoader.SectionCallback() {
                @Override
                public void onResult(Object result) {
                    populateList(allInfo);
                }

            });

            // The grid fills only from the loader's callback; the result object it passes is
            // ignored.
            eMediaHelper.loadGenre("VOD", null, allInfo);
        }
    }

    private void populateList(final LanguagesAPIResponse allInfo)
    {
        HashMap<String, String> settingsMap = new HashMap<String, String>();

        // Seeds the session map once, mapping every item id to "", and only if no map exists yet;
        // an existing map is kept even if its ids differ.
        if (SessionState.getInstance().getSettingsMap() == null) {

            for (int i = 0; i < allInfo.getIniItems().getItems().size(); i++)
                settingsMap.put(allInfo.getIniItems().getItems().get(i).getId(), "");

            SessionState.getInstance().setSettingsMap(settingsMap);
        }

        // eMedia items get fixed drawable names without '/', so setImageOrDrawable resolves them
        // as bundled resources.
        for (int i = 0; i < allInfo.getIniItems().getItems().size(); i++) {
            if (allInfo.getIniItems().getItems().get(i).isEMedia()) {
                allInfo.getIniItems().getItems().get(i).setBackDropImage("emedia_vod_backdrop");
                allInfo.getIniItems().getItems().get(i).setSelected_image("e_media_selected");
                allInfo.getIniItems().getItems().get(i).setItem_image("e_media_unselected");
            }
        }
        gridView.requestFocus();
        gridView.setAdapter(new SectionGenreAdapter(getActivity(), allInfo.getIniItems().getItems(), new SectionGenreAdapter.GenreClickListener() {

            @Override
            public void onGenreSelected(SectionGenreItemBean item, int index) {
                titleView.setText(item.getName());
                descView.setText(item.getDescription());
                // The count is 1-based: focusing the third of 7 items shows "3/7".
                countView.setText((index+1) + "/" + allInfo.getIniItems().getItems().size());
                // The icon is looked up in the activity's views, not only the fragment's.
                ImageView iconView = (ImageView) getActivity().findViewById(R.id.vod_icon);
                imageUri = item.getBackdropImage();
                ImageLoader.setImageOrDrawable(iconView, item.getBackdropImage());
            }
        }));

        ItemClickSupport itemClickSupport = ItemClickSupport.attach(gridView);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, final int position, View v) {
                final SectionGenreItemBean item = allInfo.getIniItems().getItems().get(position);
                // The popup type decides the action: "blocking" shows the message with only a
                // confirm button and never opens the list, "non-blocking" opens the list on yes,
                // and any other type opens it at once. getPopup and its type must be non-null.
                if (item.getPopup().getType().equalsIgnoreCase("blocking"))
                {
                    new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle( item.getPopup().getType()).setMessage(item.getPopup().getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();

                }
                else if (item.getPopup().getType().equalsIgnoreCase("non-blocking"))
                {
                        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle( item.getPopup().getType()).setMessage(item.getPopup().getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        startVodList(allInfo, position);
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
                else
                startVodList(allInfo, position);
            }
        });
    }

    @Override
    public void onSuccess(String responseType) {
        // "1" is treated as a connection failure; other response types are ignored.
        if (responseType.equalsIgnoreCase("1")) {
                final Dialog networkDialog = new Dialog(getActivity(),
                        R.style.Theme_Dialog);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(R.layout.layout_no_internet);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(networkDialog.getWindow().getAttributes());
                // The dialog is sized to half the screen in each direction.
                lp.width = ScreenUtils.getScreenWidth(getActivity()) / 2;
                lp.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
                lp.gravity = Gravity.CENTER;
                networkDialog.getWindow().setAttributes(lp);
                Button button = (Button) networkDialog.findViewById(R.id.button_retry);
                button.requestFocus();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkDialog.dismiss();
                        progressDialog = DialogUtils.showProgressDialog(getActivity());
                        progressDialog.show();
                        // Retries with the same "key" argument and shows a new progress dialog.
                        presenter.fetchSection(getArguments().getString("key"), null, false);
                    }
                });
                networkDialog.setCancelable(true);
                networkDialog.show();
        }
    }

    @Override
    public void showGenrePopup(final PageBean.PopupBean popup)
    {

    }

    @Override
    public void onSelected(String value) {
        // Shows the value, sets the HomeActivity flag and closes the hosting activity.
        ToastUtil.showToast(value);
        HomeActivity.isFlipperNotEmpty = true;
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
