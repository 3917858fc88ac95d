/*
 * Static settings for HTTP response caching, with a Cache-Control header string built from them.
 */
package tv.nornevan.crypto;

public class CacheConfig
{
  public final static Object appTag = "Nornevan 5";

  public static boolean enabled = false;

  public static int maxAge = 5;
  public static int maxStale = 4 * 60 * 60; //4 hrs

  /**
   * Built once when the class loads, giving "private, must-revalidate, max-age= 5,
   * max-stale=14400"; later changes to maxAge or maxStale do not update it.
   */
  public final static String cacheControl = "private, must-revalidate, max-age= "+maxAge+", max-stale="+maxStale;
}
