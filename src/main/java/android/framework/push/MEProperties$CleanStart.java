package android.framework.push;

/**
 * value is the form sent in a parcel, and clean is the flag it stands for.
 */
public enum MEProperties$CleanStart {
	CLEAR(true, 0),
	HOLD(false, 1); 

	public boolean clean;
	public int value;

	MEProperties$CleanStart(boolean clean, int value) {
		this.clean = clean;
		this.value = value;
	}

	public static MEProperties$CleanStart toCleanStart(boolean clean) {
		return clean? MEProperties$CleanStart.CLEAR : MEProperties$CleanStart.HOLD;
	}

	public static MEProperties$CleanStart toCleanStart(int value) {
		// Only 1 maps to HOLD. Any other number, including unknown ones, gives CLEAR.
		return ((value == 1) ? MEProperties$CleanStart.HOLD : MEProperties$CleanStart.CLEAR);
	}
}
