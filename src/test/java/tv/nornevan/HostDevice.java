package tv.nornevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part of running the app under Robolectric: what a device does that Robolectric leaves
 * out (an ANDROID_ID, starting the manifest's launcher activity, telling a window it is shown), and
 * running the main looper while the app's network threads answer.
 */
public final class HostDevice {

    private static final Map<Activity, ActivityController<? extends Activity>> started = new WeakHashMap<>();

    private HostDevice() {
    }

    /** Starts the activity that the manifest names as launcher, as a device's launcher does. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A device has an id; Robolectric's settings leave it empty.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "standin-tv-0001");
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity an intent names. */
    public static Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Hands an intent that an activity started to the activity it names, as a device does: an
     * activity that starts itself and whose launch mode is singleTop gets it through onNewIntent
     * (paused, then resumed); else a new activity starts.
     */
    public static Activity deliver(Activity from, Intent intent) throws Exception {
        if (from.getComponentName().equals(intent.getComponent())
                && from.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            started.get(from).pause().newIntent(intent).resume();
            return from;
        }
        return start(intent);
    }

    /**
     * Brings back an activity that started another, as a device does when the user comes back to
     * it: paused and stopped while covered, then started and resumed.
     */
    public static void returnTo(Activity activity) {
        started.get(activity).pause().stop().restart().start().resume();
    }

    /**
     * Takes an activity out of the foreground and back without covering it, as a dialog over it or
     * another window in multi-window does: paused, then resumed.
     */
    public static void pauseAndResume(Activity activity) {
        started.get(activity).pause().resume();
    }

    /**
     * Tells an activity's window that it is shown, as a device's window manager does and
     * Robolectric's doesn't: views that run only while shown (a ViewFlipper) start. The window is
     * then drawn on every frame, which is slow under Robolectric, so only where needed.
     */
    public static void show(Activity activity) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
    }

    /** Runs the main looper in small steps, with real pauses for the network threads, until done (at most 10 s). */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return done.getAsBoolean();
    }
}
