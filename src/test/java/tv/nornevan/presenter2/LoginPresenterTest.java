/*
 * Drives the sign-in dialog end to end under Robolectric against a StandInServer, checking that
 * signing in as an unverified account replaces the login dialog with the OTP dialog and shows the
 * server's message. The test starts the server and saves an initial configuration whose login URLs
 * point at it. It then shows LoginFragment, fills in the form, accepts the terms, clicks sign-in,
 * and polls the main looper until the OTP fragment appears. The server is kept in a field so the
 * @After method can stop it after the test.
 */
package tv.nornevan.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import standin.StandInServer;
import tv.nornevan.R;
import tv.nornevan.model.home.InitialAPIResponse;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.vod.LoginFragment;
import tv.nornevan.ui.vod.OtpDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /**
     * Started inside the test, because the configuration URLs need the server's address before the
     * login form is shown.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        // Runs after the test whether it passed or failed, so the server's ports are released for
        // the next test.
        server.stop();
    }

    @Test
    public void signInOfAnUnverifiedUserOpensTheOtpDialogWithTheServersMessage() throws Exception {
        // The port is found first because the configuration below needs the HTTPS address before
        // the server exists.
        int tlsPort;
        // Binding port 0 lets the OS pick a free port; the socket is closed on leaving the block
        // so the server can bind that port itself.
        try (ServerSocket free = new ServerSocket(0)) {
            tlsPort = free.getLocalPort();
        }
        // The port reserved above goes in as the second argument; the first is 0.
        server = StandInServer.start(0, tlsPort);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's device has no ANDROID_ID; a real one always has.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // What the app keeps from the initial configuration at start.
        String b = server.baseUrl();
        // Persister parses the XML into InitialAPIResponse, which is saved under the key
        // "InitialAPIResponse". Every login URL is built on baseUrl() except
        // temporary_credentials_url, which uses httpsBaseUrl().
        PreferenceStore.getInstance(activity).saveInitialResponse("InitialAPIResponse", new Persister().read(
                InitialAPIResponse.class, "<xml><version>3.0</version><data><countryCode>IN</countryCode>"
                        + "<country_code>IN</country_code><login_api><forgot_password_url>" + b + "login/forgot"
                        + "</forgot_password_url><logout_url>" + b + "login/logout</logout_url>"
                        + "<resource_owner_authorization_url>" + b + "login/authorize/</resource_owner_authorization_url>"
                        + "<temporary_credentials_url>" + server.httpsBaseUrl() + "login/temporary/"
                        + "</temporary_credentials_url></login_api></data></xml>"));

        LoginFragment login = new LoginFragment();
        login.show(activity.getFragmentManager(), "dialog");
        // Idling runs the pending fragment transaction, so getDialog returns the dialog that is
        // now showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog form = login.getDialog();
        ((EditText) form.findViewById(R.id.edittext_email)).setText("vikram@example.com");
        ((EditText) form.findViewById(R.id.edittext_password)).setText("lantern-77");
        // Until the terms are accepted, the sign-in button takes no click.
        assertFalse(form.findViewById(R.id.login_button).isClickable());
        ((CheckBox) form.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);
        // Clicked only after the checkbox is set, since the check above shows the button takes no
        // click before that.
        form.findViewById(R.id.login_button).performClick();

        Fragment otp = null;
        // Polls up to 500 times at 20 ms each, about 10 s in all. Each pass idles the main looper
        // so replies posted from the network thread can run. The loop stops as soon as the tag
        // "fragment_edit_name" finds a fragment.
        for (int i = 0; i < 500 && otp == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            otp = activity.getFragmentManager().findFragmentByTag("fragment_edit_name");
        }
        // Also fails when the loop ran out and otp is still null.
        assertTrue(otp instanceof OtpDialog);
        assertEquals("We have emailed you a verification code at vikram@example.com.",
                ((TextView) otp.getView().findViewById(R.id.nornevan_msg)).getText().toString());
        // Either state counts as dismissed, since the login dialog may still be mid-removal when
        // the OTP dialog appears.
        assertTrue(login.isRemoving() || !login.isAdded());
    }
}
