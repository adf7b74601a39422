package android.extend.view.picker;

import android.extend.view.wheel.WheelAdapter;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter implements WheelAdapter {
    /**
     * Items are rendered with toString, so a null element throws when its index is requested.
     */
    private Object[] items;
    private int maxLength;

    /**
     * Constructor
     * @param items the items
     * @param maxLength the max items texts length. The default value is -1
     */
    public ArrayWheelAdapter(Object[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapter(Object[] items) {
        this(items, -1);
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index>=0 && index<items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
