/*
 * Two-tier screen. onCreate starts the clock, builds EMEDIA header options into ll_header_options
 * and tints the status bar on Lollipop and later. The layout's TwoTierFragment is then marked
 * visible and restores state from the intent extras. It is also given the page name E_MEDIA_2_TIER
 * and a BaseRequest naming "2-tierview". onResume rebuilds the header when it holds no options and
 * records the activity in AppState.currentActivity.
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

public class TwoTierViewActivity extends BaseHeaderActivity
{
	TwoTierFragment tierFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_media_two_tier_activity_layout);
		startClock();
		headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);
		buildHeaderOptions(MediaType.EMEDIA.toString(), "");

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
				final Window window = getWindow();
				window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		tierFragment = (TwoTierFragment) this.getFragmentManager().findFragmentById(R.id.twoTierFragment);
		tierFragment.setUserVisibleHint(true);
		// State is restored from the extras before the page name and callback are set, so
		// restoreState runs before the fragment has them.
		tierFragment.restoreState(getIntent().getExtras());
		tierFragment.setPageName("E_MEDIA_2_TIER");
		tierFragment.setCallback(new BaseRequest("eMedia", "2-tierview", null, null));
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
