/*
 * Hosts the VOD list screen. It builds header options from the "called_by" extra and adds a
 * VodListFragment into a container created at runtime inside the addLiveFragmet layout, passing
 * the integer "key", "url_Key" and "called_by" extras as arguments. It records itself as
 * AppState's current activity both during creation and on every resume.
 */
package tv.nornevan.ui.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.ui.vod.VodListFragment;

/**
 * Activity class to start {@link VodListFragment}
 *
 */
public class VodListActivity extends BaseHeaderActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_list);
        startClock();
        LinearLayout addLiveFragment = findViewById(R.id.addLiveFragmet);
        LinearLayout fragLayout = new LinearLayout(this);
        fragLayout.setId(R.id.vodlist);
        AppState.appTitle = "vod";
        AppState.currentActivity = this;
        headerOptions = findViewById(R.id.ll_header_options);
        buildHeaderOptions(getIntent().getStringExtra("called_by"), "");
        VodListFragment vodListFragment = new VodListFragment();
        Bundle bundle = new Bundle();
        // Here "key" is read and forwarded as an int that defaults to 0, unlike the string "key"
        // the other VOD activities pass on.
        bundle.putInt("key", getIntent().getIntExtra("key", 0));
        bundle.putString("url_Key", getIntent().getStringExtra("url_Key"));
        bundle.putString("called_by", getIntent().getStringExtra("called_by"));
        vodListFragment.setArguments(bundle);
        vodListFragment.setUserVisibleHint(true);
        FragmentManager fragmentManager = getFragmentManager();
        // Only a fresh start adds the fragment; after recreation the framework restores the one
        // already attached to this container id.
        if (savedInstanceState == null)
            fragmentManager.beginTransaction().add(fragLayout.getId(), vodListFragment, "vodList").commit();
        addLiveFragment.addView(fragLayout);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppState.currentActivity = this;
    }
}
