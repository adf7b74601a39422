package android.framework.push;

/**
 * The README's library example: a caller's own push service. Its manifest entry:
 * &lt;service android:name="android.framework.push.ExampleMEService" android:exported="false" /&gt;
 */
public class ExampleMEService extends SuperMEService {
}
