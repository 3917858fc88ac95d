/*
 * Single-tier screen. onCreate tints the status bar on Lollipop and later, starts the header clock
 * and builds EMEDIA header options into ll_header_options. It then names the layout's
 * SingleTierFragment and hands it the intent extras to restore. AppState.currentActivity is set
 * both here and in onResume, which also rebuilds the header when it holds no options.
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
import tv.nornevan.eMedia.fragments.SingleTierFragment;

public class SingleTierActivity extends BaseHeaderActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_media_single_tier_activity_layout);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

		}
		startClock();
		headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);
		buildHeaderOptions(MediaType.EMEDIA.toString(), "");
		AppState.currentActivity = this;
		SingleTierFragment fragment = (SingleTierFragment) getFragmentManager().findFragmentById(R.id.singleTierFragment);
		fragment.setPageName("E_MEDIA_1_TIER");
		fragment.restoreState(getIntent().getExtras());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The header is rebuilt only when its option count is 0, so an existing header is left as
		// it is.
		if (getHeaderOptionCount() == 0)
		{
			buildHeaderOptions(MediaType.EMEDIA.toString(), "");
		}
		AppState.currentActivity = this;
	}
}
