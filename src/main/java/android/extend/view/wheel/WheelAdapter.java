package android.extend.view.wheel;

/**
 * The items of a WheelView.
 */
public interface WheelAdapter {

	/** the text of the item, null when the index is out of range */
	String getItem(int index);

	/**
	 * Zero makes the wheel draw nothing.
	 */
	int getItemsCount();

	/** the length of the longest item, or -1 when unknown */
	int getMaximumLength();
}
