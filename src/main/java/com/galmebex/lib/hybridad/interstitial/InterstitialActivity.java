/*
 * Hosts the preloaded interstitial ad page full screen. show() starts the activity and passes an
 * animation flag and a serializable parameter in the intent. onCreate reads them and locks
 * portrait unless landscape is allowed. It then takes the web view prepared by
 * UdnHybridAdInterstitial, wires the back, next, browser and close buttons, and inserts the view
 * into the layout. While resumed, the activity is registered with UdnHybridAdInterstitial through
 * a weak reference. Its web view client keeps the page icons and progress bar in step with loads
 * and hands video, phone, messaging and mail links to other apps.
 */
package com.galmebex.lib.hybridad.interstitial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmebex.lib.hybridad.R;
import com.galmebex.lib.hybridad.Util;
import com.galmebex.lib.hybridad.ericlib.Utility;

import java.io.Serializable;

public class InterstitialActivity extends Activity {

    /**
     * Intent extra keys written by show() and read back by prvProcessIntent().
     */
    private static String EXTRA_USE_ANIM = "useAnim";
    private static String EXTRA_PARAMETER = "parameter";
    private InterstitialAdParameter mInterstitialAdPara;
    /**
     * Non-null only while the progress bar is visible, so the field doubles as the shown flag for
     * prvProgressBarShow() and prvProgressBarHide().
     */
    private ProgressBar mPrgProgress;
    private WebView mWebView;
    /**
     * True when show() was called with an Activity context; otherwise prvFinish() passes 0 instead
     * of the slide-out animation.
     */
    private boolean mUseAnim;

    /**
     * Ends the activity with RESULT_CANCELED and then reports onAdClosed to the shared listener.
     * Both the close button and a back press with no page history arrive here.
     */
    private void prvFinish() {
        Utility.finishActivity(this, Activity.RESULT_CANCELED, null, mUseAnim ? R.anim.translate_out_to_bottom_500 : 0);

        UdnHybridAdInterstitialListener stListener = UdnHybridAdInterstitial.stListener;
        if (stListener != null) {
            stListener.onAdClosed();
        }
    }

    /**
     * Called on every page start and finish. Each icon switches to its _d drawable when the web
     * view has no history entry in that direction.
     */
    private void prvSetIvXXXPageStatus(WebView webView) {
        final ImageView ivPreviousPage = (ImageView) findViewById(R.id.ivPreviousPage);
        final ImageView ivNextPage = (ImageView) findViewById(R.id.ivNextPage);

        ivNextPage.setVisibility(View.VISIBLE);
        ivPreviousPage.setVisibility(View.VISIBLE);

        if (webView.canGoBack()) {
            ivPreviousPage.setImageResource(R.drawable.btn_backpage);
        } else {
            ivPreviousPage.setImageResource(R.drawable.btn_backpage_d);
        }

        if (webView.canGoForward()) {
            ivNextPage.setImageResource(R.drawable.btn_nextpage);
        } else {
            ivNextPage.setImageResource(R.drawable.btn_nextpage_d);
        }
    }

    private void prvProcessIntent() {
        final Intent intent = getIntent();
        mUseAnim = intent.getBooleanExtra(EXTRA_USE_ANIM, false);
        mInterstitialAdPara = (InterstitialAdParameter) intent.getSerializableExtra(EXTRA_PARAMETER);
    }

    /**
     * If UdnHybridAdInterstitial holds no web view, the method returns before wiring any button,
     * and no page is added to the layout.
     */
    private void prvProcessView() {
        // Takes ownership: the static holder is empty after this call, so this activity's
        // onDestroy is what destroys the view.
        mWebView = UdnHybridAdInterstitial.consumeWebView();
        if (mWebView == null) {
            return;
        }

        prvProcessViewIvPriorPage();
        prvProcessViewIvNextPage();
        prvProcessViewIvOpenBrowser();
        prvProcessViewIvClose();

        // Replaces the loader's client, which only reported the preload finishing, with this
        // activity's client.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new PrvWebViewClient());

        // Index 0 makes the web view the first child of the root layout, so any other children of
        // that layout draw over it.
        final RelativeLayout.LayoutParams rlpMatchParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) findViewById(R.id.rlRootView)).addView(mWebView, 0, rlpMatchParent);
    }

    private void prvProcessViewIvClose() {
        final ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prvFinish();
            }
        });
        Utility.registerSimpleOnTouchVisualEffect(ivClose);
    }

    private void prvProcessViewIvNextPage() {
        final ImageView ivNextPage = (ImageView) findViewById(R.id.ivNextPage);
        ivNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
        Utility.registerSimpleOnTouchVisualEffect(ivNextPage);
    }

    private void prvProcessViewIvOpenBrowser() {
        final ImageView ivOpenBrowser = (ImageView) findViewById(R.id.ivOpenBrowser);
        ivOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.startActivityIntentActionView(InterstitialActivity.this, mWebView.getUrl());
            }
        });
        Utility.registerSimpleOnTouchVisualEffect(ivOpenBrowser);
    }

    private void prvProcessViewIvPriorPage() {
        final ImageView ivPreviousPage = (ImageView) findViewById(R.id.ivPreviousPage);
        ivPreviousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    /**
     * useAnim is true only for an Activity context, because overridePendingTransition exists only
     * on Activity. Any other context starts the ad without the slide-in.
     */
    public static void show(Context context, InterstitialAdParameter interstitialAdParameter) {
        boolean useAnim = (context instanceof Activity);

        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra(EXTRA_USE_ANIM, useAnim);
        intent.putExtra(EXTRA_PARAMETER, interstitialAdParameter);
        context.startActivity(intent);

        if (useAnim) {
            ((Activity) context).overridePendingTransition(R.anim.translate_in_from_bottom_500, R.anim.steady);
        }
    }

    @Override
    public void onBackPressed() {
        // While the progress bar is showing, a back press only hides it. Otherwise it steps back
        // in the page history, or closes the ad when there is no history.
        if (!prvProgressBarHide()) {
            if ((mWebView != null) && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                prvFinish();
            }
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);

        prvProcessIntent();
        // The default parameter allows landscape, so portrait is locked only when a caller passed
        // setSupportLandscape(false).
        if (!mInterstitialAdPara.isSupportLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        prvProcessView();
    }

    @Override
    public void onDestroy() {
        // mWebView stays null when no preloaded view was available; otherwise the view is paused
        // before Util.destroyWebView tears it down.
        if (mWebView != null) {
            mWebView.onPause();
            Util.destroyWebView(mWebView);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The registration lasts only from onResume to onPause, so UdnHybridAdInterstitial's weak
        // reference points here only while this activity is in the foreground.
        UdnHybridAdInterstitial.unregisterInterstitialActivity();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        UdnHybridAdInterstitial.registerInterstitialActivity(this);
    }

    /**
     * Returns true only when it actually hid a visible bar, which is how onBackPressed consumes
     * the press.
     */
    private boolean prvProgressBarHide() {
        if (mPrgProgress != null) {
            mPrgProgress.setVisibility(View.GONE);
            mPrgProgress = null;
            return true;
        }
        return false;
    }

    /**
     * The view is looked up only when the bar is not already shown, so repeated page starts do
     * nothing further.
     */
    private void prvProgressBarShow() {
        if (mPrgProgress == null) {
            mPrgProgress = (ProgressBar) findViewById(R.id.prgProgress);
            mPrgProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Carried as an intent extra, so it must stay Serializable. The setter returns this for
     * chaining, e.g. new InterstitialAdParameter().setSupportLandscape(false).
     */
    public static class InterstitialAdParameter implements Serializable {
        final private static long serialVersionUID = -7750099875921438146L;
        private boolean mSupportLandscape = true;

        public boolean isSupportLandscape() {
            return mSupportLandscape;
        }

        public InterstitialAdParameter setSupportLandscape(boolean supportLandscape) {
            mSupportLandscape = supportLandscape;
            return this;
        }
    }

    public class PrvWebViewClient extends WebViewClient {

        private PrvWebViewClient() {}

        private void prvStartActivity(Context context, Intent intent) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link, so it is dropped.
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            prvSetIvXXXPageStatus(view);
            prvProgressBarHide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start refreshes the back and next icons and shows the progress bar;
            // onPageFinished hides the bar again.
            prvSetIvXXXPageStatus(view);
            prvProgressBarShow();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/*");
                // The view's context is the one given to UdnHybridAdInterstitial, which need not
                // be an Activity, so the new-task flag is set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                prvStartActivity(view.getContext(), intent);
                return true;
            } else if (url.startsWith("tel:") ||
                    url.startsWith("sms:") ||
                    url.startsWith("smsto:") ||
                    url.startsWith("mms:") ||
                    url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                prvStartActivity(view.getContext(), intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                // The mail link is split into recipient, subject, optional cc and body for
                // ACTION_SEND. This start uses the activity itself, so no new-task flag is set.
                MailTo mailTo = MailTo.parse(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                if (mailTo.getCc() != null) {
                    intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
                }
                intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                prvStartActivity(InterstitialActivity.this, intent);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
