/*
 * A banner ad view that fetches ad data over HTTP, picks the next ad entry with a show counter,
 * and loads that entry's URL into a new WebView. Three slots each hold a WebView, its URL and a
 * loaded flag: the ad on screen, a pending reload and a pending replacement. A loadAd call sends
 * the request, and PrvAsyncHttpGetStatic parses the response and calls prvLoadAd, which hands the
 * URL to prvLoadWebView. PrvWebViewClient then marks the right slot loaded and tells the listener.
 * Size, ad unit id and device id must be set before loadAd, and replaceAd works only from data an
 * earlier loadAd fetched.
 */
package com.galmebex.lib.hybridad.adview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.galmebex.lib.hybridad.AdShowCounter;
import com.galmebex.lib.hybridad.Const;
import com.galmebex.lib.hybridad.SizeDp;
import com.galmebex.lib.hybridad.UdnAdErrorCode;
import com.galmebex.lib.hybridad.addata.AbsAdData;
import com.galmebex.lib.hybridad.addata.SimpleAdData;
import com.galmebex.lib.hybridad.addata.SimpleMatterDataList;
import com.galmebex.lib.hybridad.addata.UdnAdMetaData;
import com.galmebex.lib.hybridad.ericlib.Size2D;
import com.galmebex.lib.hybridad.ericlib.Utility;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpGetStatic;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestPara;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestResult;
import com.galmebex.lib.hybridad.ericlib.view.WebViewEx;

import java.lang.ref.WeakReference;
import java.util.List;

public class UdnHybridAdView extends RelativeLayout
{
	/**
	 * Stays null until setAdSize is called; while it is null, every load attempt reports
	 * MISSING_AD_SIZE.
	 */
	private UdnAdViewSize mUdnAdViewSize;
	/**
	 * This field and mDeviceId must both be non-null before a load, because both go into the
	 * request URL built by Const.composeUrl.
	 */
	private String mUdnAdUnitId;
	private String mDeviceId;
	private UdnHybridAdViewListener mListener;
	/**
	 * Set to a new instance on each successful response before parsing. While it is null,
	 * replaceAd reports UNEXPECTED_ERR.
	 */
	private SimpleAdData mSimpAdData;
	/**
	 * Set when loading starts in any mode, so it can describe a pending reload or replace ad
	 * rather than the one on screen.
	 */
	private SimpleMatterDataList.SimpleMatterData mSimpMatData;

	private PrvWebViewSet mWebViewSet = new PrvWebViewSet(); // Ad currently shown
	private PrvWebViewSet mReloadWebViewSet = new PrvWebViewSet(); // Pending ad from a repeated loadAd(); reset when shown
	private PrvWebViewSet mReplaceWebViewSet = new PrvWebViewSet(); // Pending ad from replaceAd(); reset when shown or on a repeated loadAd()

	/**
	 * Set only after the argument check passes, so a first call that fails validation leaves the
	 * next call in NORMAL mode.
	 */
	private boolean mIsLoadAdCalled = false;

	/**
	 * Holds the banner size in dp, filled by setAdSize and converted to pixels each time a WebView
	 * is added to the layout.
	 */
	private SizeDp mSizeDp = new SizeDp();

	/**
	 * Chooses which ad id comes next. It is cleared on every repeated loadAd, so the rotation
	 * restarts with the new data.
	 */
	private final AdShowCounter.Counter2List mCounter2List = new AdShowCounter.Counter2List();

	/**
	 * Constructors: ====================================================================================================================================
	 */

	public UdnHybridAdView(Context context)
	{
		super(context);
	}

	public UdnHybridAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public UdnHybridAdView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UdnHybridAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public enum UdnAdViewSize
	{
		BANNER_320_100, BANNER_300_250, BANNER_728_90,
	}

	/**
	 * PrvLoadAdMode:
	 */
	public enum PrvLoadAdMode
	{
		/**
		 * NORMAL is the first loadAd, RELOAD is any later loadAd, and REPLACE is replaceAd. The
		 * mode decides which slot gets the new WebView and which listener callbacks fire.
		 */
		LOAD_AD_MODE_NORMAL, LOAD_AD_MODE_RELOAD, LOAD_AD_MODE_REPLACE
	}

	/**
	 * PrvWebViewSet ...
	 */
	public static class PrvWebViewSet
	{
		/**
		 * isLoaded only ever goes from false to true; a slot is reset by replacing the whole
		 * instance, never by clearing fields.
		 */
		private String url;
		private WebView webView;
		private boolean isLoaded = false;

		private PrvWebViewSet()
		{
		}

		private static WebView getWebView(PrvWebViewSet webViewSet)
		{
			return webViewSet.webView;
		}

		private static void setWebView(PrvWebViewSet webViewSet, WebView webView)
		{
			webViewSet.webView = webView;
		}

		private static String getUrl(PrvWebViewSet webViewSet)
		{
			return webViewSet.url;
		}

		private static void setUrl(PrvWebViewSet webViewSet, String url)
		{
			webViewSet.url = url;
		}

		private static boolean isLoaded(PrvWebViewSet webViewSet)
		{
			return webViewSet.isLoaded;
		}

		private static void setLoaded(PrvWebViewSet webViewSet)
		{
			webViewSet.isLoaded = true;
		}
	}

	/**
	 * PrvAsyncHttpGetStatic
	 */
	public static class PrvAsyncHttpGetStatic extends AsyncHttpGetStatic<Context>
	{
		/**
		 * Both the view and the context are held weakly, so a request still in flight does not
		 * keep the view alive.
		 */
		private final WeakReference<UdnHybridAdView> mUdnAdViewRef;
		private final PrvLoadAdMode mLoadAdMode;

		private PrvAsyncHttpGetStatic(UdnHybridAdView udnAdView, PrvLoadAdMode loadAdMode)
		{
			// The load mode is captured when the request starts and decides how the response is
			// handled.
			super(udnAdView.getContext());
			mUdnAdViewRef = new WeakReference<>(udnAdView);
			mLoadAdMode = loadAdMode;
		}

		@Override
		public void onPostExecute(AsyncHttpRequestResult asyncHttpRequestResult)
		{
			super.onPostExecute(asyncHttpRequestResult);
			// If either the context or the view has been collected, the response is dropped and no
			// listener callback fires.
			Context context = mCRef.get();
			if (context == null)
			{
				return;
			}
			UdnHybridAdView udnAdView;
			if ((udnAdView = mUdnAdViewRef.get()) == null)
			{
				return;
			}
			if (!asyncHttpRequestResult.isSuccess)
			{
				reportAdFailure(udnAdView, mLoadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_INTERNET, asyncHttpRequestResult.errMsg);
				return;
			}
			try
			{
				// The previous data is replaced before parsing starts, so if parsing throws, the
				// earlier data is already gone.
				setSimpAdData(udnAdView, new SimpleAdData());
				// The parser receives the raw content together with the size string, for example
				// "Banner_300x250" for BANNER_300_250.
				getSimpAdData(udnAdView).from(asyncHttpRequestResult.content, getBannerSizeString(udnAdView, getUdnAdViewSize(udnAdView)));
				loadAdInMode(udnAdView, mLoadAdMode);
			}
			catch (AbsAdData.UdnAdParseJsonException e)
			{
				e.printStackTrace();
				Utility.logE("onPostExecute(): e = " + e);
				reportAdFailure(udnAdView, mLoadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_PARSE_JSON_EXCEPTION, e.toString());
			}
		}
	}

	/**
	 * An inner class, so it can reach the view's slots; one instance is bound to one WebView and
	 * its mode.
	 */
	public class PrvWebViewClient extends WebViewClient
	{
		private final PrvLoadAdMode mLoadAdMode;

		private PrvWebViewClient(PrvLoadAdMode loadAdMode)
		{
			mLoadAdMode = loadAdMode;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// RELOAD and REPLACE first check that the finishing view is still that slot's WebView.
			// A superseded WebView that finishes late is ignored and fires no callback; NORMAL has
			// no such check.
			switch (mLoadAdMode)
			{
			case LOAD_AD_MODE_NORMAL:
				PrvWebViewSet.setLoaded(getWebViewSet(UdnHybridAdView.this));
				break;

			case LOAD_AD_MODE_RELOAD:
				if (view != PrvWebViewSet.getWebView(getReloadWebViewSet(UdnHybridAdView.this)))
				{
					Utility.logE("onPageFinished(): view != mReloadWebViewSet.webView");
					return;
				}
				PrvWebViewSet.setLoaded(getReloadWebViewSet(UdnHybridAdView.this));
				break;

			case LOAD_AD_MODE_REPLACE:
				if (view != PrvWebViewSet.getWebView(getReplaceWebViewSet(UdnHybridAdView.this)))
				{
					Utility.logE("onPageFinished(): view != mReplaceWebViewSet.webView");
					return;
				}
				PrvWebViewSet.setLoaded(getReplaceWebViewSet(UdnHybridAdView.this));
				break;

			default:
				break;
			}
			if (getListener(UdnHybridAdView.this) != null)
			{
				// NORMAL and RELOAD both report onAdLoaded, while REPLACE reports onAdReplaced.
				switch (mLoadAdMode)
				{
				case LOAD_AD_MODE_NORMAL:
				case LOAD_AD_MODE_RELOAD:
					getListener(UdnHybridAdView.this).onAdLoaded();
					break;

				case LOAD_AD_MODE_REPLACE:
					getListener(UdnHybridAdView.this).onAdReplaced();
					break;

				default:
					break;
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if (getListener(UdnHybridAdView.this) != null)
			{
				getListener(UdnHybridAdView.this).onOverrideUrlLoading(url);
			}
			// Returning true keeps every navigation out of the ad WebView; the URL only goes to
			// the listener, and is dropped when there is none.
			return true;
		}
	}

	/**
	 * Access to Private Class: ========================================================================================================================
	 */

	private static UdnHybridAdViewListener getListener(UdnHybridAdView udnAdView)
	{
		return udnAdView.mListener;
	}

	/**
	 * PrvWebViewSet
	 */
	private static PrvWebViewSet getReloadWebViewSet(UdnHybridAdView udnAdView)
	{
		return udnAdView.mReloadWebViewSet;
	}

	private static PrvWebViewSet getReplaceWebViewSet(UdnHybridAdView udnAdView)
	{
		return udnAdView.mReplaceWebViewSet;
	}

	private static PrvWebViewSet getWebViewSet(UdnHybridAdView udnAdView)
	{
		return udnAdView.mWebViewSet;
	}

	private static SimpleAdData getSimpAdData(UdnHybridAdView udnAdView)
	{
		return udnAdView.mSimpAdData;
	}

	private static UdnAdViewSize getUdnAdViewSize(UdnHybridAdView udnAdView)
	{
		return udnAdView.mUdnAdViewSize;
	}

	private static void setSimpAdData(UdnHybridAdView udnAdView, SimpleAdData simpAdData)
	{
		udnAdView.mSimpAdData = simpAdData;
	}

	private static String getBannerSizeString(UdnHybridAdView udnAdView, UdnAdViewSize bannerSize)
	{
		return udnAdView.prvGetBannerSizeString(bannerSize);
	}

	private static void loadAdInMode(UdnHybridAdView udnAdView, PrvLoadAdMode loadAdMode)
	{
		udnAdView.prvLoadAd(loadAdMode);
	}

	private static void reportAdFailure(UdnHybridAdView udnAdView, PrvLoadAdMode loadAdMode, UdnAdErrorCode errCode, String errMsg)
	{
		udnAdView.prvOnAdFailedToLoad(loadAdMode, errCode, errMsg);
	}

	/**
	 * setAdSize() ...
	 */
	public static void setAdSize(UdnAdViewSize adViewSize, Size2D size2D)
	{
		// Writes the dp size into size2D; for example, BANNER_728_90 gives width 728 and height
		// 90.
		switch (adViewSize)
		{
		case BANNER_320_100:
			size2D.width = 320;
			size2D.height = 100;
			break;

		case BANNER_300_250:
			size2D.width = 300;
			size2D.height = 250;
			break;

		case BANNER_728_90:
			size2D.width = 728;
			size2D.height = 90;
			break;

		default:
			break;
		}
	}

	private boolean prvCheckLoadAdArgument(PrvLoadAdMode loadAdMode)
	{
		// Checks run in order (size, unit id, device id) and only the first one missing is
		// reported; if size and unit id are both null, only MISSING_AD_SIZE fires.
		if (mUdnAdViewSize == null)
		{
			prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_AD_SIZE, "Missing AD-Size");
			return false;
		}
		if (mUdnAdUnitId == null)
		{
			prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_AD_UNIT_ID, "Missing AD-Unit-Id");
			return false;
		}
		if (mDeviceId == null)
		{
			prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_DEVICE_ID, "Missing Device-Id");
			return false;
		}
		return true;
	}

	private PrvLoadAdMode prvDecideLoadAdMode()
	{
		// Any call after the first validated loadAd becomes RELOAD, so the new ad waits off screen
		// instead of replacing the shown one.
		return (mIsLoadAdCalled) ? PrvLoadAdMode.LOAD_AD_MODE_RELOAD : PrvLoadAdMode.LOAD_AD_MODE_NORMAL;
	}

	private String prvGetBannerSizeString(UdnAdViewSize bannerSize)
	{
		switch (bannerSize)
		{
		case BANNER_320_100:
			return "Banner_320x100";

		case BANNER_300_250:
			return "Banner_300x250";

		case BANNER_728_90:
			return "Banner_728x90(pad)";

		default:
			break;
		}
		// Reached only for a value none of the cases match.
		return "????????";
	}

	private boolean prvHasXXXAd(PrvWebViewSet webViewSet)
	{
		// True only when the slot exists and its page has finished loading, not merely when a
		// WebView was created.
		return (webViewSet != null) && PrvWebViewSet.isLoaded(webViewSet);
	}

	private void prvHttpGetAdData(boolean isTest, PrvLoadAdMode loadAdMode)
	{
		if (!prvCheckLoadAdArgument(loadAdMode))
		{
			return;
		}

		// A repeated load destroys any pending replacement and clears the counter, because new
		// data is coming. A pending reload is not touched here; prvLoadWebView destroys it when
		// the new reload WebView is made.
		if (mIsLoadAdCalled)
		{
			if (PrvWebViewSet.getWebView(mReplaceWebViewSet) != null)
			{
				PrvWebViewSet.getWebView(mReplaceWebViewSet).destroy();
			}
			mReplaceWebViewSet = new PrvWebViewSet();
			mCounter2List.clear();
		}
		else
		{
			mIsLoadAdCalled = true;
		}
		// The response is handled later in PrvAsyncHttpGetStatic.onPostExecute on this view and
		// mode.
		String url = Const.composeUrl(isTest, mUdnAdUnitId, mDeviceId);
		new PrvAsyncHttpGetStatic(this, loadAdMode).execute(new AsyncHttpRequestPara(url));
	}

	private void prvLoadAd(PrvLoadAdMode loadAdMode)
	{
		if (mSimpAdData == null)
		{
			prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "prvLoadAd(): mSimpAdData == null");
			return;
		}
		// A parsed response whose status is false is reported with the server's error message.
		if (!mSimpAdData.status())
		{
			prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_JSON_STATUS_FALSE, mSimpAdData.getErrMsg());
			return;
		}
		List<String> idList = mSimpAdData.getMatDataList().getIdList();
		// Every failure path from here on reports UNEXPECTED_ERR, whether there is no next id or
		// no entry for that id.
		String id = mCounter2List.getNextId(idList);
		if (id == null)
		{
			prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "prvLoadAd(): id == null");
			return;
		}
		SimpleMatterDataList.SimpleMatterData simpMatData = mSimpAdData.getMatDataList().get(id);
		if (simpMatData == null)
		{
			prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "prvLoadAd(): simpMatData == null");
			return;
		}
		// A replacement is refused when the chosen entry's URL matches the ad on screen, so
		// replaceAd never reloads the same ad.
		if (loadAdMode.equals(PrvLoadAdMode.LOAD_AD_MODE_REPLACE))
		{
			if (simpMatData.getUrl().equals(PrvWebViewSet.getUrl(mWebViewSet)))
			{
				prvOnAdFailedToLoad(loadAdMode, UdnAdErrorCode.UDN_AD_ERR_CODE_REPLACE_UNCHANGED, "Replace unchanged");
				return;
			}
		}
		prvLoadWebView(simpMatData.getUrl(), loadAdMode);
		// Updated only after a WebView has been created for the entry.
		mSimpMatData = simpMatData;
	}

	private void prvLoadWebView(String url, PrvLoadAdMode loadAdMode)
	{
		// Each load gets a new WebView, configured before loadUrl so the client and settings apply
		// from the first page.
		WebView webView = new WebView(this.getContext());
		webView.setWebViewClient(new PrvWebViewClient(loadAdMode));
		// Apply Setting ...
		WebViewEx.set(webView, 1);
		WebViewEx.disableWebViewScrollBars(webView);
		WebViewEx.disableWebViewScroll(webView);
		webView.loadUrl(url);
		// Only NORMAL adds the WebView to the layout at once. RELOAD and REPLACE keep it off
		// screen until showReloadAd or showReplaceAd, and RELOAD destroys the previous pending
		// reload WebView first.
		switch (loadAdMode)
		{
		case LOAD_AD_MODE_NORMAL:
			PrvWebViewSet.setUrl(mWebViewSet, url);
			PrvWebViewSet.setWebView(mWebViewSet, webView);
			addView(PrvWebViewSet.getWebView(mWebViewSet), mSizeDp.getWidthPixel(getContext()), mSizeDp.getHeightPixel(getContext()));
			break;

		case LOAD_AD_MODE_RELOAD:
			if (PrvWebViewSet.getWebView(mReloadWebViewSet) != null)
			{
				PrvWebViewSet.getWebView(mReloadWebViewSet).destroy();
			}
			PrvWebViewSet.setUrl(mReloadWebViewSet, url);
			PrvWebViewSet.setWebView(mReloadWebViewSet, webView);
			break;

		case LOAD_AD_MODE_REPLACE:
			PrvWebViewSet.setUrl(mReplaceWebViewSet, url);
			PrvWebViewSet.setWebView(mReplaceWebViewSet, webView);
			break;

		default:
			break;
		}
	}

	private void prvOnAdFailedToLoad(PrvLoadAdMode loadAdMode, UdnAdErrorCode errCode, String errMsg)
	{
		// With no listener set, failures pass silently; replace failures go to onAdFailedToReplace
		// and all others to onAdFailedToLoad.
		if (mListener != null)
		{
			switch (loadAdMode)
			{
			case LOAD_AD_MODE_REPLACE:
				mListener.onAdFailedToReplace(errCode, errMsg);
				break;

			default:
				mListener.onAdFailedToLoad(errCode, errMsg);
				break;
			}
		}
	}

	private void prvShowXXXAd(PrvWebViewSet xxxWebViewSet)
	{
		// The current WebView is removed and destroyed, and the pending one is added at the banner
		// size in pixels. The caller must then give its pending field a new empty slot, or both
		// fields would share one set.
		if (PrvWebViewSet.getWebView(mWebViewSet) != null)
		{
			this.removeView(PrvWebViewSet.getWebView(mWebViewSet));
			PrvWebViewSet.getWebView(mWebViewSet).destroy();
		}
		this.addView(PrvWebViewSet.getWebView(xxxWebViewSet), mSizeDp.getWidthPixel(getContext()), mSizeDp.getHeightPixel(getContext()));
		mWebViewSet = xxxWebViewSet;
	}

	/**
	 * Public APIs =====================================================================================================================================
	 */

	public UdnAdMetaData getUdnAdMetaData()
	{
		// Returns null until prvLoadAd has reached a valid entry.
		return (mSimpMatData != null) ? mSimpMatData.getAdMetaData() : null;
	}

	public boolean hasReloadAd()
	{
		return prvHasXXXAd(mReloadWebViewSet);
	}

	public boolean hasReplaceAd()
	{
		return prvHasXXXAd(mReplaceWebViewSet);
	}

	public boolean isLoaded()
	{
		// After a swap this reflects the slot swapped in, which was already loaded.
		return PrvWebViewSet.isLoaded(mWebViewSet);
	}

	public void loadAd()
	{
		prvHttpGetAdData(false, prvDecideLoadAdMode());
	}

	public void loadAd(boolean isTest)
	{
		prvHttpGetAdData(isTest, prvDecideLoadAdMode());
	}

	public void replaceAd()
	{
		// No network request is made: the next id comes from the last fetched data and the show
		// counter.
		prvLoadAd(PrvLoadAdMode.LOAD_AD_MODE_REPLACE);
	}

	public void setAdListener(UdnHybridAdViewListener listener)
	{
		mListener = listener;
	}

	public void setAdSize(UdnAdViewSize bannerSize)
	{
		// Must be called before the first load, because the NORMAL WebView is sized from mSizeDp
		// when it is added.
		mUdnAdViewSize = bannerSize;
		setAdSize(bannerSize, mSizeDp);
	}

	public void setAdUnitId(String adUnitId)
	{
		mUdnAdUnitId = adUnitId;
	}

	public void setDeviceId(String deviceId)
	{
		mDeviceId = deviceId;
	}

	public void showReloadAd()
	{
		// Does nothing unless the pending reload page has finished; afterwards the reload slot
		// starts empty.
		if (hasReloadAd())
		{
			prvShowXXXAd(mReloadWebViewSet);
			mReloadWebViewSet = new PrvWebViewSet();
		}
	}

	public void showReplaceAd()
	{
		if (hasReplaceAd())
		{
			prvShowXXXAd(mReplaceWebViewSet);
			mReplaceWebViewSet = new PrvWebViewSet();
		}
	}
}
