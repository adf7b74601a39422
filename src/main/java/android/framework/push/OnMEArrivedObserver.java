/*
 * Receives a published message over binder, turns its JSON content into an instance of the
 * configured entity class, and hands it to subclass code on the thread that built the observer.
 * onPublishArrived(IMessage) parses and filters the entity, then posts it with code 3100 to an
 * MEArrivedHandler. That handler calls the abstract onPublishArrived(MEEntity). Without an
 * MEFilter, every parsed entity is posted.
 */
package android.framework.push;

import android.assist.Assert;
import android.assist.ClazzLoader;
import android.assist.Log;
import android.framework.push.message.MEEntity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import org.json.JSONObject;

public abstract class OnMEArrivedObserver extends OnMEListener.Stub {
	Class entityClass;
	private Handler handler;
	private MEFilter filter;

	public OnMEArrivedObserver(Class entity) {
		super();
		this.entityClass = entity;
		// Handler() binds to the constructing thread's Looper, so the observer must be built on a
		// thread that has one; delivery happens there.
		this.handler = new MEArrivedHandler(this);
	}

	public OnMEArrivedObserver registerMEFilter(MEFilter filter) {
		this.filter = filter;
		return this;
	}

	public MEFilter getMEFilter() {
		return this.filter;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onPublishArrived(IMessage message) throws RemoteException {
		if (message == null) {
			return;
		}

		String content = message.getContent();
		if (!Assert.notEmpty(content)) {
			return;
		}

		// entityClass must name an MEEntity type, and this cast sits outside the try block.
		MEEntity entity = ((MEEntity)ClazzLoader.newInstance(this.entityClass));
		if (entity == null) {
			return;
		}

		// The topic name becomes entity.name, which DefaultMEFilter compares against.
		entity.name = message.getTopicName();
		try {
			entity.parse(new JSONObject(content));
			if((this.filter == null) || (this.filter.filter(entity))) {
				if(this.handler != null) {
					// Deliver the parsed entity on the handler's thread.
					Message.obtain(this.handler, 3100, entity).sendToTarget();
					return;
				}

				return;
			}
		}
		catch(Exception e) {
			Log.e("OnMEArrivedObserver", e);
			return;
		}

		return;
	}

	public abstract void onPublishArrived(MEEntity entity);

    public interface MEFilter {
    	public abstract boolean filter(MEEntity entity);
    }

    /**
     * Passes an entity whose name equals topicName and, when type is set, whose matchesTag(type) is true.
     */
    public static class DefaultMEFilter implements MEFilter {
    	private String topicName;
    	private String type;

    	public DefaultMEFilter(String topic) {
    		super();
    		this.topicName = topic;
    	} 

    	public DefaultMEFilter(String topic, String type) {
    		super();
    		this.topicName = topic;
    		this.type = type;
    	}

    	@Override
    	public boolean filter(MEEntity entity) {
    		// An empty topicName leaves result false and it stays false, so such a filter rejects
    		// everything. Example: topic "news", type "alert", and an entity named "news" whose
    		// matchesTag("alert") is false gives false. If matchesTag throws, result keeps the
    		// value from the topic comparison.
    		boolean result = false;
    		if (entity == null) {
    			return false;
    		}

    		try {
    			if (Assert.notEmpty(this.topicName)) {
    				result = this.topicName.equals(entity.name);
    			}

    			if(Assert.notEmpty(this.type)) {
    				result &= entity.matchesTag(this.type);
    			}

    			return result;
    		} catch (Exception e) {
    			Log.e("OnMEArrivedObserver", e);

    			return result;
    		}
    	}
    }
}
