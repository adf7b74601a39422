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
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * 
 * @ClassName: android.compress.Zip
 * @Description: This class provides zip/unzip supports.
 */
public class Zip
{ 	
	static
	{ 
		// The native library must be loaded before unZip or getZipEntries is called. Loading it in
		// the static block ensures that happens on first use of the class.
		Utility.loadLibrary("zip");
	}
	
	public static native boolean unZip(String zipFilePath, String outputDirectoryPath, String password, String locale);
	public static native ArrayList getZipEntries(String zipFilePath, String locale);
	
	/**
	 * The name comes from the current time in milliseconds, so two calls within one millisecond
	 * give the same path.
	 */
	public static String getTempGZipFilePath()
	{
		return FilePathBuilder.create().append("temp").append(System.currentTimeMillis() + ".tmp").toFilePath();
	}
	
	public static String gzip(String from)
	{ 
		String gzippedFilePath = getTempGZipFilePath();
		// Returns the temp path on success and null on any failure.
		return gzip(from, gzippedFilePath) ? gzippedFilePath : null;
	}
	
	public static String gzip(File from)
	{ 
		String gzippedFilePath = getTempGZipFilePath();
		return gzip(from, new File(gzippedFilePath)) ? gzippedFilePath : null;
	}
	
	public static boolean gzip(String fromFilePath, String toFilePath)
	{ 
		if (Assert.notEmpty(fromFilePath) && Assert.notEmpty(toFilePath)) return gzip(new File(fromFilePath), new File(toFilePath));
		return false;
	}
	
	public static boolean gzip(File from, File to)
	{
		// A missing source returns false before the target file is created.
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
			// finish writes the gzip trailer, meaning the CRC and size, without closing the file
			// stream. close in the finally block then releases it.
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
	
		return false;
	}
}
