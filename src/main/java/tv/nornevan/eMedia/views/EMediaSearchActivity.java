/*
 * Screen hosting the search fragment declared in its layout. onCreate names the page, binds the
 * toolbar's second child as the fragment's search input, and passes the launch intent's extras for
 * it to restore. onResume records this activity in AppState.currentActivity.
 */
package tv.nornevan.eMedia.views;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Window;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.eMedia.fragments.SearchItemContentFragment;

public class EMediaSearchActivity extends BaseHeaderActivity
{
	private Toolbar toolbar;
	private SearchItemContentFragment searchFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_media_search_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		searchFragment = (SearchItemContentFragment)getFragmentManager().findFragmentById(R.id.searchContainerFragment);
		searchFragment.setPageName("E_MEDIA_CONTENT_SEARCH");
		// Depends on the layout order inside the toolbar: index 1 is its second child.
		searchFragment.bindSearchInput(toolbar.getChildAt(1));
		searchFragment.restoreState(getIntent().getExtras());
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		AppState.currentActivity = this;
	}

}
