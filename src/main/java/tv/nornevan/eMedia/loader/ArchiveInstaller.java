/*
 * Unpacks the downloaded zip at AppPaths.zipDownloadFile into AppPaths.unzipDir, then finds a
 * playlist in the unpacked tree. The constructor makes sure the target directory exists. unzip()
 * extracts entries through entryTarget, which keeps every path inside that directory, deletes the
 * archive on success, and reports "onSuccess" or "onFailure" to the callback set by setCallback.
 * getPlaylistPath() searches the result, and clear() removes the tree and drops the callback.
 */
package tv.nornevan.eMedia.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchiveInstaller
{
	/**
	 * Receives the outcome string of unzip(); while it is null, results are not reported.
	 */
	ArchiveCallback callback;

	public ArchiveInstaller()
	{
		// An empty name resolves to unzipDir itself, so the root exists before any extraction.
		createDirectory("");
	}

	// Returns the first xml, txt or m3u file found, descending into subdirectories as they are met.
	private String findPlaylistFile(File sourceLocation)
	{
		String path = null;
		if(sourceLocation != null && sourceLocation.isDirectory())
		{
			// listFiles gives entries in no guaranteed order, so which match counts as first
			// depends on the file system; if it returns null, the loop throws, the catch swallows
			// it and null is returned.
			File[] filesList = sourceLocation.listFiles();
			try
			{
				for(File file : filesList)
				{
					if(file.isDirectory())
					{
						// Returns a match from the subdirectory, else goes on with the files after it.
						String found = findPlaylistFile(file);
						if(found != null)
						{
							return found;
						}
						continue;
					}
					if(FileUtils.getExtension(file.getName()).equalsIgnoreCase("xml") || FileUtils.getExtension(file.getName()).equalsIgnoreCase("txt")
							|| FileUtils.getExtension(file.getName()).equalsIgnoreCase("m3u"))
					{
						return (file.getPath());
					}

				}
			}
			catch(Exception e)
			{
			}
		}
		return (path);
	}

	private File entryTarget(String entryName) throws IOException
	{
		// Both paths are canonicalised so ".." segments are resolved before comparing; e.g. with
		// unzipDir /d/u/ the entry "../x" becomes /d/x, which fails the prefix test and throws.
		String basePath = new File(AppPaths.unzipDir).getCanonicalPath();
		File target = new File(AppPaths.unzipDir + entryName).getCanonicalFile();
		// The trailing separator keeps a sibling such as /d/u2 from passing as inside /d/u.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if(!target.getPath().equals(basePath) && !target.getPath().startsWith(prefix))
		{
			throw new IOException("Entry outside of target directory: " + entryName);
		}
		return target;
	}

	private void createDirectory(String directoryName)
	{
		File f = new File(AppPaths.unzipDir + directoryName);
		if(!f.isDirectory())
		{
			f.mkdirs();
		}
	}

	public void unzip()
	{
		try
		{
			FileInputStream fis = new FileInputStream(AppPaths.zipDownloadFile);
			ZipInputStream zis = new ZipInputStream(fis);
			try
			{
				ZipEntry ze;
				while((ze = zis.getNextEntry()) != null)
				{
					if(ze.isDirectory())
					{
						// The check runs before the directory is created, so a directory entry
						// pointing outside the target aborts the whole unzip as a failure.
						entryTarget(ze.getName());
						createDirectory(ze.getName());
					}
					else
					{
						File target = entryTarget(ze.getName());
						// A file entry may come without a directory entry for its parents, so they
						// are created here.
						target.getParentFile().mkdirs();
						FileOutputStream fout = new FileOutputStream(target);
						try
						{
							int r;
							// Copies one byte at a time until read returns -1 at the end of the
							// current entry.
							r = zis.read();
							while(r != -1)
							{
								fout.write(r);
								r = zis.read();
							}
							zis.closeEntry();
						}
						finally
						{
							fout.close();
						}
					}
				}
			}
			finally
			{
				zis.close();
			}
			// Reached only after every entry is extracted; any exception skips the delete, leaving
			// the zip and any files already written.
			File archive = new File(AppPaths.zipDownloadFile);
			if(archive.isFile())
			{
				archive.delete();
			}
			if(callback != null)
			{
				callback.onResult("onSuccess");
			}
		}
		catch (Exception e)
		{
			if(callback != null)
			{
				callback.onResult("onFailure");
			}
		}
	}

	public void setCallback(ArchiveInstaller.ArchiveCallback callback)
	{
		this.callback = callback;
	}

	public interface ArchiveCallback
	{
		public void onResult(String result);
	}

	public String getPlaylistPath()
	{
		return findPlaylistFile(new File(AppPaths.unzipDir));
	}

	/**
	 * Detaching the callback means a later unzip reports nothing until setCallback is called
	 * again.
	 */
	public void clear()
	{
		DimensionUtils.deleteRecursively(new File(AppPaths.unzipDir));
		this.callback = null;
	}
}
