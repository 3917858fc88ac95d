/*
 * Shows the signed-in user's profile and handles logout. onCreateView asks a ProfilePresenter for
 * the profile and registers this fragment as its view and error listener; results return through
 * showProfile, showLogout and onSelected, which fill the text views or finish the host activity.
 * The progress dialog field is shared: each request shows a new dialog, and showProfile,
 * showLogout and onStart2 dismiss the current one. The canLogout and loggingOut flags make logout
 * a one-time action that the host activity also reads to block back.
 */
package tv.nornevan.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.crypto.IntentLauncher;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.home.login.LogoutResponse;
import tv.nornevan.model.profile.ProfileInfo;
import tv.nornevan.presenter2.ProfilePresenter;
import tv.nornevan.view.ProfileView;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.util.ScreenUtils;

public class ProfileActivityFragment extends Fragment implements
        ViewCallback, SelectionCallback, ProfileView {
    private ProgressDialog progressDialog;
    private ProfilePresenter presenter;


    private TextView nameView, customerIdView, planNameView, planStartDateView,
            planEndDateView, versionView;
    private TableRow table_row_name;
    /**
     * Guard so a second logout press sends no further request; nothing here sets it back to true.
     */
    private boolean canLogout= true;
    /**
     * Read by ProfileActivity.onBackPressed; set when logout starts and never cleared in this
     * class, so back stays blocked until the activity finishes.
     */
    public boolean loggingOut= false;

    public ProfileActivityFragment() {
    }

    View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_my_profile_back:
                    getActivity().finish();
                    break;

                case R.id.btn_my_profile_logout:
                    if (canLogout) {
                        loggingOut = true;
                        progressDialog = DialogUtils.showProgressDialog(getActivity());
                        progressDialog.show();
                        // Not cancelable, so back cannot close the dialog while the logout request
                        // runs.
                        progressDialog.setCancelable(false);
                        // The URL joins the stored logout_url, the section name and the device id
                        // with slashes, e.g. base B, section S and device D give B/S/D.
                        String url = PreferenceStore.getInstance(getActivity()).getString("logout_url") + "/" + HomeConfig.getInstance().getSectionName() +
                                "/" + ScreenUtils.getDeviceId(getActivity());
                        presenter.loadLogout(url);
                        // Set after the request is issued, so repeated presses reach this branch
                        // only once.
                        canLogout = false;
                    }
                    break;

                case R.id.btn_my_profile_terms_and_conditions:
                    if (getActivity() != null)
                        new IntentLauncher(getActivity(), TermsAndConditionsActivity.class).launch();
                    break;

                case R.id.btn_my_profile_privacy_policy:
                    if (getActivity() != null)
                        new IntentLauncher(getActivity(), PrivacyPolicyActivity.class).launch();
                    break;
                default:
                    break;

            }

        }
    };


    @Override
    public void onStart2() {
        // Dismisses whichever dialog the field currently holds, if any.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }



    @Override
    public void onSuccess(String error) {
        // The text given by the presenter is shown as an error snackbar.
        MediaHelper.showErrorSnackbar(getActivity(), error);

    }

    @Override
    public void onFinish() {


    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // The token sent with the profile request is read from the profile_info_detail preference.
        String accessToken = PreferenceStore.getInstance(getActivity()).getString("profile_info_detail");
        presenter = new ProfilePresenter(this);
        // Listeners are set before loadProfile so results and errors have a receiver.
        presenter.setView((ViewCallback) ProfileActivityFragment.this);
        presenter.setErrorListener((SelectionCallback)ProfileActivityFragment.this);
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        progressDialog.show();
        // The view fields below are assigned after this call; showProfile writes to them, so it
        // relies on the result arriving after this method returns.
        presenter.loadProfile(accessToken);


        nameView = (TextView) view.findViewById(R.id.tv_my_profile_name);
        TextView emailView = (TextView) view.findViewById(R.id.tv_my_profile_email);
        planNameView = (TextView) view.findViewById(R.id.tv_plan_name);
        customerIdView = (TextView) view.findViewById(R.id.tv_my_profile_customer_id);
        planStartDateView = (TextView) view.findViewById(R.id.tv_plan_startdate);
        planEndDateView = (TextView) view.findViewById(R.id.tv_plan_enddate);
        versionView = (TextView) view.findViewById(R.id.tv_my_profile_version);
        // Email and device id come from local storage, not from the profile response.
        emailView.setText(PreferenceStore.getInstance(getActivity()).getString("user_id"));
        TextView deviceView = (TextView) view.findViewById(R.id.tv_my_profile_device);
        deviceView.setText(ScreenUtils.getDeviceId(getActivity()));

        Button btnBack = (Button) view.findViewById(R.id.btn_my_profile_back);
        Button btnLogout = (Button) view.findViewById(R.id.btn_my_profile_logout);
        Button btnTermsAndConditionsView = (Button)view.findViewById(R.id.btn_my_profile_terms_and_conditions);
        Button btnPrivacyPolicyView = (Button)view.findViewById(R.id.btn_my_profile_privacy_policy);
        btnBack.setOnClickListener(actionOnClickListener);
        btnLogout.setOnClickListener(actionOnClickListener);
        btnTermsAndConditionsView.setOnClickListener(actionOnClickListener);
        btnPrivacyPolicyView.setOnClickListener(actionOnClickListener);
        table_row_name= (TableRow) view.findViewById(R.id.table_row_name);
        // The name row starts hidden and is shown only when showProfile gets a non-empty first
        // name.
        table_row_name.setVisibility(View.GONE);
        return view;
    }
    @Override
    public void showLogout(LogoutResponse logoutResponse) {

        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        // Login state is cleared and the activity finishes with RESULT_OK whatever the status; a
        // false status only adds an error snackbar first.
        PreferenceStore.getInstance(getActivity()).remove("isLogin");
        if(!logoutResponse.getStatus())
            MediaHelper.showErrorSnackbar(getActivity(), getResources().getString(R.string.logout_msg));
        PreferenceStore.getInstance(getActivity()).remove("isLogin");
        Intent returnIntent = new Intent();
        if(getActivity()!= null) {
            // The result intent carries no extras; the caller gets only RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }


    @Override
    public void showProfile(ProfileInfo profileInfo) {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }

        // A null profile, data or plan status counts as an expired session and goes to onSelected.
        if(profileInfo!=null&& profileInfo.getData()!=null&&profileInfo.getData().getPlan_status()!=null) {
            // Plan status "-1", compared as text, means signed out: a snackbar, then login state
            // cleared and the activity finished with RESULT_OK.
            if (profileInfo.getData().getPlan_status().equalsIgnoreCase("-1")) {
                MediaHelper.showSuccessSnackbar(getActivity(), getResources().getString(R.string.logout_msg));
                Handler handler1 = new Handler();
                // A zero delay still defers the work to a later pass of this thread's message
                // queue, after the current call returns.
                handler1.postDelayed(new Runnable() {
                    public void run() {
                        PreferenceStore.getInstance(getActivity()).remove("isLogin");
                        Intent returnIntent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        getActivity().finish();
                    }
                }, 0);

            } else {
                if(TextUtils.isEmpty(profileInfo.getData().getFirst_name())){
                    table_row_name.setVisibility(View.GONE);
                }else{
                    table_row_name.setVisibility(View.VISIBLE);
                    // First and last name are joined with a space, e.g. Ann and Lee give "Ann
                    // Lee".
                    nameView.setText(profileInfo.getData().getFirst_name()+" "+profileInfo.getData().getLast_name());
                }
                customerIdView.setText(profileInfo.getData().getCustomer_id());
                planNameView.setText(profileInfo.getData().getPlan_name());
                planStartDateView.setText(profileInfo.getData().getStart_date());
                planEndDateView.setText(profileInfo.getData().getExpire_date());
                try {
                    // Shows the installed app's versionName; if the package lookup fails the trace
                    // is printed and the view keeps its earlier text.
                    versionView.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        else{
            onSelected("");
        }
    }

    @Override
    public void onSelected(String txt) {
        ToastUtil.showToast("Session Expired");
        HomeActivity.isFlipperNotEmpty=true;
        getActivity().finish();


    }
}
