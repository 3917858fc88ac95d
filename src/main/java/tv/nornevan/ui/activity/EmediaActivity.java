/*
 * Hosts the eMedia home, a MainCategoryFragment set up with a "1-tierview" request and the page
 * type resolved for "emediahome". The header options are built for the eMedia media type, both on
 * creation and again on resume if they were lost. Back navigation unwinds the fragment back stack
 * first and returns to HomeActivity only once it is empty.
 */
package tv.nornevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import tv.nornevan.R;
import tv.nornevan.base.BaseHeaderActivity;
import tv.nornevan.crypto.AppState;
import tv.nornevan.crypto.MediaType;
import tv.nornevan.eMedia.MainCategoryFragment;
import tv.nornevan.eMedia.base.BaseRequest;
import tv.nornevan.eMedia.loader.PageTypeResolver;

public class EmediaActivity extends BaseHeaderActivity {

    @Override
    public void onBackPressed() {
        // Fragments pushed on the back stack are popped one at a time; only with an empty stack
        // does back leave this screen.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            // super.onBackPressed() finishes this activity, and the following intent brings
            // HomeActivity forward with CLEAR_TOP so activities above it are cleared.
            super.onBackPressed();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emedia);
        startClock();
        final LinearLayout layoutAddEmedia = (LinearLayout) findViewById(R.id.addEmediaHomeFragmet);
        final LinearLayout layoutEmedia = new LinearLayout(this);
        layoutEmedia.setId(R.id.eMedia);
        headerOptions = (LinearLayout) findViewById(R.id.ll_header_options);
        // The "key" extra selects the header option; onResume rebuilds with an empty key if the
        // options are gone.
        buildHeaderOptions(MediaType.EMEDIA.toString(), getIntent().getStringExtra("key"));
        MainCategoryFragment emediaFragment = new MainCategoryFragment();
        AppState.appTitle = "Emedia";
        Bundle arg = new Bundle();
        arg.putString("key", getIntent().getStringExtra("key"));
        arg.putString("called_by", MediaType.EMEDIA.toString());
        emediaFragment.setArguments(arg);
        emediaFragment.setUserVisibleHint(true);
        // The request and fragment tag must be set before the fragment is committed below so it
        // has them when it loads.
        emediaFragment.setArgs(new BaseRequest("eMedia", "1-tierview", null, null));
        emediaFragment.setFragmentTag(PageTypeResolver.resolvePageType("emediahome"));
        if (savedInstanceState == null)
            this.getFragmentManager().beginTransaction().add(layoutEmedia.getId(), emediaFragment, "emedia").commit();
        layoutAddEmedia.addView(layoutEmedia);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is rebuilt only when it has no options, so it never gets duplicate entries on
        // resume.
        if (getHeaderOptionCount() == 0) {
            buildHeaderOptions(MediaType.EMEDIA.toString(), "");
        }
        AppState.currentActivity = this;
    }
}
