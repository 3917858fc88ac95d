/*
 * Follows a registered user from the home screen through sign-in, the profile screen and logout,
 * with HostRunner and StandInServerRule. The test waits for home to fill, signs in through
 * LoginFragment, and waits for the "isLogin" preference to turn true. It then opens the profile
 * from the same sign-in entry and checks the name, email and plan served for that account. Finally
 * it logs out and checks that the screen finishes with RESULT_OK and "isLogin" is false.
 */
package tv.nornevan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import tv.nornevan.HostDevice;
import tv.nornevan.HostRunner;
import tv.nornevan.StandInServerRule;
import tv.nornevan.R;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.vod.LoginFragment;

/** Sign-in, the profile screen and logout from the home screen, against the stand-in server on its default ports. */
@RunWith(HostRunner.class)
public class ProfileActivityTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /**
     * A static field keeps its value across tests in the same JVM, which is why the reset runs
     * before each test.
     */
    @Before
    public void freshInstall() {
        // A fresh install has shown no sign-in dialog yet (an earlier test's may still be up).
        ReflectionHelpers.setStaticField(LoginFragment.class, "dialogShowing", false);
    }

    @Test
    public void aRegisteredUserSignsInSeesTheProfileAndLogsOut() throws Exception {
        HomeActivity home = (HomeActivity) HostDevice.launch();
        // The same readiness check as the other home tests: ticker text plus at least one carousel
        // child.
        assertTrue(HostDevice.waitUntil(() -> home.findViewById(R.id.tv_home_ticker) != null
                && ((TextView) home.findViewById(R.id.tv_home_ticker)).length() > 0
                && ((ViewGroup) home.findViewById(R.id.home_viewflipper)).getChildCount() > 0));
        home.findViewById(R.id.text_signin).performClick();
        // Idling commits the dialog fragment, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) home.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) login.getDialog().findViewById(R.id.edittext_email)).setText("asha@example.com");
        ((EditText) login.getDialog().findViewById(R.id.edittext_password)).setText("harbour-41");
        ((CheckBox) login.getDialog().findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);
        login.getDialog().findViewById(R.id.login_button).performClick();
        PreferenceStore prefs = PreferenceStore.getInstance(home);
        // Sign-in finishes on its own time; the "isLogin" flag turning true is the signal to go
        // on.
        assertTrue(HostDevice.waitUntil(() -> prefs.getBoolean("isLogin")));

        // Once signed in, the same entry starts an activity instead of showing the login dialog.
        home.findViewById(R.id.text_signin).performClick();
        Activity profile = HostDevice.start(shadowOf(home).getNextStartedActivity());
        // The profile fields fill in from the server, so the name is waited on before any field is
        // checked.
        assertTrue(HostDevice.waitUntil(() -> ((TextView) profile.findViewById(R.id.tv_my_profile_name)).length() > 0));
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.tv_my_profile_name)).getText().toString());
        assertEquals("asha@example.com", ((TextView) profile.findViewById(R.id.tv_my_profile_email)).getText().toString());
        assertEquals("Premium", ((TextView) profile.findViewById(R.id.tv_plan_name)).getText().toString());

        profile.findViewById(R.id.btn_my_profile_logout).performClick();
        // Logout finishes the screen on its own time, hence the wait before checking the flag and
        // the result code.
        assertTrue(HostDevice.waitUntil(profile::isFinishing));
        assertFalse(prefs.getBoolean("isLogin"));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }
}
