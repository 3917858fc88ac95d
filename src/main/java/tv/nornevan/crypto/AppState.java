/*
 * Process-wide static holders for the current activity and an app title.
 */
package tv.nornevan.crypto;

import android.app.Activity;

public class AppState
{
  public static Activity currentActivity = null;

  public static String appTitle = "";
}
