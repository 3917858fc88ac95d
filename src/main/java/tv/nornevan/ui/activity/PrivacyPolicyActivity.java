/*
 * Shows the privacy policy screen by setting its layout; it keeps no state and adds no other
 * behaviour.
 */
package tv.nornevan.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.nornevan.R;

public class PrivacyPolicyActivity extends Activity {

    public PrivacyPolicyActivity() {
        // Required empty public constructor
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }


}
