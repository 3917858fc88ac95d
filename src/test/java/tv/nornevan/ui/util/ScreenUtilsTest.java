/*
 * Checks two ScreenUtils helpers against Robolectric's settings and connectivity shadows.
 * getDeviceId must return the ANDROID_ID stored in secure settings, and isNetworkAvailable must be
 * true only when the active network is connected. @Config runs both tests with the plain
 * Application class.
 */
package tv.nornevan.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenUtilsTest {

    @Test
    public void deviceIdIsTheAndroidId() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper must hand back exactly the value written here.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", ScreenUtils.getDeviceId(context));
    }

    @Test
    public void networkIsAvailableOnlyWhenTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The arguments are the detailed state, network type WIFI, subtype 0, isAvailable true and
        // state CONNECTED.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ScreenUtils.isNetworkAvailable(context));

        // The same network marked DISCONNECTED must read as unavailable, even though its
        // isAvailable argument is still true.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(ScreenUtils.isNetworkAvailable(context));

        // With no active network at all, the helper must also return false rather than fail.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(ScreenUtils.isNetworkAvailable(context));
    }
}
