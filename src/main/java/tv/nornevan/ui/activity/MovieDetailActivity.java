/*
 * Hosts the movie detail screen. It sets up the layout, clock, header options and movie icon from
 * intent extras, then, on first creation only, adds a MovieDetailFragment with the key, caller and
 * position into a LinearLayout created at runtime.
 */
package tv.nornevan.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.ui.util.ImageLoader;
import tv.nornevan.ui.vod.MovieDetailFragment;

public class MovieDetailActivity extends BaseHeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        startClock();
        LinearLayout parentContainer = (LinearLayout) findViewById(R.id.addLiveFragmet);
        LinearLayout container = new LinearLayout(this);
        container.setId(R.id.moviesdetail);
        headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);
        AppState.appTitle = "flix";
        buildHeaderOptions(getIntent().getStringExtra("called_by"),getIntent().getStringExtra("key"));
        // The "image_uri" extra is passed as given to ImageLoader.setImageOrDrawable.
        ImageLoader.setImageOrDrawable((ImageView) findViewById(R.id.movie_icon),
                getIntent().getStringExtra("image_uri"));
        // On recreation the framework re-adds the restored fragment into the container with id
        // R.id.moviesdetail, so it is not added twice.
        if (savedInstanceState == null) {
            MovieDetailFragment movieDetailFragment = new MovieDetailFragment();
            Bundle args = new Bundle();
            args.putString("key", getIntent().getStringExtra("key"));
            args.putString("called_by",getIntent().getStringExtra("called_by"));
            // The position defaults to 0 when the intent has no "mov_postion" extra; the key keeps
            // that spelling throughout.
            args.putInt("mov_postion",getIntent().getIntExtra("mov_postion",0));
            movieDetailFragment.setArguments(args);
            movieDetailFragment.setUserVisibleHint(true);
            getFragmentManager().

                    beginTransaction()
                    .

                            add(container.getId(),

                                    movieDetailFragment,

                                    "movies_detail")

                    .

                            commit();
        }

        parentContainer.addView(container);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records this activity in AppState.currentActivity, replacing whichever
        // activity set it before.
        AppState.currentActivity = this;
    }
}
