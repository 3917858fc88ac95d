package tv.nornevan.eMedia.loader;

public class FileUtils
{
	private static final String[] extensions = new String[] { "txt", "xml", "m3u" };

	/**
	 * Gets the lower-case extension of a file name, without the dot.
	 */
	public static String getExtension(String uri)
	{
		// Without a dot, lastIndexOf gives -1, so the whole name is returned.
		return uri.substring(uri.lastIndexOf(".") + 1, uri.length()).toLowerCase();
	}
}
