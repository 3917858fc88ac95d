/*
 * Settings screen that looks up the fragment declared in its layout and gives it a page name and a
 * BaseRequest callback. On Lollipop and later it also tints the status bar. It has no onResume, so
 * it does not set AppState.currentActivity.
 */
package tv.nornevan.eMedia.views;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Window;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.eMedia.base.BaseRequest;
import tv.nornevan.eMedia.fragments.EMediaSettingsFragment;

public class EMediaSettingsActivity extends BaseHeaderActivity
{
	private Toolbar toolbar;
	private EMediaSettingsFragment settingsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_media_settings_activity_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// findFragmentById only finds the fragment if the layout declares it with this id.
		settingsFragment = (EMediaSettingsFragment)getFragmentManager().findFragmentById(R.id.eMediaSettingsFragment);
		settingsFragment.setPageName("E_MEDIA_SETTINGS");
		settingsFragment.setCallback(new BaseRequest("eSearch", "1-tierview", null, null));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
	}
}
