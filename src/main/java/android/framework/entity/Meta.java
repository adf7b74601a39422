/*
 * Base type for one serializable piece of data held inside an entity.
 */
package android.framework.entity;

import java.io.Serializable;

/**
 * 实体中的一项数据。
 */
public class Meta implements Serializable {
	private static final long serialVersionUID = 1L;
}
