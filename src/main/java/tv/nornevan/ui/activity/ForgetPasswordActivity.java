package tv.nornevan.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.nornevan.R;

/**
 * Sets the forget-password layout as its content and has no other behaviour.
 */
public class ForgetPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
    }
}
