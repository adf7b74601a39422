/*
 * Builds and reads compressed files: it gzips one file to a given or generated temporary path,
 * builds zip archives from a file, a directory tree, an array or a collection through the
 * recursive addEntry helper, and extracts archive entries into a folder. Both extraction methods
 * pass each entry name through resolveEntryFile so nothing lands outside the target folder. The
 * native unZip and getZipEntries are bound to the "zip" library loaded when the class initializes.
 * The stream-based methods log exceptions instead of throwing them and signal failure with false,
 * null or a partial list.
 */
package android.compress;

import android.assist.Assert;
import android.assist.FileHelper;
import android.assist.Log;
import android.assist.Utility;
import android.framework.builder.FilePathBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 
 * @ClassName: android.compress.Zip
 * @Description: This class provides zip/unzip supports.
 */
public class Zip
{ 	
	/**
	 * Loading in the static initializer means the native library is linked before any call to
	 * unZip or getZipEntries can run.
	 */
	static
	{ 
		Utility.loadLibrary("zip");
	}
	
	public static native boolean unZip(String zipFilePath, String outputDirectoryPath, String password, String locale);
	public static native ArrayList getZipEntries(String zipFilePath, String locale);
	
	public static String getTempGZipFilePath()
	{
		// The file name is the current millisecond count plus ".tmp", under a "temp" segment, so
		// two calls within the same millisecond produce the same path.
		return FilePathBuilder.create().append("temp").append(System.currentTimeMillis() + ".tmp").toFilePath();
	}
	
	public static String gzip(String from)
	{ 
		String gzippedFilePath = getTempGZipFilePath();
		// Returns the generated path only when the gzip succeeded, otherwise null.
		return gzip(from, gzippedFilePath) ? gzippedFilePath : null;
	}
	
	public static String gzip(File from)
	{ 
		String gzippedFilePath = getTempGZipFilePath();
		return gzip(from, new File(gzippedFilePath)) ? gzippedFilePath : null;
	}
	
	public static boolean gzip(String fromFilePath, String toFilePath)
	{ 
		// Paths rejected by Assert.notEmpty give false without touching the disk.
		if (Assert.notEmpty(fromFilePath) && Assert.notEmpty(toFilePath)) return gzip(new File(fromFilePath), new File(toFilePath));
		return false;
	}
	
	public static boolean gzip(File from, File to)
	{
		// A missing source returns false before any output file is created.
		if (!FileHelper.exists(from)) return false;
		
		GZIPOutputStream gzipOut = null;
		BufferedInputStream bufIn = null;
		try
		{
			// The target's folder, such as the temp folder, may not exist yet.
			to.getParentFile().mkdirs();
			gzipOut = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(to)));
			bufIn = new BufferedInputStream(new FileInputStream(from));
			byte[] buf = new byte[2048];
			
			int len;
			while ((len = bufIn.read(buf, 0, 2048)) != -1)
			{
				gzipOut.write(buf, 0, len);
			}
			// finish writes the gzip trailer; the return below still lets the finally block close
			// both streams.
			gzipOut.finish();
			gzipOut.flush();

			return true;
		} 
		catch (Exception e)
		{
			Log.e(e);
		}
		finally
		{
			// Close errors are only logged at verbose level and do not change the returned result.
			if (gzipOut != null)
			{
				try
				{
					gzipOut.close();
				}
				catch (IOException e)
				{
					Log.v("Zip", e);
				}				
			}
			
			if (bufIn != null)
			{
				try
				{
					bufIn.close();
				}
				catch (IOException e)
				{
					Log.v("Zip", e);
				}				
			}			
		}
	
		// Reached only after an exception was caught and logged.
		return false;
	}

	/**
	 * zip file
	 * 
	 * @param fromFile
	 * @param toFile
	 */
	public static boolean zipFile(File fromFile, File toFile)
	{
		boolean ret = false;
		ZipOutputStream out = null;
		try
		{
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(toFile), 2048));
			// The result is whatever addEntry returns; the empty parentPath makes the top entry's
			// name just the file name.
			ret = addEntry(fromFile, out, "");
		}
		catch (Exception e)
		{
			Log.e("Zip", e);
		}
		finally
		{
			if (out != null)
			{
				try
				{
					// Closing the ZipOutputStream writes the archive's central directory; a
					// failure here is logged but leaves ret unchanged.
					out.close();
				}
				catch (Exception e)
				{
					Log.v("Zip", e);
				}
			}
		}
		return ret;
	}
	
	/**  
	 * Zips the file into "<path>.zip", then deletes the source file.
	 */
	public static void zipFile(File fromFile)
	{
		if (FileHelper.exists(fromFile))
		{
			try
			{
				String parentAbsPath = fromFile.getPath();
				// For example "logs/a.txt" is zipped to "logs/a.txt.zip".
				File zipfile = new File(parentAbsPath + ".zip");
				if (zipFile(fromFile, zipfile))
				{
					// The source is removed only when zipFile reported success.
					fromFile.delete();
				}
			}
			catch (Exception e)
			{
				Log.e("Zip", e);
			}
		}
	}

	/**
	 * zip files in list
	 * 
	 * @param fromFolder
	 * @param to
	 */
	public static boolean zipFiles(Collection<File> fromFolder, File to)
	{
		boolean ret = false;
		ZipOutputStream out = null;
		try
		{
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(to), 2048));
			for (File file : fromFolder)
			{
				addEntry(file, out, "");
			}
			// ret only records that no exception escaped the loop, because the addEntry results
			// are not checked.
			ret = true;
		}
		catch (Exception e)
		{
			Log.e("Zip", e);
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}
		}
		return ret;

	}

	public static boolean zipFiles(Collection<File> fromFodler, File to, String comment)
	{
		boolean ret = false;
		ZipOutputStream out = null;
		try
		{
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(to), 2048));
			for (File file : fromFodler)
			{
				addEntry(file, out, "");
			}
			// The comment is set before close, so it is written when the archive is finished in
			// the finally block.
			out.setComment(comment);
			ret = true;
		}
		catch (Exception e)
		{
			Log.e("Zip", e);
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}
		}
		return ret;
	}

	/**
	 * UnZip File
	 * 
	 * @param zipFile
	 */
	public static boolean upZipFile(File zipFile, String folderPath)
	{
		boolean ret = false;

		File desDir = new File(folderPath);
		if (!desDir.exists())
		{
			// Creates the destination folder and any missing parents before extraction starts.
			desDir.mkdirs();
		}

		ZipFile zfile = null;
		OutputStream os = null;
		InputStream is = null;
		try
		{
			zfile = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> zList = zfile.entries();
			ZipEntry ze = null;
			byte[] buf = new byte[2048];
			if (zList != null)
			{
				while (zList.hasMoreElements())
				{
					ze = (ZipEntry) zList.nextElement();
					if (ze == null)
					{
						continue;
					}

					// resolveEntryFile returns null for names that resolve outside folderPath, and
					// those entries are skipped.
					File f = resolveEntryFile(folderPath, ze.getName());
					if (f == null)
					{
						continue;
					}
					is = zfile.getInputStream(ze);
					if (ze.isDirectory())
					{
						f.mkdirs();
					}
					else
					{
						// Creates the parent folders for entries whose folder entry did not come
						// earlier in the archive.
						if (!f.exists())
						{
							String str = f.getParent();
							File f1 = new File(str);
							f1.mkdirs();
						}
						os = new BufferedOutputStream(new FileOutputStream(f));
						int readLen = 0;
						while ((readLen = is.read(buf, 0, 2048)) > 0)
						{
							os.write(buf, 0, readLen);
						}
						// Each file's output stream is closed per entry, and os keeps a reference
						// to the last one.
						os.close();
					}
					is.close();
				}

				os.flush();

				ret = true;
			}
		}
		catch (Exception e)
		{
			Log.e("Zip", e);
		}
		finally
		{
			if (is != null)
			{
				try
				{
					// The finally block handles streams left open when an exception interrupts an
					// entry.
					is.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}

			if (zfile != null)
			{
				try
				{
					zfile.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}
		}

		return ret;
	}

	
	public static ArrayList<File> upZip(File zipFile, String folderPath, ZipFileFilter filter)
	{
		ArrayList<File> entryFileList = new ArrayList<File>();

		File desDir = new File(folderPath);
		if (!desDir.exists())
		{
			// Only the last path level is created here; the per-entry mkdirs below still create
			// missing parents.
			desDir.mkdir();
		}

		ZipFile zfile = null;
		OutputStream os = null;
		InputStream is = null;
		try
		{
			zfile = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> zList = zfile.entries();
			ZipEntry ze = null;
			byte[] buf = new byte[2048];
			if (zList != null)
			{
				while (zList.hasMoreElements())
				{
					ze = (ZipEntry) zList.nextElement();

					if (ze == null) continue;
					
					// Only entries accepted by a filter are extracted
					if (filter == null || !filter.accept(ze))
					{
						// With a null filter every entry is skipped, so the returned list is
						// empty.
						continue;
					}
					File f = resolveEntryFile(folderPath, ze.getName());
					if (f == null)
					{
						continue;
					}
					is = zfile.getInputStream(ze);

					if (ze.isDirectory())
					{
						f.mkdirs();
						// Directory entries are created on disk but are not added to the returned
						// list.
						continue;
					}
					if (!f.exists())
					{
						String str = f.getParent();
						File f1 = new File(str);
						f1.mkdirs();
					}
					os = new FileOutputStream(f);
					// UnZip by Byte
					int readLen = 0;
					while ((readLen = is.read(buf, 0, 2048)) > 0)
					{
						os.write(buf, 0, readLen);
					}

					os.flush();
					os.close();
					is.close();
					// Extracted files are collected in the order the archive enumerates them.
					entryFileList.add(f);
				}
			}

		}
		catch (Exception e)
		{
			Log.e("Zip", e);
			// On failure the files extracted so far are returned, after the finally block has
			// closed the streams.
			return entryFileList;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}

			if (zfile != null)
			{
				try
				{
					zfile.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}
		}

		return entryFileList;
	}

	/**
	 * Returns the entry's file when its canonical path is the folder itself or lies beneath it,
	 * otherwise null. Canonical paths resolve ".." and links: with folder "/data/out" and entry
	 * "../x", the file resolves to "/data/x", which does not start with "/data/out/", so it is
	 * rejected. An IOException from canonicalization propagates to the caller's catch and aborts
	 * the extraction.
	 */
	private static File resolveEntryFile(String folderPath, String entryName) throws IOException
	{
		String basePath = new File(folderPath + File.separator).getCanonicalPath();
		File f = new File(folderPath + File.separator + entryName);
		String filePath = f.getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/outside" from matching the base
		// "/data/out".
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (filePath.equals(basePath) || filePath.startsWith(basePrefix))
		{
			return f;
		}
		Log.e("Zip", "Entry outside of target folder: " + entryName);
		return null;
	}

	/**
	 * Returns null when the file is missing or cannot be opened as a zip.
	 */
	public static Enumeration<ZipEntry> getEntriesEnumeration(File zipfile)
	{
		Enumeration<ZipEntry> enumeration = null;
		if (FileHelper.exists(zipfile))
		{
			try
			{
				ZipFile zipFile = new ZipFile(zipfile);
				enumeration = (Enumeration<ZipEntry>) zipFile.entries();
			}
			catch (Exception e)
			{
				Log.e("Zip", e);
			}
		}
		return enumeration;
	}

	public static String getEntryName(ZipEntry entry)
	{
		// A null entry or an empty name yields "" rather than null, and getEntryComment follows
		// the same rule.
		if (entry != null)
		{
			String name = entry.getName();
			if (Assert.notEmpty(name))
			{
				return name;
			}
		}
		return "";
	}

	public static String getEntryComment(ZipEntry entry)
	{
		if (entry != null)
		{
			String comment = entry.getComment();
			if (Assert.notEmpty(comment))
			{
				return comment;
			}
		}
		return "";
	}
	
	public static ArrayList<String> getEntriesNames(File fromZipFile)
	{
		 
		ArrayList<String> resultList = new ArrayList<String>();
		if (FileHelper.exists(fromZipFile))
		{
			Enumeration<ZipEntry> enumeration = getEntriesEnumeration(fromZipFile);
			if (enumeration != null)
			{
				while (enumeration.hasMoreElements())
				{
					ZipEntry entry = (ZipEntry) enumeration.nextElement();
					String entryName = getEntryName(entry);
					
					// Empty names are left out of the list.
					if (Assert.notEmpty(entryName)) resultList.add(entryName);
				}
			}
		}
		return resultList;
	}
	

	/**
	 * A null array throws inside the try, so the method logs the error and returns false.
	 */
	public static boolean zipFiles(File[] fromFodler, File to)
	{
		boolean ret = false;
		ZipOutputStream zos = null;
		try
		{
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(to), 2048));
			int size = fromFodler.length;
			for (int i = 0; i < size; i++)
			{
				File file = fromFodler[i];
				addEntry(file, zos, "");
			}
			ret = true;
		}
		catch (Exception e)
		{
			Log.e("Zip", e);
		}
		finally
		{
			if (zos != null)
			{
				try
				{
					zos.close();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}
			}
		}
		return ret;
	}

	/**
	 * Writes a file as one entry, or walks a directory recursively; directories get no entry of
	 * their own, so empty folders leave nothing in the archive.
	 */
	private static boolean addEntry(File fromfile, ZipOutputStream zos, String parentPath)
	{
		boolean result = false;
		if (FileHelper.exists(fromfile) && zos != null)
		{
			// Names are joined with File.separator: inside directory "a", the file "b.txt" becomes
			// "a/b.txt" where the separator is '/'. An empty or blank parentPath adds no leading
			// separator.
			String entryName = parentPath + (parentPath.trim().length() == 0 ? "" : File.separator) + fromfile.getName();

			BufferedInputStream bis = null;
			try
			{
				if (fromfile.isDirectory())
				{
					File[] fs = fromfile.listFiles();
					if (Assert.notEmpty(fs))
					{
						for (File f : fs)
						{
							addEntry(f, zos, entryName);
						}
					}
					// A directory reports true whatever its children's results were.
					return true;
				}
				else
				{
					byte[] buf = new byte[2048];
					bis = new BufferedInputStream(new FileInputStream(fromfile), 2048);
					ZipEntry entry = new ZipEntry(entryName);
					zos.putNextEntry(entry);
					int readLen = 0;
					while ((readLen = bis.read(buf, 0, 2048)) != -1)
					{
						zos.write(buf, 0, readLen);
					}
					zos.flush();
					Log.d("Zip", "Zip:" + fromfile.getName());
					return true;
				}

			}
			catch (Exception e)
			{
				Log.e("Zip", e);
			}
			finally
			{
				if (bis != null)
				{
					try
					{
						bis.close();
					}
					catch (Exception ex)
					{
						Log.v("Zip", ex);
					}
				}
				try
				{
					// closeEntry runs on every path through the try, so the entry just written is
					// closed before the next putNextEntry.
					zos.closeEntry();
				}
				catch (Exception ex)
				{
					Log.v("Zip", ex);
				}

			}

		}
		// Returns false when the file is missing, zos is null or an exception was caught.
		return result;
	}
}
