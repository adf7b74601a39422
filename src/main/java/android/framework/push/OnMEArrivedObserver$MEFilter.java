package android.framework.push;

import android.framework.push.message.MEEntity;

/**
 * Returning false keeps the entity from reaching onPublishArrived.
 */
public interface OnMEArrivedObserver$MEFilter {
	public abstract boolean filter(MEEntity entity);
}
