/*
 * Turns a touch-down and a touch-up event into a swipe direction and speed. startMotion stores the
 * raw screen position and event time of the first event. endMotion compares a second event against
 * it and picks the axis with the larger velocity if that velocity lies inside the device's fling
 * range. It then requires the distance travelled to reach the touch slop before naming a
 * direction. Calls must come in start/end pairs, since a completed endMotion clears the stored
 * start.
 */
package com.galmebex.lib.hybridad.ericlib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 用於登錄畫面觸控事件的主動作，並判斷滑動行為
 */
public class MotionRegister {

    /**
     * 滑動動作的方向
     */
    public enum MotionDirection {
        MOTION_DIR_NONE,
        MOTION_DIR_LEFT,
        MOTION_DIR_RIGHT,
        MOTION_DIR_UP,
        MOTION_DIR_DOWN
    }

    /**
     * 內部使用，紀錄主動作的動作資料
     */
    public static class PrvMotionEventData {

        /**
         * Snapshots raw screen coordinates and the event time in milliseconds, so both events are
         * measured in the same frame whichever view received them.
         */
        private PrvMotionEventData(MotionEvent ev) {
            mX = ev.getRawX();
            mY = ev.getRawY();
            mEventTime = ev.getEventTime();
        }

        private final float mX;
        private final float mY;
        private final long mEventTime;

        private static long getEventTime(PrvMotionEventData eventData) {
            return eventData.mEventTime;
        }

        private static float getX(PrvMotionEventData eventData) {
            return eventData.mX;
        }

        private static float getY(PrvMotionEventData eventData) {
            return eventData.mY;
        }
    }

    /**
     * 表示滑動動作的資料，包含滑動方向和速度
     */
    public class MotionInfo {

        /**
         * Only endMotion creates these. velocity is in pixels per second along the chosen axis. It
         * is 0 when neither axis qualifies, but it can be nonzero together with MOTION_DIR_NONE
         * when the distance is under the touch slop.
         */
        private MotionInfo(MotionDirection direction, float velocity) {
            mDirection = direction;
            mVelocity = velocity;
        }

        private final MotionDirection mDirection;
        private final float mVelocity;

        public MotionDirection getDirection() {
            return mDirection;
        }

        public float getVelocity() {
            return mVelocity;
        }
    }

    private final int CHECK_DIST;
    private final int MIN_FLING_VELOCITY;
    private final int MAX_FLING_VELOCITY;

    private PrvMotionEventData mTouchDownEventData;

    public MotionRegister(Context context) {
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        // Scaled ViewConfiguration values: pixels for the slop and pixels per second for the fling
        // bounds, fixed for this object's lifetime.
        CHECK_DIST = viewConfig.getScaledTouchSlop();
        MIN_FLING_VELOCITY = viewConfig.getScaledMinimumFlingVelocity();
        MAX_FLING_VELOCITY = viewConfig.getScaledMaximumFlingVelocity();
    }

    /**
     * Maps a signed distance to one of two directions. Below the slop it gives NONE, and zero or
     * positive distances give posDir.
     */
    private MotionDirection prvDecideMoveDirection(float dist, MotionDirection posDir, MotionDirection negDir) {
        if (Math.abs(dist) < CHECK_DIST) {
            return MotionDirection.MOTION_DIR_NONE;
        }
        if (dist < 0) {
            return negDir;
        } else {
            return posDir;
        }
    }

    /**
     * 紀錄一個主動作的開始點的資料
     */
    public void startMotion(MotionEvent ev) {
        mTouchDownEventData = new PrvMotionEventData(ev);
    }

    /**
     * 紀錄一個主動作的結束點的資料，並產生代表滑動行為的資料
     */
    public MotionInfo endMotion(MotionEvent ev) {
        // Without a prior startMotion the result is NONE with velocity 0, and nothing is reset.
        if (mTouchDownEventData == null) {
            return new MotionInfo(MotionDirection.MOTION_DIR_NONE, 0);
        }

        PrvMotionEventData upEventData = new PrvMotionEventData(ev);

        long timeSpan = PrvMotionEventData.getEventTime(upEventData) - PrvMotionEventData.getEventTime(mTouchDownEventData);

        float horiDist = PrvMotionEventData.getX(upEventData) - PrvMotionEventData.getX(mTouchDownEventData);
        float vertDist = PrvMotionEventData.getY(upEventData) - PrvMotionEventData.getY(mTouchDownEventData);

        // Pixels per second: 300 px over 200 ms gives 300 * 1000 / 200 = 1500. A zero time span
        // makes this Infinity (or NaN for zero distance), which fails the range checks below and
        // yields NONE.
        float horiVelocity = Math.abs(horiDist) * 1000 / (float) timeSpan;
        float vertVelocity = Math.abs(vertDist) * 1000 / (float) timeSpan;

        float velocity;
        MotionDirection direction;

        // Strict comparisons, so equal velocities on both axes fall through to NONE.
        if ((horiVelocity > vertVelocity)
                && (horiVelocity >= MIN_FLING_VELOCITY)
                && (horiVelocity <= MAX_FLING_VELOCITY)) {
            velocity = horiVelocity;
            direction = prvDecideMoveDirection(horiDist,
                    MotionDirection.MOTION_DIR_RIGHT,
                    MotionDirection.MOTION_DIR_LEFT);
        } else if ((vertVelocity > horiVelocity)
                && (vertVelocity >= MIN_FLING_VELOCITY)
                && (vertVelocity <= MAX_FLING_VELOCITY)) {
            velocity = vertVelocity;
            // Screen y grows downward, so a positive vertical distance means DOWN.
            direction = prvDecideMoveDirection(vertDist,
                    MotionDirection.MOTION_DIR_DOWN,
                    MotionDirection.MOTION_DIR_UP);
        } else {
            velocity = 0;
            direction = MotionDirection.MOTION_DIR_NONE;
        }

        // Cleared so the next endMotion needs a fresh startMotion.
        mTouchDownEventData = null;
        return new MotionInfo(direction, velocity);
    }

}
