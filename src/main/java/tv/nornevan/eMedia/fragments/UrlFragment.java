/*
 * Fragment where the user types or picks a URL and submits it to be added as a category. A submit
 * trims and checks the text, puts the http string in front when no scheme is present, stores the
 * URL among the suggestions and starts a content request; the returned channel is then saved
 * through a CategoryEditPresenter created on first use. The submitting flag, the disabled inputs
 * and the progress indicator are set together on submit and undone together on error and in
 * onFinished, which also notifies itemListener and pops the back stack. A list of stored URLs can
 * be toggled below the field, and clicking an item fills the field.
 */
package tv.nornevan.eMedia.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import tv.nornevan.R;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.api.model.xml.ChannelXmlRoot;
import tv.nornevan.eMedia.base.EMediaBaseFragment;
import tv.nornevan.eMedia.base.category.CategoryEditPresenter;
import tv.nornevan.eMedia.base.module.MediaListAdapter;
import tv.nornevan.eMedia.base.module.listener.SuggestionListener;
import tv.nornevan.eMedia.callback.ErrorCallback;
import tv.nornevan.eMedia.callback.EventListener;
import tv.nornevan.eMedia.callback.LoadCallback;
import tv.nornevan.eMedia.loader.ContentRequester;
import tv.nornevan.eMedia.loader.DimensionUtils;
import tv.nornevan.eMedia.loader.ThirdPartyUrlStore;

/**
 * Implements the presenter's Callback so the fragment can register itself on the presenter as its
 * listener.
 */
public class UrlFragment extends EMediaBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, CategoryEditPresenter.Callback {

    private ImageView suggestionButton;
    private RecyclerView suggestionList;
    private MediaListAdapter<String> suggestionAdapter;
    private CategoryEditPresenter urlRequestHandler;
    /**
     * True from a valid submit until the error or finish path resets it; onClick ignores the
     * submit button while it is set.
     */
    private boolean submitting = false;
    /**
     * URL of the current submit after trimming and prefixing; urlResultListener reads it again
     * when it saves the channel.
     */
    private String url;
    /**
     * Success path of the content request: builds the presenter on first use, registers this
     * fragment as its listener, and saves the returned channel under the submitted URL.
     */
    private LoadCallback<ChannelXmlRoot> urlResultListener = new LoadCallback<ChannelXmlRoot>() {
        @Override
        public void onResult(int requestCode, ChannelXmlRoot xmlChannel, Object dialog, String callerId, String hint) {
            if (urlRequestHandler == null) {
                urlRequestHandler = new CategoryEditPresenter(getActivity());
                urlRequestHandler.setListener(UrlFragment.this);
            }

            urlRequestHandler.saveCategory(xmlChannel.getChannel(), url);
        }
    };

    /**
     * Failure path: resets the field, the flag, the progress and the inputs in the same way as
     * onFinished, then shows a download-failure toast; the back stack is left alone so the user
     * stays on this screen.
     */
    private ErrorCallback errorListener = new ErrorCallback() {
        @Override
        public void onError(int httpCode, Object data, String message) {
            clearUrlField();
            submitting = false;
            setLoading(false);
            setInputEnabled(true);

            ToastUtil.showToast(getString(R.string.failure_downloading));
        }
    };
    /**
     * Given to the suggestion adapter; whatever event it raises closes the list and moves focus
     * back to the text field.
     */
    private EventListener dismissListener = new EventListener() {
        @Override
        public void onEvent(String event, Object... args) {
            hideSuggestions();
            urlInput.requestFocus();
        }
    };
    private EditText urlInput;
    private Button submitButton;

    /**
     * Locks or unlocks the field and both buttons together, so no second submit or list toggle can
     * start while a request runs.
     */
    private void setInputEnabled(boolean enabled) {
        urlInput.setEnabled(enabled);
        suggestionButton.setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    /**
     * Starts with the list hidden, then fills a vertical list with the URLs read from
     * ThirdPartyUrlStore, each drawn with the suggestion item layout and separated by the divider
     * drawable.
     */
    private void setupSuggestions() {
        hideSuggestions();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        suggestionList.setLayoutManager(linearLayoutManager);

        suggestionAdapter = new MediaListAdapter<>(ThirdPartyUrlStore.loadUrls(), suggestionList, dismissListener);
        suggestionAdapter.setListener(new SuggestionListener() {
            @Override
            public void onSuggestionClicked(View itemView, String suggestion) {
                urlInput.setText(suggestion);
                urlInput.setSelection(suggestion.length());
                urlInput.requestFocus();
                hideSuggestions();
            }
        });

        suggestionAdapter.setViewType(R.layout.list_item_e_media_url_suggestions);
        suggestionList.setAdapter(suggestionAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(suggestionList.getContext(),
                linearLayoutManager.getOrientation());

        divider.setDrawable(ContextCompat.getDrawable(suggestionList.getContext(), R.drawable.divider));
        suggestionList.addItemDecoration(divider);


    }

    /**
     * The arrow icon follows the list state: down while the list is hidden, up while it is shown.
     */
    private void hideSuggestions() {
        suggestionList.setVisibility(View.GONE);
        suggestionButton.setImageResource(R.mipmap.down);
    }

    private void showSuggestions() {
        suggestionList.setVisibility(View.VISIBLE);
        suggestionButton.setImageResource(R.mipmap.up);
    }

    /**
     * Runs on the main thread after the delay and checks urlInput and getActivity only then,
     * because the fragment may have lost its view or activity in the meantime; the field ends up
     * holding just the http string for the next entry.
     */
    private void clearUrlField() {

        // clear URL field after 150ms
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (urlInput != null) {
                    Editable text = urlInput.getText();
                    text.clear();
                    if (getActivity() != null) {
                        text.append(getActivity().getString(R.string.http));
                    }
                }
            }
        }, 150);
    }

    /**
     * Completion handler registered on the presenter: restores the idle state as errorListener
     * does, tells itemListener that a URL changed, and pops this fragment only when the back stack
     * has an entry.
     */
    @Override
    public void onFinished() {
        clearUrlField();
        submitting = false;
        setLoading(false);
        setInputEnabled(true);
        if (itemListener != null) {
            itemListener.onEvent("on_Url_Added_or_Removed");
        }
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Setting the text to itself refreshes the field; a non-empty field then gets the cursor at
     * its end, and only an empty one uses position, which must lie within the text, so onTouch
     * passes 0.
     */
    public void setCursorPosition(int position) {
        urlInput.setText(urlInput.getText());
        if (!urlInput.getText().toString().isEmpty()) {
            urlInput.setSelection(urlInput.getText().length());
        } else {
            urlInput.setSelection(position);
        }
    }

    /**
     * itemListener is declared outside this class; storing it here is what lets onFinished report
     * URL changes.
     */
    @Override
    public void setCategoryManagerListener(EventListener refreshListener) {
        this.itemListener = refreshListener;
    }

    /**
     * True shows the progress indicator and false dismisses it.
     */
    public void setLoading(boolean hasMore) {
        if (hasMore) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    public void focusSuggestionList() {
        if (suggestionList != null) {
            suggestionList.requestFocus();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The store gets the activity context before setupSuggestions asks it for the saved URLs.
        ThirdPartyUrlStore.setContext(getActivity());

        // setup URL suggestions methods
        setupSuggestions();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.urlSubmittButton) {
            if (!submitting) { // to avoid calling twice in a row

                // Inputs are disabled before the check and re-enabled only on the invalid branch;
                // a valid submit keeps them disabled until errorListener or onFinished runs.
                setInputEnabled(false);

                url = urlInput.getText().toString().trim();
                // Rejects an empty field and a field holding only the http or https string,
                // compared without regard to case; such input gets a toast and no request.
                if ((url.isEmpty()) || (url.equalsIgnoreCase(getString(R.string.http)) || ((url.equalsIgnoreCase(getString(R.string.https)))))) {
                    ToastUtil.showToast(getString(R.string.correct_url_msg));
                    setInputEnabled(true);
                } else {
                    // A URL without either scheme string in front gets the http string prepended,
                    // so typing example.com submits the http string followed by example.com; this
                    // startsWith check is case-sensitive, unlike the check above.
                    if (!(url.startsWith(getString(R.string.http)) || (url.startsWith(getString(R.string.https))))) {
                        url = getString(R.string.http) + url;
                    }
                    setLoading(true);
                    DimensionUtils.hideKeyboard(getActivity());
                    // Set only after the check passes, so a rejected entry never blocks the next
                    // submit.
                    submitting = true;

                    // save URL in suggestions
                    ThirdPartyUrlStore.addUrl(url);

                    // Add URL in category list
                    ContentRequester.requestContent(getActivity(), 1004, null, url, false, "E_MEDIA_HOME_ITEM", urlResultListener, errorListener);
                }
            }
        } else if (v.getId() == R.id.suggestionButton) {
            // The toggle does nothing while the store holds no URLs, so an empty list is never
            // shown.
            if (ThirdPartyUrlStore.urls != null && !ThirdPartyUrlStore.urls.isEmpty()) {
                if (suggestionList.getVisibility() == View.VISIBLE) {
                    hideSuggestions();
                } else {
                    // Opening the list hides the keyboard and gives the list focus so it can be
                    // navigated directly.
                    DimensionUtils.hideKeyboard(getActivity());
                    showSuggestions();
                    focusSuggestionList();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_media_url_add_fragment_layout, container, false);
        urlInput = (EditText) view.findViewById(R.id.urlTextEdit);
        submitButton = (Button) view.findViewById(R.id.urlSubmittButton);
        suggestionButton = (ImageView) view.findViewById(R.id.suggestionButton);
        suggestionList = (RecyclerView) view.findViewById(R.id.urlSuggestionList);
        submitButton.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            submitButton.setStateListAnimator(null); /* prevent `translation z` */

        suggestionButton.setOnClickListener(this);
        // The field reacts to touches through onTouch, which closes the list and places the
        // cursor.
        urlInput.setOnTouchListener(this);

        urlInput.requestFocus();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shows the keyboard only when the view gains focus while the fragment is the one visible to
     * the user.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && getUserVisibleHint()) {
            DimensionUtils.showKeyboard(getActivity(), v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts on finger lift only, and returns false so the touch is not consumed and the EditText
     * still handles it itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (urlInput != null && v == urlInput) {
                urlInput.requestFocus();
                if (suggestionList.getVisibility() == View.VISIBLE) {
                    hideSuggestions();
                }

                setCursorPosition(0);
            }
        }
        return false;
    }

    /**
     * May be called before onCreateView, so urlInput can be null; leaving hides the keyboard,
     * while becoming visible without focus on the field closes the list, focuses the field and
     * opens the keyboard.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            DimensionUtils.hideKeyboard(getActivity());
        } else if (urlInput != null && !urlInput.hasFocus()) {
            hideSuggestions();
            urlInput.requestFocus();

            DimensionUtils.showKeyboard(getActivity(), urlInput);
        }
    }
}
