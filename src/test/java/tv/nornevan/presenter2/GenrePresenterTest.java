/*
 * Serves a genre and its two sections from a local HTTP server, then has GenrePresenter fetch the
 * genre and its sections. News is delayed so that it answers after Sport, and the test checks that
 * the view still gets News first, in the genre's order. It also checks the genre request path
 * built from the stored country code and the device id.
 */
package tv.nornevan.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.nornevan.model.categoryselection.LanguagesAPIResponse;
import tv.nornevan.model.categoryselection.PageBean;
import tv.nornevan.prefs.session.PreferenceStore;
import tv.nornevan.view.GenreSelectionView;

@RunWith(RobolectricTestRunner.class)
public class GenrePresenterTest {

    private HttpServer server;
    private ArrayList<LanguagesAPIResponse> shown;
    /**
     * The path of the genre request, written by the server's handler and read by the test.
     */
    private String genrePath;

    @After
    public void stopServer() {
        // Frees the server's port after each test, with no wait for open exchanges.
        server.stop(0);
    }

    private static String section(String title, String item) {
        // Builds one section response with a page title and a single item.
        return "<xml><page><page_title><title>" + title + "</title></page_title></page>"
                + "<ini_items><items><item><name>" + item + "</name></item></items></ini_items></xml>";
    }

    @Test
    public void genreSectionsReachTheViewInTheGenresOrderWhateverOrderTheyArriveIn() throws Exception {
        // Port 0 makes the system pick a free loopback port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool lets the server answer requests in parallel, so News sleeping does not
        // hold back Sport.
        server.setExecutor(Executors.newCachedThreadPool());
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            if (path.startsWith("/genre/")) {
                genrePath = path;
                // The genre lists News before Sport, each as a section whose link points back at
                // this server.
                body = "<xml><page><popup/></page><ini_items><items>"
                        + "<item><name>News</name><type>section</type><link>" + base + "/news/</link></item>"
                        + "<item><name>Sport</name><type>section</type><link>" + base + "/sport/</link></item>"
                        + "</items></ini_items></xml>";
            } else if (path.startsWith("/news/")) {
                try {
                    Thread.sleep(300); // News answers after Sport
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                body = section("News", "Headlines");
            } else {
                body = section("Sport", "Match of the day");
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        final Context context = RuntimeEnvironment.getApplication();
        // The device id becomes the last segment of the genre path.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        // The stored country code, IN, becomes the segment before it.
        PreferenceStore.getInstance(context).putString("MyObject", "{\"data\":{\"countryCode\":\"IN\"}}");
        GenrePresenter presenter = new GenrePresenter(new GenreSelectionView() {
            public Context getContext() { return context; }
            public void showGenreList(ArrayList<LanguagesAPIResponse> list) { shown = list; }
            public void showGenreResponse(LanguagesAPIResponse response) { }
            public void showGenrePopup(PageBean.PopupBean popup) { }
        }, context);
        // base + "/genre/" is requested as, for example, /genre/3/0/IN/dev1, per the assertion
        // below.
        presenter.fetchGenreWithSections(0, base + "/genre/", null, true, false);

        // Polls for up to 250 × 20 ms, about 5 seconds, idling the main looper each time so
        // results posted back to it are delivered.
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown);
        assertEquals("/genre/3/0/IN/dev1", genrePath);
        assertEquals(2, shown.size());
        // News answered about 300 ms after Sport, yet it comes first, so the list follows the
        // genre's order, not the order the answers arrived in.
        assertEquals("News", shown.get(0).getPage().getPage_title().getTitle());
        assertEquals("Headlines", shown.get(0).getIniItems().getItems().get(0).getName());
        assertEquals("Sport", shown.get(1).getPage().getPage_title().getTitle());
    }
}
