/*
 * Loads app settings from a properties source, fills a few common fields from it and hands the
 * rest to a subclass through loadProperties. initConfigure reloads only when the MD5 of the
 * watched file differs from the last one seen. As a FileObserver on that file, it runs again on
 * each MODIFY event. Subclasses read their own keys through getPropertiesValue inside
 * loadProperties.
 */
package android.framework;

import android.algorithm.MD5;
import android.algorithm.Maths;
import android.assist.Assert;
import android.assist.LocalAssetsFileLoader;
import android.assist.Log;
import android.framework.builder.FilePathBuilder;
import android.framework.builder.PropertiesBuilder;
import android.os.FileObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 应用配置
 * @Object AppConfigure
 *
 */
public abstract class AppConfigure extends FileObserver {
	private static String logTag = AppConfigure.class.getSimpleName();
	private String lastHash;
	private static String filePath = null;
	private final File configFile;
	private PropertiesBuilder properties;

	public AppConfigure(final String appConfigFilePath) {
		// With no path given, the watched path falls back to app_config.properties as built by
		// FilePathBuilder.
		super(Assert.isEmpty(appConfigFilePath) ? FilePathBuilder.create()
				.append("app_config.properties").toFilePath()
				: appConfigFilePath, FileObserver.MODIFY);
		// Static, so the last instance built sets the path for all.
		AppConfigure.filePath = Assert.isEmpty(appConfigFilePath) ? FilePathBuilder.create()
				.append("app_config.properties").toFilePath()
				: appConfigFilePath;
		this.configFile = new File(filePath);
	}

	/**
	 * 自动读取配置文件配置
	 */
	public void initConfigure() {
		// Hashes configFile, while the properties themselves are read through
		// LocalAssetsFileLoader in loadPropertiesHandle.
		final String hash = MD5.encrypt(configFile);
		// 不存在或者存储的MD5值和当前文件的MD5值不同的情况下处理
		if (Assert.isEmpty(lastHash) || !lastHash.equals(hash)) { // 文件有更新或者初次读取的情况下重新加载配置
			this.properties = null; // 文件更新后重新读取
			this.loadPropertiesHandle();

			if (this.properties != null) { // 需要子类实现的默认值
				// Fields are only written here, so after a failed load they keep earlier values;
				// device starts as UNKNOW.
				this.device = Constants.Device.from(this.properties
						.getPropertiesValue("device"));
				this.baseUrl = this.properties
						.getPropertiesValue("url_base");
				this.meHost = this.properties
						.getPropertiesValue("me_host");
				// -1 is the fallback given to Maths.valueOf for the port.
				this.mePort = Maths.valueOf(this.properties
						.getPropertiesValue("me_port"), -1);
				this.meVirtualHost = this.properties
						.getPropertiesValue("me_virtual_host");

				this.loadProperties(); // 加载子类需要加载的配置
			}

			// Stored even when loading failed and properties stayed null, so a retry waits for the
			// hash to change.
			lastHash = hash; // 最后更新文件Hash值 
		}
	}

	@Override
	public final void onEvent(final int event, final String path) {
		// Tests the MODIFY bit because event may carry other bits as well.
		if ((event & FileObserver.MODIFY) == FileObserver.MODIFY) { // 文件内容被修改后重新读取配置
			this.initConfigure();
		}
	}
	/*
	 * 默认配置项目 
	 */
	private Constants.Device device = Constants.Device.UNKNOW;
	private String baseUrl;
	private String meHost;
	private int mePort;
	private String meVirtualHost;

	/**
	 * 获取设备类型
	 * @return Device
	 */
	public Constants.Device getDevice() {
		return this.device;
	}

	/**
	 * 获取程序基础的URL
	 * @return String
	 */
	public String getBaseUrl() {
		return this.baseUrl;
	}

	/**
	 * 获取消息中间件HOST
	 * @return String
	 */
	public String getMEHost() {
		return this.meHost;
	}

	/**
	 * 获取消息中间件端口
	 * @return int
	 */
	public int getMEPort() {
		return this.mePort;
	}

	/**
	 * 获取消息中间件虚拟HOST
	 * @return String
	 */
	public String getMEVirtualHost() {
		return this.meVirtualHost;
	}

	/*
	 * 默认配置项目结束 
	 */

	/**
	 * 处理配置文件
	 */
	public final void loadPropertiesHandle() {
		// initConfigure drops the parser when the file changed, so this reads it again.
		if (this.properties == null) { // 未创建之前，避免重复创建属性解析器
			InputStream inputStream = null;
			try {
				final LocalAssetsFileLoader loader = LocalAssetsFileLoader.create();
				inputStream = new BufferedInputStream(loader.open("app_config.properties"));
				// Records in AppGlobals whether the loader found a local file.
				AppGlobals.sIsLSDC = loader.isLocalFile();
				this.properties = PropertiesBuilder.create(inputStream);
			} catch (Exception ex) {
				// A failure is logged and leaves properties null, so initConfigure skips the field
				// updates.
				Log.e(AppConfigure.logTag, ex);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception ex) {
						Log.v(AppConfigure.logTag, ex);
					}
				}
			}
		}
	}

	/**
	 * 获取属性内容
	 * @param key
	 * @return String
	 */
	protected final String getPropertiesValue(final String key) {
		// Returns null before a successful load.
		return this.properties == null ? null : this.properties
				.getPropertiesValue(key);
	}

	/**
	 * 获取属性内容
	 * @param key
	 * @param defaultValue
	 * @return String
	 */
	protected final String getPropertiesValue(final String key,
			final String defaultValue) {
		// With no properties this returns defaultValue.
		return this.properties == null ? defaultValue : this.properties
				.getPropertiesValue(key, defaultValue);
	}

	/**
	 * 加载配置文件
	 */
	public abstract void loadProperties();

}
