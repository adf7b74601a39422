/*
 * Entity with only PullEntity's common envelope fields, adding none.
 */
package android.framework.entity;

/**
 * 从本地文件或资源读出的实体。
 */
public class SimpleEntity extends PullEntity {
	private static final long serialVersionUID = 1L;
}
