/*
 * Keeps a list of URLs in the "ThirdPartyUrls" preferences file, mirrored in the static urls list
 * that addUrl loads on first use. setContext must be called first, since both loading and adding
 * use the static context.
 */
package tv.nornevan.eMedia.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class ThirdPartyUrlStore
{
	private static Context context = null;
	public static ArrayList<String> urls = null;

	public static ArrayList<String> loadUrls()
	{
		urls = new ArrayList<>();
		SharedPreferences urlEntries = PreferencesHelper.getPreferences(context, "ThirdPartyUrls");
		Map<String, ?> allEntries = urlEntries.getAll();
		for(Map.Entry<String, ?> entry : allEntries.entrySet())
		{
			String url = (String) entry.getValue();
			urls.add(url);
		}
		return urls;
	}

	public static void setContext(Context theContext)
	{
		context = theContext;
	}

	public static void addUrl(String url)
	{
		if(urls == null)
		{
			loadUrls();
		}
		if(urls.isEmpty())
		{
			PreferencesHelper.putString2(context, String.valueOf(0), url, "ThirdPartyUrls");
			urls.add(url);
		}
		else
		{
			if(!urls.contains(url))
			{
				// Keys are the list size at insertion: with two stored URLs the next gets key "2".
				// A URL already in the list is not stored again.
				PreferencesHelper.putString2(context, String.valueOf(urls.size()), url, "ThirdPartyUrls");
				urls.add(url);
			}
		}

	}
}
