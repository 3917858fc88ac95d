/*
 * Shows the terms text as one scrollable styled block, with a back button that finishes the host
 * activity. onCreate opens a progress dialog and starts PolicyPresenter; the presenter answers
 * through showLoading or showPolicy, and both hide the dialog. When no URL is stored, the dialog
 * is hidden at once and the text stays empty.
 */
package tv.nornevan.ui.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.home.Nornevan_Policy;
import tv.nornevan.model.home.PolicyItem;
import tv.nornevan.presenter2.PolicyPresenter;
import tv.nornevan.view.PolicyView;
import tv.nornevan.prefs.session.PreferenceStore;

/**
 * Loads terms from the URL stored under "nornevan_terms_conditions". Renders each item header 1.5
 * times larger than its text.
 */
public class TermsAndConditionsActivityFragment extends Fragment implements View.OnClickListener,PolicyView {

    private CustomTextView backButton;
    private CustomTextView detailText;
    private ProgressDialog progressDialog;

    public TermsAndConditionsActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before the view exists, so it covers the whole time the request is
        // running.
        progressDialog= DialogUtils.showProgressDialog(getActivity());
        progressDialog.show();
        String policyUrl= PreferenceStore.getInstance(getActivity()).getString("nornevan_terms_conditions");
        // A null or empty stored URL skips the request, so no policy callback will arrive.
        if(policyUrl!=null && policyUrl.length()>0) {
            PolicyPresenter policyPresenter = new PolicyPresenter(this);
            policyPresenter.loadPolicy(policyUrl);
        }
        else
            progressDialog.hide();
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog, which may still be showing, before the fragment is torn down.
        if(progressDialog!=null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, null);
        backButton=(CustomTextView)view.findViewById(R.id.tnc_back_to_login_text_view);
        detailText=(CustomTextView)view.findViewById(R.id.terms_and_conditions_detail_text_view);
        // A scrolling movement method lets the long text scroll inside the view.
        detailText.setMovementMethod(new ScrollingMovementMethod());
        backButton.requestFocus();
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void showLoading() {
        // Only hides the progress dialog.
        progressDialog.hide();
    }

    /**
     * Joins the optional title description and every policy item into one builder. Literal "\n"
     * sequences become one newline in the title but two in item descriptions.
     */
    @Override
    public void showPolicy(Nornevan_Policy policy) {
        List<PolicyItem> policyItemListList=policy.getPolicyItemListList();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String itemString=new String();
        if(policy.getTitleDescription()!=null && policy.getTitleDescription().length()>0) {
            itemString=policy.getTitleDescription().replace("\\n", "\n")+"\n\n";
            builder.append(new SpannableString(itemString));
        }
        for(int i=0;i<policyItemListList.size();i++) {
            itemString=policyItemListList.get(i).getHeader()+"\n";
            // Measured before the description is added, so the size span covers only the header
            // and its newline; e.g. "Privacy" gives a length of 8.
            int lengthTitle=itemString.length();
            itemString+=policyItemListList.get(i).getDescription().replace("\\n","\n\n")+"\n\n";
            SpannableString str = new SpannableString(itemString);
            str.setSpan(new RelativeSizeSpan(1.50f), 0, lengthTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(str);
        }
        detailText.setText(builder);
        progressDialog.hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes the host activity, checking first that the fragment is still attached.
            case R.id.tnc_back_to_login_text_view:
                if(getActivity()!=null)
                    getActivity().finish();
                break;
        }
    }
}
