package android.framework.push;

import android.assist.Assert;
import android.assist.Log;
import android.framework.push.message.MEEntity;

/**
 * Passes an entity whose name equals topicName and, when type is set, whose matchesTag(type) is true.
 */
public class OnMEArrivedObserver$DefaultMEFilter implements OnMEArrivedObserver$MEFilter {
	private String topicName;
	private String type;

	public OnMEArrivedObserver$DefaultMEFilter(String topic) {
		super();
		this.topicName = topic;
	} 

	public OnMEArrivedObserver$DefaultMEFilter(String topic, String type) {
		super();
		this.topicName = topic;
		this.type = type;
	}

	@Override
	public boolean filter(MEEntity entity) {
		boolean result = false;
		if (entity == null) {
			return false;
		}

		try {
			// If topicName is empty, result stays false, and the &= below cannot raise it.
			if (Assert.notEmpty(this.topicName)) {
				result = this.topicName.equals(entity.name);
			}

			if(Assert.notEmpty(this.type)) {
				result &= entity.matchesTag(this.type);
			}

			return result;
		} catch (Exception e) {
			// After an exception, whatever result was reached so far is returned.
			Log.e("OnMEArrivedObserver", e);

			return result;
		}
	}
}
