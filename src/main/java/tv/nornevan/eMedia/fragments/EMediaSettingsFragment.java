/*
 * Lets the user set a password when none is stored, or change or remove the stored one.
 * onCreateView reads the stored password through CategoryDialogs.getPassword and picks
 * NEW_PASSWORD or CHANGE_PASSWORD from whether it is non-empty, then shows only the input
 * containers for that mode. The confirm button runs confirmPassword, which checks for reuse with
 * isNewSameAsOld and validity with isInputValid, then either saves the entry through
 * PreferencesHelper or shows the reason from getValidationError. The remove button asks for the
 * current password in a dialog before clearing it. Both paths that succeed leave the screen with
 * onBackPressed, and all the checks read storedPassword and passwordMode, so they depend on
 * onCreateView having run first.
 */
package tv.nornevan.eMedia.fragments;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.crypto.ToastUtil;
import tv.nornevan.eMedia.base.EMediaBaseFragment;
import tv.nornevan.eMedia.loader.DimensionUtils;
import tv.nornevan.eMedia.loader.PreferencesHelper;
import tv.nornevan.eMedia.password.PasswordCallback;
import tv.nornevan.eMedia.password.CategoryDialogs;

public class EMediaSettingsFragment extends EMediaBaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText passwordField;
    /**
     * Repeat-entry box used in both modes; its text must equal the new password exactly.
     */
    private EditText confirmPasswordField;
    /**
     * Read only in CHANGE_PASSWORD mode, together with newPasswordField; passwordField is read
     * only in NEW_PASSWORD mode.
     */
    private EditText oldPasswordField;
    private EditText newPasswordField;

    private View passwordContainer;
    private View oldPasswordContainer;
    private View newPasswordContainer;

    /**
     * Assigned only in onCreateView; null or empty means no password is set, which
     * hasStoredPassword turns into the mode choice.
     */
    private String storedPassword = null;
    private View rootView = null;

    enum PasswordMode {NEW_PASSWORD, CHANGE_PASSWORD}

    /**
     * Every validation method branches on this value, so it must match the fields that
     * onCreateView made visible.
     */
    private PasswordMode passwordMode = PasswordMode.NEW_PASSWORD;

    /**
     * Only a correct entry in the dialog (onUnlocked) clears the password, sends
     * "on_Password_Removed" to itemListener when one is set, shows a toast and goes back. A wrong
     * entry only shows a retry toast, and cancelling does nothing here.
     */
    private void removePassword() {
        CategoryDialogs.showPasswordDialog(getActivity(), getString(R.string.remove_password), new PasswordCallback() {
            @Override
            public void onUnlocked() {
                CategoryDialogs.clearPassword(getActivity());
                if (itemListener != null){
                    itemListener.onEvent("on_Password_Removed");
                }
                ToastUtil.showToast(getString(R.string.eMediaSettingsPasswordRemoved));
                getActivity().onBackPressed();
            }

            @Override
            public void onWrongPassword() {
                ToastUtil.showToast(getString(R.string.eMediaSettingsPasswordRetryMsg));
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * The reuse check runs before validation, so typing the current password as the new one shows
     * the "not new" message even when other fields are also wrong. On valid input the text is
     * taken from passwordField or newPasswordField depending on the mode, saved, the fields are
     * cleared and the screen is left; otherwise getValidationError supplies the message.
     */
    private void confirmPassword() {
        if (isNewSameAsOld()) {
            ToastUtil.showToast(getString(R.string.eMediaSettingsNotNewPassword));
            return;
        }
        if (isInputValid() == true) {
            // Store the new password
            String input = "";
            if (passwordMode == PasswordMode.NEW_PASSWORD) {
                input = passwordField.getText().toString();
            } else {
                input = newPasswordField.getText().toString();
            }
            // The raw field text is passed with the key "password" and the name
            // "eMedia_preferences"; the confirmation box is not saved separately because
            // validation already required it to be equal.
            PreferencesHelper.putString2(getActivity(), "password", input, "eMedia_preferences");
            ToastUtil.showToast(getString(R.string.eMediaSettingsPasswordSet));
            clearFields();
            getActivity().onBackPressed();
        } else {
            String errorMsg = getValidationError();
            if (errorMsg != null) {
                ToastUtil.showToast(errorMsg);
            } else {
                clearFields();
            }
        }
    }

    /**
     * onCreateView uses this to decide the mode; both null and "" count as no password.
     */
    public boolean hasStoredPassword() {
        if (storedPassword == null || storedPassword.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * check if the new password is the same as the old one.
     */
    public boolean isNewSameAsOld() {
        // NEW_PASSWORD mode has no old password, so the result there is false. The comparison
        // ignores case: stored "Secret123" and new "secret123" count as the same.
        if (passwordMode != PasswordMode.NEW_PASSWORD) {
            if (storedPassword.equalsIgnoreCase(newPasswordField.getText().toString())) {
                return true;
            } else return false;
        } else return false;
    }

    public boolean isInputValid() {
        if (passwordMode == PasswordMode.NEW_PASSWORD) {
            // An entry passes only if it is 8 to 12 characters long and equals the confirmation
            // exactly, case included. Example: "abcd1234" (8 characters) passes when confirmed;
            // "abc1234" (7) and a 13-character entry fail.
            if (passwordField.getText().toString().equalsIgnoreCase("") || passwordField.getText().toString().length()<8 || passwordField.getText().toString().length()>12 || !passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                return false;
            }
                return true;
        } else {
            // The old password must match the stored one exactly, case included, before the new
            // entry is held to the same 8–12 length and confirmation rules.
            if (!storedPassword.equals(oldPasswordField.getText().toString())) {
                return false;
            }
            if (newPasswordField.getText().toString().equalsIgnoreCase("") || newPasswordField.getText().toString().length()<8 || newPasswordField.getText().toString().length()>12 || !newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns null when isInputValid passes; otherwise it returns the message of the first failed
     * rule, in this order: empty fields, too short, too long, wrong old password (change mode
     * only), confirmation mismatch. Example: a 5-character new password with a wrong old password
     * reports "too short", not the old-password mismatch.
     */
    public String getValidationError() {
        if (!isInputValid()) {
            if (passwordMode == PasswordMode.NEW_PASSWORD) {
                if (passwordField.getText().toString().isEmpty() || confirmPasswordField.getText().toString().isEmpty()) {
                    return getString(R.string.empty_fields);
                }else if (passwordField.getText().toString().length() < 8) {
                    return getString(R.string.less_than_eight_char);
                } else if (passwordField.getText().toString().length() > 12) {
                    return getString(R.string.greater_than_twelve_char);
                } else if(!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())){
                    return getString(R.string.password_mismatch);
                }
            } else if (passwordMode == PasswordMode.CHANGE_PASSWORD) {
                if (newPasswordField.getText().toString().isEmpty() || oldPasswordField.getText().toString().isEmpty() || confirmPasswordField.getText().toString().isEmpty()) {
                    return getString(R.string.empty_fields);
                } else if (newPasswordField.getText().toString().length() < 8) {
                    return getString(R.string.less_than_eight_char);
                } else if (newPasswordField.getText().toString().length() > 12) {
                    return getString(R.string.greater_than_twelve_char);
                } else if (!storedPassword.equals(oldPasswordField.getText().toString())) {
                    return getString(R.string.old_password_mismatch);
                }else if(!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){
                    return getString(R.string.password_mismatch);
                }
            }
        }else
            return null;
        // Returned for invalid input that none of the rules above describes.
        return getString(R.string.password_not_set);
    }

    /**
     * Clears all the input fields
     */
    protected void clearFields() {
        // Each field is null-checked so the method also works when a field has not been looked up;
        // the keyboard is hidden afterwards because focus may still sit in a cleared box.
        if (passwordField != null) {
            passwordField.setText("");
        }
        if (confirmPasswordField != null) {
            confirmPasswordField.setText("");
        }
        if (oldPasswordField != null) {
            oldPasswordField.setText("");
        }
        if (newPasswordField != null) {
            newPasswordField.setText("");
        }
        DimensionUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreateView use this listener.
        switch (v.getId()) {
            case R.id.removePasswordBtn:
               removePassword();
                break;
            case R.id.passwordConfirmButton:
                confirmPassword();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Base-class helpers adjust the shared toolbar items after the base menu has been built.
        updateTier3MenuItem(menu.findItem(R.id.action_spinner_language));
        updateHomeMenuItem(menu.findItem(R.id.action_add_e_media_xml));
        updateHomeMenuItem(menu.findItem(R.id.action_settings_e_media));
        updateSearchMenuItem(menu.findItem(R.id.action_search));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data binding is used only to get the root view; every widget below is found by id.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.e_media_settings_fragment_layout, container, false);
        rootView = binding.getRoot();
        setHasOptionsMenu(true);

        // Must be read before the mode is decided just below; all later checks compare against
        // this snapshot.
        storedPassword = CategoryDialogs.getPassword(getActivity()); // retrieve password

        if (hasStoredPassword()) {
            passwordMode = PasswordMode.CHANGE_PASSWORD;
        } else {
            passwordMode = PasswordMode.NEW_PASSWORD;
        }

        //password requirements
        TextView passwordLimitations = (TextView) rootView.findViewById(R.id.passwordLimitations);

        passwordContainer = rootView.findViewById(R.id.eMediaSettingsPassword);
        passwordField = (EditText) passwordContainer.findViewById(R.id.eMediaSettingsPasswordEditText);
        passwordField.setOnFocusChangeListener(this);

        confirmPasswordField = (EditText) rootView.findViewById(R.id.eMediaSettingsConfirmPasswordEditText);
        confirmPasswordField.setOnFocusChangeListener(this);

        oldPasswordContainer = rootView.findViewById(R.id.eMediaSettingsOldPassword);
        oldPasswordField = (EditText) oldPasswordContainer.findViewById(R.id.eMediaSettingsOldPasswordEditText);
        oldPasswordField.setOnFocusChangeListener(this);

        newPasswordContainer = rootView.findViewById(R.id.eMediaSettingsNewPassword);
        newPasswordField = (EditText) rootView.findViewById(R.id.eMediaSettingsNewPasswordEditText);
        newPasswordField.setOnFocusChangeListener(this);

        Button passwordConfirmButton = (Button) rootView.findViewById(R.id.passwordConfirmButton);
        passwordConfirmButton.setOnClickListener(this);

        Button btnRemovePassword = (Button) rootView.findViewById(R.id.removePasswordBtn);
        btnRemovePassword.setOnClickListener(this);

        passwordLimitations.setVisibility(View.VISIBLE);

        // NEW_PASSWORD shows the single password box plus the shared confirmation box and hides
        // removal; CHANGE_PASSWORD shows the old and new boxes and the remove button. Focus goes
        // to the first visible entry box, and its focus listener raises the keyboard.
        if (passwordMode == PasswordMode.NEW_PASSWORD) {
            oldPasswordContainer.setVisibility(View.GONE);
            newPasswordContainer.setVisibility(View.GONE);
            btnRemovePassword.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.VISIBLE);
            passwordField.requestFocus();
        } else {
            passwordContainer.setVisibility(View.GONE);
            oldPasswordContainer.setVisibility(View.VISIBLE);
            newPasswordContainer.setVisibility(View.VISIBLE);
            btnRemovePassword.setVisibility(View.VISIBLE);
            oldPasswordField.requestFocus();
        }
        return rootView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All entry fields share this listener, so focus moving into a field shows the keyboard
        // for it and focus leaving a field hides it.
        if (hasFocus) {
            DimensionUtils.showKeyboard(getActivity(), v); // show keyboard
        }else {
            DimensionUtils.hideKeyboard(getActivity()); // hide keyboard
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
