/*
 * Three-tier screen built on the same TwoTierFragment class as the two-tier screen. After the
 * clock, header and status bar are set up, the fragment from the layout is marked visible and
 * restores its state from the intent extras. It is then given the page name E_MEDIA_3_TIER and a
 * BaseRequest naming "3-tierview". onResume rebuilds the header when it is empty and records the
 * activity in AppState.currentActivity.
 */
package tv.nornevan.eMedia.views;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.eMedia.base.BaseRequest;
import tv.nornevan.eMedia.fragments.TwoTierFragment;

public class ThreeTierViewActivity extends BaseHeaderActivity
{
	TwoTierFragment tierFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_three_tier);
		startClock();
		headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);
		buildHeaderOptions(MediaType.EMEDIA.toString(), "");

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		tierFragment = (TwoTierFragment) this.getFragmentManager().findFragmentById(R.id.twoTierFragment);
		tierFragment.setUserVisibleHint(true);
		// restoreState runs before setPageName and setCallback, so it runs before the fragment has
		// those values.
		tierFragment.restoreState(getIntent().getExtras());
		tierFragment.setPageName("E_MEDIA_3_TIER");
		tierFragment.setCallback(new BaseRequest("eMedia", "3-tierview", null, null));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (getHeaderOptionCount() == 0)
		{
			buildHeaderOptions(MediaType.EMEDIA.toString(), "");
		}
		AppState.currentActivity = this;
	}
}
