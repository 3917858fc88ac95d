/*
 * Hosts the favourites list, a FavouriteFragment given the "key" and "called_by" extras, inside a
 * LinearLayout created at runtime. On every resume the header options are cleared and rebuilt for
 * the calling section with Favourites selected. Back always finishes this screen and returns to
 * HomeActivity.
 */
package tv.nornevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.ui.vod.FavouriteFragment;

public class FavouriteActivity extends BaseHeaderActivity {

    @Override
    public void onBackPressed() {
        // There is no fragment back-stack check here: back finishes the activity, then
        // HomeActivity is brought forward with CLEAR_TOP.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        startClock();
        AppState.appTitle = "favorite";
        final LinearLayout layoutAddVod = (LinearLayout) findViewById(R.id.addLiveFragmet);
        final LinearLayout layoutVod = new LinearLayout(this);
        layoutVod.setId(R.id.liveTv);
        headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);
        FavouriteFragment vodFragment = new FavouriteFragment();
        Bundle arg = new Bundle();
        arg.putString("key", getIntent().getStringExtra("key"));
        arg.putString("called_by", getIntent().getStringExtra("called_by"));
        vodFragment.setArguments(arg);
        vodFragment.setUserVisibleHint(true);
        // Added only on first creation so a restored fragment is not duplicated.
        if (savedInstanceState == null)
            this.getFragmentManager().beginTransaction().add(layoutVod.getId(), vodFragment, "live").commit();
        layoutAddVod.addView(layoutVod);
    }

    @Override
    protected void onResume() {
        // Clearing first keeps repeated resumes from stacking duplicate header options, since the
        // header is built again below each time.
        if (getHeaderOptionCount() > 0) {
            headerOptions.removeAllViews();
        }
        AppState.currentActivity = this;
        buildHeaderOptions(getIntent().getStringExtra("called_by"), MediaType.FAVORITES.toString());
        super.onResume();
    }
}
