package android.extend.view.picker;

import android.extend.view.wheel.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter {

    // Values
    /** The min items value */
    private int minValue;
    
    /** The max items value */
    private int maxValue;
    
    // format
    /** The format string */
    private String format;
    
    /**
     * Default constructor, values from 0 to 9
     */
    public NumericWheelAdapter() {
    	this(0, 9);
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
    	this(minValue, maxValue, null);
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
    	this.minValue = minValue;
    	this.maxValue = maxValue;
    	this.format = format;
    }
    
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
        	int value = minValue + index;
        	// When a format is set, each value is rendered through String.format.
        	return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Count is inclusive of both ends: 1 to 31 gives 31 items. A max below min gives a count
        // of zero or less.
        return maxValue - minValue + 1;
    }
    
    @Override
    public int getMaximumLength() {
        // Width in characters of the widest bound, plus one for a minus sign when negative values
        // exist: -5 to 12 gives 2 + 1 = 3.
        final int max = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        return minValue < 0 ? max + 1 : max;
    }
}
