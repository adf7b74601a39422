package android.compress;

import java.util.zip.ZipEntry;

/**
 * 
 * @ClassName: android.compress.ZipFileFilter
 * @Description: This class describes filter item of Zip.
 */
public interface ZipFileFilter
{
	/**
	 * Returns true to have the entry extracted by the filtered upZip.
	 */
	public boolean accept(ZipEntry entry); 
}
