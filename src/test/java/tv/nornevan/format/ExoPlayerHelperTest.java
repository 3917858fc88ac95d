/*
 * Creates a player through ExoPlayerHelper, prepares a stream source from it and records each
 * playback state the player reports. The main looper's clock then drives playback through
 * buffering, ready and ended.
 */
package tv.nornevan.format;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExoPlayerHelperTest {

    @Test
    public void preparedStreamGetsReadyPlaysAndEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleExoPlayer player = ExoPlayerHelper.getInstance().createPlayer(activity);
        final List<Integer> states = new ArrayList<>();
        // A dynamic proxy implements the listener so that only onPlayerStateChanged needs
        // handling; every other method returns null.
        player.addListener((Player.EventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Player.EventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPlayerStateChanged")) {
                        // args[1] is the playback state, the second parameter after playWhenReady.
                        states.add((Integer) args[1]);
                    }
                    return null;
                }));

        player.prepare(ExoPlayerHelper.getInstance().createMediaSource(activity, "http://localhost/live/news.m3u8", false));
        player.setPlayWhenReady(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 seconds of looper time, the position is 30000 milliseconds.
        assertEquals(30000, player.getCurrentPosition());
        // The recorded sequence is two buffering reports, then ready.
        assertEquals(Arrays.asList(Player.STATE_BUFFERING, Player.STATE_BUFFERING, Player.STATE_READY), states);

        // Idling for the whole duration after 30 seconds have already played runs past the end, so
        // playback is sure to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.getDuration()));
        assertEquals(Player.STATE_ENDED, (int) states.get(states.size() - 1));
        // At the end, the position equals the duration.
        assertEquals(player.getDuration(), player.getCurrentPosition());
    }
}
