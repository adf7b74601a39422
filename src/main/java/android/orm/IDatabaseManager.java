/*
 * Holds one shared database handle. onCreate opens or creates the database on its first call and
 * stamps the version, and onPrepare closes it so that the next onCreate opens it again.
 */
package android.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.framework.AppGlobals;

/**
 * 应用数据库：打开（没有时创建）并记下版本。
 */
public final class IDatabaseManager {

	private static SQLiteDatabase database;

	private IDatabaseManager() {
	}

	/** 关闭已打开的库，准备重新打开 */
	public static synchronized void onPrepare() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	public static synchronized SQLiteDatabase onCreate(String dbName, int version) {
		// Once open, later calls return the same handle and ignore dbName and version.
		if (database == null) {
			database = AppGlobals.sAppContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			if (database.getVersion() != version) {
				database.setVersion(version);
			}
		}
		return database;
	}
}
