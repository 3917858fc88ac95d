/*
 * Hosts a catch-up playback screen by wrapping a CatchUpFragment in a LinearLayout created at
 * runtime. The first entry of the "uri_list" extra and the "video_info" extra are passed to the
 * fragment as its arguments. AppState records this activity with the "live" title.
 */
package tv.nornevan.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.ui.vod.CatchUpFragment;

public class CatchupActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup);
        startClock();
        final String url[] = getIntent().getStringArrayExtra("uri_list");
        final LinearLayout layoutAddVod = (LinearLayout) findViewById(R.id.addCatchupFragment);
        final LinearLayout layoutVod = new LinearLayout(this);
        layoutVod.setId(R.id.liveTv);
        AppState.appTitle = "live";
        AppState.currentActivity = this;
        CatchUpFragment vodFragment = new CatchUpFragment();
        Bundle arg = new Bundle();
        String videoInfo = getIntent().getStringExtra("video_info");
        arg.putString("video_info", videoInfo);
        // url[0] needs the "uri_list" extra to be present and to hold at least one entry, or
        // onCreate fails here.
        arg.putString("play_url", url[0]);
        vodFragment.setArguments(arg);
        vodFragment.setUserVisibleHint(true);
        // A fragment is added only on first creation; on recreation the framework's restored
        // fragment is expected in the container, which gets the same id again above.
        if (savedInstanceState == null) {
            this.getFragmentManager().beginTransaction().add(layoutVod.getId(), vodFragment, "catchup").commit();
        }
        layoutAddVod.addView(layoutVod);
    }
}
