/*
 * Pairs any result object with its listener through the Enta constructor.
 */
package android.framework.pullover;

import android.framework.pullover.Pullover.Enta;
import android.framework.pullover.Pullover.OnPullListener;

public class HTTPEnta extends Enta {

	public HTTPEnta(Object data, OnPullListener listener) {
		super(data, listener);
	}
}
