/*
 * Reply entity that adds nothing to VersionEntity's envelope and version parsing.
 */
package android.framework.entity;

/**
 * 结果应答：信封，以及服务器要求更新时（code -2）带来的新版本信息。
 */
public class ResultEntity extends VersionEntity {
	private static final long serialVersionUID = 1L;
}
