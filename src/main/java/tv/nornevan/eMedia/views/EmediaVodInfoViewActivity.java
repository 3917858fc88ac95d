/*
 * Detail screen for one item. It shows the image from the "image_uri" extra, builds the header
 * options, and hosts a VodDetailFragment in a container made in code and added under
 * addLiveFragmet. The fragment receives the "key" and "mov_postion" extras as arguments. onResume
 * rebuilds the header when it has no options and records the activity in AppState.currentActivity.
 */
package tv.nornevan.eMedia.views;

import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.ui.vod.VodDetailFragment;
import tv.nornevan.ui.util.ImageLoader;

public class EmediaVodInfoViewActivity extends BaseHeaderActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_detail);
		LinearLayout addLiveFragmet = (LinearLayout) this.findViewById(R.id.addLiveFragmet);
		LinearLayout container = new LinearLayout(this);
		VodDetailFragment detailFragment;

		// The container needs a fixed id so the fragment transaction, and the FragmentManager
		// after recreation, can place the fragment in it.
		container.setId(R.id.voddetail);
		startClock();
		headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);

		ImageView imageView = (ImageView) this.findViewById(R.id.vod_icon);
		ImageLoader.setImageOrDrawable(imageView, getIntent().getStringExtra("image_uri"));
		buildHeaderOptions(MediaType.EMEDIA.toString(), "");

		detailFragment = new VodDetailFragment();
		Bundle args = new Bundle();
		args.putString("key", getIntent().getStringExtra("key"));
		// A missing position defaults to 0.
		args.putInt("mov_postion", getIntent().getIntExtra("mov_postion", 0));
		detailFragment.setArguments(args);
		detailFragment.setUserVisibleHint(true);
		FragmentManager manager = getFragmentManager();
		// On recreation the FragmentManager restores the earlier fragment itself, so adding again
		// would create a second copy.
		if (savedInstanceState == null)
		{
			manager.beginTransaction().add(container.getId(), detailFragment, "vodInfo").commit();
		}
		// Adding the container after commit works because commit runs the transaction later on the
		// main thread, by which time the container is attached.
		addLiveFragmet.addView(container);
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
