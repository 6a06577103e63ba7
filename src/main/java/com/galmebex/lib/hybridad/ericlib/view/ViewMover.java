/*
 * Animates a view inside a RelativeLayout by shifting its margins from their values at
 * construction toward a target offset over a fixed number of steps. Construction captures the
 * original margins and starts a Timer whose task posts a message to PrvHandler every period. The
 * handler advances the step count and moves the view by the proportional distance. On the last
 * step it places the view exactly at the target, stops the timer and notifies the caller. Left and
 * top margins grow by the offset while right and bottom shrink by it, so the view shifts without
 * resizing.
 */
package com.galmebex.lib.hybridad.ericlib.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ViewMover {
	/**
	 * With both defaults the period is 200 / 20 = 10 ms.
	 */
	public static final int DEFAULT_TOTAL_MOVE_STEP = 20;
	public static final long DEFAULT_TOTAL_TIME_MILLIS = 200;

	public interface ViewMoverCaller {
		public void onFinished(ViewMover vMover);
	}

	/**
	 * Snapshot of the margins at construction; note the constructor order is left, right, top,
	 * bottom.
	 */
	public static class PrvMargin {
		private final int left;
		private final int right;
		private final int top;
		private final int bottom;

		private PrvMargin(int left, int right, int top, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}

		public static int getBottom(PrvMargin margin) {
			return margin.bottom;
		}

		public static int getLeft(PrvMargin margin) {
			return margin.left;
		}

		public static int getRight(PrvMargin margin) {
			return margin.right;
		}

		public static int getTop(PrvMargin margin) {
			return margin.top;
		}
	}

	private final int mExpectedDistX;
	private final int mExpectedDistY;

	private final int mTotalStep;
	private final long mPeriod;

	/**
	 * Changed only inside PrvHandler.handleMessage, on the handler's thread.
	 */
	private int mCurrentMoveStep = 0;
	
	private final View mView;

	private final PrvMargin mOriginMargin;

	private final PrvTimer mTimer;
	private final PrvHandler mHandler;

	private final ViewMoverCaller mCaller;
	
	public ViewMover(View v, int expectedDistX, int expectedDistY) {
		this(v, expectedDistX, expectedDistY, DEFAULT_TOTAL_MOVE_STEP,
				DEFAULT_TOTAL_TIME_MILLIS, null);
	}

	public ViewMover(View v, int expectedDistX, int expectedDistY,
			ViewMoverCaller caller) {
		this(v, expectedDistX, expectedDistY, DEFAULT_TOTAL_MOVE_STEP,
				DEFAULT_TOTAL_TIME_MILLIS, caller);
	}

	public ViewMover(View v, int expectedDistX, int expectedDistY,
			int totalMoveStep, long totalTimeMillis, ViewMoverCaller caller) {
		mView = v;
		
		mCaller = caller;

		ViewGroup.LayoutParams vLayoutParams = mView.getLayoutParams();
		// Margins are read and written as RelativeLayout params, so other layout params are
		// refused up front.
		if (!(vLayoutParams instanceof RelativeLayout.LayoutParams)) {
			throw new IllegalArgumentException(
					"ViewMover(): v.getLayoutParams() must be RelativeLayout.LayoutParams!");
		}
		RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) vLayoutParams;

		mExpectedDistX = expectedDistX;
		mExpectedDistY = expectedDistY;

		mTotalStep = totalMoveStep;
		// Integer division: 200 ms over 20 steps gives 10 ms. A step count of 0 throws
		// ArithmeticException, and a time shorter than the step count gives period 0, which
		// Timer.schedule rejects.
		mPeriod = totalTimeMillis / totalMoveStep;

		mOriginMargin = new PrvMargin(rlLayoutParams.leftMargin,
				rlLayoutParams.rightMargin, rlLayoutParams.topMargin,
				rlLayoutParams.bottomMargin);

		mTimer = new PrvTimer();
		// Handler binds to the constructing thread's Looper, so the constructor must run on a
		// Looper thread such as the UI thread for the view updates to happen there.
		mHandler = new PrvHandler(this);

		// Starts at once; the first move arrives after one period.
		mTimer.scheduleMove();
	}

	public static class PrvHandler extends Handler {
		/**
		 * Matches the 0 sent by the timer task.
		 */
		private static final int MSG_MOVE_VIEW = 0;

		/**
		 * Messages arriving after the mover has been collected are ignored.
		 */
		private WeakReference<ViewMover> mViewMoverRef;

		public PrvHandler(ViewMover vMover) {
			mViewMoverRef = new WeakReference<ViewMover>(vMover);
		}

		/**
		 * Linear interpolation truncated toward zero: distance 100 at step 7 of 20 gives 35; the
		 * result is kept within the full distance.
		 */
		private int prvComputeDistantValueForCurrentStep(ViewMover vMover, int expectedDistance) {
			int ret;

			ret = (expectedDistance * vMover.mCurrentMoveStep)
					/ vMover.mTotalStep;

			return Math.abs(ret) <= Math.abs(expectedDistance) ? ret : expectedDistance;
		}

		@Override
		public void handleMessage(Message msg) {
			ViewMover vMover = mViewMoverRef.get();
			if (vMover == null)
				return;

			if (msg.what == MSG_MOVE_VIEW) {
				vMover.mCurrentMoveStep++;

				// The final step sets the exact target so truncation in earlier steps leaves no
				// gap; steps past the total do nothing.
				if (vMover.mCurrentMoveStep == vMover.mTotalStep) {
					RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) vMover.mView
							.getLayoutParams();

					rlLayoutParams.leftMargin = PrvMargin.getLeft(vMover.mOriginMargin)
							+ vMover.mExpectedDistX;
					rlLayoutParams.rightMargin = PrvMargin.getRight(vMover.mOriginMargin)
							- vMover.mExpectedDistX;
					rlLayoutParams.topMargin = PrvMargin.getTop(vMover.mOriginMargin)
							+ vMover.mExpectedDistY;
					rlLayoutParams.bottomMargin = PrvMargin.getBottom(vMover.mOriginMargin)
							- vMover.mExpectedDistY;

					vMover.mView.setLayoutParams(rlLayoutParams);

					// Cancels the task and then the Timer thread itself, so this mover's timer
					// cannot be scheduled again.
					vMover.mTimer.cancelMove();
					vMover.mTimer.cancel();
					
					if (vMover.mCaller != null)
						vMover.mCaller.onFinished(vMover);
				} else if (vMover.mCurrentMoveStep < vMover.mTotalStep) {
					RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) vMover.mView
							.getLayoutParams();

					int distanceX = prvComputeDistantValueForCurrentStep(vMover, vMover.mExpectedDistX);
					int distanceY = prvComputeDistantValueForCurrentStep(vMover, vMover.mExpectedDistY);

					rlLayoutParams.leftMargin = PrvMargin
							.getLeft(vMover.mOriginMargin) + distanceX;
					rlLayoutParams.rightMargin = PrvMargin
							.getRight(vMover.mOriginMargin) - distanceX;
					rlLayoutParams.topMargin = PrvMargin
							.getTop(vMover.mOriginMargin) + distanceY;
					rlLayoutParams.bottomMargin = PrvMargin
							.getBottom(vMover.mOriginMargin) - distanceY;

					vMover.mView.setLayoutParams(rlLayoutParams);
				}
			}
		}
	}

	/**
	 * Inner class so the task can read mPeriod and mHandler of its mover.
	 */
	public class PrvTimer extends Timer {
		private TimerTask mTimerTask;

		private void cancelMove() {
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}

		public void scheduleMove() {
			// Drops any earlier task so only one posts messages at a time.
			cancelMove();

			// 每mPeriod毫秒送訊息
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			};

			schedule(mTimerTask, mPeriod, mPeriod);
		}
	}

	/**
	 * Uses the margins captured at construction; if the timer is still running, the next step sets
	 * the margins again.
	 */
	public void restoreLocation() {
		RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) mView
				.getLayoutParams();

		rlLayoutParams.leftMargin = PrvMargin.getLeft(mOriginMargin);
		rlLayoutParams.rightMargin = PrvMargin.getRight(mOriginMargin);
		rlLayoutParams.topMargin = PrvMargin.getTop(mOriginMargin);
		rlLayoutParams.bottomMargin = PrvMargin.getBottom(mOriginMargin);

		mView.setLayoutParams(rlLayoutParams);
	}
}
