package android.framework.pullover;

import android.framework.entity.PullEntity;
import android.framework.pullover.Pullover.Enta;
import android.framework.pullover.Pullover.OnPullListener;

/**
 * 数据代理
 */
public class DataEnta extends Enta {

	/**
	 * Carries a parsed entity and its listener in a WHAT_PULLED message posted by DataPullover.
	 */
	public DataEnta(PullEntity data, OnPullListener listener) {
		super(data, listener);
	}
}
