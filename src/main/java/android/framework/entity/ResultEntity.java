package android.framework.entity;

/**
 * 只有信封的应答。
 */
public class ResultEntity extends PullEntity {
	private static final long serialVersionUID = 1L;
}
