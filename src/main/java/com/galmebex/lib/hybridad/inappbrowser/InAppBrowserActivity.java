package com.galmebex.lib.hybridad.inappbrowser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.EmptySuper;

import com.galmebex.lib.hybridad.R;
import com.galmebex.lib.hybridad.Util;
import com.galmebex.lib.hybridad.ericlib.Utility;
import com.galmebex.lib.hybridad.ericlib.view.SpinnerEx;
import com.galmebex.lib.hybridad.ericlib.view.ViewEx;
import com.galmebex.lib.hybridad.ericlib.view.WebViewEx;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;

import androidx.core.content.ContextCompat;

public class InAppBrowserActivity extends Activity {
	
	/**
	 * Deprecated callback object carried through the Intent as a Serializable extra. Its
	 * shouldOverrideUrlLoading is asked only after the built-in link handlers and the
	 * prtShouldOverrideUrlLoading hook decline. Its onReceivedTitle gets each non-null page title.
	 */
	@Deprecated
	public interface InAppBrowserCaller extends Serializable {
		boolean shouldOverrideUrlLoading(InAppBrowserActivity browser, WebView view, String url);
		void onReceivedTitle(String title);
	}
	
	@Deprecated
	public static class SimpInAppBrowserCaller implements InAppBrowserCaller {
		private static final long serialVersionUID = 4128809223802503239L;

		@Override
		public boolean shouldOverrideUrlLoading(InAppBrowserActivity browser, WebView view, String url) {
			return false;
		}
		
		@Override
		public void onReceivedTitle(String title) {}
	}
	
	/**
	 * Holds an optional drawable resource id for a toolbar icon. An id of 0 means unset, and the
	 * drawable builders then use the built-in default image.
	 */
	public static class ImgResRegister1 implements Serializable {
		private static final long serialVersionUID = 7730226582879297282L;
		
		private int mResId = 0;
		
		public int getResId() {return mResId;}
		public ImgResRegister1 setResId(int resId) {mResId = resId; return this;}
	}
	
	/**
	 * Adds a pressed-state image. The covariant setResId override returns this subtype, so chained
	 * calls such as setResId(a).setResIdPressed(b) compile without casts.
	 */
	public static class ImgResRegister2 extends ImgResRegister1 {
		private static final long serialVersionUID = 5345724920103114956L;
		
		private int mResIdPressed = 0;
		
		public int getResIdPressed() {return mResIdPressed;}
		public ImgResRegister2 setResIdPressed(int resId) {mResIdPressed = resId; return this;}
		@Override public ImgResRegister2 setResId(int resId) {return (ImgResRegister2) super.setResId(resId);}
	}
	
	/**
	 * Adds an image for when the button cannot act, such as no earlier page in history or share
	 * while a page is still loading.
	 */
	public static class ImgResRegister3 extends ImgResRegister2 {
		private static final long serialVersionUID = 1672773955539150436L;
		
		private int mResIdDisabled = 0;
		
		public int getResIdDisabled() {return mResIdDisabled;}
		public ImgResRegister3 setResIdDisabled(int resId) {mResIdDisabled = resId; return this;}
		@Override public ImgResRegister3 setResIdPressed(int resId) {return (ImgResRegister3) super.setResIdPressed(resId);}
		@Override public ImgResRegister3 setResId(int resId) {return (ImgResRegister3) super.setResId(resId);}
	}
	
	/**
	 * Serializable options bundle passed as the parameter extra. When the extra is missing,
	 * prvProcessIntent substitutes a fresh instance, so every default below applies.
	 */
	public static class InAppBrowserParameter implements Serializable {
		private static final long serialVersionUID = 6047025147824750903L;
		
		private LoadData mLoadData;
		private String mTitle;
		private TextSize mTitleTextSize;
		private Integer mTvTitleTextColor;
		private Integer mIvCloseFilterColor;
		private boolean mAllowShare = true;
		private boolean mAutoFinishAfterFbLogin = true;
		private boolean mSupportSpinner = true;
		private boolean mSupportRWD = true;
		private boolean mSupportLandscape = true;
		private boolean mIsDisplayZoomControls = false;
		/**
		 * When non-null, the start URL is loaded with postUrl and the custom visited-history list
		 * is switched on, so going back to the first page re-sends these bytes.
		 */
		private byte[] mPostData;
		/**
		 * Has the same navigation effect as post data: back and forward then go through
		 * PrvVisitHisList instead of the WebView history.
		 */
		private boolean mUseCustomVisitedHisList = false;
		private boolean mClearCookieAtEnd = false;
		private boolean mClearCookieAtStart = false;
		
		/**
		 * These registers are final and created eagerly, so callers configure icons through the
		 * getters below, and those getters never return null.
		 */
		private final ImgResRegister2 mIvCloseImgResRegister = new ImgResRegister2();
		private final ImgResRegister1 mIvCopyLinkImgResRegister = new ImgResRegister1();
		private final ImgResRegister2 mIvMoreImgResRegister = new ImgResRegister2();
		private final ImgResRegister3 mIvNextPageImgResRegister = new ImgResRegister3();
		private final ImgResRegister1 mIvOpenLinkInBrowserImgResRegister = new ImgResRegister1();
		private final ImgResRegister3 mIvPreviousPageImgResRegister = new ImgResRegister3();
		private final ImgResRegister1 mIvRefreshImgResRegister = new ImgResRegister1();
		private final ImgResRegister3 mIvShareImgResRegister = new ImgResRegister3();
		
		public boolean isAllowShare() {return mAllowShare;}
		public boolean isAutoFinishAfterFbLogin() {return mAutoFinishAfterFbLogin;}
		public boolean isDisplayZoomControls() {return mIsDisplayZoomControls;}
		public boolean isSupportLandscape() {return mSupportLandscape;}
		public boolean isSupportRWD() {return mSupportRWD;}
		public boolean isSupportSpinner() {return mSupportSpinner;}
		public boolean useCustomVisitedHisList() {return mUseCustomVisitedHisList;}
		public boolean isClearCookieAtEnd() {return mClearCookieAtEnd;}
		public boolean isClearCookieAtStart() {return mClearCookieAtStart;}
		public ImgResRegister2 getIvCloseImgResRegister() {return mIvCloseImgResRegister;}
		public ImgResRegister1 getIvCopyLinkImgResRegister() {return mIvCopyLinkImgResRegister;}
		public Integer getIvCloseFilterColor() {return mIvCloseFilterColor;}
		public ImgResRegister2 getIvMoreImgResRegister() {return mIvMoreImgResRegister;}
		public ImgResRegister3 getIvNextPageImgResRegister() {return mIvNextPageImgResRegister;}
		public ImgResRegister1 getIvOpenLinkInBrowserImgResRegister() {return mIvOpenLinkInBrowserImgResRegister;}
		public ImgResRegister3 getIvPreviousPageImgResRegister() {return mIvPreviousPageImgResRegister;}
		public ImgResRegister1 getIvRefreshImgResRegister() {return mIvRefreshImgResRegister;}
		public ImgResRegister3 getIvShareImgResRegister() {return mIvShareImgResRegister;}
		public LoadData getLoadData() {return mLoadData;}
		public byte[] getPostData() {return mPostData;}
		public Integer getTvTitleTextColor() {return mTvTitleTextColor;}
		public String getTitle() {return mTitle;}
		public TextSize getTitleTextSize() {return mTitleTextSize;}
		
		public InAppBrowserParameter setAllowShare(boolean allowShare) {this.mAllowShare = allowShare; return this;}
		public InAppBrowserParameter setAutoFinishAfterFbLogin(boolean autoFinishAfterFbLogin) {this.mAutoFinishAfterFbLogin = autoFinishAfterFbLogin; return this;}
		public void setDisplayZoomControls(boolean isDisplayZoomControls) {this.mIsDisplayZoomControls = isDisplayZoomControls;}
		public InAppBrowserParameter setLoadData(LoadData loadData) {this.mLoadData = loadData; return this;}
		public InAppBrowserParameter setPostData(byte[] postData) {this.mPostData = postData; return this;}
		public InAppBrowserParameter setSupportLandscape(boolean supportLandscape) {this.mSupportLandscape = supportLandscape; return this;}
		public InAppBrowserParameter setSupportRWD(boolean supportRWD) {this.mSupportRWD = supportRWD; return this;}
		public InAppBrowserParameter setSupportSpinner(boolean supportSpinner) {this.mSupportSpinner = supportSpinner; return this;}
		public InAppBrowserParameter setUseCustomVisitedHisList(boolean useCustomVisitedHisList) {mUseCustomVisitedHisList = useCustomVisitedHisList; return this;}
		public InAppBrowserParameter setClearCookieAtEnd(boolean clearCookieAtEnd) {mClearCookieAtEnd = clearCookieAtEnd; return this;}
		public InAppBrowserParameter setClearCookieAtStart(boolean clearCookieAtStart) {mClearCookieAtStart = clearCookieAtStart; return this;}
		public void setIvCloseFilterColor(int color) {mIvCloseFilterColor = color;}
		public InAppBrowserParameter setTitle(String title) {this.mTitle = title; return this;}
		public void setTvTitleTextColor(int color) {this.mTvTitleTextColor = color;}
		public InAppBrowserParameter setTitleTextSize(TextSize textSize) {this.mTitleTextSize = textSize; return this;}
	}
	
	/**
	 * Title text size with its unit, applied by setTextSize(unit, size). The one-argument
	 * constructor uses scaled pixels (sp).
	 */
	public static class TextSize implements Serializable {
		private static final long serialVersionUID = -745621237971823888L;
		
		private final int mUnit;
		private final float mSize;
		
		public float getSize() {return mSize;}
		public int getUnit() {return mUnit;}
		
		public TextSize(float size) {this(TypedValue.COMPLEX_UNIT_SP, size);}
		public TextSize(int unit, float size) {
			mUnit = unit;
			mSize = size;
		}
	}
	
	/**
	 * Inline content handed to loadDataWithBaseURL. It is used only when the Intent carries no
	 * URL.
	 */
	public static class LoadData implements Serializable {
		private static final long serialVersionUID = 7737815161133245749L;
		
		private String mData = "";
		private String mBaseUrl;
		private String mEncoding;
		private String mHistoryUrl;
		private String mMimeType;
		
		public String getBaseUrl() {return mBaseUrl;}
		public String getData() {return mData;}
		public String getEncoding() {return mEncoding;}
		public String getHistoryUrl() {return mHistoryUrl;}
		public String getMimeType() {return mMimeType;}
		
		public LoadData setBaseUrl(String baseUrl) {mBaseUrl = baseUrl; return this;}
		public LoadData setData(String data) {mData = data; return this;}
		public LoadData setEncoding(String encoding) {mEncoding = encoding; return this;}
		public LoadData setHistoryUrl(String historyUrl) {mHistoryUrl = historyUrl; return this;}
		public LoadData setMimeType(String mimeType) {mMimeType = mimeType; return this;}
		
		public LoadData() {}
		
		public LoadData(String baseUrl, String data, String mimeType) {
			mBaseUrl = baseUrl;
			mData = data;
			mMimeType = mimeType;
		}
	}
	
	/**
	 * Marks int arguments that must hold one of the FINISH_BY_ constants below. Those constants
	 * reach prtOnFinish and tell subclasses why the browser closed.
	 */
	@Retention(RetentionPolicy.CLASS)
	public @interface FinishBy {}
	public static final int FINISH_BY_USER = 0;
	public static final int FINISH_BY_FB_LOGIN = 1;
	public static final int FINISH_BY_METHOD_CALL = 2;
	
	/**
	 * Only PRIMARY_COLOR_BLACK is tested in the view code, where it selects a black title bar with
	 * white text and light icons. Any other value gives the white bar with black text, including
	 * the default PRIMARY_COLOR_WHITE of 0 that prvProcessIntent falls back to.
	 */
	public static int PRIMARY_COLOR_BLACK = 1;
	public static int PRIMARY_COLOR_WHITE;
	
	/**
	 * Page template with {?appId} and {?dataHref} placeholders that this class never fills in. A
	 * caller substitutes them and can supply the result as LoadData.
	 */
	public static final String FB_COMMENT_DATA_V_3_3 ="<html>" +
			
			"<head><meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
			
			"</head>" +
			"<body>" +
			"<div id='fb-root'></div>" +
			"<script async defer crossorigin='anonymous' src='https://connect.facebook.net/zh_TW/sdk.js#xfbml=1&version=v3.3&appId={?appId}'></script>" +
			"<div class='fb-comments' data-href='{?dataHref}' data-width='' data-numposts='5'></div>" +
			"</body>" +
	"</html>";
	
	/**
	 * Intent extra keys written by prvNewIntent and read back in prvProcessIntent; both sides must
	 * keep using the same keys.
	 */
	private final static String EXTRA_URL = "url";
	private final static String EXTRA_CALLER = "caller";
	private final static String EXTRA_USE_ANIM = "useAnim";
	private final static String EXTRA_PARAMETER = "parameter";
	private final static String EXTRA_PRIMARY_COLOR = "primaryColor";
	
	/**
	 * Sentinel meaning no request code. With it, prvShow uses startActivity instead of
	 * startActivityForResult.
	 */
	private final static int UNEXPECTED_REQ_CODE = Integer.MIN_VALUE;
	
	/**
	 * Bundled page that prvOnReceivedError loads when a load fails while offline. onBackPressed
	 * closes the browser instead of going back while this page is displayed.
	 */
	private final static String URL_OFFLINE = "file:///android_asset/html/offline/offline.html";
	
	/**
	 * Static, so one value is shared by all instances. It must be set through
	 * setCertificationAssetFileName before onCreate runs to affect that activity.
	 */
	private static String[] stCertAssFileNameArr;
	
	private String mUrl;
	private int mPrimaryColor;
	private ProgressBar mPrgProgress;
	/**
	 * True only when the browser was started by an Activity; prvFinish uses it to choose the exit
	 * animation.
	 */
	private boolean mUseAnim;
	/**
	 * Filled at the end of onCreate and handed to WebViewEx on every SSL error.
	 */
	private List<TrustManagerFactory> mTrustManaFactList;
	private final List<Certificate> mExtraCertList = new ArrayList<Certificate>();
	/**
	 * Always created, but it is updated and consulted only while mUseCustomVisitedHisList is true.
	 */
	private final PrvVisitHisList mVisitedHisList = new PrvVisitHisList();
	/**
	 * Set in prvProcessIntent: true when post data is present or the custom-history option is on.
	 */
	private boolean mUseCustomVisitedHisList = false;
	
	private InAppBrowserParameter mInAppBrowserPara;
	@Deprecated
	private InAppBrowserCaller mInAppBrowserCaller;
	
	private WebView mWebView;
	
	/**
	 * One entry of the custom history. checkBackForwardList can rewrite its URL in place when a
	 * redirect replaces it.
	 */
	public static class PrvVisitHis {
		String mUrl;
		
		private PrvVisitHis(String url) {
			mUrl = url;
		}
	}
	
	/**
	 * History kept alongside the WebView's own, with mCurrentIndex pointing at the shown page and
	 * -1 while the list is empty. doUpdateVisitedHistory calls checkBackForwardList before update,
	 * so a redirect is known before the new URL is recorded.
	 */
	public static class PrvVisitHisList extends ArrayList<PrvVisitHis> {
		private static final long serialVersionUID = -5555638285464390698L;
		
		private int mCurrentIndex = -1;
		private WebBackForwardList mBackForwardList;
		/**
		 * Old URLs that the WebView replaced through a redirect. update ignores them, so a
		 * redirect source never becomes an entry of its own.
		 */
		private final List<String> mRedirectUrlList = new ArrayList<String>();
		
		/**
		 * With index -1 and size 0 both checks return false. Back needs an entry before the
		 * current one, and forward needs one after it.
		 */
		private boolean canGoBack() {return mCurrentIndex > 0;}
		private boolean canGoForward() {return mCurrentIndex < size()-1;}
		
		/**
		 * Compares the previous snapshot of the WebView back/forward list with a fresh copy, index
		 * by index. Where the URL at the same index has changed, the page was redirected: every
		 * entry with the old URL is renamed to the new one, and the old URL is remembered. An
		 * index where either side yields null is skipped. The new snapshot replaces the old one at
		 * the end.
		 */
		private void checkBackForwardList(WebView view) {
			WebBackForwardList backForwardList = view.copyBackForwardList();
			if (mBackForwardList != null) {
				for (int i = 0; i < mBackForwardList.getSize(); i++) {
					String url = getBackForwardUrl(mBackForwardList, i);
					String newUrl = getBackForwardUrl(backForwardList, i);
					if (url != null && newUrl != null && !url.equals(newUrl)) {
						for (PrvVisitHis prvVisitHis : this) {
							if (prvVisitHis.mUrl.equals(url)) {
								prvVisitHis.mUrl = newUrl;
							}
						}
						mRedirectUrlList.add(url);
					}
				}
			}
			mBackForwardList = backForwardList;
		}
		
		/**
		 * Records one navigation. Take [A, B, C] with index 1: C moves the index to 2, A moves it
		 * to 0, and B changes nothing. A new URL D cuts off C and appends D, giving [A, B, D] with
		 * index 2. Because a URL equal to the current entry changes nothing, the back and forward
		 * methods can move the index before loading without creating duplicate entries.
		 */
		private void update(String url) {
			if (url == null) {
				return;
			}
			if (mRedirectUrlList.contains(url)) {
				return;
			}
			if (mCurrentIndex >= 0) {
				if (url.equals(get(mCurrentIndex).mUrl)) {
					return;
				}
				
				if (mCurrentIndex+1 < size() && url.equals(get(mCurrentIndex+1).mUrl)) {
					mCurrentIndex++;
					return;
				}
				
				if (mCurrentIndex-1 >= 0 && url.equals(get(mCurrentIndex-1).mUrl)) {
					mCurrentIndex--;
					return;
				}
				
				// removeRange drops every entry after the current one, so a new navigation
				// discards forward history. The range is empty, and nothing is removed, when the
				// current entry is already the last.
				try {
					removeRange(mCurrentIndex+1, size());
				} catch (IndexOutOfBoundsException e) {
					Utility.logE("PrvVisitHisList.update(): e = " + e);
				}
			}
			// Reached for the first URL, while the index is still -1, and after truncation; the
			// new entry always becomes the current one.
			add(new PrvVisitHis(url));
			mCurrentIndex = size()-1;
		}
		
		private PrvVisitHisList() {}
	}
	
	/**
	 * Updates the progress bar and title from page events. All of its state lives in the enclosing
	 * activity.
	 */
	public class PrvWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			ProgressBar progressBar = getProgressBar(InAppBrowserActivity.this);
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
		    // A fixed title from the parameter takes priority; only without one does the page
		    // title replace the text.
		    if (getInAppBrowserParameter(InAppBrowserActivity.this).getTitle() == null) {
				((TextView) findViewById(R.id.tvActivityTitle)).setText(title);
            }
			// The subclass hook runs before the deprecated caller, and both are skipped for null
			// titles.
			if (title != null) {
				prtOnReceivedTitle(title);
				if (getInAppBrowserCaller(InAppBrowserActivity.this) != null) {
					getInAppBrowserCaller(InAppBrowserActivity.this).onReceivedTitle(title);
				}
			}
		}
		
		private PrvWebChromeClient() {}
	}
	
	public class PrvWebViewClient extends WebViewClient {
		/**
		 * Replaces the error only when the device is offline, by loading the bundled offline page.
		 * Returning true then stops the caller from passing the error to the default handler.
		 */
		private boolean prvOnReceivedError(WebView view) {
			if (!Utility.checkNetworkStatus(InAppBrowserActivity.this)) {
				view.loadUrl(URL_OFFLINE);
				return true;
			} else {
				return false;
			}
		}
		
		private boolean prvShouldOverrideUrlLoadingIntent(WebView view, String url) {
			//处理 Android Intent URL
			if (url.startsWith("intent://")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
							| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
					PackageManager pm = getPackageManager();
					//找到intent可以处理的应用
					if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
						//加载url指向的应用
						startActivity(intent);
					} else {
						//如果设备没有安装能解析这个url的应用
						//则用browser_fallback_url替代
						String fallbackUrl = intent.getStringExtra("browser_fallback_url");
						String fallbackScheme = fallbackUrl != null ? Uri.parse(fallbackUrl).getScheme() : null;
						if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme)) {
							view.loadUrl(fallbackUrl);
						}
					}
					return true;
				} catch (Exception e) {
					Utility.logE("prvShouldOverrideUrlLoadingIntent(): e = " + e);
				}
			}
			
			return false;
		}
		
		private boolean prvShouldOverrideUrlLoadingPlayGoogleCom(String url) {
			String prefix = "://play.google.com/store/apps/details?";
			if (url.contains(prefix)) {
				try {
					int prefixStartIdx = url.indexOf("?");
					String parameters = url.substring(prefixStartIdx+1);
					String[] paraArr = parameters.split("[&;]");
					for (String para : paraArr) {
						if (para.startsWith("id=")) {
							//扣掉id=
							String id = para.substring(3);
							String googleStoreUrl = "market://details?id=" + id;
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googleStoreUrl)));
								return true;
							} catch (ActivityNotFoundException e) {
								Utility.logE("prvShouldOverrideUrlLoadingPlayGoogleCom(): e = " + e);
							}
							
							break;
						}
					}
				} catch (Exception e) {
					Utility.logE("prvShouldOverrideUrlLoadingPlayGoogleCom(): e = " + e);
				}
			}
			
			return false;
		}
		
		/**
		 * Keeps PrvVisitHisList up to date only while it is in use; otherwise navigation relies on
		 * the WebView history directly.
		 */
		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			if (isCustomVisitedHisListUsed(InAppBrowserActivity.this)) {
				syncBackForwardList(getVisitedHisList(InAppBrowserActivity.this), view);
				updateUrl(getVisitedHisList(InAppBrowserActivity.this), url);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Once loading ends, hides the progress bar, re-enables share and refreshes the
			// back/forward state. onPageStarted below does the reverse.
			ProgressBar progressBar = getProgressBar(InAppBrowserActivity.this);
			progressBar.setVisibility(View.GONE);
			setShareStatus(InAppBrowserActivity.this, true);
			setPageStatus(InAppBrowserActivity.this, view);
			
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			ProgressBar progressBar = getProgressBar(InAppBrowserActivity.this);
			progressBar.setVisibility(View.VISIBLE);
			setShareStatus(InAppBrowserActivity.this, false);
			setPageStatus(InAppBrowserActivity.this, view);
		}
		
		/**
		 * Newer error callback for API 23 and above; the deprecated overload below covers older
		 * releases. Both go through prvOnReceivedError.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			if (prvOnReceivedError(view)) {
				return;
			}
			
			super.onReceivedError(view, request, error);
		}
		
		@Override
		@Deprecated
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (prvOnReceivedError(view)) {
				return;
			}
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		/**
		 * Logs the error and leaves the proceed-or-cancel decision to WebViewEx, together with the
		 * extra trust factories built in onCreate.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Utility.logE("onReceivedSslError(): error = " + error);
			WebViewEx.onReceivedSslErrorWithTrustManaFactList(handler, error, getTrustManagerFactories(InAppBrowserActivity.this));
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String URL_FB_CLOSE_POPUP = "https://www.facebook.com/plugins/close_popup.php";
            final String URL_FB = "fb://";
			if (view != null && url != null) {
				// Matches only the end of the URL, so an .mp4 link followed by a query string is
				// not caught here.
				if (url.endsWith(".mp4")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setDataAndType(uri, "video/*");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Utility.logE("shouldOverrideUrlLoading(): e = " + e);
					}
					return true;
					//处理 tel & sms 协议
				} else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
					// Each of these schemes is handed to the system as ACTION_VIEW.
					// FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the
					// view's context.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Utility.logE("shouldOverrideUrlLoading(): e = " + e);
					}
					return true;
					//处理 Email
				} else if (url.startsWith("mailto:")) {
					// MailTo splits the link into address, subject, cc and body. A missing cc is
					// sent as a null extra rather than an empty array.
					MailTo mailTo = MailTo.parse(url);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/html");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
					intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
					intent.putExtra(Intent.EXTRA_CC, mailTo.getCc() != null ? new String[]{mailTo.getCc()} : null);
					intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Utility.logE("shouldOverrideUrlLoading(): e = " + e);
					}
					return true;
					//处理 FB App
                } else if (url.startsWith(URL_FB)) {
					return true;
					//处理 FB 登入
				} else if (url.startsWith(URL_FB_CLOSE_POPUP)) {
					// With auto-finish off, the popup close becomes a load of the comment URL that
					// Utility builds; if building it fails, control falls through to the default
					// handling. With auto-finish on, the keyboard is hidden first and the activity
					// finishes with FINISH_BY_FB_LOGIN.
					if (!getInAppBrowserParameter(InAppBrowserActivity.this).isAutoFinishAfterFbLogin()) {
						try {
							String commentUrl = Utility.getFB_CommentURL(url);
							view.loadUrl(commentUrl);
							return true;
						} catch (UnsupportedEncodingException e) {
							Utility.logE("shouldOverrideUrlLoading(): e = " + e);
						}
					} else {
						InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						if (inputMgr != null) {
							inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						finishWithResult(InAppBrowserActivity.this, FINISH_BY_FB_LOGIN);
					}
				} else if (prvShouldOverrideUrlLoadingIntent(view, url)) {
					return true;
				} else if (prvShouldOverrideUrlLoadingPlayGoogleCom(url)) {
					return true;
				} else if (prtShouldOverrideUrlLoading(view, url)) {
					return true;
				} else if (getInAppBrowserCaller(InAppBrowserActivity.this) != null) {
					if (getInAppBrowserCaller(InAppBrowserActivity.this).shouldOverrideUrlLoading(InAppBrowserActivity.this, view, url)) {
						return true;
					}
				}
				
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			return false;
		}
		
		private PrvWebViewClient() {}
	}
	
	/**
	 * Overflow menu behind the spinner. The closed spinner always shows just the more icon, while
	 * the drop-down lists the entries of mFuncList. Taps are handled by click listeners on the
	 * rows, not by spinner selection.
	 */
	public class PrvSpinnerAdapter extends ArrayAdapter<String> {
		/**
		 * Row kinds held in mFuncList. getDropDownView tests for the first kind as the literal 0.
		 */
		private static final int FUNC_PRIOR_NEXT = 0;
		private static final int FUNC_COPY_URL = 1;
		private static final int FUNC_OPEN_URL = 2;
		private static final int FUNC_REFRESH = 3;
		
		private final List<Integer> mFuncList = new ArrayList<Integer>();
		
		private boolean mCanGoBack = false;
		private boolean mCanGoForward = false;
		
		/**
		 * The prior/next row is put at the front the first time either direction becomes
		 * available, and is never removed afterwards. Later calls only update the two flags, so
		 * the arrows switch to their disabled images instead of the row disappearing.
		 */
		private void setPriorNextPage(boolean canGoBack, boolean canGoForward) {
			if ((canGoBack || canGoForward) && mFuncList.get(0) != FUNC_PRIOR_NEXT) {
				mFuncList.add(0, FUNC_PRIOR_NEXT);
			}
			mCanGoBack = canGoBack;
			mCanGoForward = canGoForward;
			
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mFuncList.size();
		}
		
		@Override
		public View getDropDownView(int position, View view, ViewGroup parent) {
			int func = mFuncList.get(position);
			
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (func == 0) {
				view = inflater.inflate(R.layout.spinner_more_item_1, parent, false);
				
				// More Item 1: IvPriorPage, IvNextPage
				ImageView ivPreviousPage = (ImageView) view.findViewById(R.id.ivPreviousPage);
				if (mCanGoBack) {
					ivPreviousPage.setImageDrawable(createRegisteredDrawable2(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvPreviousPageImgResRegister(), R.drawable.btn_arrowback));
				} else {
					ivPreviousPage.setImageResource(getDisabledResId(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvPreviousPageImgResRegister(), R.drawable.btn_arrowback_d));
				}
				ivPreviousPage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view1) {
						// In custom-history mode only the custom list decides, so the WebView
						// history is not consulted.
						if (isCustomVisitedHisListUsed(InAppBrowserActivity.this)) {
							goBackWithCustomVisitedHisList(InAppBrowserActivity.this);
						} else if (getWebView(InAppBrowserActivity.this).canGoBack()) {
							getWebView(InAppBrowserActivity.this).goBack();
						}
						hideSpinnerDropDownList(InAppBrowserActivity.this);
					}
				});
				
				ImageView ivNextPage = (ImageView) view.findViewById(R.id.ivNextPage);
				if (mCanGoForward) {
					ivNextPage.setImageDrawable(createRegisteredDrawable2(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvNextPageImgResRegister(), R.drawable.btn_arrownext));
				} else {
					ivNextPage.setImageResource(getDisabledResId(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvNextPageImgResRegister(), R.drawable.btn_arrownext_d));
				}
				ivNextPage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view1) {
						if (isCustomVisitedHisListUsed(InAppBrowserActivity.this)) {
							goForwardWithPostData(InAppBrowserActivity.this);
						} else if (getWebView(InAppBrowserActivity.this).canGoForward()) {
							getWebView(InAppBrowserActivity.this).goForward();
						}
						hideSpinnerDropDownList(InAppBrowserActivity.this);
					}
				});
				// The row itself gets no action; only the two arrows respond to taps.
				view.setOnClickListener(null);
			} else {
				view = inflater.inflate(R.layout.spinner_more_item_2, parent, false);
				
				// Other Items: vSepTop, ivIcon, tvTitle
				view.findViewById(R.id.vSepTop).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
				ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
				TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				
				switch (mFuncList.get(position)) {
					case FUNC_COPY_URL:
						ivIcon.setImageDrawable(createRegisteredDrawable1(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvCopyLinkImgResRegister(), R.drawable.btn_copylink));
						tvTitle.setText(R.string.copy_url);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view1) {
								Utility.toClipBoard(getContext(), "", getWebView(InAppBrowserActivity.this).getUrl());
								hideSpinnerDropDownList(InAppBrowserActivity.this);
							}
						});
						break;
					
					case FUNC_OPEN_URL:
						ivIcon.setImageDrawable(createRegisteredDrawable1(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvOpenLinkInBrowserImgResRegister(), R.drawable.btn_anotheropen));
						tvTitle.setText(R.string.open_url);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view1) {
								Context context = view1.getContext();
								String url = getWebView(InAppBrowserActivity.this).getUrl();
								Utility.startActivityIntentActionView(context, url);
								hideSpinnerDropDownList(InAppBrowserActivity.this);
							}
						});
						break;
					
					case FUNC_REFRESH:
						ivIcon.setImageDrawable(createRegisteredDrawable1(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvRefreshImgResRegister(), R.drawable.btn_refresh));
						tvTitle.setText(R.string.refresh);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view1) {
								getWebView(InAppBrowserActivity.this).reload();
								hideSpinnerDropDownList(InAppBrowserActivity.this);
							}
						});
						break;
				}
			}
			
			return view;
		}
		
		/**
		 * The more icon uses the _w drawable on a black bar and the _b drawable otherwise, unless
		 * a custom image is registered.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_view, parent, false);
			}
			
			// More Icon
			ImageView ivMore = (ImageView) view.findViewById(R.id.ivMore);
			int ivMoreResId = getPrimaryColor(InAppBrowserActivity.this) == PRIMARY_COLOR_BLACK ? R.drawable.btn_more_w : R.drawable.btn_more_b;
			ivMore.setImageDrawable(createRegisteredDrawable2(InAppBrowserActivity.this, getInAppBrowserParameter(InAppBrowserActivity.this).getIvMoreImgResRegister(), ivMoreResId));
			
			return view;
		}
		
		private PrvSpinnerAdapter() {
			// The list starts as copy, open and refresh; setPriorNextPage may later add the
			// navigation row in front of them.
			super(InAppBrowserActivity.this, R.layout.spinner_view);
			mFuncList.addAll(Arrays.asList(FUNC_COPY_URL, FUNC_OPEN_URL, FUNC_REFRESH));
		}
	}
	
	/**
	 * A register id of 0 falls back to the given default image.
	 */
	private Drawable prvCreateIvXXXDrawable1(ImgResRegister1 imgResRegister, int defImgResId) {
		int imgResId = (imgResRegister.getResId() != 0) ? imgResRegister.getResId() : defImgResId;
		return ContextCompat.getDrawable(this, imgResId);
	}
	
	/**
	 * Without a pressed image, a plain drawable is returned. Otherwise the pressed state must be
	 * added before the empty state set: a StateListDrawable uses the first entry that matches, and
	 * the empty set matches every state.
	 */
	private Drawable prvCreateIvXXXDrawable2(ImgResRegister2 imgResRegister, int defImgResId) {
		int imgResId = (imgResRegister.getResId() != 0) ? imgResRegister.getResId() : defImgResId;
		
		if (imgResRegister.getResIdPressed() == 0) {
			return ContextCompat.getDrawable(this, imgResId);
		}
		StateListDrawable drawable = new StateListDrawable();
		int[] statePressed = new int[]{android.R.attr.state_pressed};
		int imgResIdPressed = imgResRegister.getResIdPressed();
		drawable.addState(statePressed, ContextCompat.getDrawable(this, imgResIdPressed));
		drawable.addState(new int[]{}, ContextCompat.getDrawable(this, imgResId));
		return drawable;
	}
	
	/**
	 * On API 21 and above, all cookies are removed asynchronously with no completion callback.
	 * Older releases go through the CookieSyncManager steps below.
	 */
	private void prvClearCookie() {
		if (Utility.isAboveApiLevel21()) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookies(null);
		} else {
			prvClearCookieUnder21();
		}
	}
	
	@Deprecated
	private void prvClearCookieUnder21() {
		CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(InAppBrowserActivity.this);
		cookieSyncMngr.startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		cookieSyncMngr.stopSync();
		cookieSyncMngr.sync();
	}
	
	/**
	 * Every finish reason goes through here. It clears cookies if the parameter asks for it, calls
	 * the prtOnFinish hook, then finishes. The slide-down exit animation is used only when an
	 * Activity started the browser.
	 */
	private void prvFinish(@FinishBy int reason) {
		if (getInAppBrowserParameter(InAppBrowserActivity.this).isClearCookieAtEnd()) {
			prvClearCookie();
		}
		
		// add callback to notify user.
		prtOnFinish(reason);
		int exitAnim = (mUseAnim) ? R.anim.translate_out_to_bottom_500 : 0;
		Utility.finishActivity(this, -1, null, exitAnim);
	}
	
	/**
	 * A register id of 0 means no disabled image was registered, so the default is used.
	 */
	private int prvGetIvXXXDisableResId(ImgResRegister3 register, int defResId) {
		return (register.getResIdDisabled() != 0) ? register.getResIdDisabled() : defResId;
	}
	
	/**
	 * The index moves back before the page loads. When doUpdateVisitedHistory follows, it finds
	 * the URL already current and leaves the list unchanged.
	 */
	private boolean prvGoBackWithCustomVisitedHisList() {
		if (isBackAvailable(mVisitedHisList)) {
			setCurrentIndex(mVisitedHisList, getCurrentIndex(mVisitedHisList) - 1);
			String url = mVisitedHisList.get(getCurrentIndex(mVisitedHisList)).mUrl;
			// Only the initially requested page is re-posted with the post data
			if (url.equals(mUrl)) {
				mWebView.postUrl(url, getInAppBrowserParameter(InAppBrowserActivity.this).getPostData());
			} else {
				mWebView.loadUrl(url);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Forward always loads with a plain GET, even for the start page. The index is moved first for
	 * the same reason as when going back.
	 */
	private boolean prvGoForwardWithPostData() {
		if (isForwardAvailable(mVisitedHisList)) {
			setCurrentIndex(mVisitedHisList, getCurrentIndex(mVisitedHisList) + 1);
			mWebView.loadUrl(mVisitedHisList.get(getCurrentIndex(mVisitedHisList)).mUrl);
			return true;
		}
		return false;
	}
	
	private void prvHideSpinnerDropDownList() {
		SpinnerEx.hideSpinnerDropDown((Spinner) findViewById(R.id.spnSpinner));
	}
	
	/**
	 * Builds the launch Intent. Animations are used only when the caller is an Activity; any other
	 * context also gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity
	 * outside an activity context. Extra pairs are written by type. Integer and Float go in as
	 * primitives, and String is tested before the generic Serializable branch, so each value lands
	 * under its own type. Any other value is logged and skipped.
	 */
	private static Intent prvNewIntent(Context caller, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor, InAppBrowserParameter parameter, List<Pair<String, Object>> extraParaList, InAppBrowserCaller browserCaller) {
		boolean useAnim = caller instanceof Activity;
		Intent intent = new Intent(caller, activityClass == null ? InAppBrowserActivity.class : activityClass);
		intent.putExtra(EXTRA_USE_ANIM, useAnim);
		if (url != null) {
			intent.putExtra(EXTRA_URL, url);
		}
		intent.putExtra(EXTRA_PRIMARY_COLOR, primaryColor);
		// A null parameter is stored as it is; prvProcessIntent later replaces it with defaults.
		intent.putExtra(EXTRA_PARAMETER, parameter);
		intent.putExtra(EXTRA_CALLER, browserCaller);
		
		if (extraParaList != null) {
			for (Pair<String, Object> extPara : extraParaList) {
				try {
					String key = extPara.first;
					Object val = extPara.second;
					if (val instanceof Integer) {
						intent.putExtra(key, (int) val);
					} else if (val instanceof Float) {
						intent.putExtra(key, (float) val);
					} else if (val instanceof String) {
						intent.putExtra(key, (String) val);
					} else if (val instanceof Serializable) {
						intent.putExtra(key, (Serializable) val);
					} else {
						Utility.logE("prvNewIntent(): Unexpected val, extPara = " + extPara);
					}
				} catch (Exception e) {
					Utility.logE("prvNewIntent(): e = " + e);
				}
			}
		}
		
		if (!useAnim) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	
	/**
	 * Reads the static certificate file names, so those must be set before this activity is
	 * created.
	 */
	private void prvPrepareTlsExtraCheckThing() {
		mTrustManaFactList = WebViewEx.createExtraTrustManagerFactoryList(this, stCertAssFileNameArr);
	}
	
	/**
	 * Must run before anything calls getInAppBrowserParameter, because it is what makes that value
	 * non-null. The subclass hook is called last, so it sees every field already set and can read
	 * its own extras.
	 */
	private void prvProcessIntent() {
		Intent intent = getIntent();
		mUseAnim = intent.getBooleanExtra(EXTRA_USE_ANIM, false);
		mUrl = intent.getStringExtra(EXTRA_URL);
		mPrimaryColor = intent.getIntExtra(EXTRA_PRIMARY_COLOR, PRIMARY_COLOR_WHITE);
		mInAppBrowserPara = (InAppBrowserParameter) intent.getSerializableExtra(EXTRA_PARAMETER);
		if (mInAppBrowserPara == null) {
			mInAppBrowserPara = new InAppBrowserParameter();
		}
		
		mInAppBrowserCaller = (InAppBrowserCaller) intent.getSerializableExtra(EXTRA_CALLER);
		
		mUseCustomVisitedHisList = mInAppBrowserPara.getPostData() != null || mInAppBrowserPara.useCustomVisitedHisList();
		
		prtOnProcIntent(intent);
	}
	
	/**
	 * Sets up the views from the title bar down. The progress bar field is assigned before the
	 * WebView starts loading, because the WebView callbacks read it through getProgressBar.
	 */
	private void prvProcessView() {
		// RL Title
		prvProcessViewRlTitle();
		
		// Button IvClose
		prvProcessViewIvClose();
		
		// TV Activity Title
		prvProcessViewTvActivityTitle();
		
		// Func Buttons
		// LL Buttons
		prvProcessViewLlXXXFunc();
		// IV Share
		prvProcessViewIvShare();
		
		mPrgProgress = (ProgressBar) findViewById(R.id.prgProgress);
		
		// Spinner
		prvProcessViewSpnSpinner();
		
		prvProcessViewWvWebView();
	}
	
	private void prvProcessViewIvClose() {
		ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
		// The default close icon contrasts with the bar: the _w image on black, the _b image
		// otherwise. An optional filter color then tints it with SRC_ATOP.
		final int defIvCloseResId = (mPrimaryColor == PRIMARY_COLOR_BLACK) ? R.drawable.btn_down_w : R.drawable.btn_down_b;
		ivClose.setImageDrawable(prvCreateIvXXXDrawable2(getInAppBrowserParameter(InAppBrowserActivity.this).getIvCloseImgResRegister(), defIvCloseResId));
		Integer ivCloseFilterColor = getInAppBrowserParameter(InAppBrowserActivity.this).getIvCloseFilterColor();
		if (ivCloseFilterColor != null) {
			PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
			ivClose.setColorFilter(ivCloseFilterColor, mode);
		}
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishWithResult(InAppBrowserActivity.this, FINISH_BY_USER);
			}
		});
	}
	
	/**
	 * The icon starts with its disabled image; onPageFinished switches it on through
	 * setShareStatus.
	 */
	private void prvProcessViewIvShare() {
		ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
		if (!getInAppBrowserParameter(InAppBrowserActivity.this).isAllowShare()) {
			ivShare.setVisibility(View.GONE);
			return;
		}
		
		final int defIvShareResId = (mPrimaryColor == PRIMARY_COLOR_BLACK) ? R.drawable.btn_share_w_d : R.drawable.btn_share_b_d;
		ivShare.setImageResource(prvGetIvXXXDisableResId(getInAppBrowserParameter(InAppBrowserActivity.this).getIvShareImgResRegister(), defIvShareResId));
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				
				// Lists every app that accepts plain-text sends and builds one targeted intent per
				// app, with the page title as subject. Mail apps (package com.google.android.gm,
				// or any package whose name contains "mail") get the URL run through
				// Html.fromHtml, while other apps get the raw URL. The first intent seeds the
				// chooser and the rest are offered as EXTRA_INITIAL_INTENTS. If no app qualifies,
				// nothing is shown.
				List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sendIntent, 0);
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				String mailBodyTexts = getWebView(InAppBrowserActivity.this).getUrl();
				String allAppShareText = getWebView(InAppBrowserActivity.this).getUrl();
				if (!resInfoList.isEmpty()) {
					for (ResolveInfo resInfo : resInfoList) {
						String packageName = resInfo.activityInfo.packageName;
						
						Intent intent;
						if (TextUtils.equals(packageName, "com.google.android.gm") || packageName.contains("mail")) {
							intent = new Intent();
							intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
							intent.setAction(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailBodyTexts));
							intent.putExtra(Intent.EXTRA_SUBJECT, getWebView(InAppBrowserActivity.this).getTitle());
							
							intent.setPackage(packageName);
							
							targetedShareIntents.add(intent);
						} else {
							intent = new Intent();
							intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
							intent.setAction(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, allAppShareText);
							intent.putExtra(Intent.EXTRA_SUBJECT, getWebView(InAppBrowserActivity.this).getTitle());
							
							intent.setPackage(packageName);
							
							targetedShareIntents.add(intent);
						}
					}
					if (!targetedShareIntents.isEmpty()) {
						Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
						startActivity(chooserIntent);
					}
				}
			}
		});
	}
	
	/**
	 * When share is shown but the spinner is hidden, the function buttons get a 10dp right margin.
	 */
	private void prvProcessViewLlXXXFunc() {
		if (getInAppBrowserParameter(InAppBrowserActivity.this).isAllowShare() && !getInAppBrowserParameter(InAppBrowserActivity.this).isSupportSpinner()) {
			ViewEx viewExLlXXXFunc = new ViewEx(findViewById(R.id.llXXXFunc));
			viewExLlXXXFunc.setMargins(0, 0, Utility.dpsToPixels(this, 10), 0);
		}
	}
	
	private void prvProcessViewRlTitle() {
		if (mPrimaryColor == PRIMARY_COLOR_BLACK) {
			findViewById(R.id.rlActivityTitle).setBackgroundResource(android.R.color.black);
		} else {
			findViewById(R.id.rlActivityTitle).setBackgroundResource(android.R.color.white);
		}
	}
	
	/**
	 * A disabled spinner is hidden and gets no adapter. prvSetIvXXXPageStatus depends on this by
	 * returning early whenever the spinner is not visible.
	 */
	private void prvProcessViewSpnSpinner() {
		Spinner spnSpinner = (Spinner) findViewById(R.id.spnSpinner);
		if (!getInAppBrowserParameter(InAppBrowserActivity.this).isSupportSpinner()) {
			spnSpinner.setVisibility(View.GONE);
			return;
		}
		
		ArrayAdapter<String> adapter = new PrvSpinnerAdapter();
		spnSpinner.setAdapter(adapter);
	}
	
	/**
	 * Text colors apply in order: first the contrast color for the primary color, then the
	 * registered text color if there is one. A fixed title set here stops onReceivedTitle from
	 * replacing it.
	 */
	private void prvProcessViewTvActivityTitle() {
		TextView tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
		if (mPrimaryColor == PRIMARY_COLOR_BLACK) {
			tvActivityTitle.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			tvActivityTitle.setTextColor(getResources().getColor(android.R.color.black));
		}
		Integer tvColor = getInAppBrowserParameter(InAppBrowserActivity.this).getTvTitleTextColor();
		if (tvColor != null) {
			tvActivityTitle.setTextColor(tvColor);
		}
		
		String title = getInAppBrowserParameter(InAppBrowserActivity.this).getTitle();
		if (title != null) {
			tvActivityTitle.setText(title);
		}
		
		TextSize textSize = getInAppBrowserParameter(InAppBrowserActivity.this).getTitleTextSize();
		if (textSize != null) {
			tvActivityTitle.setTextSize(textSize.getUnit(), textSize.getSize());
		}
	}
	
	/**
	 * Clients are attached before any load, so the first page events reach them. A URL takes
	 * priority: it is posted when post data exists and loaded otherwise. Inline LoadData is used
	 * only when there is no URL, and with neither, nothing is loaded. The subclass hook receives
	 * the configured WebView last.
	 */
	private void prvProcessViewWvWebView() {
		mWebView = (WebView) findViewById(R.id.wvWebView);
		mWebView.setWebChromeClient(new PrvWebChromeClient());
		mWebView.setWebViewClient(new PrvWebViewClient());
		
		// Option bits for WebViewEx.set(): 1 = RWD support, 2 = zoom controls
		int webViewExOptions = getInAppBrowserParameter(InAppBrowserActivity.this).isSupportRWD() ? 1 : 0;
		if(getInAppBrowserParameter(InAppBrowserActivity.this).isDisplayZoomControls()){
			webViewExOptions |= 2;
		}
		
		WebViewEx.set(mWebView, webViewExOptions);
		if (mUrl != null) {
			if (getInAppBrowserParameter(InAppBrowserActivity.this).getPostData() != null) {
				mWebView.postUrl(mUrl, getInAppBrowserParameter(InAppBrowserActivity.this).getPostData());
			} else {
				mWebView.loadUrl(mUrl);
			}
		} else {
			LoadData loadData = getInAppBrowserParameter(InAppBrowserActivity.this).getLoadData();
			if (loadData != null) {
				mWebView.loadDataWithBaseURL(loadData.getBaseUrl(), loadData.getData(), loadData.getMimeType(), loadData.getEncoding(), loadData.getHistoryUrl());
			}
		}
		
		prtOnSetWebView(mWebView);
	}
	
	/**
	 * Clickability follows the flag. The image switches between the registered or default enabled
	 * drawable, with its optional pressed state, and the disabled image.
	 */
	private void prvSetIvShareStatus(boolean enableShare) {
		ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
		ivShare.setClickable(enableShare);
		if (enableShare) {
			final int defIvShareResId = (mPrimaryColor == PRIMARY_COLOR_BLACK) ? R.drawable.btn_share_w : R.drawable.btn_share_b;
			ivShare.setImageDrawable(prvCreateIvXXXDrawable2(getInAppBrowserParameter(InAppBrowserActivity.this).getIvShareImgResRegister(), defIvShareResId));
		} else {
			final int defIvShareResId = (mPrimaryColor == PRIMARY_COLOR_BLACK) ? R.drawable.btn_share_w_d : R.drawable.btn_share_b_d;
			ivShare.setImageResource(prvGetIvXXXDisableResId(getInAppBrowserParameter(InAppBrowserActivity.this).getIvShareImgResRegister(), defIvShareResId));
		}
	}
	
	/**
	 * Where the back/forward flags come from depends on the history mode; the result feeds
	 * setPriorNextPage.
	 */
	private void prvSetIvXXXPageStatus(WebView view) {
		Spinner spnSpinner = (Spinner) findViewById(R.id.spnSpinner);
		// A hidden spinner never received a PrvSpinnerAdapter, so returning here skips the cast
		// and call below.
		if (spnSpinner.getVisibility() != View.VISIBLE) {
			return;
		}
		
		boolean canGoBack;
		boolean canGoForward;
		if (mUseCustomVisitedHisList) {
			canGoBack = isBackAvailable(mVisitedHisList);
			canGoForward = isForwardAvailable(mVisitedHisList);
		} else {
			canGoBack = view.canGoBack();
			canGoForward = view.canGoForward();
		}
		
		PrvSpinnerAdapter adapter = (PrvSpinnerAdapter) spnSpinner.getAdapter();
		adapter.setPriorNextPage(canGoBack, canGoForward);
	}
	
	/**
	 * Starts the activity with startActivityForResult only when a real request code is given and
	 * the context is an Activity. The slide-up transition is applied only for Activity callers.
	 * Any launch failure is logged instead of thrown.
	 */
	private static void prvShow(Context context, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor, InAppBrowserParameter parameter, List<Pair<String, Object>> extraParaList, InAppBrowserCaller browserCaller, @Deprecated int requestCode) {
		Intent intent = prvNewIntent(context, activityClass, url, primaryColor, parameter, extraParaList, browserCaller);
		try {
			boolean isActivity = context instanceof Activity;
			if (requestCode == UNEXPECTED_REQ_CODE || !isActivity) {
				context.startActivity(intent);
			} else {
				((Activity) context).startActivityForResult(intent, requestCode);
			}
			if (isActivity) {
				((Activity) context).overridePendingTransition(R.anim.translate_in_from_bottom_500, R.anim.steady);
			}
		} catch (Exception e) {
			Utility.logE("InAppBrowserActivity.prvShow(): e = " + e);
		}
	}
	
	/**
	 * Stores the names for every later instance; a further call replaces the whole array.
	 */
	public static void setCertificationAssetFileName(String ...fileNameArr) {
		stCertAssFileNameArr = fileNameArr;
	}
	
	/**
	 * These overloads pass no request code, so the browser is started with startActivity.
	 */
	public static void show(Context caller, String url, int primaryColor) {
		prvShow(caller, null, url, primaryColor, null, null, null, UNEXPECTED_REQ_CODE);
	}
	
	public static void show(Context caller, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor) {
		prvShow(caller, activityClass, url, primaryColor, null, null, null, UNEXPECTED_REQ_CODE);
	}
	
	public static void show(Context caller, String url, int primaryColor, InAppBrowserParameter parameter) {
		prvShow(caller, null, url, primaryColor, parameter, null, null, UNEXPECTED_REQ_CODE);
	}
	
	public static void show(Context caller, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor, InAppBrowserParameter parameter) {
		prvShow(caller, activityClass, url, primaryColor, parameter, null, null, UNEXPECTED_REQ_CODE);
	}
	
	public static void show(Context caller, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor, InAppBrowserParameter parameter, List<Pair<String, Object>> extraParaList) {
		prvShow(caller, activityClass, url, primaryColor, parameter, extraParaList, null, UNEXPECTED_REQ_CODE);
	}
	
	@Deprecated
	public static void show(Context caller, String url, int primaryColor, InAppBrowserParameter parameter, List<Pair<String, Object>> extraParaList, InAppBrowserCaller browserCaller) {
		prvShow(caller, null, url, primaryColor, parameter, extraParaList, browserCaller, UNEXPECTED_REQ_CODE);
	}
	
	/**
	 * Deprecated result-returning variants. The request code takes effect only when the caller is
	 * an Activity.
	 */
	@Deprecated
	public static void showForResult(Context caller, String url, int primaryColor, int requestCode) {
		prvShow(caller, null, url, primaryColor, null, null, null, requestCode);
	}
	
	@Deprecated
	public static void showForResult(Context caller, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor, int requestCode) {
		prvShow(caller, activityClass, url, primaryColor, null, null, null, requestCode);
	}
	
	@Deprecated
	public static void showForResult(Context caller, String url, int primaryColor, InAppBrowserParameter parameter, int requestCode) {
		prvShow(caller, null, url, primaryColor, parameter, null, null, requestCode);
	}
	
	@Deprecated
	public static void showForResult(Context caller, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor, InAppBrowserParameter parameter, int requestCode) {
		prvShow(caller, activityClass, url, primaryColor, parameter, null, null, requestCode);
	}
	
	@Deprecated
	public static void showForResult(Context caller, String url, int primaryColor, InAppBrowserParameter parameter, InAppBrowserCaller browserCaller, int requestCode) {
		prvShow(caller, null, url, primaryColor, parameter, null, browserCaller, requestCode);
	}
	
	/**
	 * Overloads for the Activity Result API. None of them passes the deprecated caller object.
	 */
	public static void launch(Context caller, ActivityResultLauncher<Intent> launcher, String url, int primaryColor) {
		launch(caller, launcher, null, url, primaryColor, null, null);
	}
	
	public static void launch(Context caller, ActivityResultLauncher<Intent> launcher, String url, int primaryColor, InAppBrowserParameter parameter) {
		launch(caller, launcher, null, url, primaryColor, parameter, null);
	}
	
	public static void launch(Context caller, ActivityResultLauncher<Intent> launcher, String url, int primaryColor, InAppBrowserParameter parameter, List<Pair<String, Object>> extraParaList) {
		launch(caller, launcher, null, url, primaryColor, parameter, extraParaList);
	}
	
	/**
	 * Launches through the given launcher with the slide-up animation as activity options, and
	 * logs any failure instead of throwing.
	 */
	public static void launch(Context caller, ActivityResultLauncher<Intent> launcher, Class<? extends InAppBrowserActivity> activityClass, String url, int primaryColor, InAppBrowserParameter parameter, List<Pair<String, Object>> extraParaList) {
		Intent intent = prvNewIntent(caller, activityClass, url, primaryColor, parameter, extraParaList, null);
		
		try {
			launcher.launch(intent, androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(caller, R.anim.translate_in_from_bottom_500, R.anim.steady));
		} catch (Exception e) {
			Utility.logE("InAppBrowserActivity.prvShow(): e = " + e);
		}
	}
	
	/**
	 * Static bridges that forward to private instance members. The inner classes use them, and
	 * subclasses and other code can use them too.
	 */
	public static void goBackWithCustomVisitedHisList(InAppBrowserActivity browser) {
		browser.prvGoBackWithCustomVisitedHisList();
	}
	
	public static void goForwardWithPostData(InAppBrowserActivity browser) {
		browser.prvGoForwardWithPostData();
	}
	
	public static void hideSpinnerDropDownList(InAppBrowserActivity browser) {
		browser.prvHideSpinnerDropDownList();
	}
	
	public static void setShareStatus(InAppBrowserActivity browser, boolean enableShare) {
		browser.prvSetIvShareStatus(enableShare);
	}
	
	/**
	 * Public way for subclasses or callers to close the browser; prtOnFinish then receives
	 * FINISH_BY_METHOD_CALL.
	 */
	public void finishEx() {
		prvFinish(FINISH_BY_METHOD_CALL);
	}
	
	/**
	 * Returns the URL from the launching Intent, not the page currently shown. It is null when
	 * inline data was loaded instead.
	 */
	public String getUrl() {
		return mUrl;
	}
	
	public static boolean isCustomVisitedHisListUsed(InAppBrowserActivity browser) {
		return browser.mUseCustomVisitedHisList;
	}
	
	public static void updateUrl(PrvVisitHisList list, String url) {
		list.update(url);
	}
	
	public static void syncBackForwardList(PrvVisitHisList list, WebView view) {
		list.checkBackForwardList(view);
	}
	
	public static PrvVisitHisList getVisitedHisList(InAppBrowserActivity browser) {
		return browser.mVisitedHisList;
	}
	
	public static void setPageStatus(InAppBrowserActivity browser, WebView view) {
		browser.prvSetIvXXXPageStatus(view);
	}
	
	public static Drawable createRegisteredDrawable1(InAppBrowserActivity browser, ImgResRegister1 imgResRegister, int defImgResId) {
		return browser.prvCreateIvXXXDrawable1(imgResRegister, defImgResId);
	}
	
	public static Drawable createRegisteredDrawable2(InAppBrowserActivity browser, ImgResRegister2 imgResRegister, int defImgResId) {
		return browser.prvCreateIvXXXDrawable2(imgResRegister, defImgResId);
	}
	
	public static void finishWithResult(InAppBrowserActivity browser, @FinishBy int reason) {
		browser.prvFinish(reason);
	}
	
	public static WebView getWebView(InAppBrowserActivity browser) {
		return browser.mWebView;
	}
	
	/**
	 * Raw List type whose elements are the TrustManagerFactory objects made by
	 * prvPrepareTlsExtraCheckThing. It stays null until the end of onCreate.
	 */
	public static List getTrustManagerFactories(InAppBrowserActivity browser) {
		return browser.mTrustManaFactList;
	}
	
	public static int getPrimaryColor(InAppBrowserActivity browser) {
		return browser.mPrimaryColor;
	}
	
	public static ProgressBar getProgressBar(InAppBrowserActivity browser) {
		return browser.mPrgProgress;
	}
	
	public static int getDisabledResId(InAppBrowserActivity browser, ImgResRegister3 imgResRegister, int defResId) {
		return browser.prvGetIvXXXDisableResId(imgResRegister, defResId);
	}
	
	public static InAppBrowserCaller getInAppBrowserCaller(InAppBrowserActivity browser) {
		return browser.mInAppBrowserCaller;
	}
	
	public static InAppBrowserParameter getInAppBrowserParameter(InAppBrowserActivity browser) {
		return browser.mInAppBrowserPara;
	}
	
	/**
	 * Returns null when the index has no item or reading it throws. This lets checkBackForwardList
	 * compare lists of different lengths.
	 */
	public static String getBackForwardUrl(WebBackForwardList backForwardList, int index) {
		WebHistoryItem historyItem = null;
		try {
			historyItem = backForwardList.getItemAtIndex(index);
		} catch (Exception e) {
			Utility.logE("prvGetBackForwardUrl(): e = " + e);
		}
		return historyItem != null ? historyItem.getUrl() : null;
	}
	
	public static boolean isForwardAvailable(PrvVisitHisList list) {
		return list.canGoForward();
	}
	
	public static boolean isBackAvailable(PrvVisitHisList list) {
		return list.canGoBack();
	}
	
	/**
	 * Performs no bounds check; callers test isBackAvailable or isForwardAvailable first.
	 */
	public static void setCurrentIndex(PrvVisitHisList list, int index) {
		list.mCurrentIndex = index;
	}
	
	public static int getCurrentIndex(PrvVisitHisList list) {
		return list.mCurrentIndex;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@EmptySuper
	public void prtOnFinish(@FinishBy int reason) {}
	
	/**
	 * Called at the end of prvProcessIntent, once every standard extra has been read.
	 */
	public void prtOnProcIntent(Intent intent) {}
	
	/**
	 * Receives each non-null page title before the deprecated caller does.
	 */
	public void prtOnReceivedTitle(String title) {}
	
	/**
	 * Called after the clients, settings and first load have been set up.
	 */
	public void prtOnSetWebView(WebView view) {}
	
	/**
	 * Return true to consume a link. It is asked after the built-in handlers and before the
	 * deprecated caller.
	 */
	public boolean prtShouldOverrideUrlLoading(WebView view, String url) {return false;}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onBackPressed() {
		// In custom-history mode only the custom list decides, and the browser closes when there
		// is no earlier entry. Otherwise the WebView history is used, except that the offline page
		// always closes the browser instead of returning to the page that failed.
		if (isCustomVisitedHisListUsed(InAppBrowserActivity.this)) {
			if (!prvGoBackWithCustomVisitedHisList()) {
				prvFinish(FINISH_BY_USER);
			}
		} else if (mWebView.canGoBack() & !URL_OFFLINE.equals(mWebView.getUrl())) {
			mWebView.goBack();
		} else {
			prvFinish(FINISH_BY_USER);
		}
	}
	
	/**
	 * The layout must be set before prvProcessView looks up views, and prvProcessIntent must run
	 * before the parameter is read. Cookies are cleared before the WebView starts loading, and the
	 * trust factories are built last.
	 */
	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_in_app_browser);
		
		prvProcessIntent();
		if (!getInAppBrowserParameter(InAppBrowserActivity.this).isSupportLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		if (getInAppBrowserParameter(InAppBrowserActivity.this).isClearCookieAtStart()) {
			prvClearCookie();
		}
		
		prvProcessView();
		
		prvPrepareTlsExtraCheckThing();
	}
	
	/**
	 * Pauses the WebView before Util destroys it. The null check covers the case where mWebView
	 * was never assigned.
	 */
	@Override
	public void onDestroy() {
		if (mWebView != null) {
			mWebView.onPause();
			Util.destroyWebView(mWebView);
		}
		
		super.onDestroy();
	}
}
