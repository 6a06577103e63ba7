/*
 * Hosts a WebView member login for one of four site names and turns the page's answer into a
 * saved, reported login. onCreateView reads the site name from the arguments, picks member_url
 * through initUrl and sets up the WebView; it then either loads that page or, in native mode,
 * shows buttons whose handlers record loginFrom and load a per-site URL. Results arrive two ways:
 * onPageFinished injects script that logs the page text with an 'UdnLoginResult@' or
 * 'FacebookActiveResult@' prefix for onConsoleMessage, and page script can call loginResult on the
 * 'AndroidEDNFunction' interface. Both paths parse JSON and cookies through getMemberData, then
 * pass through showAlertDialog to onLogin, which saves the member and notifies the
 * LoginStatusListener, or reloads on failure. Most chained setters write static flags shared by
 * every instance, so they must run before onCreateView reads them.
 */
package com.galmebex.tools.snslogin.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galmebex.tools.snslogin.MemberApiConnection;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin._tmp.Misc;
import com.galmebex.tools.snslogin.analytic.GATools;
import com.galmebex.tools.snslogin.member.WebMemberData;
import com.galmebex.tools.snslogin.sqlite.WebMemberDBHelper;
import com.galmebex.tools.snslogin.view.MemberListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_WebMember extends Fragment {
    private static final String TAG = "Fragment_WebMember";
    /**
     * Fixed mobile browser user agent that initWebView applies to every page the member WebView
     * loads.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19";

    private static final String EDN_MEMBER_LOGIN_URL_TEST = "https://lab2-money.portal.example/member/login?app=y";
    private static final String EDN_MEMBER_LOGIN_URL = "https://money.portal.example/member/login?app=y";
    private static final String EDN_MEMBER_LOGIN_DOMAIN = "";
    private static final String EDN_MEMBER_LOGIN_DOMAIN_TEST = "lab2-money.portal.example/member/login";
    private static final String EDN_MEMBER_RESULT_DOMAIN = "";
    private static final String EDN_MEMBER_RESULT_DOMAIN_TEST = "lab2-money.portal.example/member/resultforapp";
    private static final String EDN_MOBILE_MEMBER_RESULT_DOMAIN = "";
    private static final String EDN_MOBILE_MEMBER_RESULT_DOMAIN_TEST = "lab2-money.portal.example/api/v1/member/isLogin";
    /**
     * Page type values for setPageType; PAGE_GOOGLE makes initHandler start the Google login as
     * soon as the activity is created.
     */
    public static final int PAGE_UDN = 0;
    public static final int PAGE_GOOGLE = 101;

    private String NEWS_MEMBER_LOGIN_URL = "https://umapi.portal.example/member/login.jsp?app=y";
    private String NEWS_MEMBER_LOGIN_TEST_URL = "https://member.portal.example/member/login.jsp?app=y";

    /**
     * Values stored in loginFrom by the login entry methods; loginResult compares against them to
     * choose which URL's cookies to read and which source to tag on the member data.
     */
    private static final String LOGIN_FROM_UDN = "udn";
    private static final String LOGIN_FROM_FB = "fb";
    private static final String LOGIN_FROM_GOOGLE = "google";

    /**
     * These flags are static, so a setter called on one instance changes them for all instances
     * and for later ones; isOldOfficial reads the news and EDN flags to pick official or
     * non-official MemberApiConnection URLs.
     */
    private static boolean NEWS_MEMBER_IS_OFFICIAL = true;
    private static boolean READING_MEMBER_IS_OFFICIAL = true;
    private static boolean EDN_MEMBER_IS_OFFICIAL = true;
    private static boolean OLD_MEMBER_IS_OFFICIAL = true;
    /**
     * Set only by setMemberIsOldOfficial; when true, onCreateView copies OLD_MEMBER_IS_OFFICIAL
     * over the news flag or the EDN flag, depending on the site name.
     */
    private static boolean IS_OLD = false;

    /**
     * When true, the native view shows a test button, and loginResult accepts any body and shows
     * the raw body and cookies in a dialog before parsing.
     */
    private boolean IS_JAVA_LOGIN_RESULT = false;
    private boolean IS_REMOVE_BINDING_BTN = false;
    /**
     * Native mode replaces the immediate page load in onCreateView with the native login buttons;
     * onConsoleMessage also reads it to choose which URL's cookies to use.
     */
    private static boolean IS_NATIVE_MODE_ENABLE = false;
    private static boolean IS_ACTION_BAR_ENABLE = false;
    private static boolean IS_NATIVE_FB_ENABLE = true;
    private static boolean IS_NATIVE_GOOGLE_ENABLE = true;
    /**
     * Suffix appended to the EDN login URL in initUrl; setWebUrlValue stores it with a leading '&'
     * so it joins the existing query string.
     */
    private String EDN_MEMBER_LOGIN_URL_VALUE = "";

    /**
     * Which entry path started the current login; it starts as the udn value and is overwritten by
     * each login method and by the test loader.
     */
    private String loginFrom = LOGIN_FROM_UDN;
    private int pageType = PAGE_UDN;

    private WebView memberWebView;
    private ImageView member_page_bar_close_btn;
    private RelativeLayout member_page_bar_layout;
    private LinearLayout nativeLayout;
    private RelativeLayout webOutsideLayout, nativeUdnLoginBtn, nativeFbLoginBtn, nativeGoogleLoginBtn;
    private Button testResultBtn;
    private Button testRemoveBindingBtn;

    String siteName;

    String currentAccount;
    private SharedPreferences settings;
    AlertDialog mAlertDialog;

    /**
     * Receives success or failure from onLogin; may stay null, in which case results are only
     * saved or the page reloaded.
     */
    private LoginStatusListener mLoginListener;

    /**
     * Start page chosen by initUrl; stays null for a site name that initUrl does not handle, and
     * loadWebsite falls back to it whenever no other URL is given.
     */
    private String member_url;

    /**
     * Callback that onLogin drives: success carries the parsed member data, and failure carries
     * the raw status, which is null when an exception was caught while handling a console result.
     */
    public interface LoginStatusListener{
        public void onLoginSuccess(WebMemberData memberData);
        public void onLoginFailed(String status);
    }

    /**
     * Builds the fragment with its arguments; onCreateView reads siteName and GA_TrackerID from
     * this bundle, and the other keys are only stored here.
     */
    public static Fragment_WebMember newInstance(String siteName, String viewName, String trackerID){
        Fragment_WebMember tab = new Fragment_WebMember();
        Bundle args = new Bundle();
        args.putString("siteName", siteName);
        args.putString("pageView", viewName);
        args.putString("GA_TrackerID", trackerID);
        tab.setArguments(args);
        return tab;
    }

    /**
     * Same as the three-argument factory, and also stores the sub-category and article ids in the
     * bundle.
     */
    public static Fragment_WebMember newInstance(String siteName, String viewName, String trackerID, String sId, String aId){
        Fragment_WebMember tab = new Fragment_WebMember();
        Bundle args = new Bundle();
        args.putString("siteName", siteName);
        args.putString("pageView", viewName);
        args.putString("GA_TrackerID", trackerID);
        args.putString("subcategoryid", sId);
        args.putString("articleid", aId);
        tab.setArguments(args);
        return tab;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so memberWebView and siteName are already set when initHandler
        // may start the Google login.
        initHandler();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout has to hold the WebView, the native login panel and the action bar ids that
        // the init methods look up.
        View v = inflater.inflate(R.layout.fragment_member_website, container, false);
        if (getArguments() != null) {
            siteName = getArguments().getString("siteName");
            // Example: after setMemberIsOldOfficial(false) and site "app_reading",
            // NEWS_MEMBER_IS_OFFICIAL becomes false, and because the field is static this stays in
            // force for later instances too.
            if (IS_OLD) {
                if (siteName.equals("app_udnnews") || siteName.equals("app_ccstore") || siteName.equals("app_reading")) {
                    NEWS_MEMBER_IS_OFFICIAL = OLD_MEMBER_IS_OFFICIAL;
                } else if (siteName.equals("app_money_edn")) {
                    EDN_MEMBER_IS_OFFICIAL = OLD_MEMBER_IS_OFFICIAL;
                }
            }
            // initUrl must run before loadWebsite, which falls back to member_url when no other
            // URL is passed.
            initUrl(siteName);
        }

        // initWebView runs before any load, so the clients and the JavaScript interface are in
        // place for the first page.
        initWebView(v);
        if (IS_NATIVE_MODE_ENABLE) {
            initNativeModeView(v);
        }
        if (IS_ACTION_BAR_ENABLE) {
            initActionBar(v);
        }

        // settings is only assigned inside this block, and onLogin's success path writes through
        // it, so a successful login needs the fragment to have been created with arguments.
        if (getArguments() != null) {
            GATools.setTrackingId(getArguments().getString("GA_TrackerID"));
            GATools.sendScreenTracker(getActivity(), getString(R.string.google_analytics_page_view));
            settings = getActivity().getSharedPreferences("udnAccountData", Context.MODE_PRIVATE);
            currentAccount = this.settings.getString("currentWebAccount",  null);//渴取上次登入的帳號，若null表示以登出狀態
            if (!IS_NATIVE_MODE_ENABLE) {
                // In native mode nothing loads here; the WebView stays hidden until one of the
                // native buttons picks a login URL.
                loadWebsite(true);
            }
        }

        return v;
    }

    /**
     * Swaps the web area for the native button panel and wires each button to its login method;
     * webOutsideLayout is only assigned here, and the login methods animate it.
     */
    private void initNativeModeView(View v) {
        Log.d(TAG, "initNativeModeView: ");
        nativeLayout = v.findViewById(R.id.member_webview_native_layout);
        webOutsideLayout = v.findViewById(R.id.member_webciew_layout);
        nativeUdnLoginBtn = v.findViewById(R.id.member_webview_native_udn_login);
        nativeFbLoginBtn = v.findViewById(R.id.member_webview_native_fb_login);
        nativeGoogleLoginBtn = v.findViewById(R.id.member_webview_native_google_login);
        nativeLayout.setVisibility(View.VISIBLE);
        webOutsideLayout.setVisibility(View.GONE);
        // The net effect is that the Google button is hidden only for "app_money_edn"; the three
        // negated checks add nothing once the last check holds.
        if (!siteName.equals("app_udnnews") && !siteName.equals("app_ccstore") && !siteName.equals("app_reading")
        && siteName.equals("app_money_edn")) {
            nativeGoogleLoginBtn.setVisibility(View.GONE);
        }
        nativeUdnLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                udnLoginToWeb();
            }
        });

        nativeFbLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fbLoginToWeb();
            }
        });

        nativeGoogleLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleLoginToWeb();
            }
        });

        // These static toggles can also hide the FB and Google buttons for every site.
        if (!IS_NATIVE_FB_ENABLE) {
            nativeFbLoginBtn.setVisibility(View.GONE);
        }

        if (!IS_NATIVE_GOOGLE_ENABLE) {
            nativeGoogleLoginBtn.setVisibility(View.GONE);
        }

        // Test-only controls: one loads a bundled asset page and the other loads the news
        // remove-binding URL, both through testLoginResultWeb.
        if (IS_JAVA_LOGIN_RESULT) {
            testResultBtn = v.findViewById(R.id.test_btn);
            testResultBtn.setVisibility(View.VISIBLE);
            testResultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    testLoginResultWeb("file:///android_asset/index_test.html");
                }
            });
        }
        if (IS_REMOVE_BINDING_BTN) {
            testRemoveBindingBtn = v.findViewById(R.id.remove_binding_btn);
            testRemoveBindingBtn.setVisibility(View.VISIBLE);
            testRemoveBindingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    testLoginResultWeb(MemberApiConnection.NEWS_REMOVE_BINDING_URL(isOldOfficial(siteName)));
                }
            });
        }
    }

    private void initHandler() {
        // A Google page type starts the Google login at once, and googleLoginToWeb then skips the
        // slide-up animation for this page type.
        if (pageType == PAGE_GOOGLE) {
            googleLoginToWeb();
        }
    }

    /**
     * Marks the login as udn, slides the web area up and loads the site's udn login URL; a site
     * name that matches no branch leaves url empty, so loadWebsite falls back to member_url.
     */
    private void udnLoginToWeb() {
        Log.d(TAG, "udnLoginToWeb: ");
        loginFrom = LOGIN_FROM_UDN;
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_from_bottom);
        webOutsideLayout.startAnimation(slideUpAnimation);
        webOutsideLayout.setVisibility(View.VISIBLE);
        String url = "";
        if(siteName.equals("app_udnnews")){
            url = MemberApiConnection.NEWS_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }else if(siteName.equals("app_reading")){
            url = MemberApiConnection.BOOK_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }else if(siteName.equals("app_ccstore")){
            url = MemberApiConnection.CCSTORE_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }else if(siteName.equals("app_money_edn")){
            url = MemberApiConnection.EDN_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }
        loadWebsite(true, url);
    }

    /**
     * Same pattern as udnLoginToWeb but for FB; only "app_udnnews" and "app_money_edn" have a URL,
     * so for example "app_reading" loads member_url instead.
     */
    private void fbLoginToWeb() {
        Log.d(TAG, "fbLoginToWeb: ");
        loginFrom = LOGIN_FROM_FB;
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_from_bottom);
        webOutsideLayout.startAnimation(slideUpAnimation);
        webOutsideLayout.setVisibility(View.VISIBLE);
        String url = "";
        if(siteName.equals("app_udnnews")){
            url = MemberApiConnection.NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }else if(siteName.equals("app_money_edn")){
            url = MemberApiConnection.EDN_NATIVE_MODE_FB_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }
        loadWebsite(true, url);
    }

    /**
     * The animation is skipped for PAGE_GOOGLE because that path comes from initHandler, where the
     * native panel, and so webOutsideLayout, may never have been set up.
     */
    private void googleLoginToWeb() {
        Log.d(TAG, "googleLoginToWeb: ");
        loginFrom = LOGIN_FROM_GOOGLE;
        if(pageType != PAGE_GOOGLE){
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_from_bottom);
            webOutsideLayout.startAnimation(slideUpAnimation);
            webOutsideLayout.setVisibility(View.VISIBLE);
        }
        String url = "";
        if(siteName.equals("app_udnnews")){
            url = MemberApiConnection.NEWS_NATIVE_MODE_GOOGLE_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }else if(siteName.equals("app_money_edn")){
            url = MemberApiConnection.EDN_NATIVE_MODE_GOOGLE_MEMBER_LOGIN_URL(isOldOfficial(siteName));
        }
        loadWebsite(true, url);
    }

    private String getWebUrlValue() {
        return EDN_MEMBER_LOGIN_URL_VALUE;
    }

    /**
     * Configures the WebView so the login pages can run script and keep DOM storage, and accepts
     * third-party cookies, whose values are later read back through CookieManager.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(View v) {

        memberWebView = v.findViewById(R.id.member_webview);
        CookieManager.getInstance().setAcceptThirdPartyCookies(memberWebView, true);
        memberWebView.getSettings().setJavaScriptEnabled(true);
        memberWebView.getSettings().setDomStorageEnabled(true);
        memberWebView.getSettings().setLoadWithOverviewMode(true);
        memberWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        memberWebView.getSettings().setUserAgentString(USER_AGENT);
        // Receives the script output injected by onPageFinished; a message with a known prefix
        // carries the result page's body text, which is parsed as a login answer.
        memberWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d(TAG, "consoleMessage.message(): " + consoleMessage.message());
                try {
                    if (consoleMessage.message().startsWith("UdnLoginResult@")) {
                        // The default cookie source is the udn login result URL; in native mode it
                        // is replaced by a per-site URL, and it is left unchanged for a site name
                        // that matches neither branch.
                        String cookie = CookieManager.getInstance().getCookie(MemberApiConnection.MEMBER_UDN_LOGIN_RESULT(isOldOfficial(siteName)));
                        if(isNativeModeEnabled()){
                            if(siteName.equals("app_udnnews") || siteName.equals("app_ccstore") || siteName.equals("app_reading")){
                                cookie = CookieManager.getInstance().getCookie(MemberApiConnection.NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_FINISH_URL(isOldOfficial(siteName)));
                            }else if(siteName.equals("app_money_edn")){
                                cookie = CookieManager.getInstance().getCookie(MemberApiConnection.EDN_MEMBER_LOGIN_URL(isOldOfficial(siteName)));
                            }
                        }
                        // Removing the prefix leaves the JSON body text; getMemberData returns
                        // null for text that does not start with '{', and then nothing further
                        // happens.
                        WebMemberData memberData = getMemberData(consoleMessage.message().replace("UdnLoginResult@", ""), cookie);

                        if (memberData != null) {
                            // A bindingMember of "N" means the account still needs binding, so
                            // instead of finishing, the view is shown again and the FB login
                            // result page is loaded with the site name as a query parameter.
                            if(memberData.getBindingMember() != null && memberData.getBindingMember().equals("N")){
                                memberWebView.setVisibility(View.VISIBLE);
                                memberWebView.loadUrl(MemberApiConnection.FACEBOOK_LOGIN_RESULT(isOldOfficial(siteName)) + "?app=y&iab=y&site=" + siteName);
                            } else {
                                Log.d(TAG, "onConsoleMessage UdnLoginResult showAlertDialog");
                                Misc.logI("!!!!!! - A memberData.getFrom() = " + memberData.getFrom());
                                // The source is forced to UDN here regardless of what the JSON's
                                // from value was.
                                memberData.setFrom(WebMemberData.WebMemberFrom.UDN);
                                showAlertDialog(memberData.getStatus(), memberData.getMessage(), memberData);
                            }

                        }
                    } else if (consoleMessage.message().startsWith("FacebookActiveResult@")) {
                        // Same cookie choice as the udn branch, except that the EDN native case
                        // reads cookies for the EDN FB login URL.
                        String cookie = CookieManager.getInstance().getCookie(MemberApiConnection.MEMBER_UDN_LOGIN_RESULT(isOldOfficial(siteName)));
                        if(isNativeModeEnabled()){
                            if(siteName.equals("app_udnnews") || siteName.equals("app_ccstore") || siteName.equals("app_reading")){
                                cookie = CookieManager.getInstance().getCookie(MemberApiConnection.NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_FINISH_URL(isOldOfficial(siteName)));
                            }else if(siteName.equals("app_money_edn")){
                                cookie = CookieManager.getInstance().getCookie(MemberApiConnection.EDN_NATIVE_MODE_FB_MEMBER_LOGIN_URL(isOldOfficial(siteName)));
                            }
                        }
                        Log.d(TAG, "Cookies received: " + (cookie != null));
                        WebMemberData memberData = getMemberData(consoleMessage.message().replace("FacebookActiveResult@", ""), cookie);
                        if (memberData != null) {
                            Log.d(TAG, "onConsoleMessage FacebookActiveResult showAlertDialog");
                            Misc.logI("!!!!!! - B memberData.getFrom() = " + memberData.getFrom());
                            memberData.setFrom(WebMemberData.WebMemberFrom.FB);
                            showAlertDialog(memberData.getStatus(), memberData.getMessage(), memberData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLogin(null, null);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        memberWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d(TAG, "onLoadResource url: " + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "---------------------------------------------------------");
                Log.d(TAG, "onPageStarted url: " + url);
                super.onPageStarted(view, url, favicon);
            }

            // Detects the result pages by URL and injects script that writes the page body text to
            // the console with a prefix, which hands the result to onConsoleMessage above.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished url: " + url);
                // An exact URL match is required here, while the FB activation pages below are
                // matched by prefix, so query strings are allowed only on those.
                if (url.equals(MemberApiConnection.MEMBER_UDN_LOGIN_RESULT(isOldOfficial(siteName))) ||
                    url.equals(MemberApiConnection.FACEBOOK_LOGIN_RESULT(isOldOfficial(siteName)))) {
                    //舊的會員登入
                    view.setVisibility(View.INVISIBLE);
                    Log.d(TAG, "onPageFinished old UdnLoginResult build innertext");
                    view.loadUrl("javascript:try{console.log('UdnLoginResult@' + document.body.innerText);" +
                            "}catch(e){console.log('GoogleActiveResult innerText error');}");
                } else if (url.startsWith(MemberApiConnection.FACEBOOK_ACTIVE_UDN_ACCOUNT(isOldOfficial(siteName))) ||
                    url.startsWith(MemberApiConnection.FACEBOOK_ACTIVE_OTHERS_ACCOUNT(isOldOfficial(siteName)))||
                    url.startsWith(MemberApiConnection.FACEBOOK_ACTIVE_ACCOUNT(isOldOfficial(siteName)))) {
                    // The "others account" activation page stays visible, while the other two
                    // activation pages are hidden before their text is read.
                    if (!url.startsWith(MemberApiConnection.FACEBOOK_ACTIVE_OTHERS_ACCOUNT(isOldOfficial(siteName)))){
                        view.setVisibility(View.INVISIBLE);
                    }
                    Log.d(TAG, "onPageFinished old FacebookActiveResult build innertext");
                    view.loadUrl("javascript:try{console.log('FacebookActiveResult@' + document.body.innerText);" +
                            "}catch(e){console.log('FacebookActiveResult innerText error');}");
                }
                // This check is separate from the chain above, so a URL that matches both makes
                // the page log its text twice.
                if (url.startsWith(MemberApiConnection.NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_FINISH_URL(isOldOfficial(siteName)))) {
                    view.setVisibility(View.INVISIBLE);
                    Log.d(TAG, "onPageFinished FacebookActiveResult build innertext");
                    view.loadUrl("javascript:try{console.log('FacebookActiveResult@' + document.body.innerText);" +
                            "}catch(e){console.log('FacebookActiveResult innerText error');}");
                }
            }

            // When the EDN official flag is off, an HTTP auth challenge is answered with a fixed
            // user and password pair; otherwise the default WebView handling applies.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if(!isEdnMemberIsOfficial()){
                    handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD");
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError error: " + error.toString());
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d(TAG, "shouldOverrideUrlLoading request url: " + request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading url: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // Exposes loginResult to page script under the name "AndroidEDNFunction"; the interface
        // object reaches this fragment's state through the outer instance.
        memberWebView.addJavascriptInterface(new MyJavaInterface(), "AndroidEDNFunction");
    }

    /**
     * Turns a result body into member data: null, empty or non-'{' text gives null, invalid JSON
     * throws JSONException, and JSON without a status also gives null.
     */
    private WebMemberData getMemberData(String result, String cookies) throws JSONException {
        Log.d(TAG, "getMemberData result: " + result);
        WebMemberData memberData = null;
        if(result == null || result.length() == 0 || !result.startsWith("{")){
            return memberData;
        }
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("status")) {
            // Only the exact string "200" counts as a full answer; for example
            // {"status":"401","message":"x"} builds the two-field form with only status and
            // message.
            if (jsonObject.getString("status").equals("200")) {
                String from = null;
                if (jsonObject.has("from")) {
                    // "from" is preferred when present; otherwise token_for_business fills the
                    // same constructor slot.
                    from = jsonObject.optString("from", null);
                } else {
                    from = jsonObject.optString("token_for_business", null);
                }
                memberData = new WebMemberData(
                        jsonObject.optString("status", null),
                        jsonObject.optString("message", null),
                        jsonObject.optString("account", null),
                        getCookie(cookies, "um2"),
                        getCookie(cookies, "udnmember"),
                        cookies,
                        jsonObject.optString("email", null),
                        jsonObject.optString("bindingMember", null),
                        jsonObject.optString("activeService", null),
                        from,
                        getCookie(cookies, "fg_avatar"),
                        getCookie(cookies, "fg_user")
                );
            } else {
                memberData = new WebMemberData(
                        jsonObject.optString("status", null),
                        jsonObject.optString("message", null)
                );
            }
        }
        return memberData;
    }

    /**
     * Entry point for every parsed result: it is ignored unless the WebView shows a member page;
     * three sites skip the dialog and go straight to onLogin, and the others confirm through a
     * dialog first.
     */
    private void showAlertDialog(final String status, String message, final WebMemberData memberData) {
        Log.d(TAG, "showAlertDialog~");
        if (!isMemberPage()) {
            return;
        }
        if(siteName.equals("app_udnnews") || siteName.equals("app_money_edn") || siteName.equals("app_reading")){
            onLogin(status, memberData);
        }else{
            // Example for "app_ccstore": failure status "500" with message "bad" shows
            // "bad\nStatus: 500"; success with an empty message shows the default success string.
            if(status != null && status.equals(PublicVariable.udn_loginStatus_Success)){
                if(message == null || message.length() <= 0){
                    message = getString(R.string.member_udn_login_dialog_result_success);
                }
            } else {
                if(message != null && message.length() > 0){
                    message += "\nStatus: " + status;
                } else {
                    message = getString(R.string.member_udn_login_dialog_result_failed);
                }
            }

            // The dialog is skipped when the fragment is not attached, and in that case onLogin is
            // never reached for these sites.
            if (isAdded()) {
                if (mAlertDialog != null) {
                    // Only one result dialog is kept; an earlier one is closed before the new one
                    // replaces the reference.
                    mAlertDialog.dismiss();
                }
                final String message_ = message;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Not cancelable, so the confirm button is the only way out and onLogin
                        // always follows once the dialog is shown.
                        mAlertDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.member_udn_login_dialog_title)
                                .setMessage(message_)
                                .setCancelable(false)
                                .setPositiveButton(R.string.member_udn_login_dialog_result_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        onLogin(status, memberData);
                                    }
                                })
                                .show();
                    }
                });
            }
        }
    }

    /** A login answer counts only while the WebView shows the member site: its login page's host or its result pages' host. */
    private boolean isMemberPage() {
        // String.valueOf turns a null member_url into "null", whose parsed host is null, so then
        // only the result-page host can match.
        String host = memberWebView.getUrl() == null ? null : Uri.parse(memberWebView.getUrl()).getHost();
        return host != null && (host.equals(Uri.parse(String.valueOf(member_url)).getHost())
                || host.equals(Uri.parse(MemberApiConnection.MEMBER_UDN_LOGIN_RESULT(isOldOfficial(siteName))).getHost()));
    }

    /**
     * Success means the status equals PublicVariable.udn_loginStatus_Success, and memberData must
     * then be non-null; any other status, including null, counts as failure.
     */
    private void onLogin(String status, WebMemberData memberData) {
        if(status!= null && status.equals(PublicVariable.udn_loginStatus_Success)){

            SharedPreferences.Editor editor = settings.edit();
            // currentWebAccount is the key onCreateView reads back as the last account, and the
            // cookie string and cookie set are stored next to it.
            editor.putString("currentWebAccount", memberData.getAccount());
            editor.putString("currentWebCookies", memberData.getCookies());
            if (memberData.getCookieSet() != null) {
                editor.putStringSet("currentWebCookieSet", memberData.getCookieSet());
            }
            editor.apply();

            saveMemberData(memberData);

            if(mLoginListener != null){
                mLoginListener.onLoginSuccess(memberData);
            }
        } else {
            // On failure the cookies are wiped and member_url is reloaded before the listener
            // hears the status, so the user sees the start page again.
            loadWebsite(true);
            if(mLoginListener != null){
                mLoginListener.onLoginFailed(status);
            }
        }
    }

    /**
     * Stores the member in the local database only while the fragment is attached; a business
     * token selects the FB table insert, and anything else goes to the udn insert.
     */
    private void saveMemberData(WebMemberData memberData) {
        if (isAdded() && memberData != null) {
            WebMemberDBHelper memberDBHelper = new WebMemberDBHelper(getActivity());
            // A missing source is stored as an empty string, both on its own and in the combined
            // key.
            String from = (memberData.getFrom() != null) ? memberData.getFrom().name() : "";
            if (memberData.getTokenBusiness() != null) {
                // The second argument joins token and source, for example token "t1" from FB gives
                // "t1:FB".
                memberDBHelper.insertFacebookUser(memberData.getAccount(),
                        memberData.getTokenBusiness() + ":" + from,
                        null,
                        memberData.getBindingMember(),
                        null,
                        memberData.getCookies(),
                        memberData.getUm2(),
                        memberData.getActiveService(),
                        memberData.getAvatar(),
                        memberData.getEmail(),
                        memberData.getName(),
                        memberData.getStatus(),
                        memberData.getMessage(),
                        from);
            } else {
                memberDBHelper.insertUdnUser(memberData.getAccount(),
                        memberData.getEmail(),
                        memberData.getActiveService(),
                        memberData.getCookies(),
                        memberData.getUm2(),
                        memberData.getStatus(),
                        memberData.getMessage(),
                        from);
            }
        }
    }

    /**
     * Reloads with no other URL, which always means member_url.
     */
    private void loadWebsite(boolean clearAccountInfo) {
        loadWebsite(clearAccountInfo, "");
    }

    /**
     * Chooses the start page per site: EDN uses its own official flag plus the stored URL suffix,
     * and the other three sites use the news flag; any other site name leaves member_url
     * unchanged.
     */
    private void initUrl(String siteName) {

        if (siteName.equals("app_money_edn")) {
            member_url = MemberApiConnection.EDN_MEMBER_LOGIN_URL(isEdnMemberIsOfficial()) + getWebUrlValue();
        } else if (siteName.equals("app_udnnews")) {
            member_url = MemberApiConnection.NEWS_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(isNewsMemberIsOfficial());
        } else if (siteName.equals("app_reading")) {
            member_url = MemberApiConnection.BOOK_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(isNewsMemberIsOfficial());
        } else if (siteName.equals("app_ccstore")) {
            member_url = MemberApiConnection.CCSTORE_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(isNewsMemberIsOfficial());
        }
        Log.d(TAG, "initUrl member_url : " + member_url);
    }

    /**
     * Prepares a clean session before each load: cookies and cache are cleared, caching is turned
     * off and the WebView is made visible, so results are read only from cookies set by the new
     * login.
     */
    private void loadWebsite( boolean clearAccountInfo, String otherUrl) {

        if (clearAccountInfo) {
            // removeAllCookie below clears all cookies on every call as well, so the cookie jar
            // ends up empty even when clearAccountInfo is false.
            CookieManager.getInstance().removeAllCookies(null);
        }
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        memberWebView.clearCache(true);
        memberWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        memberWebView.setVisibility(View.VISIBLE);
        // An empty otherUrl, for example from a login method whose site had no matching URL, falls
        // back to member_url.
        if (!otherUrl.equals("")) {
            Log.d(TAG, "member_url otherUrl: " + otherUrl);
            memberWebView.loadUrl(otherUrl);
        } else {
            Log.d(TAG, "member_url: " + member_url);
            memberWebView.loadUrl(member_url);
        }
    }

    /**
     * Test loader: it tags the login as "test", which matches none of the loginFrom checks, so
     * loginResult leaves cookies empty for news sites and reads the EDN login URL's cookies for
     * "app_money_edn".
     */
    private void testLoginResultWeb(String url) {
        Log.d(TAG, "fbLoginToWeb: ");
        loginFrom = "test";
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_from_bottom);
        webOutsideLayout.startAnimation(slideUpAnimation);
        webOutsideLayout.setVisibility(View.VISIBLE);
        loadWebsite(true, url);
    }

    public Fragment_WebMember setLoginListener(LoginStatusListener listener){
        this.mLoginListener = listener;
        return this;
    }

    /**
     * Only takes effect if called before onCreateView, where initNativeModeView reads it, and only
     * in native mode.
     */
    public Fragment_WebMember openTestRemoveBindingBtn(boolean enable) {
        IS_REMOVE_BINDING_BTN = enable;
        return this;
    }

    /**
     * Example: "ref=a" is stored as "&ref=a" and "" stays empty; the value is read only by
     * initUrl, so it must be set before onCreateView. A null value throws NullPointerException.
     */
    public Fragment_WebMember setWebUrlValue(String value) {
        if(value.equals("")){
            this.EDN_MEMBER_LOGIN_URL_VALUE = "";
        } else {
            this.EDN_MEMBER_LOGIN_URL_VALUE = "&" + value;
        }
        return this;
    }

    /**
     * Also sets IS_OLD, so every later onCreateView copies this flag over the news or EDN flag for
     * matching sites.
     */
    public Fragment_WebMember setMemberIsOldOfficial(boolean isMemberOfficial) {
        OLD_MEMBER_IS_OFFICIAL = isMemberOfficial;
        IS_OLD = true;
        return this;
    }

    public Fragment_WebMember setNewsMemberIsOfficial(boolean isMemberOfficial) {
        NEWS_MEMBER_IS_OFFICIAL = isMemberOfficial;
        return this;
    }

    /**
     * READING_MEMBER_IS_OFFICIAL is returned by its getter, but isOldOfficial uses the news flag
     * for "app_reading".
     */
    public Fragment_WebMember setReadingMemberIsOfficial(boolean isMemberOfficial) {
        READING_MEMBER_IS_OFFICIAL = isMemberOfficial;
        return this;
    }

    public Fragment_WebMember setEdnMemberIsOfficial(boolean isMemberOfficial) {
        EDN_MEMBER_IS_OFFICIAL = isMemberOfficial;
        return this;
    }

    public Fragment_WebMember setNativeModeEnable(boolean nativeModeEnable) {
        IS_NATIVE_MODE_ENABLE = nativeModeEnable;
        return this;
    }

    public Fragment_WebMember setActionEnable(boolean actionBarEnable) {
        IS_ACTION_BAR_ENABLE = actionBarEnable;
        return this;
    }

    public Fragment_WebMember setNativeFBEnable(boolean nativeFBEnable) {
        IS_NATIVE_FB_ENABLE = nativeFBEnable;
        return this;
    }

    public Fragment_WebMember setNativeGoogleEnable(boolean nativeGoogleEnable) {
        IS_NATIVE_GOOGLE_ENABLE = nativeGoogleEnable;
        return this;
    }

    public boolean isNewsMemberIsOfficial() {
        return NEWS_MEMBER_IS_OFFICIAL;
    }

    public boolean isReadingMemberIsOfficial() {
        return READING_MEMBER_IS_OFFICIAL;
    }

    public boolean isEdnMemberIsOfficial() {
        return EDN_MEMBER_IS_OFFICIAL;
    }

    /**
     * Maps the site to its official flag: the news flag for the three news-family sites, the EDN
     * flag for "app_money_edn", and true for any other name.
     */
    public boolean isOldOfficial(String siteName) {
        boolean isOfficial = true;
        if(siteName.equals("app_udnnews") || siteName.equals("app_ccstore") || siteName.equals("app_reading")){
            isOfficial = NEWS_MEMBER_IS_OFFICIAL;
        }else if(siteName.equals("app_money_edn")){
            isOfficial = EDN_MEMBER_IS_OFFICIAL;
        }
        return isOfficial;
    }

    public static boolean isNativeModeEnabled() {
        return IS_NATIVE_MODE_ENABLE;
    }

    /**
     * Closes the host only when the action bar is enabled and the activity is a
     * MemberListActivity; otherwise the click does nothing.
     */
    private void memberBarCloseClick() {
        if (IS_ACTION_BAR_ENABLE) {
            if (getActivity() instanceof MemberListActivity) {
                ((MemberListActivity) getActivity()).close();
            }
        }
    }

    private void initActionBar(View v) {
        member_page_bar_layout = v.findViewById(R.id.member_page_bar_layout);
        member_page_bar_layout.setVisibility(View.VISIBLE);
        member_page_bar_close_btn = v.findViewById(R.id.member_page_bar_close_btn);
        member_page_bar_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberBarCloseClick();
            }
        });
    }

    /**
     * Static accessors that let other code read private state and call private login steps of a
     * given instance.
     */
    public static boolean isJavaLoginResult(Fragment_WebMember f) {
        return f.IS_JAVA_LOGIN_RESULT;
    }

    public Fragment_WebMember setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public static String getLoginFrom(Fragment_WebMember f) {
        return f.loginFrom;
    }

    public static WebView getMemberWebView(Fragment_WebMember f) {
        return f.memberWebView;
    }

    public static void callFbLoginToWeb(Fragment_WebMember f) {
        f.fbLoginToWeb();
    }

    public static void callTestLoginResultWeb(Fragment_WebMember f, String url) {
        f.testLoginResultWeb(url);
    }

    public static WebMemberData callGetMemberData(Fragment_WebMember f, String result, String cookies) throws JSONException {
        return f.getMemberData(result, cookies);
    }

    public static void callShowAlertDialog(Fragment_WebMember f, String status, String message, WebMemberData memberData) {
        f.showAlertDialog(status, message, memberData);
    }

    public static void callGoogleLoginToWeb(Fragment_WebMember f) {
        f.googleLoginToWeb();
    }

    public static void callOnLogin(Fragment_WebMember f, String status, WebMemberData memberData) {
        f.onLogin(status, memberData);
    }

    public static void callMemberBarCloseClick(Fragment_WebMember f) {
        f.memberBarCloseClick();
    }

    public static void callUdnLoginToWeb(Fragment_WebMember f) {
        f.udnLoginToWeb();
    }

    /**
     * Finds one cookie's value in a "name=value; name=value" string. Example: "um2=abc;
     * fg_avatar=\"p\"" loses its spaces and splits on ';'; "um2" gives "abc" and "fg_avatar" gives
     * p without quotes.
     */
    public String getCookie(String cookies, String cookieName){
        if (cookies == null) {
            return null;
        }
        // Spaces are removed from the whole string, values included, before splitting, and the
        // first entry with the name wins.
        String[] mCookies = cookies.replace(" ", "").split(";");
        String value = null;
        for (String cookie: mCookies) {
            if(cookie.startsWith(cookieName + "=")){
                value = cookie.substring(cookieName.length() + 1);
                break;
            }
        }
        if(value != null && cookieName.equals("fg_avatar")) {
            value = value.replace("\"", "");
        }
        return value;
    }

    /**
     * Page script calls loginResult on a WebView background thread, so UI work is posted to the
     * WebView before showAlertDialog runs.
     */
    public class MyJavaInterface {

        @JavascriptInterface
        public void loginResult(final String body) {
            Log.d(TAG, "loginResult body: " + body);
            // Because && binds tighter than ||, a body wrapped in braces is accepted, and in test
            // mode any body is accepted.
            if (body.startsWith("{") && body.endsWith("}") || isJavaLoginResult(Fragment_WebMember.this)) {
                String cookies = "";
                // Picks which URL's cookies to read from the site and loginFrom; for the news
                // sites the udn path reads the FB finish URL, and for EDN any source other than FB
                // or Google reads the EDN login URL.
                if (siteName.equals("app_udnnews") || siteName.equals("app_ccstore") || siteName.equals("app_reading")) {
                    if(getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_UDN)) {
                        cookies = CookieManager.getInstance().getCookie(MemberApiConnection.NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_FINISH_URL(isOldOfficial(siteName)));
                    } else if(getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_FB)){
                        cookies = CookieManager.getInstance().getCookie(MemberApiConnection.NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_URL(isOldOfficial(siteName)));
                    } else if(getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_GOOGLE)){
                        cookies = CookieManager.getInstance().getCookie(MemberApiConnection.NEWS_NATIVE_MODE_GOOGLE_MEMBER_LOGIN_URL(isOldOfficial(siteName)));
                    }
                } else if (siteName.equals("app_money_edn")) {
                    if(getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_FB)) {
                        cookies = CookieManager.getInstance().getCookie(MemberApiConnection.EDN_NATIVE_MODE_FB_MEMBER_LOGIN_URL(isOldOfficial(siteName)));
                    } else if(getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_GOOGLE)){
                        // Google login leaves the cookies empty
                    } else {
                        cookies = CookieManager.getInstance().getCookie(MemberApiConnection.EDN_MEMBER_LOGIN_URL(isEdnMemberIsOfficial()));
                    }
                }
                Log.d(TAG, "loginResult cookies received: " + (cookies != null && !cookies.isEmpty()));
                String content = "log:\n" + body + "\nCookie: " + cookies;
                // The test dialog shows the raw body and cookies first, and only its confirm
                // button parses them and goes on to showAlertDialog.
                if (isJavaLoginResult(Fragment_WebMember.this)) {
                    String testCookie = cookies;
                    new AlertDialog.Builder(getContext()).setMessage(content).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                WebMemberData memberData = getMemberData(body, testCookie);
                                if (memberData != null) {
                                    Log.d(TAG, "loginResult IS_JAVA_LOGIN_RESULT showAlertDialog");
                                    Misc.logI("!!!!!! - C memberData.getFrom() = " + memberData.getFrom());
                                    // The source is set from loginFrom rather than the JSON;
                                    // "test" matches none of these, so the parsed source is kept.
                                    if (getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_UDN)) {
                                        memberData.setFrom(WebMemberData.WebMemberFrom.UDN);
                                    } else if (getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_FB)) {
                                        memberData.setFrom(WebMemberData.WebMemberFrom.FB);
                                    } else if (getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_GOOGLE)) {
                                        memberData.setFrom(WebMemberData.WebMemberFrom.GOOGLE);
                                    }
                                    showAlertDialog(memberData.getStatus(), memberData.getMessage(), memberData);
                                }
                            } catch (JSONException e) {
                                Log.d(TAG, "loginResult error: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    try {
                        WebMemberData memberData = null;
                        memberData = getMemberData(body, cookies);

                        if (memberData != null) {
                            Log.d(TAG, "loginResult showAlertDialog");
                            Misc.logI("!!!!!! - D memberData.getFrom() = " + memberData.getFrom());
                            if (getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_UDN)) {
                                memberData.setFrom(WebMemberData.WebMemberFrom.UDN);
                            } else if (getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_FB)) {
                                memberData.setFrom(WebMemberData.WebMemberFrom.FB);
                            } else if (getLoginFrom(Fragment_WebMember.this).equals(LOGIN_FROM_GOOGLE)) {
                                memberData.setFrom(WebMemberData.WebMemberFrom.GOOGLE);
                            }
                            final WebMemberData data = memberData;
                            // Posting moves showAlertDialog onto the UI thread, where it reads the
                            // WebView URL and may build a dialog.
                            memberWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialog(data.getStatus(), data.getMessage(), data);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, "loginResult error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
