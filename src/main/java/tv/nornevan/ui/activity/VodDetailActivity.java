/*
 * Hosts the VOD detail screen. It shows the image named by the "image_uri" extra in the header
 * icon, builds VOD header options and adds a VodDetailFragment into a container created at runtime
 * inside the addLiveFragmet layout. The fragment's arguments copy the intent's "key", "called_by"
 * and "mov_postion" extras. On resume it rebuilds the header options if the header holds none, and
 * it records itself as AppState's current activity.
 */
package tv.nornevan.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.ui.vod.VodDetailFragment;
import tv.nornevan.ui.util.ImageLoader;

/**
 * Activity class to start {@link VodDetailFragment}
 *
 */
public class VodDetailActivity extends BaseHeaderActivity
{

    /**
     * Build VOD detail activity layout and start {@link VodDetailFragment} from this class.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_detail);
        startClock();
        LinearLayout linearLayout = findViewById(R.id.addLiveFragmet);
        LinearLayout layoutFragment = new LinearLayout(this);
        layoutFragment.setId(R.id.voddetail);
        headerOptions = findViewById(R.id.ll_header_options);
        // Header options are always built for the VOD type with an empty key, whatever the caller
        // passed in "called_by".
        buildHeaderOptions(MediaType.VOD.toString(), "");
        ImageView vodIcon = findViewById(R.id.vod_icon);
        String uri = getIntent().getStringExtra("image_uri");
        ImageLoader.setImageOrDrawable(vodIcon, uri);
        AppState.appTitle = "vod";
        VodDetailFragment vodDetailFragment = new VodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", getIntent().getStringExtra("key"));
        bundle.putString("called_by", getIntent().getStringExtra("called_by"));
        // Defaults to 0 when the intent carries no such extra; the key spelling must stay
        // identical to the one the fragment expects.
        bundle.putInt("mov_postion", getIntent().getIntExtra("mov_postion", 0));
        vodDetailFragment.setArguments(bundle);
        vodDetailFragment.setUserVisibleHint(true);
        // Only a fresh start adds the fragment; a recreated activity gets its fragment back from
        // the framework under the same container id.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(layoutFragment.getId(), vodDetailFragment, "voddetail").commit();
        linearLayout.addView(layoutFragment);
    }


    /**
     * On resume activity set Current activity.
     * If there is not in header option then create header options.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Options built in onCreate are kept; the rebuild happens only when the header has none at
        // resume time.
        if (getHeaderOptionCount() == 0)
        {
            buildHeaderOptions(MediaType.VOD.toString(), "");
        }
        AppState.currentActivity = this;
    }
}
