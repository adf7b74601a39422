package android.assist;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 协调token 如果别人有拿几次的,自己就拿不了
 *
 */
public class BlockingToken {
	/**
	 * Placeholder element; only the queue's occupancy matters, not its content.
	 */
	private final static byte[] emptyToken = new byte[0];
	/**
	 * Capacity 1 means at most one token can ever be held; it starts with the token in place.
	 */
	private volatile ArrayBlockingQueue queue = new ArrayBlockingQueue(1, false, java.util.Collections.singleton(emptyToken));
	
	/**
	 * Removes the token, so apply() blocks until restore() puts it back.
	 */
	public void lend() {
		if (queue != null) {
			try {
				queue.clear();
			} catch(Exception ex){
				Log.e(ex);
			}//end try..catch
		}//end if
	}//end lend
	
	public void restore() {
		if (queue != null) {
			try {
				if (queue.isEmpty()) {
					queue.offer(emptyToken);
				}//end if
			} catch(Exception ex){
				Log.e(ex);
			}//end try..catch
		}//end if
	}//end restore
	
	public void apply() {
		if (queue != null) {
			try {
				// Blocks while the token is lent, then puts it straight back, so apply() waits but
				// does not keep the token.
				queue.take();

				if (queue.isEmpty()) {
					queue.offer(emptyToken);
				}//end if
			} catch(Exception ex){
				Log.e(ex);
			}//end try..catch
		}//end if
	}//end apply
}//end class
