/*
 * Tests the Zip helpers on a temporary folder. A folder zips and unzips whole, a single file gzips
 * into a temporary file, and entries whose names leave the target folder are not written. Names
 * keep non-ASCII characters, and folder entries become folders. Zipping a file deletes it only
 * when its archive was written.
 */
package android.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.assist.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates the parent folders first, so nested paths such as seeds/tomato.txt can be written
	 * directly.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("utf-8"));
		}
	}

	@Test
	public void aFolderZipsAndUnzipsWhole() throws Exception {
		File plants = folder.newFolder("plants");
		write(new File(plants, "lettuce.txt"), "生菜 30 天");
		write(new File(plants, "seeds/tomato.txt"), "番茄 60 天");
		File zip = new File(folder.getRoot(), "plants.zip");
		// The archive keeps the folder's own name, so unzipping puts the files under out/plants.
		assertTrue(Zip.zipFiles(Arrays.asList(plants), zip));
		File out = folder.newFolder("out");
		assertTrue(Zip.upZipFile(zip, out.getPath()));
		assertEquals("生菜 30 天", FileHelper.getContent(new File(out, "plants/lettuce.txt")));
		assertEquals("番茄 60 天", FileHelper.getContent(new File(out, "plants/seeds/tomato.txt")));
	}

	@Test
	public void aFileGzipsIntoTheTempFolder() throws Exception {
		File log = folder.newFile("sensor.log");
		write(log, "EC 1.2, 25℃, 60%");
		String gzipped = Zip.gzip(log.getPath());
		// The gzip output is a temporary file with a .tmp ending, not one beside the source.
		assertTrue(gzipped.endsWith(".tmp"));
		try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(gzipped))) {
			assertEquals("EC 1.2, 25℃, 60%", new String(in.readAllBytes(), "utf-8"));
		}
		// A source that does not exist gives null rather than a path.
		assertFalse(Zip.gzip(new File(folder.getRoot(), "missing").getPath()) != null);
	}

	@Test
	public void anEntryLeavingTheTargetFolderIsNotWritten() throws Exception {
		File zip = new File(folder.getRoot(), "evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The name climbs one level above any target folder, so a plain unzip would write
			// escaped.txt into the temporary root.
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.write("x".getBytes());
			out.putNextEntry(new ZipEntry("kept.txt"));
			out.write("y".getBytes());
		}
		File out = folder.newFolder("target");
		Zip.upZipFile(zip, out.getPath());
		// The escaping entry is skipped, yet the entry after it is still unpacked.
		assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
		assertEquals("y", new String(Files.readAllBytes(new File(out, "kept.txt").toPath())));
		// The filter accepts every entry, but only the file named kept.txt counts as unpacked.
		assertEquals(1, Zip.upZip(zip, folder.newFolder("filtered").getPath(), entry -> true).size());
	}

	@Test
	public void namesKeepTheirCharactersAndFolderEntriesBecomeFolders() throws Exception {
		File seeds = folder.newFolder("种子");
		write(new File(seeds, "番茄.txt"), "60 天");
		File zip = new File(folder.getRoot(), "seeds.zip");
		assertTrue(Zip.zipFiles(Arrays.asList(seeds), zip));
		// The listed name keeps its Chinese characters and the folder prefix, and the list holds
		// only the file's entry.
		assertEquals(Arrays.asList("种子/番茄.txt"), Zip.getEntriesNames(zip));
		File boxes = new File(folder.getRoot(), "boxes.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(boxes))) {
			// A name ending in a slash is a folder entry, written before the file inside it.
			out.putNextEntry(new ZipEntry("box/"));
			out.putNextEntry(new ZipEntry("box/plan.txt"));
			out.write("y".getBytes());
		}
		File out = folder.newFolder("unpacked");
		// Only the file counts toward the result; the folder entry becomes a folder, so
		// box/plan.txt can be written into it.
		assertEquals(1, Zip.upZip(boxes, out.getPath(), entry -> true).size());
		assertEquals("y", FileHelper.getContent(new File(out, "box/plan.txt")));
	}

	@Test
	public void aFileIsDeletedOnlyOnceItIsZipped() throws Exception {
		File log = folder.newFile("farm.log");
		write(log, "EC 1.2");
		// A folder already sits at the archive's path, so this archive cannot be written and
		// farm.log must survive.
		folder.newFolder("farm.log.zip");
		Zip.zipFile(log);
		assertTrue(log.exists());
		File other = folder.newFile("pump.log");
		write(other, "on");
		Zip.zipFile(other);
		// With nothing in the way, the archive is written beside the log and the log is deleted.
		assertFalse(other.exists());
		assertTrue(new File(folder.getRoot(), "pump.log.zip").exists());
	}
}
