/*
 * Checks that a properties file at the app's file path overrides the asset's config key by key,
 * and that a watcher reloads the values when the file changes. The app-wide config watches the
 * same file, so it is paused for the test and restarted in finally. The local file is deleted
 * there too, so later tests see the asset's values again. A second test checks that a relative
 * path builder may start empty.
 */
package android.framework;

import static org.junit.Assert.assertEquals;

import android.framework.builder.FilePathBuilder;

import com.evtetec.balconyagri.AppRun;
import com.evtetec.balconyagri.app.BalconyAgriConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigureTest {

	private static void write(File file, String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("utf-8"));
		}
	}

	@Test
	public void aLocalFileOverridesTheAssetAndReloadsWhenItChanges() throws Exception {
		// The same name as the asset, so this file shadows it.
		File local = new File(FilePathBuilder.create().append("app_config.properties").toFilePath());
		// the app's own config watches the same file: it keeps the asset's values for later tests
		AppConfigure app = IRuntime.obtainAppConfig();
		app.stopWatching();
		// Written before initConfigure so the first load sees it; only url_base is set, so other
		// keys such as the router address still come from the asset.
		write(local, "url_base=http://127.0.0.1:9001/\n");
		BalconyAgriConfig config = new BalconyAgriConfig("");
		config.initConfigure();
		config.startWatching();
		try {
			assertEquals("http://127.0.0.1:9001/", config.getBaseUrl());
			assertEquals("192.168.1.253", config.getRouterUrl().substring(7));
			write(local, "url_base=http://127.0.0.1:9002/\nrouter_address=127.0.0.1:9003\n");
			// the reload sets the base URL first and the router address after it
			AppRun.waitFor(() -> "http://127.0.0.1:9002/".equals(config.getBaseUrl())
					&& "http://127.0.0.1:9003".equals(config.getRouterUrl()));
		} finally {
			config.stopWatching();
			local.delete();
			app.startWatching();
		}
	}

	@Test
	public void aRelativePathMayStartEmpty() {
		// A null start with the flag true leaves no leading separator, so the result is just the
		// appended name.
		assertEquals("cache", FilePathBuilder.create(null, true).append("cache").toFilePath());
	}
}
