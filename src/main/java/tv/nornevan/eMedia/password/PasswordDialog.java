/*
 * Dialog without a title that asks for the stored password and reports the outcome through a
 * PasswordCallback. setSubmitText must come before show, because the button text is applied there.
 * A match calls onUnlocked and closes the dialog, a mismatch calls onWrongPassword and keeps it
 * open, and any other close reports onCancelled.
 */
package tv.nornevan.eMedia.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tv.nornevan.R;
import tv.nornevan.eMedia.loader.PreferencesHelper;

public class PasswordDialog extends Dialog implements View.OnClickListener {
    private PasswordCallback listener;
    private EditText passwordInput;
    /**
     * Cleared only by a correct password, so dismiss can tell an unlock from a cancel.
     */
    private boolean cancelOnDismiss = true;
    private String submitText;

    /**
     * context must be an Activity or the cast throws ClassCastException; the no-title feature is
     * requested here, before show sets any content.
     */
    public PasswordDialog(Context context) {
        super(context);
        setOwnerActivity((Activity)context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void adjustSoftInput() {
        final Window window = getWindow();
        if (window != null) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void clearInput() {
        passwordInput.setText("");
    }

    public void setSubmitText(String buttonText) {
        this.submitText = buttonText;
    }

    public void setListener(PasswordCallback listener){
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * cancel and the back key also end here; onCancelled fires unless a correct password cleared
     * the flag first.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (cancelOnDismiss && listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * Compares the stored password with the typed text without regard to case; the field is
     * cleared after every attempt, right or wrong.
     */
    @Override
    public void onClick(View v) {
        String passwordInput = PreferencesHelper.getString2(getContext(), "password", null, "eMedia_preferences");

        if (passwordInput.equalsIgnoreCase(this.passwordInput.getText().toString())) {
            if (listener != null) {
                listener.onUnlocked();
            }
            cancelOnDismiss = false;
            dismiss();
        } else if (listener != null) {
            listener.onWrongPassword();
        }

        clearInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Content and listeners are set again on every show, so passwordInput refers to the views
        // from the latest call.
        setContentView(R.layout.password_dialog_layout);

        final TextView dialogTitle = (TextView) findViewById(R.id.passwordTitle);

        dialogTitle.setText(getContext().getString(R.string.enter_password_text));
        dialogTitle.setVisibility(View.VISIBLE);


        passwordInput = (EditText) findViewById(R.id.passwordInput);
        Button submitButton = (Button) findViewById(R.id.passwordSubmitButton);

        // Turning off the transformation shows submitText in its own letter case instead of the
        // button's default transform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            submitButton.setTransformationMethod(null);

        submitButton.setOnClickListener(this);
        submitButton.setText(submitText);

        // Asks for the soft keyboard to be visible when the window appears.
        adjustSoftInput();
        super.show();
    }
}
