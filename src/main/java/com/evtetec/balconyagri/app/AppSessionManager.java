package com.evtetec.balconyagri.app;

import android.framework.builder.FilePathBuilder;
import android.network.http.URLBuilder;

import java.io.File;

/**
 * Drops what belongs to the signed-in session.
 */
public final class AppSessionManager {

	private AppSessionManager() {
	}

	/** forgets the session and stops sending its uid and sid */
	public static void clearSessionData() {
		GlobalState.session = null;
		// setGeneralMeta drops the old entry first, so uid and sid are replaced by empty values.
		// The keys stay on every later URL.
		URLBuilder.setGeneralMeta("uid", "", true);
		URLBuilder.setGeneralMeta("sid", "", true);
	}

	/** deletes the replies and device lists cached for the session */
	public static void clearCaches() {
		// listFiles gives null when the directory is missing. Only top-level entries are deleted,
		// and failed deletes are ignored.
		File[] files = new File(FilePathBuilder.create().append("cache").toFilePath()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
