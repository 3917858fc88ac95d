package tv.nornevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The app's start on this machine: starts the stand-in server, has Robolectric (the app's host)
 * start the manifest's launcher activity, waits for the home screen and prints what it shows.
 * Run with `mvn -q test -Dtest=AppStart`; the normal test run leaves it out (no "Test" in its name).
 */
@RunWith(HostRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(8085, 8443);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity home = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            View ticker = waitFor(home, "tv_home_ticker", v -> !((TextView) v).getText().toString().isEmpty());
            waitFor(home, "text_header_time", v -> !((TextView) v).getText().toString().isEmpty());
            System.out.println(describe(home));
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper in small steps, with real pauses for the network threads, until the check holds. */
    static View waitFor(Activity activity, String id, java.util.function.Predicate<View> check) throws InterruptedException {
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        for (int i = 0; i < 300; i++) {
            View v = activity.findViewById(res);
            if (v != null && check.test(v)) return v;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("no " + id + " on " + activity.getClass().getSimpleName());
    }

    /** The home screen as text: the header, the clock, the carousel banners, the tiles and the ticker. */
    static String describe(Activity home) throws ReflectiveOperationException {
        StringBuilder s = new StringBuilder("Home screen of ").append(home.getClass().getName()).append('\n');
        s.append("header:   ").append(text(home, "text_search")).append(" | ").append(text(home, "text_signin")).append('\n');
        s.append("clock:    ").append(text(home, "text_header_time")).append("  ").append(text(home, "text_header_date")).append('\n');
        ViewGroup flipper = (ViewGroup) find(home, "home_viewflipper");
        s.append("carousel: ").append(flipper.getChildCount()).append(" banners\n");
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View banner = flipper.getChildAt(i);
            s.append("  ").append(i + 1).append(". ").append(text(banner, "tv_home_banner_title"))
                    .append(" - ").append(text(banner, "tv_home_banner_sub_title")).append('\n');
        }
        ViewGroup tiles = (ViewGroup) find(home, "ll_home_tile");
        List<String> names = new ArrayList<>();
        Field title = tiles.getChildAt(0).getClass().getDeclaredField("title");
        title.setAccessible(true);
        for (int i = 0; i < tiles.getChildCount(); i++) names.add(String.valueOf(title.get(tiles.getChildAt(i))));
        s.append("tiles:    ").append(String.join(" | ", names)).append('\n');
        s.append("ticker:   ").append(text(home, "tv_home_ticker"));
        return s.toString();
    }

    private static View find(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(Activity a, String id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    private static String text(View parent, String id) {
        int res = parent.getResources().getIdentifier(id, "id", parent.getContext().getPackageName());
        return ((TextView) parent.findViewById(res)).getText().toString();
    }
}
