/*
 * Compares the installed app's version with the server-supplied info, downloads the newer package
 * in the background and hands it to the installer. Callers set info, then check needToUpdate and
 * call downloadApk. Once its listener fires on the main thread, they call installApk, which reads
 * the same fixed path.
 */
package android.framework.module;

import android.assist.Log;
import android.assist.ThreadPoolManager;
import android.assist.Utility;
import android.framework.AppGlobals;
import android.framework.builder.FilePathBuilder;
import android.framework.entity.VersionInfoMeta;
import android.network.http.HTTPHelper;
import android.network.http.HTTPHelper.HttpType;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用版本：与服务器给出的新版本（info）比较，下载并安装新的安装包。
 */
public final class Version {

	/** 服务器给出的新版本 */
	public static VersionInfoMeta info;

	public interface OnAPKDownloadListener {
		void onFinished(VersionInfoMeta info);
	}

	private Version() {
	}

	public static int getAppVersionCode() {
		try {
			return AppGlobals.sAppContext.getPackageManager().getPackageInfo(AppGlobals.sAppContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any lookup failure gives 0, so needToUpdate then treats any positive server
			// versionCode as newer.
			return 0;
		}
	}

	public static String getAppVersionName() {
		try {
			return AppGlobals.sAppContext.getPackageManager().getPackageInfo(AppGlobals.sAppContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/** info比安装的版本新 */
	public static boolean needToUpdate() {
		// Example: installed 12 and info.versionCode 13 gives true; equal codes give false.
		return info != null && info.versionCode > getAppVersionCode();
	}

	static String getApkPath() {
		// The file name depends only on the package name, so each download overwrites the last
		// one.
		return FilePathBuilder.create().append("apk").append(AppGlobals.sAppContext.getPackageName() + ".apk").toFilePath();
	}

	/** 在后台下载info.url，下载成功后在主线程中通知listener */
	public static void downloadApk(final OnAPKDownloadListener listener) {
		// Captures info now so that a later change to the static field cannot alter this download
		// or what the listener receives.
		final VersionInfoMeta target = info;
		if (target == null) {
			return;
		}
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String path = getApkPath();
				if (HTTPHelper.download(HTTPHelper.createHttpUriRequest(HttpType.get, target.url), path)) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFinished(target);
							}
						}
					});
				} else {
					// On failure only a log line is written and the listener is never called.
					Log.e("Version", "download failed: " + target.url);
				}
			}
		});
	}

	public static void installApk() {
		Utility.installApk(AppGlobals.sAppContext, getApkPath());
	}
}
