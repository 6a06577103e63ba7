/*
 * Static helpers set up a WebView's settings, touch handling and scroll bars, and decide how to
 * answer an SSL error the WebView reports. Extra certificates are read as X.509 from asset files.
 * They become either a plain certificate list or one TrustManagerFactory per asset. The list or
 * factories must be built before an SSL error arrives and passed to the matching
 * onReceivedSslError method. That method proceeds only when the sole problem is an unknown issuer
 * and the server certificate checks out against an extra certificate; otherwise it cancels.
 */
package com.galmebex.lib.hybridad.ericlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import static com.galmebex.lib.hybridad.ericlib.Utility.isAboveApiLevel21;
import static com.galmebex.lib.hybridad.ericlib.Utility.logE;

/** WebView helper methods. */
public class WebViewEx
{
    /**
     * Bit flags that are ORed together for set(int); e.g. SET_PARA_SUPPORT_RWD |
     * SET_PARA_DISPLAY_ZOOM_CONTROLS = 3 turns on both features.
     */
    public static final int SET_PARA_NONE = 0;
    public static final int SET_PARA_SUPPORT_RWD = 1;
    public static final int SET_PARA_DISPLAY_ZOOM_CONTROLS = 2;

    /**
     * Appends every certificate in the asset file, so a file holding three concatenated
     * certificates adds three entries. On a read or parse failure the error is logged, and entries
     * already added stay in outCertList.
     */
    public static void composeExtraCertList(Context context, String assetCertFileName, List<Certificate> outCertList)
    {
        try
        {
            InputStream inputStream = context.getAssets().open(assetCertFileName);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            try
            {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                // Each generateCertificate call consumes one certificate from the stream; the loop
                // stops when no buffered bytes remain.
                while (bufferedInputStream.available() > 0)
                    outCertList.add(certificateFactory.generateCertificate(bufferedInputStream));
            }
            finally {bufferedInputStream.close();}
        }
        catch (CertificateException | IOException e)
        { logE("composeExtraCertList(): e = " + e); }
    }

    /**
     * Returns one factory per asset name, in the given order. Null varargs give an empty list. An
     * asset that fails to load adds a null entry, which onReceivedSslErrorWithTrustManaFactList
     * skips.
     */
    public static List<TrustManagerFactory> createExtraTrustManagerFactoryList(Context context, String... extraCertsAssetKeys)
    {
        List<TrustManagerFactory> outList = new ArrayList<>();
        if (extraCertsAssetKeys != null)
            for (String certKey : extraCertsAssetKeys)
                outList.add(prvCreateExtraTrustManagerFactory(context, certKey));
        return outList;
    }

    /** 讓 WebView 內容不能滑動 */
    public static void disableWebViewScroll(WebView webView)
    {
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            // Returning true consumes only drag events, so the page cannot scroll, while down and
            // up events still reach the WebView for taps.
            @Override
            public boolean onTouch(View v, MotionEvent event)
            { return (event.getAction() == MotionEvent.ACTION_MOVE); }
        });
    }

    /** 讓 WebView 不會有滑動軸線 */
    public static void disableWebViewScrollBars(WebView webView)
    {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Proceeds only if the error is just an unknown issuer, the server certificate can be rebuilt,
     * and its signature verifies with the public key of some entry in extraCertList. Every other
     * case cancels. extraCertList is iterated without a null check once the first two conditions
     * hold.
     */
    public static void onReceivedSslError(SslErrorHandler handler, SslError error, List<Certificate> extraCertList)
    {
        boolean isAllowed = false;
        Certificate cert;
        // The assignment inside the condition runs only when the error check passes, because &&
        // short-circuits.
        if (prvIsOnlyUntrustedError(error) && (cert = prvGetSslErrorCertificate(error)) != null)
            for (Certificate extraCert : extraCertList)
                if (prvVerify(cert, extraCert))
                { isAllowed = true; break; }

        if (isAllowed)
            handler.proceed();
        else
            handler.cancel();
    }

    /**
     * Each factory is tried in list order. The first X509TrustManager that accepts the certificate
     * proceeds and returns at once. A null list, a non-matching error, or rejection by every
     * manager falls through to cancel().
     */
    public static void onReceivedSslErrorWithTrustManaFactList(SslErrorHandler handler, SslError error, List<TrustManagerFactory> trustManaFactList)
    {
        if (trustManaFactList != null && prvIsOnlyUntrustedError(error))
        {
            SslCertificate sslCert = error.getCertificate();

            for (TrustManagerFactory trustManaFact : trustManaFactList)
                try
                {
                    // Reads SslCertificate's private mX509Certificate field by reflection. If the
                    // field is absent or inaccessible, the exception is logged and the loop moves
                    // to the next factory.
                    Field field = sslCert.getClass().getDeclaredField("mX509Certificate");
                    field.setAccessible(true);
                    X509Certificate cert = (X509Certificate) field.get(sslCert);
                    // The chain holds only the server's own certificate, so a manager accepts it
                    // only if the certificate in its key store can vouch for it directly.
                    X509Certificate[] chain = new X509Certificate[]{cert};

                    if (trustManaFact != null)
                        for (TrustManager trustManager : trustManaFact.getTrustManagers())
                            if (trustManager instanceof X509TrustManager)
                                try
                                {
                                    ((X509TrustManager) trustManager).checkServerTrusted(chain, "generic");
                                    // Reached only when checkServerTrusted returns without
                                    // throwing.
                                    handler.proceed();
                                    return;
                                }
                                catch (CertificateException e) {logE("onReceivedSslErrorWithTrustManaFactList(): e1 = " + e);}
                }
                catch (NoSuchFieldException e2) {logE("onReceivedSslErrorWithTrustManaFactList(): e2 = " + e2);}
                catch (IllegalAccessException e3) {logE("onReceivedSslErrorWithTrustManaFactList(): e3 = " + e3);}
        }

        // Reached when no trust manager accepted the certificate.
        handler.cancel();
    }

    /**
     * Create a TrustManagerFactory that trusts the certificate in the given asset file.
     * @return The factory. null if fail.
     */
    private static TrustManagerFactory prvCreateExtraTrustManagerFactory(Context context, String assetCertFileName)
    {
        try
        {
            Certificate ca;

            CertificateFactory caFactory = CertificateFactory.getInstance("X.509");
            // Only the first certificate in the asset is used, unlike composeExtraCertList, which
            // reads them all.
            InputStream caInputStream = new BufferedInputStream(context.getResources().getAssets().open(assetCertFileName));

            try {ca = caFactory.generateCertificate(caInputStream);}
            finally {caInputStream.close();}

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty key store, which must happen before any entry can
            // be set.
            keyStore.load(null, null);
            // A single entry under one alias, so the store holds exactly this certificate.
            keyStore.setCertificateEntry("cert", ca);

            // Initialised with this key store alone, the factory's managers consult only the asset
            // certificate and not the system CA store.
            TrustManagerFactory out = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            out.init(keyStore);
            return out;
        }
        catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e)
        { logE("prvCreateExtraTrustManagerFactory(): e =" + e); return null; }
    }

    /** Whether the only problem reported is an unknown issuer (host name and dates are fine). */
    private static boolean prvIsOnlyUntrustedError(SslError sslError)
    {
        // The primary error must be SSL_UNTRUSTED and no other flag may be set; e.g. an untrusted
        // certificate that is also expired returns false.
        return sslError.getPrimaryError() == SslError.SSL_UNTRUSTED
                && !sslError.hasError(SslError.SSL_IDMISMATCH)
                && !sslError.hasError(SslError.SSL_EXPIRED)
                && !sslError.hasError(SslError.SSL_NOTYETVALID)
                && !sslError.hasError(SslError.SSL_DATE_INVALID)
                && !sslError.hasError(SslError.SSL_INVALID);
    }

    private static Certificate prvGetSslErrorCertificate(SslError sslError)
    {
        // Rebuilds a java.security certificate from the DER bytes that SslCertificate.saveState
        // stores under "x509-certificate"; returns null if the bytes are missing or unparsable.
        SslCertificate sslCert = sslError.getCertificate();
        Bundle bundle = SslCertificate.saveState(sslCert);
        byte[] bytes = bundle.getByteArray("x509-certificate");

        if (bytes == null)
            return null;
        else
        {
            Certificate cert;

            try
            {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                InputStream in = new ByteArrayInputStream(bytes);
                cert = certificateFactory.generateCertificate(in);
            }
            catch (CertificateException e)
            {logE("prvGetSslErrorCertificate(): e = " + e); return null;}

            return cert;
        }
    }

    /** Decode a Base64 X.509-encoded RSA public key. null if fail. */
    private static PublicKey prvKeyStrToPublicKey(String key)
    {
        PublicKey out;

        try
        {
            // Any failure, from Base64 decoding to key parsing, is caught below and returns null.
            byte[] buffer = Base64.decode(key.getBytes(), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            out = keyFactory.generatePublic(keySpec);
        }
        catch (Exception e)
        {logE("getKey(): e = " + e); return null;}

        return out;
    }

    /**
     * Returns true when cert's signature verifies with signerCert's public key; any verification
     * exception is logged and returns false.
     */
    private static boolean prvVerify(Certificate cert, Certificate signerCert)
    {
        try
        {
            PublicKey signerPublicKey = signerCert.getPublicKey();
            cert.verify(signerPublicKey);
            return true;
        }
        catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e)
        {logE("prvVerify(): e = " + e); return false;}
    }

    // <editor-fold defaultstate="collapsed" desc="Deprecated methods">
    @Deprecated
    public static void set(WebView webView, boolean isSupportRWD)
    { set(webView, isSupportRWD ? SET_PARA_SUPPORT_RWD : SET_PARA_NONE); }
    // </editor-fold>

    /** 設定 WebView 基本參數與 UI 特性 */
    @SuppressLint("SetJavaScriptEnabled")
    public static void set(WebView webView, @SetPara int setPara)
    {
        // The flags only switch zoom-control display and RWD on or off; the other settings are
        // applied on every call.
        WebSettings webSettings = webView.getSettings();

        // 支援 JavaScript 呼叫
        webSettings.setJavaScriptEnabled(true);
        // 設定後會在網頁下方出現放大縮小按鈕
        webSettings.setBuiltInZoomControls(true);
        // 依參數決定是否顯示放大縮小按鈕
        webSettings.setDisplayZoomControls(((setPara & SET_PARA_DISPLAY_ZOOM_CONTROLS) != 0));
        // Pinch and control zoom also need setSupportZoom(true) to take effect.
        webSettings.setSupportZoom(true);
        // 支援 Responsive Web Design
        if ((setPara & SET_PARA_SUPPORT_RWD) != 0)
        {
            // A wide viewport honours the page's viewport meta tag, and overview mode starts
            // zoomed out to fit the content width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        // 允許 JavaScript 自動開啟視窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Local storage API
        webSettings.setDomStorageEnabled(true);
        // API >= 21，SSL 頁面不載入 non-SSL 腳本，只依瀏覽器相容模式容許部分 non-SSL 內容（如圖片）
        if(isAboveApiLevel21())
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }


    /**
     * Retained in class files but not at run time; marks int parameters that carry SET_PARA_*
     * flags.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface SetPara {}
}
