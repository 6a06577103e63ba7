package com.galmebex.lib.hybridad.ericlib.view;

import android.widget.Spinner;

import java.lang.reflect.Method;

public class SpinnerEx {
	/**
	 * Relies on reflection. If the method cannot be found or invoked, the error is only printed
	 * and the drop-down stays as it was.
	 */
	public static void hideSpinnerDropDown(Spinner spinner) {
		// Closes the open drop-down by invoking the hidden onDetachedFromWindow()
		try {
			Method method = Spinner.class
					.getDeclaredMethod("onDetachedFromWindow");
			method.setAccessible(true);
			method.invoke(spinner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
