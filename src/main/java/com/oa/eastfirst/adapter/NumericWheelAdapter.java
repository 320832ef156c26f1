package com.oa.eastfirst.adapter;

import android.content.Context;

/**
 * Wheel of consecutive ints from minValue to maxValue, both inclusive.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	
    // Values
    private int minValue;
    private int maxValue;
    
    // format
    private String format;
    
    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
    	super(context);
    	
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0 to count-1 yields null.
        if (index >= 0 && index < getItemsCount()) {
            // For example, with min 1 and max 12 there are 12 items; index 3 gives 4, shown as
            // "04" with format "%02d".
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends are inclusive, hence the +1.
        return maxValue - minValue + 1;
    }
}
