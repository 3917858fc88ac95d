/*
 * Tests PolicyPresenter and PrivacyPolicyActivity against a JDK HttpServer on a loopback port that
 * the OS picks. The first test serves a fixed XML policy and passes in a PolicyView that records
 * what it is given, then polls the main looper until the policy arrives and checks the request
 * path and the parsed fields. The second test answers 404 and waits for the screen's progress
 * dialog to close. The server, the recorded path and the shown policy are fields, so the handler
 * lambda, the view callback and the test thread can all share them; @After stops the server.
 */
package tv.nornevan.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tv.nornevan.HostDevice;
import tv.nornevan.model.home.Nornevan_Policy;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.ui.activity.PrivacyPolicyActivity;
import tv.nornevan.view.PolicyView;

@RunWith(RobolectricTestRunner.class)
public class PolicyPresenterTest {

    /**
     * Created by each test with its own handler, then stopped with no delay in stopServer.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test only after polling has seen the
     * reply.
     */
    private String requestedPath;
    private Nornevan_Policy shown;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void policyPageTravelsFromTheServerThroughRetrofitToTheView() throws Exception {
        // Port 0 on the loopback address lets the OS pick the port; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requestedPath = exchange.getRequestURI().getPath();
            byte[] body = ("<xml><title>Privacy</title><title_description>How we keep data</title_description>"
                    + "<items><item><header>Cookies</header><description>None kept</description></item></items></xml>")
                    .getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the UTF-8 body; closing the stream
            // below ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        PolicyPresenter presenter = new PolicyPresenter(new PolicyView() {
            public void showPolicy(Nornevan_Policy description) { shown = description; }
            public void showLoading() { }
        });
        // The URL has no trailing slash, but the assertion below expects the server to have seen
        // "/privacy/", so a slash is added before the request goes out.
        presenter.loadPolicy("http://127.0.0.1:" + server.getAddress().getPort() + "/privacy");

        // Up to 250 passes at 20 ms, about 5 s; idling the main looper lets the view callback run.
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown);
        assertEquals("/privacy/", requestedPath);
        assertEquals("How we keep data", shown.getTitleDescription());
        // The single served item is the first in the parsed list, with its header and description
        // mapped separately.
        assertEquals("Cookies", shown.getPolicyItemListList().get(0).getHeader());
        assertEquals("None kept", shown.getPolicyItemListList().get(0).getDescription());
    }

    @Test
    public void thePrivacyScreensProgressDialogGoesWhenThePolicyFailsToLoad() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // Saved before the activity is set up, so the screen requests this server's port.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("nornevan_privacy_policy",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/privacy");

        Robolectric.setupActivity(PrivacyPolicyActivity.class);
        // Taken straight after setup, while the latest dialog is the progress dialog the screen
        // opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(HostDevice.waitUntil(() -> !progress.isShowing()));
    }
}
