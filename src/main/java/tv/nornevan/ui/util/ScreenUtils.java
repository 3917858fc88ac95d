package tv.nornevan.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

/**
 * Device and screen values: the device id sent with every content request, the screen size used
 * to size dialogs, the network state, and the styling of EPG slots covered by a programme.
 */
public class ScreenUtils {

    /**
     * The device's ANDROID_ID. The server receives it as the last path part of the section, genre
     * and play-link requests.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True only when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A slot covered by a programme that started earlier is marked activated, so the row's
     * background state list can draw it as part of that programme.
     */
    public static void applyProgramBlock(TextView textView, boolean programBlock) {
        textView.setActivated(programBlock);
    }
}
