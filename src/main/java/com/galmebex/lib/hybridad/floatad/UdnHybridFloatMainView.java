/*
 * Shows a floating ad as an overlay: a semi-transparent black layer with a centred WebView, plus a
 * hidden hint group (track image, instruction text, hand image) anchored at the bottom left.
 * appear() fades the layer in and slides the WebView in from the right, and when the fade ends it
 * schedules the hand animation, which plays two passes and then hides the hint. Each pending step
 * of that animation carries a PrvToken and goes ahead only while mTokenList still contains it, so
 * setVisibility(GONE) clears the list to cancel them all at once. Rightward swipes, clicked URLs
 * and page-load completion are reported through the listener.
 */
package com.galmebex.lib.hybridad.floatad;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmebex.lib.hybridad.R;
import com.galmebex.lib.hybridad.Util;
import com.galmebex.lib.hybridad.ericlib.MotionRegister;
import com.galmebex.lib.hybridad.ericlib.Utility;
import com.galmebex.lib.hybridad.ericlib.view.ImageViewEx;
import com.galmebex.lib.hybridad.ericlib.view.ViewEx;
import com.galmebex.lib.hybridad.ericlib.view.ViewMover;
import com.galmebex.lib.hybridad.ericlib.view.WebViewEx;

import java.util.ArrayList;

public class UdnHybridFloatMainView extends RelativeLayout {

   /**
    * Only ever set to true, by the page-finished callback or setLoaded; nothing here resets it.
    */
   private boolean mIsLoaded = false;
   /**
    * Live finger-motion sessions: a delayed step runs only if its token is still present, so
    * clearing the list cancels every pending step.
    */
   private final PrvTokenList mTokenList = new PrvTokenList();

   private WebView mWebView;

   private MotionRegister mMotionRegister;
   private UdnHybridFloatMainViewListener mListener;
   
   private RelativeLayout mRlFingerMotion;
   private ImageView mIvFinger;
   /**
    * Value returned when the track image is sized to its fixed height; the hand's travel distance
    * is that height divided by this value.
    */
   private double mIvFingerMotionTrackAspectRatio;

   /**
    * Each constructor builds the full child hierarchy through prvProcessView, so the view is
    * complete however it is created.
    */
   public UdnHybridFloatMainView(Context context) {
      super(context);
      prvProcessView();
   }

   public UdnHybridFloatMainView(Context context, AttributeSet attrs) {
      super(context, attrs);
      prvProcessView();
   }

   public UdnHybridFloatMainView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      prvProcessView();
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public UdnHybridFloatMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      prvProcessView();
   }

   /**
    * Identity-only marker compared by reference in mTokenList, so each new PrvToken marks a
    * distinct animation session.
    */
   private static class PrvToken {
   }

   private static class PrvTokenList extends ArrayList<PrvToken> {
      private static final long serialVersionUID = 3204448987171017651L;
   }

   /**
    * Runs its body only if its token survived; if the list was cleared in the meantime the body is
    * skipped silently.
    */
   private abstract class PrvRunnableWithToken implements Runnable {
      protected PrvToken mToken;
      
      public PrvRunnableWithToken(PrvToken token) {
         mToken = token;
      }
      
      @Override
      public void run() {
         if (mTokenList.contains(mToken)) {
            prtRunWithToken();
         }
      }
      
      public abstract void prtRunWithToken();
   }
   
   /**
    * Receives the end of one hand-movement pass; mTimes is the pass number, starting at 1, and
    * mToken the session it belongs to.
    */
   private class PrvViewMoverCaller implements ViewMover.ViewMoverCaller {
      private final int mTimes;
      private final PrvToken mToken;
      
      public PrvViewMoverCaller(int times, PrvToken token) {
         mTimes = times;
         mToken = token;
      }
      
      @Override
      public void onFinished(final ViewMover viewMover) {
         // A cancelled session stops here after hiding the hint and putting the hand back.
         if (prvCheckToken(viewMover) == false)
            return;
         
         Runnable runnable = new Runnable() {
            @Override
            public void run() {
               Runnable runOnEnd = prvPrepareRunOnEnd(viewMover);
               Animation animAlphaOut = prvPrepareAlphaOutAnim(runOnEnd);
               mRlFingerMotion.startAnimation(animAlphaOut);
            }
         };
         // Holds the hand at its end position for 300 ms before the 300 ms fade-out begins.
         new Handler().postDelayed(runnable, 300);
         
         // Marks the motion as done through Util; registerFingerMotion reads
         // Util.isFingerMotionDone to choose its start delay.
         Util.registerFingerMotionIsDone(getContext());
      }
      
      /**
       * Chooses what follows the fade-out. After pass 1 (mTimes < 2) the hand is reset and pass 2
       * starts a second later with the same token; after pass 2 the hint stays hidden and the hand
       * is reset. Trace: times 1, replay with 2, stop.
       */
      private Runnable prvPrepareRunOnEnd(final ViewMover viewMover) {
         if (getTimes(this) < 2) {
            Runnable runOnEnd = new Runnable() {
               @Override
               public void run() {
                  // The token is checked both before and after the 1000 ms wait, because the view
                  // may be hidden during either gap.
                  if (checkToken(PrvViewMoverCaller.this, viewMover)) {
                     Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                           if (checkToken(PrvViewMoverCaller.this, viewMover)) {
                              viewMover.restoreLocation();
                              startFingerMotion(getOuterView(), (PrvViewMoverCaller.getTimes(PrvViewMoverCaller.this) + 1), PrvViewMoverCaller.getToken(PrvViewMoverCaller.this));
                           }
                        }
                     };
                     new Handler().postDelayed(runnable, 1000);
                  }
               }
            };
            return runOnEnd;
         }            
         else {
            Runnable runOnEnd = new Runnable() {
               @Override
               public void run() {
                  mRlFingerMotion.setVisibility(View.GONE);
                  viewMover.restoreLocation();
               }
            };
            return runOnEnd;
         }
      }
      
      static Runnable prepareRunOnEnd(PrvViewMoverCaller viewMoverCaller, ViewMover viewMover) {
         return viewMoverCaller.prvPrepareRunOnEnd(viewMover);
      }
      
      final UdnHybridFloatMainView getOuterView() {
         return UdnHybridFloatMainView.this;
      }

      /**
       * Linear 300 ms fade from opaque to transparent; on its end the group is set GONE and only
       * then is runOnEnd run.
       */
      private Animation prvPrepareAlphaOutAnim(final Runnable runOnEnd) {
         Animation animation = new AlphaAnimation(1.0f, 0.0f);
         animation.setInterpolator(new LinearInterpolator());
         animation.setDuration(300);
         animation.setAnimationListener(new Animation.AnimationListener() {            
            @Override
            public void onAnimationStart(Animation animation) {}            
            @Override public void onAnimationRepeat(Animation animation) {}            
            @Override
            public void onAnimationEnd(Animation animation) {
               mRlFingerMotion.setVisibility(View.GONE);
               runOnEnd.run();
            }
         });
         return animation;
         
      }
      
      static Animation prepareAlphaOutAnim(PrvViewMoverCaller viewMoverCaller, Runnable runOnEnd) {
         return viewMoverCaller.prvPrepareAlphaOutAnim(runOnEnd);
      }
      
      /**
       * Unlike the outer prvCheckToken, this also restores the hand's location, because a
       * ViewMover has already moved it.
       */
      private boolean prvCheckToken(ViewMover viewMover) {
         if (mTokenList.contains(mToken) == false) {
            mRlFingerMotion.setVisibility(View.GONE);
            viewMover.restoreLocation();
            return false;
         }
         return true;
      }
      
      static boolean checkToken(PrvViewMoverCaller viewMoverCaller, ViewMover viewMover) {
         return viewMoverCaller.prvCheckToken(viewMover);
      }
      
      static int getTimes(PrvViewMoverCaller viewMoverCaller) {
         return viewMoverCaller.mTimes;
      }
      
      static PrvToken getToken(PrvViewMoverCaller viewMoverCaller) {
         return viewMoverCaller.mToken;
      }
   }
   
   private class PrvWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         // Returning true keeps the WebView from navigating by itself; every link target goes to
         // the listener instead and is dropped when no listener is set.
         if (mListener != null)
            mListener.onOverrideUrlLoading(url);
         return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         // The flag is set before the listener runs, so isLoaded() already returns true inside
         // onAdLoaded.
         mIsLoaded = true;

         if (mListener != null)
            mListener.onAdLoaded();
      }
   }

   public void appear() {
      // Both the layer and the WebView are made visible before animating, since disappearToRight
      // leaves each of them GONE.
      setVisibility(View.VISIBLE);
      mWebView.setVisibility(View.VISIBLE);

      Runnable alphaInEnd = new Runnable() {
         @Override
         public void run() {
            // Each appear schedules a new finger-motion session with its own token, and only once
            // the fade-in has finished.
            registerFingerMotion();
         }
      };

      Animation alphaIn = Utility.prepareAnimation(getContext(), R.anim.alpha_in_500, alphaInEnd);
      Animation translateIn = Utility.prepareAnimation(getContext(), R.anim.translate_in_from_right_500, null);

      startAnimation(alphaIn);
      mWebView.startAnimation(translateIn);

   }

   /**
    * The layer fade-out and WebView slide-out run together; the final setVisibility(GONE) also
    * cancels pending finger motion through the override below.
    */
   public void disappearToRight() {

      Runnable alphaOutEnd = new Runnable() {
         @Override
         public void run() {
            setVisibility(View.GONE);
         }
      };

      Runnable translateOutEnd = new Runnable() {
         @Override
         public void run() {
            mWebView.setVisibility(View.GONE);
         }
      };

      Animation alphaOut = Utility.prepareAnimation(getContext(), R.anim.alpha_out_500, alphaOutEnd);
      Animation translateOut = Utility.prepareAnimation(getContext(), R.anim.translate_out_to_right_500, translateOutEnd);

      startAnimation(alphaOut);
      mWebView.startAnimation(translateOut);
   }

   public WebView getWebView() {
      return mWebView;
   }
   
   public boolean isLoaded() {
      return mIsLoaded;
   }

   public void loadWebView(String url) {
      // The client is attached before loadUrl so the callbacks for this load reach
      // PrvWebViewClient.
      mWebView.setWebViewClient(new PrvWebViewClient());
      WebViewEx.set(mWebView, 1);
      mWebView.loadUrl(url);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         // ACTION_DOWN is recorded but not intercepted, so the WebView still receives taps.
         mMotionRegister.startMotion(event);
         return false;
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
         // On release a rightward swipe is reported and intercepted, which takes the gesture from
         // the child; any other direction leaves it with the child.
         MotionRegister.MotionInfo info = mMotionRegister.endMotion(event);
         switch (info.getDirection()) {
         case MOTION_DIR_RIGHT:
            if (mListener != null)
               mListener.onFlingRight();
            return true;
         default:
            return false;
         }
      } else {
         return false;
      }
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         mMotionRegister.startMotion(event);
         // Returning true on ACTION_DOWN lets this view receive the later ACTION_UP when no child
         // consumed the touch.
         return true;
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
         MotionRegister.MotionInfo info = mMotionRegister.endMotion(event);
         switch (info.getDirection()) {
         case MOTION_DIR_RIGHT:
            if (mListener != null)
               mListener.onFlingRight();
            return true;
         default:
            return false;
         }
      } else {
         // Moves and other actions fall through to the default RelativeLayout handling.
         return super.onTouchEvent(event);
      }
   }

   public void registerFingerMotion() {
      // Waits 1000 ms before the first pass, or 2000 ms once Util reports the motion was done
      // before.
      long delay = 1000;
      if (Util.isFingerMotionDone(getContext()))
         delay = 2000;
      PrvToken token = new PrvToken();
      // The token is added at once, so a later GONE cancels even this initial wait.
      mTokenList.add(token);
      PrvRunnableWithToken runnable = new PrvRunnableWithToken(token) {
         @Override
         public void prtRunWithToken() {
            startFingerMotion(UdnHybridFloatMainView.this, 1, token);
         }
      };
      
      new Handler().postDelayed(runnable, delay);
   }
   
   private void prvCancelFingerMotion() {
      synchronized (mTokenList) {
         // Clearing rather than removing one token invalidates every session, including ones
         // queued by repeated appear calls.
         mTokenList.clear();
      }
   }

   /**
    * Hides the hint when the session is gone; the hand's position is left alone because no
    * ViewMover has moved it yet.
    */
   private boolean prvCheckToken(PrvToken token) {
      if (mTokenList.contains(token) == false) {
         mRlFingerMotion.setVisibility(View.GONE);
         return false;
      }
      return true;
   }

   private void prvProcessView() {
      mMotionRegister = new MotionRegister(getContext());

      setBackgroundColor(Color.parseColor("#88000000"));

      // The WebView is added before the hint group, so the hint is drawn on top of it.
      prvProcessViewWebView();
      prvProcessViewFingerMotion();
   }
   
   private void prvProcessViewFingerMotion() {
      mRlFingerMotion = new RelativeLayout(getContext());
      ImageView iv = new ImageView(getContext());
      // The generated id is what the instruction text's BELOW rule refers to.
      iv.setId(ViewEx.generateViewId());
      iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
      iv.setImageResource(R.drawable.icon_bar);
      RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rllp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      rllp.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
      mRlFingerMotion.addView(iv, rllp);
      
      // Sizes the track image to the fixed track height; the returned value is kept to derive the
      // hand's travel in prvStartFingerMotion.
      mIvFingerMotionTrackAspectRatio = new ImageViewEx(iv).displayWithCustomizeHeight(getContext().getResources().getDimensionPixelSize(R.dimen.iv_finger_motion_track_height));
      
      
      
      TextView tv = new TextView(getContext());
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tv_instruction_text_size));
      tv.setTextColor(Color.WHITE);
      tv.setText(getContext().getString(R.string.tv_instruction_text));
      rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rllp.addRule(RelativeLayout.BELOW, iv.getId());
      rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      rllp.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.tv_instruction_margin_top), 0, 0);
      mRlFingerMotion.addView(tv, rllp);

      mIvFinger = new ImageView(getContext());
      mIvFinger.setScaleType(ImageView.ScaleType.CENTER_CROP);
      mIvFinger.setImageResource(R.drawable.icon_hand);
      LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // The hand has only a top margin and no alignment rules, so it sits at the group's left edge
      // over the track.
      lp.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.iv_finger_margin_top), 0, 0);
      mRlFingerMotion.addView(mIvFinger, lp);
      
      new ImageViewEx(mIvFinger).displayWithCustomizeHeight(getContext().getResources().getDimensionPixelSize(R.dimen.iv_finger_height));

      
      rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      rllp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      rllp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      rllp.setMargins(Utility.dpsToPixels(getContext(), 10), 0, 0, 0);
      addView(mRlFingerMotion, rllp);
      // Hidden until a pass starts; prvStartFingerMotion makes it visible.
      mRlFingerMotion.setVisibility(View.GONE);
   }

   private void prvProcessViewWebView() {
      mWebView = new WebView(getContext());
      mWebView.setBackgroundColor(Color.TRANSPARENT);
      int width = getContext().getResources().getDimensionPixelSize(R.dimen.float_ad_web_view_width);
      int height = getContext().getResources().getDimensionPixelSize(R.dimen.float_ad_web_view_height);
      RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
      // Fixed-size WebView taken from dimensions and centred in the overlay.
      rllp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
      addView(mWebView, rllp);
   }
   
   private void prvStartFingerMotion(final int times, final PrvToken token) {
      // The group is shown at once, but the hand starts only after 80 ms and only if the token is
      // still valid.
      mRlFingerMotion.setVisibility(View.VISIBLE);

      Runnable runnable = new Runnable() {
         @Override
         public void run() {
            if (checkToken(UdnHybridFloatMainView.this, token)) {
               // Travel = track height / stored value; for example a height of 60 px and a value
               // of 0.25 give 240 px. The cast truncates toward zero.
               int motionEnd = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.iv_finger_motion_track_height) / getIvFingerMotionTrackAspectRatio(UdnHybridFloatMainView.this));
               // The ViewMover is not kept; the PrvViewMoverCaller carries the pass number and
               // token to onFinished.
               ViewMover viewMover = new ViewMover(getIvFinger(UdnHybridFloatMainView.this), motionEnd, 0, 20, 700, new PrvViewMoverCaller(times, token));
            }
         }
      };
      
      new Handler().postDelayed(runnable, 80);
   }
   
   /**
    * The static helpers below forward to private members and are used from the nested and
    * anonymous classes.
    */
   static void startFingerMotion(UdnHybridFloatMainView v, int times, PrvToken token) {
      v.prvStartFingerMotion(times, token);
   }
   
   static PrvTokenList getTokenList(UdnHybridFloatMainView v) {
      return v.mTokenList;
   }

   static boolean checkToken(UdnHybridFloatMainView v, PrvToken token) {
      return v.prvCheckToken(token);
   }

   static double getIvFingerMotionTrackAspectRatio(UdnHybridFloatMainView v) {
      return v.mIvFingerMotionTrackAspectRatio;
   }


   static UdnHybridFloatMainViewListener getListener(UdnHybridFloatMainView v) {
      return v.mListener;
   }

   static ImageView getIvFinger(UdnHybridFloatMainView v) {
      return v.mIvFinger;
   }

   static RelativeLayout getRlFingerMotion(UdnHybridFloatMainView v) {
      return v.mRlFingerMotion;
   }

   static void setLoaded(UdnHybridFloatMainView v) {
      v.mIsLoaded = true;
   }

   static WebView getWebView2(UdnHybridFloatMainView v) {
      return v.mWebView;
   }

   public void setListener(UdnHybridFloatMainViewListener listener) {
      mListener = listener;
   }
   
   @Override
   public void setVisibility(int visibility) {
      // Any path to GONE, including disappearToRight, first cancels finger motion so queued steps
      // find their token missing.
      if (visibility == View.GONE)
         prvCancelFingerMotion();
      super.setVisibility(visibility);
   }
}
