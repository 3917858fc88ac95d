/*
 * Holds app-wide settings read from Android string resources during class initialization, so
 * BaseApplication's context must already exist when any field is first read.
 */
package tv.nornevan.network;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;

/**
 * Class for storing default parameters
 */
public class AppConfig {

	public static final String consumerKey = BaseApplication.getAppContext().getString(R.string.consumer_key);
	public static final String consumerSecret = BaseApplication.getAppContext().getString(R.string.consumer_secret_key);
	public static final String initializeLink = BaseApplication.getAppContext().getString(R.string.initialize_link);
	/**
	 * Not final, unlike the three fields above, so other code may replace this value at runtime;
	 * maxRetries is likewise mutable.
	 */
	public static String channelEncryptionKey = BaseApplication.getAppContext().getString(R.string.channel_encryption_key);
	public static int maxRetries = 3;
}
