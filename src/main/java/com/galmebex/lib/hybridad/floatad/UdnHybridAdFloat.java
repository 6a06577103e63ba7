/*
 * Runs a floating ad made of a full-screen web main view and a small image button. loadAd fetches
 * ad JSON over HTTP, picks one matter entry, starts the main web view load and downloads the
 * button image, and reports onAdLoaded once both parts are ready. show() fades both views in, and
 * a timer later shrinks the main view into the button. Scrolling slides the button out to the
 * right, and a right fling hides everything, with timed reappearance in both cases. Timer tasks
 * run off the UI thread and post messages to a Handler that does the view work; the timer only
 * exists between onResume and onPause.
 */
package com.galmebex.lib.hybridad.floatad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.galmebex.lib.hybridad.AdShowCounter;
import com.galmebex.lib.hybridad.Const;
import com.galmebex.lib.hybridad.R;
import com.galmebex.lib.hybridad.UdnAdErrorCode;
import com.galmebex.lib.hybridad.addata.AbsAdData;
import com.galmebex.lib.hybridad.addata.FloatAdData;
import com.galmebex.lib.hybridad.addata.FloatMatterDataList;
import com.galmebex.lib.hybridad.addata.UdnAdMetaData;
import com.galmebex.lib.hybridad.ericlib.Utility;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncDownloadToByteArrayStatic;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpGetStatic;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestPara;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestResult;
import com.galmebex.lib.hybridad.ericlib.view.ViewEx;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UdnHybridAdFloat {

    private final Context mContext;
    private final UdnHybridFloatMainView mFmvMainView;
    /**
     * Pairs the button view with its isLoaded flag, which the image download sets and
     * prvCheckAllLoaded reads.
     */
    private final PrvUdnHybridFloatButtonViewSet mFbvButtonViewSet;

    private String mDeviceId;
    /**
     * Stays null until PrvAsyncHttpGetStatic parses a usable entry, so show(), getUdnAdMetaData()
     * and the button click all need a successful load first.
     */
    private FloatMatterDataList.FloatMatterData mFloatMatData;
    private String mUdnAdUnitId;
    private UdnHybridAdFloatListener mListener;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the constructor must run
     * on a Looper thread for the timer messages to reach the views.
     */
    private PrvHandler mHandler;
    /**
     * Null while paused (and before the first onResume); every prvTimer* helper then does nothing,
     * so no automatic hide or reappear is scheduled.
     */
    private PrvTimer mTimer;

    /**
     * Set when the automatic shrink of the main view fires; right flings are ignored until then.
     */
    private boolean mIsMainViewDisappearToButtonViewDone = false;

    public UdnHybridAdFloat(Context c,
                            UdnHybridFloatMainView fmvMainView,
                            UdnHybridFloatButtonView fbvButtonView
    ) {
        // Both slide animations cast these params and add rightMargin to the distance, so the type
        // is checked once here. Params that are still null also fail this check and throw.
        if (!(fbvButtonView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("fbvButtonView.getLayoutParams() should be instanceof ViewGroup.MarginLayoutParams");
        }

        mContext = c;
        mFmvMainView = fmvMainView;
        mFbvButtonViewSet = new PrvUdnHybridFloatButtonViewSet(fbvButtonView);

        mHandler = new PrvHandler(this);

        // Leaves both views GONE until show() is called.
        prvProcessView();
    }

    /**
     * Handles a right fling: hides the main view if the ad has one, then slides the button out.
     * When that animation ends the button is set GONE and a drop-in is scheduled 1000 ms later.
     */
    private void prvAllViewDisappearToRight() {
        if (mFloatMatData.hasMainView()) {
            mFmvMainView.disappearToRight();
        }

        Runnable runOnEnd = new Runnable() {
            @Override
            public void run() {
                mFbvButtonViewSet.fbvButtonView.setVisibility(View.GONE);
                prvTimerScheduleButtonViewAppearAfterSwipeOut();
            }
        };

        Animation translateOutAnim = Utility.prepareAnimation(
                mContext, R.anim.translate_out_to_right_500, runOnEnd);

        mFbvButtonViewSet.fbvButtonView.startAnimation(translateOutAnim);
    }

    private void prvButtonViewDisappearToRight() {
        // Skips buttons that are already hidden or already sliding out, so a stream of scroll
        // events does not restart the animation.
        if (mFbvButtonViewSet.fbvButtonView.getVisibility() != View.VISIBLE ||
                prvIsFbvButtonRunToDisappear()) {
            return;
        }

        // The flag lives in a view tag and is cleared by PrvAnimationListenerButtonViewDisappear
        // when the slide ends.
        prvSetFbvButtonViewRunToDisappear(true);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                mFbvButtonViewSet.fbvButtonView.getLayoutParams();

        // Moves the button right by its width plus its right margin. For example, a 160 px button
        // with a 24 px margin travels 184 px.
        float toRightMove = mFbvButtonViewSet.fbvButtonView.getWidth() + marginLayoutParams.rightMargin;

        Animation ta = new TranslateAnimation(0f, toRightMove,
                0f, 0f);

        ta.setInterpolator(new LinearInterpolator());
        ta.setDuration(500);
        ta.setAnimationListener(new PrvAnimationListenerButtonViewDisappear());

        mFbvButtonViewSet.fbvButtonView.startAnimation(ta);
    }

    /**
     * Called both by the main view's onAdLoaded and by the button download; whichever finishes
     * last triggers the listener's onAdLoaded. For an ad without a main view, only the button
     * image matters.
     */
    private void prvCheckAllLoaded() {
        boolean isAllLoaded = true;

        // The main view only counts when the ad has one.
        if (mFloatMatData.hasMainView() && !mFmvMainView.isLoaded()) {
            isAllLoaded = false;
        }

        if (!mFbvButtonViewSet.isLoaded) {
            isAllLoaded = false;
        }

        if (isAllLoaded && mListener != null) {
            mListener.onAdLoaded();
        }
    }

    /**
     * Missing ids are reported to the listener at once and no request is sent. Otherwise the
     * response arrives asynchronously in PrvAsyncHttpGetStatic.onPostExecute.
     */
    private void prvHttpGetAdData(final boolean isTest) {
        if (mUdnAdUnitId == null) {
            String s = "Missing AD-Unit-Id";
            prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_AD_UNIT_ID, s);
            return;
        }

        if (mDeviceId == null) {
            String s = "Missing Device-Id";
            prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_DEVICE_ID, s);
            return;
        }

        final String url = Const.composeUrl(isTest, mUdnAdUnitId, mDeviceId);

        new PrvAsyncHttpGetStatic(this).execute(new AsyncHttpRequestPara(url));
    }

    /**
     * A tag that was never set reads as null and counts as not running.
     */
    private boolean prvIsFbvButtonRunToDisappear() {
        synchronized (mFbvButtonViewSet.fbvButtonView) {
            Boolean b = (Boolean) mFbvButtonViewSet.fbvButtonView.getTag(R.id.floating_ad_button_run_to_disappear);
            return b != null && b;
        }
    }

    /**
     * Run from the handler 2000 ms after the main view fades in. The done flag is set before the
     * visibility check, so flings are enabled even if the main view was already hidden.
     */
    private void prvMainViewDisappearToButtonView() {
        mIsMainViewDisappearToButtonViewDone = true;

        if (mFmvMainView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Scales the web view to nothing around its own center. The translate below moves that
        // center onto the button's center, so the page appears to shrink into the button.
        Animation sa = new ScaleAnimation(1f, 0f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setInterpolator(new LinearInterpolator());
        sa.setDuration(500);

        ViewEx.ScreenLoc locButtonCenterOnScreen = ViewEx.getCenterOnScreen(
                mFbvButtonViewSet.fbvButtonView
        );

        ViewEx.ScreenLoc locMainViewWebViewCenterOnScreen = ViewEx.getCenterOnScreen(
                mFmvMainView.getWebView()
        );

        // Distance between the two centers. For a button center at (1000, 1700) and a web view
        // center at (540, 960), the move is deltaX 460 and deltaY 740.
        float deltaX = locButtonCenterOnScreen.x - locMainViewWebViewCenterOnScreen.x;
        float deltaY = locButtonCenterOnScreen.y - locMainViewWebViewCenterOnScreen.y;

        Animation ta = new TranslateAnimation(0f, deltaX,
                0f, deltaY);

        ta.setInterpolator(new LinearInterpolator());
        ta.setDuration(500);

        // With false, each child keeps its own linear interpolator instead of sharing one from the
        // set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(sa);
        animationSet.addAnimation(ta);

        // The animation runs on the web view, but its end hides the whole main view container.
        animationSet.setAnimationListener(new PrvAnimationListener(mFmvMainView, View.GONE));

        mFmvMainView.getWebView().startAnimation(animationSet);
    }

    private void prvOnAdFailedToLoad(UdnAdErrorCode errCode, String errMsg) {
        if (mListener != null) {
            mListener.onAdFailedToLoad(errCode, errMsg);
        }
    }

    private void prvProcessView() {
        prvProcessViewFmvMainView();
        prvProcessViewFbvButtonView();
    }

    private void prvProcessViewFbvButtonView() {
        int size;
        // The button is a square of 80 dp on extra-large screens and 60 dp otherwise, converted to
        // pixels. CENTER_CROP fills that square with the downloaded image.
        if (Utility.isXLargeScreen(mContext)) {
            size = Utility.dpsToPixels(mContext, 80);
        } else {
            size = Utility.dpsToPixels(mContext, 60);
        }
        new ViewEx(mFbvButtonViewSet.fbvButtonView).setAspect(size, size);
        mFbvButtonViewSet.fbvButtonView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mFbvButtonViewSet.fbvButtonView.setVisibility(View.GONE);
    }

    private void prvProcessViewFmvMainView() {
        mFmvMainView.setListener(new PrvUdnHybridFloatMainViewListener());
        mFmvMainView.setOnClickListener(null);
        new ViewEx(mFmvMainView).setAspect(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFmvMainView.setVisibility(View.GONE);
    }

    /**
     * Installed only after ad data arrives. With a main view, a click reopens it; without one, the
     * ad's link goes straight to the listener.
     */
    private void prvSetFbvButtonViewOnClickListener() {
        mFbvButtonViewSet.fbvButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFloatMatData.hasMainView()) {
                    mFmvMainView.appear();
                } else if (mListener != null) {
                    mListener.onOverrideUrlLoading(mFloatMatData.getLink());
                }
            }
        });
    }

    private void prvSetFbvButtonViewRunToDisappear(boolean isToDisappear) {
        synchronized (mFbvButtonViewSet.fbvButtonView) {
            mFbvButtonViewSet.fbvButtonView.setTag(R.id.floating_ad_button_run_to_disappear, isToDisappear);
        }
    }

    private void prvTimerCancelButtonViewAppear() {
        if (mTimer != null) {
            mTimer.cancelButtonViewAppear();
        }
    }

    private void prvTimerCreate() {
        if (mTimer == null) {
            mTimer = new PrvTimer();
        }
    }

    private void prvTimerDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void prvTimerScheduleButtonViewAppearAfterScroll() {
        if (mTimer != null) {
            mTimer.scheduleButtonViewAppearAfterScroll();
        }
    }

    private void prvTimerScheduleButtonViewAppearAfterSwipeOut() {
        if (mTimer != null) {
            mTimer.scheduleButtonViewAppearAfterSwipeOut();
        }
    }

    private void prvTimerScheduleMainViewDisappear() {
        if (mTimer != null) {
            mTimer.scheduleMainViewDisappear();
        }
    }

    /**
     * Used after a swipe-out. The button becomes visible, then drops in from up and to the right.
     * The start offset is the distance from the button's screen x to the right screen edge,
     * floored at 0, and three button heights above. For example, a 1080 px screen, button x 940
     * and height 160 give a start of (140, -480).
     */
    public void buttonAppearFallingDown() {

        if (mFbvButtonViewSet.fbvButtonView.getVisibility() == View.VISIBLE) {
            return;
        }

        mFbvButtonViewSet.fbvButtonView.setVisibility(View.VISIBLE);

        ViewEx.ScreenLoc locButtonLocOnScreen = ViewEx.getLocationOnScreen(mFbvButtonViewSet.fbvButtonView);

        DisplayMetrics dm = Utility.getDisplayMetrics(mContext);

        float xFrom;

        xFrom = dm.widthPixels - locButtonLocOnScreen.x;

        float yFrom = -(mFbvButtonViewSet.fbvButtonView.getHeight() * 3);

        if (xFrom < 0) {
            xFrom = 0f;
        }

        Animation ta = new TranslateAnimation(xFrom, 0f,
                yFrom, 0f);

        ta.setInterpolator(new LinearInterpolator());
        ta.setDuration(500);

        mFbvButtonViewSet.fbvButtonView.startAnimation(ta);
    }

    /**
     * Slides in from the right over the same distance used to slide out. The button only becomes
     * VISIBLE when the animation ends, through PrvAnimationListener.
     */
    public void buttonAppearFromRight() {

        if (mFbvButtonViewSet.fbvButtonView.getVisibility() == View.VISIBLE) {
            return;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                mFbvButtonViewSet.fbvButtonView.getLayoutParams();

        float fromRight = mFbvButtonViewSet.fbvButtonView.getWidth() + marginLayoutParams.rightMargin;

        Animation ta = new TranslateAnimation(fromRight, 0f,
                0f, 0f);

        ta.setInterpolator(new LinearInterpolator());
        ta.setDuration(500);
        ta.setAnimationListener(
                new PrvAnimationListener(mFbvButtonViewSet.fbvButtonView, View.VISIBLE)
        );

        mFbvButtonViewSet.fbvButtonView.startAnimation(ta);
    }

    /**
     * Reads the selected entry, so this needs a completed load.
     */
    public UdnAdMetaData getUdnAdMetaData() {
        return mFloatMatData.getAdMetaData();
    }

    public void loadAd() {
        prvHttpGetAdData(false);
    }

    /**
     * Cancelling the whole Timer drops every pending hide or reappear task, so nothing fires while
     * paused.
     */
    public void onPause() {
        prvTimerDestroy();
    }

    /**
     * Builds a fresh timer. Until this runs, show() and the scroll and swipe paths cannot schedule
     * anything.
     */
    public void onResume() {
        prvTimerCreate();
    }

    public void setAdListener(UdnHybridAdFloatListener listener) {
        mListener = listener;
    }

    public void setAdUnitId(String s) {
        mUdnAdUnitId = s;
    }

    public void setDeviceId(String s) {
        mDeviceId = s;
    }

    /**
     * Scrolling cancels any pending reappearance and slides the button out. Stopping schedules the
     * slide-in 500 ms later, replacing any earlier pending slide-in or drop-in.
     */
    public void setScrollState(boolean isScrolling) {
        if (isScrolling) {
            prvTimerCancelButtonViewAppear();
            prvButtonViewDisappearToRight();
        } else {
            prvTimerScheduleButtonViewAppearAfterScroll();
        }
    }

    /**
     * Needs loaded ad data. When the main view's fade-in ends, the 2000 ms automatic shrink is
     * scheduled.
     */
    public void show() {
        if (mFloatMatData.hasMainView()) {
            mFmvMainView.setVisibility(View.VISIBLE);

            Runnable runOnEnd = new Runnable() {
                @Override
                public void run() {
                    prvTimerScheduleMainViewDisappear();
                }
            };

            Animation animation = Utility.prepareAnimation(
                    mContext, R.anim.alpha_in_500, runOnEnd);

            mFmvMainView.startAnimation(animation);
        }

        mFbvButtonViewSet.fbvButtonView.setVisibility(View.VISIBLE);

        Animation animation = Utility.prepareAnimation(
                mContext, R.anim.alpha_in_500, null);

        mFbvButtonViewSet.fbvButtonView.startAnimation(animation);
    }

    public void loadAd(boolean isTest) {
        prvHttpGetAdData(isTest);
    }

    /**
     * Static and weakly referenced, so queued messages do not keep the ad object alive. If it has
     * been collected, messages are dropped.
     */
    public static class PrvHandler extends Handler {

        private static final int MSG_MAIN_VIEW_DISAPPEAR = 0;
        private static final int MSG_BUTTON_VIEW_APPEAR_AFTER_SWIPE_OUT = 1;
        private static final int MSG_BUTTON_VIEW_APPEAR_AFTER_SCROLL = 2;

        private WeakReference<UdnHybridAdFloat> mUdnHybridAdFloatRef;

        private PrvHandler(UdnHybridAdFloat udnHybridAdFloat) {
            mUdnHybridAdFloatRef = new WeakReference<>(udnHybridAdFloat);
        }

        @Override
        public void handleMessage(Message msg) {
            UdnHybridAdFloat udnHybridAdFloat = mUdnHybridAdFloatRef.get();

            if (udnHybridAdFloat == null) {
                return;
            }

            switch (msg.what) {
                case MSG_BUTTON_VIEW_APPEAR_AFTER_SCROLL:
                    // A listener returning true from the override hook takes over the
                    // reappearance, and the default slide-in is skipped.
                    if (udnHybridAdFloat.mListener == null ||
                            !udnHybridAdFloat.mListener.shouldOverrideButtonAppearAfterScroll()) {
                        udnHybridAdFloat.buttonAppearFromRight();
                    }
                    break;

                case MSG_BUTTON_VIEW_APPEAR_AFTER_SWIPE_OUT:
                    if (udnHybridAdFloat.mListener == null ||
                            !udnHybridAdFloat.mListener.shouldOverrideButtonAppearAfterSwipeOut()) {
                        udnHybridAdFloat.buttonAppearFallingDown();
                    }
                    break;

                case MSG_MAIN_VIEW_DISAPPEAR:
                    udnHybridAdFloat.prvMainViewDisappearToButtonView();
                    break;
            }
        }
    }

    /**
     * Applies a fixed visibility to a view once the animation ends.
     */
    public static class PrvAnimationListener implements Animation.AnimationListener {

        private final View mView;
        private final int mVisibility;

        @Override
        public void onAnimationEnd(Animation animation) {
            mView.setVisibility(mVisibility);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        private PrvAnimationListener(View view, int visibility) {
            mView = view;
            mVisibility = visibility;
        }
    }

    /**
     * Downloads the button image. The bytes are decoded into a drawable in onGotFinalByteData, and
     * onPostExecute puts it on the button.
     */
    public static class PrvAsyncDownloadToByteArray extends AsyncDownloadToByteArrayStatic<Context> {

        private final WeakReference<UdnHybridAdFloat> mUdnHybridAdFloat;

        private Drawable mFinalDataDrawable;

        private PrvAsyncDownloadToByteArray(UdnHybridAdFloat udnHybridAdFloat) {
            super(udnHybridAdFloat.mContext);
            mUdnHybridAdFloat = new WeakReference<>(udnHybridAdFloat);
        }

        @Override
        public void onGotFinalByteData(byte[] finalData) {

            // Stops when the context reference held by the base class has been cleared.
            if (mCRef.get() == null) {
                return;
            }

            mFinalDataDrawable = Utility.byteArrayToBitmapDrawable(finalData);
        }

        @Override
        public void onPostExecute(AsyncDownloadToByteArrayStatic<Context>.AsyncDownloadToByteArrayResult result) {
            super.onPostExecute(result);

            if (mCRef.get() == null) {
                return;
            }

            UdnHybridAdFloat udnHybridAdFloat = mUdnHybridAdFloat.get();
            if (udnHybridAdFloat == null) {
                return;
            }

            // A RESULT_FAIL result is reported to the listener as an internet error. The button image is
            // left unset and isLoaded stays false.
            if (result.result == RESULT_FAIL) {
                final String s = "PrvAsyncDownloadToByteArray.onPostExecute(): " +
                        result.errMsg +
                        " [mURL = " + mURL + "]";

                Utility.logE(s);

                if (udnHybridAdFloat.mListener != null) {
                    udnHybridAdFloat.mListener.onAdFailedToLoad(
                            UdnAdErrorCode.UDN_AD_ERR_CODE_INTERNET, s);
                }
                return;
            }

            // Sets the image, marks the button loaded, then checks whether the main view is ready
            // too.
            udnHybridAdFloat.mFbvButtonViewSet.fbvButtonView.setImageDrawable(mFinalDataDrawable);
            udnHybridAdFloat.mFbvButtonViewSet.isLoaded = true;
            udnHybridAdFloat.prvCheckAllLoaded();
        }
    }

    /**
     * Turns the HTTP response into the chosen matter entry. Transport failure, a false JSON
     * status, a parse exception, or no selectable entry each end in one onAdFailedToLoad call and
     * stop the flow.
     */
    public static class PrvAsyncHttpGetStatic extends AsyncHttpGetStatic<Context> {

        private final WeakReference<UdnHybridAdFloat> mUdnAdFloatRef;

        private PrvAsyncHttpGetStatic(UdnHybridAdFloat udnHybridAdFloat) {
            super(udnHybridAdFloat.mContext);
            mUdnAdFloatRef = new WeakReference<>(udnHybridAdFloat);
        }

        @Override
        public void onPostExecute(AsyncHttpRequestResult result) {
            super.onPostExecute(result);

            if (mCRef.get() == null) {
                return;
            }

            UdnHybridAdFloat udnHybridAdFloat = mUdnAdFloatRef.get();
            if (udnHybridAdFloat == null) {
                return;
            }

            if (!result.isSuccess) {
                udnHybridAdFloat.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_INTERNET, result.errMsg);
                return;
            }

            FloatAdData fad;

            try {
                fad = new FloatAdData();

                // Parses the response body, using the "Float_" prefix passed to FloatAdData.
                fad.from(result.content, "Float_");

                if (!fad.status()) {
                    udnHybridAdFloat.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_JSON_STATUS_FALSE, fad.getErrMsg());
                    return;
                }

            } catch (AbsAdData.UdnAdParseJsonException e) {
                e.printStackTrace();
                Utility.logE("onPostExecute(): e = " + e);
                udnHybridAdFloat.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_PARSE_JSON_EXCEPTION, e.toString());
                return;
            }

            List<String> matIdList = fad.getMatDataList().getIdList();

            final AdShowCounter.Counter2List
                    cl2 = new AdShowCounter.Counter2List();

            // Counter2List picks one id from the entry ids; null means nothing could be chosen.
            String id = cl2.getNextId(matIdList);

            if (id == null) {
                udnHybridAdFloat.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR,
                        "onPostExecute(): id == null");
                return;
            }

            FloatMatterDataList.FloatMatterData floatMatData =
                    fad.getMatDataList().get(id);

            if (floatMatData == null) {
                udnHybridAdFloat.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR,
                        "onPostExecute(): floatMatData == null");
                return;
            }

            // The web view load is started only for ads with a main view. Its completion comes
            // back through PrvUdnHybridFloatMainViewListener.onAdLoaded.
            if (floatMatData.hasMainView()) {
                udnHybridAdFloat.mFmvMainView.loadWebView(floatMatData.getMainImg());
            }

            // Runs on the parallel executor, so the image download proceeds alongside the web view
            // load.
            new PrvAsyncDownloadToByteArray(udnHybridAdFloat)
                    .executeParalleled(floatMatData.getButtonImg());

            // Stored only after both loads are started. The click listener is installed next
            // because it reads this entry.
            udnHybridAdFloat.mFloatMatData = floatMatData;

            udnHybridAdFloat.prvSetFbvButtonViewOnClickListener();
        }
    }

    /**
     * An inner class so its tasks can post to the owner's mHandler. Each schedule cancels pending
     * tasks of its group first, so only the latest request fires. The scroll and swipe-out
     * reappearances share one cancel, so a newer one replaces an older one of either kind.
     */
    public class PrvTimer extends Timer {

        private TimerTask mTimerTaskButtonViewAppearAfterScroll;
        private TimerTask mTimerTaskButtonViewAppearAfterSwipeOut;
        private TimerTask mTimerTaskMainViewDisappear;

        private void cancelButtonViewAppear() {
            prvCancelButtonViewAppearAfterScroll();
            prvCancelButtonViewAppearAfterSwipeOut();
        }

        private void cancelMainViewDisappear() {
            if (mTimerTaskMainViewDisappear != null) {
                mTimerTaskMainViewDisappear.cancel();
                mTimerTaskMainViewDisappear = null;
            }
        }

        private void prvCancelButtonViewAppearAfterScroll() {
            if (mTimerTaskButtonViewAppearAfterScroll != null) {
                mTimerTaskButtonViewAppearAfterScroll.cancel();
                mTimerTaskButtonViewAppearAfterScroll = null;
            }
        }

        private void prvCancelButtonViewAppearAfterSwipeOut() {
            if (mTimerTaskButtonViewAppearAfterSwipeOut != null) {
                mTimerTaskButtonViewAppearAfterSwipeOut.cancel();
                mTimerTaskButtonViewAppearAfterSwipeOut = null;
            }
        }

        private void scheduleButtonViewAppearAfterScroll() {
            cancelButtonViewAppear();

            mTimerTaskButtonViewAppearAfterScroll = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(PrvHandler.MSG_BUTTON_VIEW_APPEAR_AFTER_SCROLL);
                }
            };

            // The slide-in follows 500 ms after scrolling stops, the drop-in 1000 ms after a
            // swipe-out, and the main view shrink 2000 ms after it appears.
            schedule(mTimerTaskButtonViewAppearAfterScroll, 500);
        }

        private void scheduleButtonViewAppearAfterSwipeOut() {
            cancelButtonViewAppear();

            mTimerTaskButtonViewAppearAfterSwipeOut = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(PrvHandler.MSG_BUTTON_VIEW_APPEAR_AFTER_SWIPE_OUT);
                }
            };

            schedule(mTimerTaskButtonViewAppearAfterSwipeOut, 1000);
        }

        private void scheduleMainViewDisappear() {
            cancelMainViewDisappear();

            mTimerTaskMainViewDisappear = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(PrvHandler.MSG_MAIN_VIEW_DISAPPEAR);
                }
            };

            schedule(mTimerTaskMainViewDisappear, 2000);
        }
    }

    public static class PrvUdnHybridFloatButtonViewSet {
        /**
         * Set true only after the downloaded image has been applied to the button.
         */
        private boolean isLoaded = false;
        private final UdnHybridFloatButtonView fbvButtonView;

        private PrvUdnHybridFloatButtonViewSet(UdnHybridFloatButtonView fbvButtonView) {
            this.fbvButtonView = fbvButtonView;
        }
    }

    /**
     * Hides the button when its slide-out ends and clears the running flag, so the next scroll can
     * slide it out again.
     */
    public class PrvAnimationListenerButtonViewDisappear implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            mFbvButtonViewSet.fbvButtonView.setVisibility(View.GONE);
            prvSetFbvButtonViewRunToDisappear(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * Receives main view events: failures go straight to the ad listener, a finished load goes to
     * prvCheckAllLoaded, and flings are honored only after the automatic shrink.
     */
    public class PrvUdnHybridFloatMainViewListener implements UdnHybridFloatMainViewListener {

        @Override
        public void onAdFailedToLoad(UdnAdErrorCode errCode, String errMsg) {
            if (mListener != null) {
                mListener.onAdFailedToLoad(errCode, errMsg);
            }
        }

        @Override
        public void onAdLoaded() {
            prvCheckAllLoaded();
        }

        @Override
        public void onFlingRight() {
            if (mIsMainViewDisappearToButtonViewDone) {
                prvAllViewDisappearToRight();
            }
        }

        /**
         * The URL goes to the ad listener, and the main view is hidden 250 ms later. With no
         * listener, nothing happens and the view stays.
         */
        @Override
        public void onOverrideUrlLoading(String s) {
            if (mListener != null) {
                mListener.onOverrideUrlLoading(s);

                Runnable runOnEnd = new Runnable() {
                    @Override
                    public void run() {
                        mFmvMainView.setVisibility(View.GONE);
                    }
                };

                // A no-argument Handler posts to the Looper of the thread delivering this
                // callback.
                new Handler().postDelayed(runOnEnd, 250);
            }
        }
    }
}
