/*
 * Shows the movie screen. onCreate sets shared app state, builds the header from the launching
 * intent's "called_by" and "key" extras, and places a MovieFragment with the same extras in a
 * container made in code. onResume records this instance as AppState's current activity, and back
 * returns to HomeActivity.
 */
package tv.nornevan.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaHelper;
import tv.nornevan.ui.vod.MovieFragment;

public class MoviesActivity extends BaseHeaderActivity {


    public MoviesActivity() {
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // CLEAR_TOP brings an existing HomeActivity to the front and finishes the activities above
        // it, rather than stacking another copy.
        Intent home = new Intent(this, HomeActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);
        AppState.appTitle = "flix";
        MediaHelper.clearCaches();
        startClock();

        LinearLayout parent_ll = (LinearLayout) findViewById(R.id.addLiveFragmet);

        LinearLayout frag_ll = new LinearLayout(this);
        // The fixed id lets a fragment restored after recreation find its container again.
        frag_ll.setId(R.id.movies);

        headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);

        buildHeaderOptions(getIntent().getStringExtra("called_by"), getIntent().getStringExtra("key"));


        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new MovieFragment();
        Bundle arg = new Bundle();
        arg.putString("key", getIntent().getStringExtra("key"));
        arg.putString("called_by", getIntent().getStringExtra("called_by"));
        fragment.setArguments(arg);
        fragment.setUserVisibleHint(true);
        String tag = "movies";
        // On recreation the fragment manager restores the earlier fragment itself, so adding here
        // again would create a second copy.
        if (savedInstanceState == null)
            ft.add(frag_ll.getId(), fragment, tag);
        ft.commit();

        // commit only schedules the transaction, so the container is attached here before the
        // fragment's view is placed into it.
        parent_ll.addView(frag_ll);


    }


    @Override
    protected void onResume() {
        super.onResume();
        AppState.currentActivity = this;

    }
}
