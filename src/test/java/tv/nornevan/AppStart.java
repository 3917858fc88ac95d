package tv.nornevan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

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
            Activity home = HostDevice.launch();
            // The tiles draw their titles once their pictures have loaded; no view exposes them.
            assertTrue("no home screen", HostDevice.waitUntil(() -> home.findViewById(R.id.tv_home_ticker) != null
                    && text(home, R.id.tv_home_ticker).length() > 0 && text(home, R.id.text_header_time).length() > 0
                    && !tiles(home).contains(null)));
            System.out.println(describe(home));
        } finally {
            server.stop();
        }
    }

    private static String describe(Activity home) {
        StringBuilder s = new StringBuilder("Home screen (").append(home.getClass().getName()).append(")\n");
        s.append("header:   ").append(text(home, R.id.text_search)).append(" | ").append(text(home, R.id.text_signin)).append('\n');
        s.append("clock:    ").append(text(home, R.id.text_header_time)).append(", ").append(text(home, R.id.text_header_date)).append('\n');
        ViewGroup flipper = (ViewGroup) home.findViewById(R.id.home_viewflipper);
        s.append("carousel: ").append(flipper.getChildCount()).append(" banners\n");
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View banner = flipper.getChildAt(i);
            s.append("  ").append(i + 1).append(". ").append(text(banner, R.id.tv_home_banner_title))
                    .append(" - ").append(text(banner, R.id.tv_home_banner_sub_title)).append('\n');
        }
        s.append("tiles:    ").append(String.join(" | ", tiles(home))).append('\n');
        return s.append("ticker:   ").append(text(home, R.id.tv_home_ticker).trim()).toString();
    }

    private static List<String> tiles(Activity home) {
        List<String> names = new ArrayList<>();
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.ll_home_tile);
        for (int i = 0; i < tiles.getChildCount(); i++) names.add(ReflectionHelpers.getField(tiles.getChildAt(i), "title"));
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
