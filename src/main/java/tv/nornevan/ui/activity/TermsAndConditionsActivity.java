/*
 * Shows the terms-and-conditions screen by setting activity_terms_and_conditions as its content
 * view, with no other logic.
 */
package tv.nornevan.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.nornevan.R;

public class TermsAndConditionsActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
    }
}
