/*
 * Keeps a mutable string used as a delimiter-separated list, with add, whole-item lookup and
 * removal. It also repeats, trims trailing newlines and converts to an indented SpannableString.
 * Mutating methods return the same object for chaining.
 */
package com.galmebex.lib.hybridad.ericlib.java.lang;

import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;

public class StringEx {
	private String mString;

	public StringEx() {
		this("");
	}

	/**
	 * Null is rejected so later isEmpty and concatenation calls have a string to work on.
	 */
	public StringEx(String str) {
		if (str == null)
			throw new IllegalArgumentException();

		mString = str;
	}

	/**
	 * Empty items are skipped, and the first item gets no delimiter: "a" plus "b" with "," gives
	 * "a,b".
	 */
	public StringEx add(String str, String delimiter) {
		if (!str.isEmpty()) {
			if (mString.isEmpty())
				mString = str;
			else
				mString = mString + delimiter + str;
		}

		return this;
	}

	/**
	 * Padding both sides with the delimiter matches whole items only: in "ab,b", searching "b"
	 * finds ",b," rather than the b inside "ab".
	 */
	public boolean hasThisString(String str, String delimiter) {
		String newStr = delimiter + mString + delimiter;

		return (newStr.indexOf(delimiter + str + delimiter) >= 0);
	}

	/**
	 * Splits on the literal delimiter and rebuilds from every item not equal to value, so
	 * duplicates all go and empty items drop out.
	 */
	public StringEx remove(String value, String delimiter) {
		if (!hasThisString(value, delimiter))
			return this;

		StringEx remainSet = new StringEx();

		String[] arrStr = mString.split(java.util.regex.Pattern.quote(delimiter));

		for (int i = 0; i < arrStr.length; i++) {
			if (!arrStr[i].equals(value)) {
				remainSet.add(arrStr[i], delimiter);
			}
		}

		mString = remainSet.toString();

		return this;
	}
	
	public StringEx repeat(int numberOfRepetitions) {
		// Each of n NUL characters is replaced by the text, giving n copies; 0 yields an empty
		// string.
		mString = new String(new char[numberOfRepetitions]).replace("\0", mString);
		
		return this;
	}

	public SpannableString toIndentedText(int first, int rest) {
		SpannableString spanStr;

		spanStr = new SpannableString(mString);
		spanStr.setSpan(new LeadingMarginSpan.Standard(first, rest), 0,
				mString.length(), 0);
		return spanStr;
	}

	@Override
	public String toString() {
		return mString;
	}

	/**
	 * Strips every trailing "\n", so "a\n\n" becomes "a".
	 */
	public StringEx trimLineFeed() {
		if (!mString.isEmpty()) {
			while (!mString.isEmpty()
					&& mString.substring(mString.length() - 1, mString.length())
					.equals("\n")) {
				mString = mString.substring(0, mString.length() - 1);
			}
		}

		return this;
	}

}
