/*
 * Plain serializable record of one app version, filled by VersionEntity.parse.
 */
package android.framework.entity;

/**
 * 一个应用版本：版本号、版本名和安装包地址。
 */
public class VersionInfoMeta extends Meta {
	private static final long serialVersionUID = 1L;

	public int versionCode;
	public String versionName;
	public String url;
}
