/*
 * Sets up the application in a fixed order: the context first, because later steps read
 * AppGlobals.sAppContext, then the app folder name before its directory path is built and created,
 * then the client id, toast handler, runtime config, app config and analytics in turn.
 */
package android.framework.context;

import android.analytics.AnalyticsAgent;
import android.app.Application;
import android.assist.Utility;
import android.extend.view.module.ToastHelper;
import android.framework.AppGlobals;
import android.framework.E;
import android.framework.IRuntime;
import android.framework.RuntimeConfigure;
import android.framework.builder.FilePathBuilder;

import java.io.File;

/**
 * 应用的基类：设置应用环境（上下文、应用目录、客户端编号），读取运行配置与应用配置，初始化统计。
 */
public class SuperApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppGlobals.sAppContext = this;
		E.sAppPath = getPackageName();
		new File(FilePathBuilder.create().toFilePath()).mkdirs();
		E.sClientId = Utility.obtainUUID(this);
		ToastHelper.initHelper();
		// Called for its side effect, so the runtime config is loaded before obtainAppConfig reads
		// the config class name from it.
		RuntimeConfigure.getInstance();
		IRuntime.obtainAppConfig();
		AnalyticsAgent.onInit();
	}
}
