/*
 * Hosts the VOD screen. On creation it marks AppState as showing "vod", clears the media caches,
 * starts the header clock and builds header options from the intent's "called_by" and "key"
 * extras. It then adds a VodFragment carrying those same two extras into a container created at
 * runtime inside the addLiveFragmet layout. Back press runs the default handling and then
 * relaunches HomeActivity, and each resume records this activity as AppState's current one.
 */
package tv.nornevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.ui.vod.VodFragment;

/**
 * Activity to start {@link VodFragment} class
 *
 */
public class VodActivity extends BaseHeaderActivity
{

    /**
     * Redirect to {@link HomeActivity} class on back press.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent i = new Intent(this, HomeActivity.class);
        // CLEAR_TOP closes any activities above an existing HomeActivity in the task, so the user
        // returns to it instead of stacking another copy on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Set vod activity layout, Start {@link VodFragment} from this method.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        AppState.appTitle = "vod";
        MediaHelper.clearCaches();
        startClock();
        LinearLayout linearLayout = findViewById(R.id.addLiveFragmet);
        LinearLayout layoutFragment = new LinearLayout(this);
        // The runtime-created container needs a resource id so that the fragment transaction below
        // can target it.
        layoutFragment.setId(R.id.Vod);
        headerOptions = findViewById(R.id.ll_header_options);
        buildHeaderOptions(getIntent().getStringExtra("called_by"), getIntent().getStringExtra("key"));
        VodFragment vodFragment = new VodFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", getIntent().getStringExtra("key"));
        bundle.putString("called_by", getIntent().getStringExtra("called_by"));
        vodFragment.setArguments(bundle);
        vodFragment.setUserVisibleHint(true);
        // The fragment is added only on a fresh start; after recreation the framework restores the
        // earlier fragment, so adding again would stack a second copy.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(layoutFragment.getId(), vodFragment, "vod").commit();
        linearLayout.addView(layoutFragment);
    }

    /**
     * On resume update current activity.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        AppState.currentActivity = this;
    }
}
