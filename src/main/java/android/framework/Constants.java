package android.framework;

/**
 * Framework constants.
 */
public final class Constants {

	private Constants() {
	}

	/** the device kind named by the app config's "device" key */
	public enum Device {
		UNKNOW;

		public static Device from(String name) {
			for (Device device : values()) {
				// Case is ignored; null or any unknown name gives UNKNOW.
				if (device.name().equalsIgnoreCase(name)) {
					return device;
				}
			}
			return UNKNOW;
		}
	}
}
