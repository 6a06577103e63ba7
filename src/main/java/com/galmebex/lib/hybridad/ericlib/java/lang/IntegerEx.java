/*
 * Wraps an int for an inclusive range test and offers a parse that falls back to a default instead
 * of throwing.
 */
package com.galmebex.lib.hybridad.ericlib.java.lang;

public class IntegerEx {
	private int mInteger;
	
	public IntegerEx() {
		this(0);
	}
	
	public IntegerEx(int i) {
		mInteger = i;
	}
	
	public boolean isBetween(int minValue, int maxValue) {
		return (mInteger>=minValue && mInteger<=maxValue);
	}
	
	/**
	 * A null or non-numeric value such as "12a" yields defaultValue.
	 */
	public static final int parseInt(String value, int defaultValue) {
		int ret;
		
		try {
			ret = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			ret = defaultValue;
		}
		
		return ret;
	}
}
