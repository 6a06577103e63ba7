/*
 * Helpers for View geometry and layout params. Static methods report a view's center and screen
 * position and set its size. Instance methods act on the wrapped view to send a back key or change
 * width, height, gravity and margins. Each layout setter reads the current LayoutParams, changes
 * fields and passes them back through setLayoutParams so the view is laid out again.
 */
package com.galmebex.lib.hybridad.ericlib.view;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewEx {
	private static final AtomicInteger mNextGeneratedViewId = new AtomicInteger(1);

	private View mView;

	public ViewEx(View view) {
		mView = view;
	}

	public static class ScreenLoc {
		public int x;
		public int y;

		public ScreenLoc(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Delegates to View.generateViewId, which the platform provides from API 17; the NewApi lint
	 * check is suppressed here.
	 */
	@SuppressLint("NewApi")
	public static int generateViewId() {
		return View.generateViewId();
	}

	/**
	 * Adds half the size to the screen top-left with integer division: left 10, width 5 gives x
	 * 12.
	 */
	public static ScreenLoc getCenterOnScreen(View v) {
		ScreenLoc loc;

		loc = getLocationOnScreen(v);

		loc.x += v.getWidth() / 2;
		loc.y += v.getHeight() / 2;

		return loc;
	}

	/**
	 * Uses parent-relative left and top with float halves, so left 10, width 5 gives 12.5.
	 */
	public static float getCenterX(View v) {
		float x;

		x = v.getLeft();
		x += v.getWidth() / 2.0F;

		return x;
	}

	public static float getCenterY(View v) {
		float y;

		y = v.getTop();
		y += v.getHeight() / 2.0F;

		return y;
	}

	public static ScreenLoc getLocationOnScreen(final View v) {
		final int[] arrLoc;

		arrLoc = new int[2];

		// Fills the array with x then y in screen pixels.
		v.getLocationOnScreen(arrLoc);

		return new ScreenLoc(arrLoc[0], arrLoc[1]);
	}

	/**
	 * Sends a down then an up event so handlers that wait for either action see a full back press.
	 */
	public void dispatchKeyBackEvent() {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		mView.dispatchKeyEvent(event);
		event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		mView.dispatchKeyEvent(event);
	}

	public void setAspect(int w, int h) {
		ViewEx.setAspect(mView, w, h);
	}

	/**
	 * The view must already have layout params or this fails.
	 */
	public void setHeight(int h) {
		ViewGroup.LayoutParams params = mView.getLayoutParams();

		params.height = h;

		mView.setLayoutParams(params);
	}

	/**
	 * 調整此物件的gravity
	 */
	public boolean setLayoutGravity(int gravity) {
		ViewGroup.LayoutParams params = mView.getLayoutParams();

		// Only linear and frame layout params carry gravity; other kinds are left untouched and
		// false is returned.
		if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) params).gravity = gravity;
		} else if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = gravity;
		} else {
			return false;
		}

		mView.setLayoutParams(params);

		return true;
	}

	/**
	 * 設定View物件的Margin
	 * 
	 * @param left
	 *            除非設定為LinearLayout.LayoutParams.MATCH_PARENT，否則不要設定為0。
	 * @param top
	 *            除非設定為LinearLayout.LayoutParams.MATCH_PARENT，否則不要設定為0。
	 * @param right
	 *            除非設定為LinearLayout.LayoutParams.MATCH_PARENT，否則不要設定為0。
	 * @param bottom
	 *            除非設定為LinearLayout.LayoutParams.MATCH_PARENT，否則不要設定為0。如為
	 *            LayoutParams.WRAP_CONTENT、LayoutParams.FILL_PARENT，呼叫此函式前須先設定height。
	 * 
	 *            注意，對於LinearLayout來說，MarginLayoutParams的width ，需指定為
	 *            LinearLayout.LayoutParams.MATCH_PARENT。
	 */
	public boolean setMargins(int left, int top, int right, int bottom) {
		// Views whose params hold no margins are left untouched and report false.
		if (!(mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
			return false;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView
				.getLayoutParams();

		params.setMargins(left, top, right, bottom);

		mView.setLayoutParams(params);

		return true;
	}

	public void setWidth(int w) {
		ViewGroup.LayoutParams params = mView.getLayoutParams();

		params.width = w;

		mView.setLayoutParams(params);
	}

	/**
	 * Height is w times ratio truncated: 100 and 0.75 give 75.
	 */
	public void setAspect(int w, float ratio) {
		ViewEx.setAspect(mView, w, (int) (w * ratio));
	}

	/**
	 * Sets both dimensions in one pass so the view is relaid out once.
	 */
	public static void setAspect(View v, int w, int h) {
		ViewGroup.LayoutParams params = v.getLayoutParams();

		params.width = w;
		params.height = h;

		v.setLayoutParams(params);
	}

	
}
