package tv.nornevan;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import tv.nornevan.prefs.session.PreferenceStore;

/**
 * Starts the stand-in server on the ports the app's settings name before each test, as on a fresh
 * install (no preferences kept from an earlier test's run), and stops it after.
 */
public class StandInServerRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() throws Exception {
        start();
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Starts the server again within a test, after {@link #stop()}. */
    public void start() throws Exception {
        server = StandInServer.start(8085, 8443);
    }

    public void stop() {
        server.stop();
    }
}
