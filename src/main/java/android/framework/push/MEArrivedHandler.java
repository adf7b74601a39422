/*
 * Delivers entities posted by OnMEArrivedObserver to its abstract onPublishArrived(MEEntity) on
 * this handler's thread.
 */
package android.framework.push;

import android.framework.push.message.MEEntity;
import android.os.Handler;
import android.os.Message;

class MEArrivedHandler extends Handler {
	final OnMEArrivedObserver owner;

	MEArrivedHandler(OnMEArrivedObserver owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		// Code 3100 must match what the sender posts, and isInstance rejects an object of another
		// class before the cast.
		if((message.what == 3100) && (message.obj != null) && (this.owner.entityClass != null) && (this.owner.entityClass.isInstance(message.obj))) {
			this.owner.onPublishArrived(((MEEntity)message.obj));
		}
	}
}
