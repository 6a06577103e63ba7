/*
 * Builds the Retrofit Observable for the member email check, sending a fixed "Y" along with the
 * email and openId to the site's MEMBER_CHK_EMAIL URL. It chooses interceptors like the other
 * models, adding basic auth last for app_money_edn when isOfficial is false. It returns the
 * Observable unsubscribed.
 */
package com.galmebex.tools.snslogin.retrofit.model;

import com.galmebex.tools.snslogin.MemberNativeApiConnection;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.ApiManager;
import com.galmebex.tools.snslogin.retrofit.BasicAuthInterceptor;
import com.galmebex.tools.snslogin.retrofit.data.MemberChkEmailResultData;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Response;

public class MemberChkEmailModel implements BaseModel {
    private static final String TAG = "MemberChkEmailModel";
    public static final String UDN_HAS_EMAIL = "200", UDN_HAS_NOT_EMAIL = "001";

    private Disposable disposable;
    private String result = "";

    public MemberChkEmailModel() {

    }

    public Observable<Response<MemberChkEmailResultData>> loadMemberChkEmailJson(final String siteName, boolean isOfficial, String email,
                                                                        String openId, Interceptor... interceptors) {

        String serviceUrl = MemberNativeApiConnection.MEMBER_CHK_EMAIL(siteName, isOfficial);
        String urlDomain = ApiManager.getUrlDomain(serviceUrl);
        String urlPath = ApiManager.getUrlPath(serviceUrl);

        OkHttpClient httpClient;
        if (siteName.equals("app_money_edn") && (!isOfficial)) {
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor("mobile", "YOUR_BASIC_AUTH_PASSWORD");
            Interceptor[] mInterceptors = interceptors;
            int length = mInterceptors.length + 1;
            Interceptor[] arrayInter = new Interceptor[length];
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    arrayInter[i] = basicAuthInterceptor;
                } else {
                    arrayInter[i] = mInterceptors[i];
                }
            }
            // Every branch sets cookie type 101, so the branches differ only in the interceptor
            // list.
            httpClient = new ApiHelper.ClinetBuild().setCookieType(101)
                    .setInterceptors(arrayInter).builder();
        } else {
            // A null or empty interceptor list gives a client with no extra interceptors.
            if (interceptors == null || interceptors.length == 0) {
                httpClient = new ApiHelper.ClinetBuild().setCookieType(101).builder();
            } else {
                httpClient = new ApiHelper.ClinetBuild().setCookieType(101).setInterceptors(interceptors).builder();
            }
        }

        // The "Y" flag is sent on every call; nothing is requested until the caller subscribes.
        Observable<Response<MemberChkEmailResultData>> observable = new ApiManager.Load().setHttpClient(httpClient)
                .initRetrofit(urlDomain).getMemberChkEmailResultObe(urlPath, "Y", email, openId);
        return observable;
    }


    @Override
    public void onDestory() {

        if (disposable != null) {
            disposable.dispose();
        }
    }
}
