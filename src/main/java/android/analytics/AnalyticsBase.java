package android.analytics;

/**
 * Holds nested marker types only; the event class has a private constructor, so it is never
 * instantiated and serves as a namespace.
 */
public class AnalyticsBase {
	
	/**
	 * Private constructor blocks instantiation of this nested namespace class.
	 */
	public static final class event {
		private event() {
		}//end constructor
		
	}// end class : event
}//end class
