/*
 * Hosts the live TV screen. It sets up the layout, clock and header options from the "called_by"
 * and "key" extras, then puts a LiveTvFragment carrying those extras into a LinearLayout created
 * at runtime. Back returns to HomeActivity.
 */
package tv.nornevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.ui.vod.LiveTvFragment;

public class LiveActivity extends BaseHeaderActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(this, HomeActivity.class);
        // super.onBackPressed finishes this activity first. CLEAR_TOP then brings an existing
        // HomeActivity forward by removing any activities above it in the task.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        startClock();
        LinearLayout parentContainer = (LinearLayout) findViewById(R.id.addLiveFragmet);
        LinearLayout container = new LinearLayout(this);
        // A fixed id lets the fragment manager re-attach a restored fragment to this
        // runtime-created container.
        container.setId(R.id.liveTv);
        AppState.appTitle = "live";

        headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);

        buildHeaderOptions(getIntent().getStringExtra("called_by"),getIntent().getStringExtra("key"));
        // After recreation the framework restores the fragment itself, so adding another here
        // would show it twice.
        if (savedInstanceState == null) {
            LiveTvFragment liveTvFragment = new LiveTvFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", getIntent().getStringExtra("key"));
            bundle.putString("called_by",getIntent().getStringExtra("called_by"));
            liveTvFragment.setArguments(bundle);
            liveTvFragment.setUserVisibleHint(true);
            getFragmentManager().beginTransaction().add(container.getId(), liveTvFragment,
                    "live").commit();
        }
        parentContainer.addView(container);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppState.currentActivity is updated on every resume, not only on creation.
        AppState.currentActivity = this;
    }
}
