/*
 * Runs the forgotten-password form: the submit button validates the email, then asks a
 * ForgetPasswordPresenter to send it. The request URL is the stored "forget_password" preference
 * plus "/" and the URL-encoded email. The presenter answers through showForgetPassword, which
 * dismisses the progress dialog and shows an error or success snackbar. On success it finishes the
 * host activity after one second. onStart2 also dismisses the dialog.
 */
package tv.nornevan.ui.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.home.login.ForgetPasswordResponse;
import tv.nornevan.presenter2.ForgetPasswordPresenter;
import tv.nornevan.view.ForgetPasswordView;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.util.AppUtils;

public class ForgetPasswordActivityFragment extends Fragment implements ViewCallback, ForgetPasswordView {
    private EditText emailField;
    /**
     * Replaced on each submit and dismissed by the presenter callbacks.
     */
    private ProgressDialog progressDialog;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_back_to_login:
                    getActivity().finish();
                    break;
                case R.id.login_button:
                    // Nothing is sent and no dialog appears unless validation passes.
                    if (validateInput()) {
                        ForgetPasswordPresenter presenter = new ForgetPasswordPresenter(ForgetPasswordActivityFragment.this);
                        presenter.setView(ForgetPasswordActivityFragment.this);
                        progressDialog = DialogUtils.showProgressDialog(getActivity());
                        progressDialog.show();
                        String loginUrl = PreferenceStore.getInstance(getActivity()).getString(
                                "forget_password");
                        // Example: a stored value S and the email typed into the field give S +
                        // "/" + the encoded email. The raw email is also passed as the second
                        // argument.
                        loginUrl = loginUrl + "/" + AppUtils.encodeUrl(emailField.getText().toString());
                        presenter.requestForgetPassword(loginUrl, emailField.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean validateInput() {
        boolean inputValid = true;
        // Whitespace-only input counts as empty here and gets the empty-fields message.
        if (MediaHelper.isNullOrEmpty(emailField.getText().toString().trim())) {
            MediaHelper.showErrorSnackbar(getActivity(), getString(R.string.error_empty_fields));
            inputValid = false;
        } else if (MediaHelper.isNullOrEmpty(emailField.getText().toString())) {
            MediaHelper.showErrorSnackbar(getActivity(), getString(R.string.error_empty_email));
            inputValid = false;
        } else if (!MediaHelper.isValidEmail(emailField.getText().toString())) {
            MediaHelper.showErrorSnackbar(getActivity(), getString(R.string.error_invalid_email));
            inputValid = false;
        }
        return inputValid;
    }

    @Override
    public void onSuccess(String message) {
        MediaHelper.showErrorSnackbar(getActivity(), message);
    }

    @Override
    public void showForgetPassword(ForgetPasswordResponse response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only a status equal to "failure", ignoring case, is an error; every other status takes
        // the success path.
        if (response.getStatus().equalsIgnoreCase("failure")) {
            MediaHelper.showErrorSnackbar(getActivity(), response.getDetails());
        } else {
            MediaHelper.showSuccessSnackbar(getActivity(), response.getDetails());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached during the one-second delay, and getActivity()
                    // then returns null, so finish is skipped.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onStart2() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both click handlers share clickListener, which tells them apart by view id.
        View rootView = inflater.inflate(R.layout.fragment_forget_password, null);
        emailField = (EditText) rootView.findViewById(R.id.edittext_email_forget);
        TextView loginBack = (TextView) rootView.findViewById(R.id.login_back_to_login);
        Button submit = (Button) rootView.findViewById(R.id.login_button);
        loginBack.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
        return rootView;
    }

}
