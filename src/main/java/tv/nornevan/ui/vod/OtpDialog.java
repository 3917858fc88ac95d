/*
 * A full-screen OTP dialog in which the user builds a code by tapping digit labels from a string
 * array, because the text field is disabled, and removes digits with a delete button. Verify and
 * resend go to a LoginPresenter, which calls back through the ViewCallback and HomeView methods to
 * show or hide a progress dialog. On the showError path it stores a login flag, closes itself, may
 * ask for a preferred language and sends that choice to the server. Back presses are passed to the
 * host activity before the dialog closes.
 */
package tv.nornevan.ui.vod;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tv.nornevan.R;
import tv.nornevan.exo.ExoPlayerActivity;
import tv.nornevan.model.home.Country;
import tv.nornevan.model.home.carousel.CarouselAPIResponse;
import tv.nornevan.model.home.response.HomeAPIResponse;
import tv.nornevan.model.home.response.TickerApiResponse;
import tv.nornevan.ui.activity.HomeActivity;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.network.AppConfig;
import tv.nornevan.network.RetrofitFactory;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.presenter2.LoginPresenter;
import tv.nornevan.view.HomeView;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.ui.adapter.LanguageAdapter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.OAuthUtils;

public class OtpDialog extends DialogFragment implements View.OnClickListener, ViewCallback, HomeView {
    private OtpDialogHost host;
    /**
     * Created in onFinish and dismissed by onStart2 or showError; it stays null until onFinish
     * runs, so both dismiss paths check for null first.
     */
    private ProgressDialog progressDialog;
    private LoginPresenter presenter;
    private Dialog dialog;
    /**
     * Assigned in onCreateView, so onClick needs the view to exist before it can read or clear
     * this field.
     */
    private EditText channelInput;

    protected void bindHost(Context context) {
        if (host != null && host instanceof OtpDialogHost) {
            host = (OtpDialogHost) context;
        }
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void showCarousel(CarouselAPIResponse response) {

    }

    @Override
    public void showHome(HomeAPIResponse downloadHomeAPIResponse) {

    }

    @Override
    public void showTicker(TickerApiResponse downloadTickerAPIResponse) {

    }

    @Override
    public void showError() {
        // Sets the "isLogin" flag before anything else, so it is saved even if a later UI step
        // throws.
        PreferenceStore.getInstance(getActivity()).putBoolean("isLogin", true);
        if (progressDialog != null)
            progressDialog.dismiss();
        dismiss();
        MediaHelper.showSuccessSnackbar(getActivity(), getResources().getString(R.string.logged_in_msg));
        // The language list is shown only when no genre name is set or it equals "0",
        // case-insensitively.
        if (TextUtils.isEmpty(HomeConfig.getInstance().getGenreName())
                || HomeConfig.getInstance().getGenreName().equalsIgnoreCase("0")) {
            final Dialog detailDialog = new Dialog(getActivity());
            detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            detailDialog.setContentView(R.layout.layout_dialog_language_list);
            ListView lv = (ListView) detailDialog.findViewById(R.id.lv);
            lv.setAdapter(new LanguageAdapter(getActivity(),
                    HomeConfig.getInstance().getPreferredOptions().getCountryList()));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                    // Integer.parseInt needs getValue_pc to be a decimal integer: "3" stores 3,
                    // and a non-numeric value throws NumberFormatException before anything is
                    // stored.
                    PreferenceStore.getInstance(getActivity()).putInt("content_di",
                            Integer.parseInt(HomeConfig.getInstance().getPreferredOptions().getCountryList().get(position).getValue_pc()));

                    // Grid columns are read back from the value just stored under "content_di", so
                    // the preference and HomeConfig hold the same number.
                    HomeConfig.getInstance().setGridColumns(
                            PreferenceStore.getInstance(getActivity()).getInt("content_di"));
                    submitCountry(HomeConfig.getInstance().
                            getPreferredOptions().getCountryList().get(position));
                    detailDialog.dismiss();
                }

            });

            detailDialog.setCancelable(true);
            detailDialog.show();
        }

        Logger.log("on home activity called");
        // The host is told only when it is a HomeActivity; other hosts get only the dismissal and
        // the snackbar.
        if (getActivity() instanceof HomeActivity) {
            Logger.log("on home activity called");
            ((HomeActivity) getActivity()).onDismissed();
        }
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void onStart2() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public Context getContext() {
        // Returns null whenever the fragment is not attached, because it goes through getActivity.
        return getActivity2();
    }

    @Override
    public void onFinish() {
        // A new progress dialog replaces the field on each call, and only the latest one is
        // dismissed later.
        progressDialog = DialogUtils.showProgressDialog(getActivity2());
        progressDialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // bindHost runs only on API levels below M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindHost(activity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_resend:
                channelInput.setText("");
                presenter.resendVerificationCode();
                break;
            case R.id.btn_verify:
                // Only the empty check uses the trimmed text; the untrimmed text is what gets
                // sent, and the field is cleared afterwards.
                if (TextUtils.isEmpty(channelInput.getText().toString().trim())) {
                    ToastUtil.showToast("Please enter OTP");
                    return;
                }
                presenter.requestOtpVerification(channelInput.getText().toString());
                channelInput.setText("");
                break;
        }


    }

    private void submitCountry(final Country object) {

        // Add selected country.
        final String base_url = HomeConfig.getInstance()
                .getCategoryName() + "/" + HomeConfig.getInstance().getPageTitle();
        // The nonce and timestamp are generated once, and the same values go both to the request
        // and to the signature, so the two always match.
        final String lastPathNonce = OAuthUtils.generateNonce();
        final String lastPathTimeStamp = OAuthUtils.timestamp();

        Logger.log("object.getValue_pc()" + object.getValue_pc());
        final MainApi homeFeedService = RetrofitFactory.
                createClient(HomeConfig.getInstance().getCategoryName()).create(MainApi.class);

        Call<String> smsRequestCall = homeFeedService.
                updatePreferredLanguage(AppConfig.consumerKey,
                        lastPathNonce, lastPathTimeStamp,
                        OAuthUtils.buildSignedParamsNoUser(base_url,
                                lastPathNonce, lastPathTimeStamp, false),
                        HomeConfig.getInstance().getPageTitle(),
                        object.getValue_pc(), object.getValue_pc());

        smsRequestCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only the body is logged; nothing in the dialog depends on the result.
                Logger.log("Response " + response.body());
            }


            @Override
            public void onFailure(Call<String> call, Throwable failure) {
                Logger.log("Response " + failure.getMessage());
                // On failure the error message is logged and the call is cancelled; it is not
                // retried.
                call.cancel();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Which action runs depends on the host type: a HomeActivity reopens sign-in, an
                // ExoPlayerActivity closes its player, and in every case the dialog then dismisses
                // itself.
                if (getActivity() instanceof HomeActivity) {
                    Logger.log("on home activity called");
                    ((HomeActivity) getActivity()).showSignInDialog();
                } else if (getActivity() instanceof ExoPlayerActivity) {
                    ((ExoPlayerActivity) getActivity()).dismissPlayer();
                }
                dismiss();
                Logger.log("on back pressed");
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_otp_dialog, null);
        // Closes any fragment tagged "dialog" so that login and OTP dialogs are not shown
        // together; the cast requires that tag to hold a LoginFragment.
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            final LoginFragment loginFragment = (LoginFragment) prev;
            loginFragment.dismiss();
        }

        String[] mobileArray = getResources().getStringArray(R.array.remote_number);

        LinearLayout sourceView = (LinearLayout) view.findViewById(R.id.ll_channel_number);

        ImageView deleteButton = (ImageView) view.findViewById(R.id.img_delete);

        final TextView nornevan_msg = (TextView) view.findViewById(R.id.nornevan_msg);

        channelInput = (EditText) view.findViewById(R.id.et_chanel);
        // Disabled so the keyboard cannot be used; text changes only through the digit labels and
        // the delete button.
        channelInput.setEnabled(false);

        // The presenter gets this fragment both in its constructor and through setView.
        presenter = new LoginPresenter(this);
        presenter.setView(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The message comes from the "nornevan_msg" argument; without arguments the layout
            // text stays.
            nornevan_msg.setText(bundle.getString("nornevan_msg"));
        }

        Button btnVerify = (Button) view.findViewById(R.id.btn_verify);

        Button btnResend = (Button) view.findViewById(R.id.btn_resend);
        btnVerify.setOnClickListener(this);
        btnResend.setOnClickListener(this);

        for (String value : mobileArray) {
            LayoutInflater inflater2 = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View child = inflater2.inflate(R.layout.layout_remote_text_view, null);
            final TextView numberView = (TextView) child.findViewById(R.id.tv_channel_number_live_tv);
            // The label has a leading space for display, while the tag holds the raw value, so a
            // tap on " 7" appends "7".
            numberView.setText(" " + value);
            numberView.setTag(value);
            sourceView.addView(numberView);
            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelInput.append(numberView.getTag().toString());
                }
            });
            // Focus is requested on each label in turn, so the last label created ends up with
            // focus.
            numberView.requestFocus();
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the last character: "1234" has length 4, so delete(3, 4) leaves
                // "123"; an empty field is left unchanged.
                int length = channelInput.getText().length();

                if (length > 0) {
                    channelInput.getText().delete(length - 1, length);
                }

            }
        });

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Both dimensions use MATCH_PARENT so the window fills the screen, and top gravity
            // anchors it at the top.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.TOP);
        }
    }

    /**
     * Declares no methods, so an activity that implements it is only marked as a host type.
     */
    public interface OtpDialogHost { }

}
