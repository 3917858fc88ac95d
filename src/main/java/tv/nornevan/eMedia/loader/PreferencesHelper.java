/*
 * Wraps an app-private SharedPreferences file named by the caller: getPreferences opens it,
 * getEditor returns a new editor on it, and the string getter and setter both go through these.
 */
package tv.nornevan.eMedia.loader;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper
{
	public static SharedPreferences getPreferences(Context context, String filename)
	{
		return context.getSharedPreferences(filename, Context.MODE_PRIVATE);
	}

	public static void putString2(Context context, String key, String value, String filename)
	{
		// commit writes synchronously; its boolean result is ignored.
		getEditor(context, filename).putString(key, value).commit();
	}

	public static SharedPreferences.Editor getEditor(Context context, String filename)
	{
		return getPreferences(context, filename).edit();
	}

	public static String getString2(Context context, String key, String defaultValue, String filename)
	{
		return getPreferences(context, filename).getString(key, defaultValue);
	}
}
