/*
 * Shows a full-screen sign-in dialog that checks the email and password, saves them to
 * preferences, puts them into HomeConfig and passes the login to a LoginPresenter, which answers
 * through the ViewCallback and HomeView methods. The login button only responds while the terms
 * checkbox is ticked. A stored email and, with remember-me, a stored password are filled in when
 * the view is built. Each presenter answer closes the progress dialog. On the showError path, when
 * no genre name is set, a country list pops up and the chosen value is saved and sent to the
 * server in a request signed with OAuthUtils. A static flag blocks a second show until dismissal,
 * which is reported to an optional listener.
 */
package tv.nornevan.ui.vod;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.nornevan.R;
import tv.nornevan.customui.CustomTextView;
import tv.nornevan.format.DialogUtils;
import tv.nornevan.model.home.Country;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.model.home.carousel.CarouselAPIResponse;
import tv.nornevan.model.home.response.HomeAPIResponse;
import tv.nornevan.model.home.response.TickerApiResponse;
import tv.nornevan.network.AppConfig;
import tv.nornevan.network.RetrofitFactory;
import tv.nornevan.network.api.MainApi;
import tv.nornevan.presenter.ViewCallback;
import tv.nornevan.presenter2.LoginPresenter;
import tv.nornevan.prefs.HomeConfig;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.crypto.IntentLauncher;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.ui.adapter.LanguageAdapter;
import tv.nornevan.ui.util.Logger;
import tv.nornevan.ui.util.OAuthUtils;
import tv.nornevan.view.HomeView;
import tv.nornevan.ui.activity.ForgetPasswordActivity;
import tv.nornevan.ui.activity.TermsAndConditionsActivity;

public class LoginFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewCallback, HomeView {


    private EditText emailField;
    private EditText passwordField;
    private TextView forgotPasswordView;
    private TextView signInTitleView;
    private CheckBox rememberMeCheckBox;
    private TextView signInDescView;
    private Button loginButton;
    private LoginPresenter presenter;
    private DismissListener dismissListener;
    /**
     * Static, so it is shared by every instance: while any LoginFragment is showing, show() on
     * another one does nothing until onDismiss clears it.
     */
    private static boolean dialogShowing = false;
    /**
     * Null until the first valid login click, which is why every dismiss of it is guarded.
     */
    private ProgressDialog progressDialog;
    private CoordinatorLayout errorContainer;
    private CustomTextView subscriptionHeadingView;
    private CustomTextView subscriptionDescView;
    private CustomTextView instructionsHeadingView;
    private CustomTextView instructionsDescView;
    private CustomTextView urlView;
    private CustomTextView termsTextView;
    private CheckBox termsCheckBox;
    /**
     * Chooses what the forgot-password link does: open the reset screen while true, otherwise
     * return the layout to sign-in.
     */
    private boolean loginMode = true;

    /**
     * Binds every view and fills in text. The message views must be bound before showMessages
     * writes into them, and setupListeners must run before updateLoginButton, because
     * setOnClickListener makes a view clickable again and would undo the disabled state.
     */
    private void bindViews(View view) {
        emailField = (EditText) view.findViewById(R.id.edittext_email);
        passwordField = (EditText) view.findViewById(R.id.edittext_password);
        forgotPasswordView = (TextView) view.findViewById(R.id.forgot_password_textview);
        signInTitleView = (TextView) view.findViewById(R.id.signin_text);
        subscriptionHeadingView = (CustomTextView) view.findViewById(R.id.login_register_subscription_heading_text);
        subscriptionDescView = (CustomTextView) view.findViewById(R.id.login_register_subscription_description_text);
        instructionsHeadingView = (CustomTextView) view.findViewById(R.id.login_register_instructions_heading_text);
        instructionsDescView = (CustomTextView) view.findViewById(R.id.login_register_instructions_description_text);
        urlView = (CustomTextView) view.findViewById(R.id.login_register_url_text);
        TextView appVersionView = (TextView) view.findViewById(R.id.text_version_info);
        // If the package lookup fails, the trace is printed and the version view keeps whatever
        // text the layout gave it.
        try {
            PackageManager m = getActivity().getPackageManager();
            String s = getActivity().getPackageName();
            PackageInfo p = m.getPackageInfo(s, 0);
            s = p.versionName;
            appVersionView.setText("Version: " + s);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showMessages();
        signInDescView = (TextView) view.findViewById(R.id.sigin_desc_text);
        rememberMeCheckBox = (CheckBox) view.findViewById(R.id.checkbox_remember);
        loginButton = (Button) view.findViewById(R.id.login_button);
        errorContainer = (CoordinatorLayout) view.findViewById(R.id.login_error_container);
        termsCheckBox = (CheckBox) view.findViewById(R.id.checkbox_terms_and_conditions);
        termsTextView = (CustomTextView) view.findViewById(R.id.checkbox_text_terms_and_conditions);

        // Re-evaluates the login button each time the terms box is ticked or cleared.
        termsCheckBox.setOnCheckedChangeListener(this);

        setupListeners();
        updateLoginButton();
        emailField.requestFocus();
    }

    /**
     * Sends the picked country's value_pc to the server. The resource path is the category name
     * and page title joined by a slash, signed with a fresh nonce and timestamp, and value_pc is
     * passed twice. The reply is only logged and nothing else in the fragment depends on it.
     */
    private void submitCountry(Country country) {

        String startFrom = HomeConfig.getInstance().getCategoryName() + "/" + HomeConfig.getInstance().getPageTitle();
        String nonce = OAuthUtils.generateNonce();
        String timestamp = OAuthUtils.timestamp();
        String resourcePath = startFrom;
        Logger.log("object.getValue_pc()" + country.getValue_pc());

        // The client is built for the current category name, so the request goes to whatever base
        // that category selects.
        MainApi apiService = RetrofitFactory.createClient(HomeConfig.getInstance().getCategoryName()).create(MainApi.class);
        final Call<String> call = apiService.updatePreferredLanguage(AppConfig.consumerKey,
                nonce, timestamp,
                OAuthUtils.buildSignedParamsNoUser(resourcePath,
                        nonce, timestamp, false), HomeConfig.getInstance().getPageTitle(), country.getValue_pc(), country.getValue_pc());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.log("Response " + response.body());

            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                Logger.log("Response " + throwable.getMessage());
                call.cancel();

            }
        });


    }

    /**
     * Fills the instruction and subscription blocks from two stored messages. A literal
     * backslash-n sequence marks a line break: the first segment becomes the heading and the rest
     * are joined with real newlines as the description. Example: "Join\nStep one\nStep two" gives
     * heading "Join" and description "Step one" then "Step two" on the next line.
     */
    private void showMessages() {
        String registerMessage = PreferenceStore.getInstance(getActivity()).getString("registration_message");
        String subscriptionMessage = PreferenceStore.getInstance(getActivity()).getString("subscription_message");
        // The Java literal is a backslash followed by n, the two characters found in the stored
        // text, not a newline character. Each one is swapped for a marker word that split can cut
        // on.
        registerMessage = registerMessage.replace("\\n", " NEWLINE ");
        subscriptionMessage = subscriptionMessage.replace("\\n", " NEWLINE ");
        String[] instructions = registerMessage.split(" NEWLINE ");
        String[] subscription = subscriptionMessage.split(" NEWLINE ");
        if (instructions.length > 0) {
            instructionsHeadingView.setText(instructions[0]);
            // When i is 1 the text is replaced rather than appended, so calling this again from
            // switchToSignIn rebuilds the description instead of doubling it. A message with no
            // marker leaves the description untouched.
            for (int i = 1; i < instructions.length; i++) {
                instructionsDescView.setText(i == 1 ? instructions[i] : instructionsDescView.getText() + "\n" + instructions[i]);
            }
        }
        if (subscription.length > 0) {
            subscriptionHeadingView.setText(subscription[0]);
            for (int i = 1; i < subscription.length; i++) {
                subscriptionDescView.setText(i == 1 ? subscription[i] : subscriptionDescView.getText() + "\n" + subscription[i]);
            }
        }
        urlView.setText(PreferenceStore.getInstance(getActivity()).getString("subscription_url"));
    }


    /**
     * The email is filled before the watcher is attached, so the initial fill does not clear the
     * password.
     */
    private void setupListeners() {
        forgotPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rememberMeCheckBox.setOnClickListener(this);
        emailField.setText(PreferenceStore.getInstance(getActivity()).getString("user_id"));
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String email = emailField.getText().toString();

                // Typing an email that differs, ignoring case, from the stored user_id clears the
                // password. This keeps a restored password from being sent with another account.
                // An empty field keeps it.
                if (!TextUtils.isEmpty(email) && !email.equalsIgnoreCase(PreferenceStore.getInstance(getActivity()).getString("user_id"))) {

                    passwordField.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only restores the password and checkbox; the email was already filled above from user_id
        // whatever this flag holds.
        if (PreferenceStore.getInstance(getActivity()).getBoolean("isRememberMe")) {
            restoreCredentials();
        }
        termsTextView.setOnClickListener(this);
    }


    private void restoreCredentials() {


        passwordField.setText(PreferenceStore.getInstance(getActivity()).getString("password"));

        rememberMeCheckBox.setChecked(true);
    }


    /**
     * Puts the sign-in texts, password field and remember-me box back in place and rebuilds the
     * message blocks.
     */
    private void switchToSignIn() {
        emailField.requestFocus();
        signInTitleView.setText(getString(R.string.sign_in));
        signInDescView.setText(getString(R.string.sign_in_text));
        passwordField.setVisibility(View.VISIBLE);
        rememberMeCheckBox.setVisibility(View.VISIBLE);
        loginButton.setText(getString(R.string.done));
        forgotPasswordView.setText(getString(R.string.forgot_password_));
        showMessages();

    }


    /**
     * Stops at the first failing rule and shows only that error, in this order: empty email,
     * malformed email, empty password, password shorter than 8 characters. For example, a valid
     * email with "abc1234" (7 characters) fails only the length rule.
     */
    private boolean validateInput() {
        boolean success = true;

        if (MediaHelper.isNullOrEmpty(emailField.getText().toString())) {
            MediaHelper.showErrorSnackbarInLayout(getActivity(), getString(R.string.error_empty_email),errorContainer);
            success = false;
        } else if (!MediaHelper.isValidEmail(emailField.getText().toString())) {
            MediaHelper.showErrorSnackbarInLayout(getActivity(), getString(R.string.error_invalid_email),errorContainer);
            success = false;
        } else if (MediaHelper.isNullOrEmpty(passwordField.getText().toString())) {
            MediaHelper.showErrorSnackbarInLayout(getActivity(), getString(R.string.error_empty_passowrd),errorContainer);
            success = false;
        } else if (passwordField.getText().toString().length() < 8) {
            MediaHelper.showErrorSnackbarInLayout(getActivity(), getString(R.string.error_password_length),errorContainer);
            success = false;
        } else if (MediaHelper.isNullOrEmpty(emailField.getText().toString().trim()) &&
                MediaHelper.isNullOrEmpty(passwordField.getText().toString().trim())) {
            MediaHelper.showErrorSnackbarInLayout(getActivity(), getString(R.string.error_empty_fields),errorContainer);
            success = false;


        }


        return success;

    }

    /**
     * Unticked terms dim the button to 40% opacity and make it neither clickable nor focusable, so
     * onClick never sees it.
     */
    private void updateLoginButton() {
        boolean enableButton = termsCheckBox.isChecked();
        loginButton.setAlpha(enableButton ? 1.0f : 0.4f);
        loginButton.setClickable(enableButton);
        loginButton.setFocusable(enableButton);
    }


    /**
     * Only a host that implements DismissListener is taken. A listener given through
     * setDismissListener is replaced if attach happens afterwards, and the reverse also holds.
     */
    protected void attachListener(Context context) {
        if (context instanceof DismissListener) {
            dismissListener = (DismissListener) context;
        }
    }


    /**
     * Closes the progress dialog and shows the presenter's message as a snackbar inside
     * errorContainer. The dialog stays open.
     */
    @Override
    public void onSuccess(String message) {
        onStart2();
        MediaHelper.showErrorSnackbarInLayout(getActivity(), message, errorContainer);
    }

    @Override
    public void showCarousel(CarouselAPIResponse carouselAPIResponse) {

    }

    /**
     * Closes both the progress dialog and this dialog once the home data arrives.
     */
    @Override
    public void showHome(HomeAPIResponse homeAPIResponse) {
        onStart2();
        dismiss();
    }

    @Override
    public void showTicker(TickerApiResponse tickerApiResponse) {

    }

    public interface DismissListener {
        void onDismissed();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    /**
     * Closes the progress and login dialogs, then shows a snackbar on the activity, which outlives
     * this dialog. When the genre name is empty or "0", a country picker opens, but only if the
     * country list holds at least one entry.
     */
    @Override
    public void showError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        dismiss();
        if (getActivity() != null) {
            MediaHelper.showSuccessSnackbar(getActivity(), getResources().getString(R.string.logged_in_msg));

            // no country chosen yet: let the user pick one from the list
            if (TextUtils.isEmpty(HomeConfig.getInstance().getGenreName()) || HomeConfig.getInstance().getGenreName().equalsIgnoreCase("0")) {

                // A plain Dialog on the activity, not tied to this fragment's lifecycle, so it
                // stays on screen after the dismiss above.
                final Dialog dialogTimeZone = new Dialog(getActivity());
                dialogTimeZone.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTimeZone.setContentView(R.layout.layout_dialog_language_list);
                ListView timeZoneList = (ListView) dialogTimeZone.findViewById(R.id.lv);
                if (HomeConfig.getInstance().getPreferredOptions().getCountryList() != null && HomeConfig.getInstance().getPreferredOptions().getCountryList().size() > 0) {
                    timeZoneList.setAdapter(new LanguageAdapter(getActivity(), HomeConfig.getInstance().getPreferredOptions().getCountryList()));

                    timeZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // value_pc must be a decimal integer, or Integer.parseInt throws
                            // NumberFormatException. It is stored under content_di and then read
                            // back into the grid-column setting.
                            PreferenceStore.getInstance(getActivity()).putInt("content_di",
                                    Integer.parseInt(HomeConfig.getInstance().getPreferredOptions().getCountryList().get(position).getValue_pc()));
                            HomeConfig.getInstance().setGridColumns(PreferenceStore.getInstance(getActivity()).getInt("content_di"));

                            // The country is saved locally first and then sent to the server. The
                            // local value stays even if the request fails.
                            submitCountry(HomeConfig.getInstance().getPreferredOptions().getCountryList().get(position));

                            dialogTimeZone.dismiss();
                        }
                    });
                    dialogTimeZone.setCancelable(true);
                    dialogTimeZone.show();
                }

            }

        }
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    /**
     * Closes the progress dialog. Every presenter answer path calls this so the spinner never
     * stays on screen.
     */
    @Override
    public void onStart2() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns null once the fragment is detached, because it simply forwards to getActivity.
     */
    @Override
    public Context getContext() {
        return getActivity2();
    }


    @Override
    public void onFinish() {


    }


    /**
     * On API 23 and above the platform calls both attach overloads, so the version check keeps
     * attachListener from running twice there. Older platforms only call this one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // noinspection Deprecation
        if (Build.VERSION.SDK_INT < 23) {
            attachListener(activity);
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateLoginButton();
    }


    /**
     * The forgot-password link and the terms text both open an activity through IntentLauncher;
     * the login button runs the login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forgot_password_textview:
                if (loginMode) {
                    new IntentLauncher(getActivity(), ForgetPasswordActivity.class).launch();

                } else {
                    loginMode = true;
                    switchToSignIn();

                }

                break;
            case R.id.checkbox_text_terms_and_conditions:
                if (getActivity() != null) {
                    new IntentLauncher(getActivity(), TermsAndConditionsActivity.class).launch();
                }
                break;
            case R.id.login_button:
                if (validateInput()) {

                    // With remember-me ticked, the trimmed password and the flag are stored.
                    // Otherwise both are cleared, so the next open fills in nothing.
                    if (rememberMeCheckBox.isChecked()) {
                        PreferenceStore.getInstance(getActivity()).putString("password", passwordField.getText().toString().trim());
                        PreferenceStore.getInstance(getActivity()).putBoolean("isRememberMe", true);
                    } else {
                        PreferenceStore.getInstance(getActivity()).putString("password", "");
                        PreferenceStore.getInstance(getActivity()).putBoolean("isRememberMe", false);
                    }
                    PreferenceStore.getInstance(getActivity()).putString("user_id", emailField.getText().toString().trim());
                    InitialAPIResponse initialAPIResponse = PreferenceStore.getInstance(getActivity()).loadInitialResponse("InitialAPIResponse");
                    // HomeConfig gets the email, the MD5 of the password and the password itself
                    // before the request starts.
                    HomeConfig.getInstance().setSectionType(emailField.getText().toString().trim());
                    HomeConfig.getInstance().setSectionSlug(MediaHelper.md5(passwordField.getText().toString().trim()));
                    HomeConfig.getInstance().setApiKey(passwordField.getText().toString().trim());


                    // This progress dialog is closed by onStart2 or showError when the presenter
                    // answers.
                    progressDialog = DialogUtils.showProgressDialog(getActivity());
                    progressDialog.show();

                    presenter.callTemporaryCredentials(initialAPIResponse);
                }
                break;

            default:
                break;
        }

    }

    /**
     * when dialog is instantiated
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateDialog(savedInstanceState).getWindow().requestFeature(Window.FEATURE_NO_TITLE);


    }


    /**
     * Back closes the dialog, and that path goes through onDismiss, so the showing flag is reset
     * and the listener is told.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {


                dismiss();
                Logger.log("on back pressed");


            }
        };
    }

    /**
     * dialog view initialization
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made on every view creation, bound to this fragment, before the login
        // button can use it.
        View view = inflater.inflate(R.layout.fragment_login, null);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

         presenter = new LoginPresenter(this);
         presenter.setView(this);
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("onDestroyView");
    }


    /**
     * Ignores the call while the static flag says a LoginFragment is already showing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        if (!dialogShowing) {
            super.show(manager, tag);
            dialogShowing = true;
        }
    }

    /**
     * The flag is cleared before anything else so a new instance can be shown from the listener
     * callback.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogShowing = false;
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismissed();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
    }

    /**
     * Stretches the window to fill the screen and clears its background, so only the layout's own
     * drawing shows. getDialog is null when the fragment is used without a dialog, hence the
     * check.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("onStop");
    }

}
