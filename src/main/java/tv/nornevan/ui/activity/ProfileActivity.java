/*
 * Hosts the profile fragment from its layout and ignores back while that fragment is logging out.
 */
package tv.nornevan.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.nornevan.R;
import tv.nornevan.ui.util.Logger;

public class ProfileActivity extends Activity {

	public ProfileActivity() {
	}
	
	@Override
	public void onBackPressed() {
		// Assumes the layout holds a ProfileActivityFragment under this id; once logout starts its
		// flag stays true, so back does nothing until the activity finishes.
		boolean isLogout= ((ProfileActivityFragment) getFragmentManager().findFragmentById(R.id.fragment_user_profile)).loggingOut;

		if(!isLogout) {
			Logger.log("BACK PRESSED ".concat(" true"));

			super.onBackPressed();
		}else {
			Logger.log("BACK PRESSED ");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
	}
}
