/*
 * Hosts an EPG detail screen by wrapping an EpgFragment in a LinearLayout created at runtime and
 * added to the layout's container. The fragment gets the "video_info" extra and the first entry of
 * "uri_list" as arguments.
 */
package tv.nornevan.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.ui.vod.EpgFragment;

public class EPGInnerActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epginner);
        startClock();
        final String url[] = getIntent().getStringArrayExtra("uri_list");
        final LinearLayout layoutAddVod = (LinearLayout) findViewById(R.id.addEpginnerFragment);
        final LinearLayout layoutVod = new LinearLayout(this);
        layoutVod.setId(R.id.liveTv);
        EpgFragment vodFragment = new EpgFragment();
        Bundle arg = new Bundle();
        String videoInfo = getIntent().getStringExtra("video_info");
        arg.putString("video_info", videoInfo);
        // Requires a non-empty "uri_list" extra; a missing or empty array makes this line throw.
        arg.putString("play_url", url[0]);
        vodFragment.setArguments(arg);
        vodFragment.setUserVisibleHint(true);
        // Skipped after recreation so the restored fragment is not joined by a second copy under
        // the same id.
        if (savedInstanceState == null)
            this.getFragmentManager().beginTransaction().add(layoutVod.getId(), vodFragment, "epginner").commit();
        layoutAddVod.addView(layoutVod);
    }
}
