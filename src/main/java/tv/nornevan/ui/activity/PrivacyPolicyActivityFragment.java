/*
 * Loads and shows the privacy policy. onCreate shows a progress dialog, reads the policy link from
 * PreferenceStore and hands it to a PolicyPresenter, which reports back through the PolicyView
 * methods here. showPolicy builds one styled text from the title and items and puts it in the
 * detail view created in onCreateView, so the result must arrive after that view exists. The back
 * control finishes the host activity.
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
 * A simple {@link Fragment} subclass.
 */
public class PrivacyPolicyActivityFragment extends Fragment implements View.OnClickListener, PolicyView {

    private CustomTextView backTextView;
    private CustomTextView detailTextView;

    private ProgressDialog progressDialog;


    public PrivacyPolicyActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public void showLoading() {
        progressDialog.hide();
    }

    @Override
    public void showPolicy(Nornevan_Policy policy) {
        List<PolicyItem> policyItemList = policy.getPolicyItemListList();
        SpannableStringBuilder policyBuilder = new SpannableStringBuilder();
        String policyContent = new String();
        // A null or empty title adds nothing, and an empty item list leaves only the title, so the
        // final text can be blank.
        if (policy.getTitleDescription() != null && policy.getTitleDescription().length()> 0) {
            policyContent = policy.getTitleDescription() + "\n\n";
            SpannableString headerTitleSpannableString = new SpannableString(policyContent);
            policyBuilder.append(headerTitleSpannableString);
        }
        // Example: header "Data" and description "a\\nb" give "Data\n" (headerLength 5, so the
        // enlarged span covers the header and its newline), then "a\n\nb\n\n"; each literal
        // backslash-n becomes a blank line.
        for (int i = 0; i < policyItemList.size(); i++) {
            policyContent = policyItemList.get(i).getHeader() + "\n";
            int headerLength =policyContent.length();
            policyContent = policyContent + policyItemList.get(i).getDescription().replace("\\n", "\n\n");
            policyContent = policyContent + "\n\n";
            SpannableString titleSpannableString = new SpannableString(policyContent);
            // enlarge only the header line
            titleSpannableString.setSpan(new RelativeSizeSpan(1.5f), 0, (headerLength), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyBuilder.append(titleSpannableString);
        }

        detailTextView.setText(policyBuilder);
        progressDialog.hide();



    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.privacy_policy_back_text_view:
                // Once the fragment is detached getActivity returns null, and the click is then
                // ignored.
                if (getActivity() != null)
                    getActivity().finish();


                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before any view exists. Every path must hide it: an empty link hides
        // it at once, otherwise showPolicy or, after a failure, showLoading does.
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        progressDialog.show();
        final String policyLink = PreferenceStore.getInstance(getActivity()).getString("nornevan_privacy_policy");
        // Without a stored link no request is made and the text view stays empty.
        if (policyLink != null && policyLink.length() > 0) {
            PolicyPresenter presenter = new PolicyPresenter(this);
            presenter.loadPolicy(policyLink);

        } else {
            progressDialog.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View policyView = inflater.inflate(R.layout.fragment_privacy_policy, null);

        backTextView = (CustomTextView) policyView.findViewById(R.id.privacy_policy_back_text_view);
        detailTextView = (CustomTextView) policyView.findViewById(R.id.privacy_policy_detail_text_view);
        // ScrollingMovementMethod lets the long policy text scroll inside the view.
        detailTextView.setMovementMethod(new ScrollingMovementMethod());
        // Initial focus goes to the back control so key navigation starts there.
        backTextView.requestFocus();
        backTextView.setOnClickListener(this);
        return policyView;
    }



}
