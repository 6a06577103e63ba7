/*
 * Builds Retrofit Observables for the member-bind request, which sends email, password, site,
 * source and openid to the site's MEMBER_BIND URL. Both methods choose interceptors the same way,
 * appending basic auth for app_money_edn when isOfficial is false. loadMemberBindJson builds its
 * client from the given Context, while loadMemberBindJsonTest builds it without one. Neither
 * method subscribes, so no request is sent until the caller does.
 */
package com.galmebex.tools.snslogin.retrofit.model;

import android.content.Context;

import com.galmebex.tools.snslogin.MemberNativeApiConnection;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.ApiManager;
import com.galmebex.tools.snslogin.retrofit.BasicAuthInterceptor;
import com.galmebex.tools.snslogin.retrofit.data.MemberBindResultData;
import com.galmebex.tools.snslogin.utils.LogHelper;

import io.reactivex.Observable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Response;

public class MemberBindModel implements BaseModel {
    private static final String TAG = "MemberBindModel";

    public MemberBindModel() {

    }

    public Observable<Response<MemberBindResultData>> loadMemberBindJson(Context mContext, String email, String password, final String siteName,
                                                                final boolean isOfficial, String source, String openid, Interceptor... interceptors) {
        LogHelper.d(TAG, "loadMemberBindJson mContext: " + mContext);

        // The URL depends on both site and isOfficial; it is split so Retrofit gets the domain as
        // its base URL and the path for the call.
        String serviceUrl = MemberNativeApiConnection.MEMBER_BIND(siteName, isOfficial);
        String urlDomain = ApiManager.getUrlDomain(serviceUrl);
        String urlPath = ApiManager.getUrlPath(serviceUrl);

        OkHttpClient httpClient;
        // With no caller interceptors the merged array holds only the basic-auth interceptor.
        if (siteName.equals("app_money_edn") && (!isOfficial)) {
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor("mobile", "YOUR_BASIC_AUTH_PASSWORD");
            Interceptor[] mInterceptors = interceptors;
            // For example, one caller interceptor gives length = 2: index 0 is the caller's interceptor
            // and index 1 is basic auth.
            int length = mInterceptors.length + 1;
            Interceptor[] arrayInter = new Interceptor[length];
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    arrayInter[i] = basicAuthInterceptor;
                } else {
                    arrayInter[i] = mInterceptors[i];
                }
            }
            // The Context is passed to the client builder here and in both other branches.
            httpClient = new ApiHelper.ClinetBuild(mContext).setInterceptors(arrayInter).builder();
        } else {
            // A null or empty interceptor list falls back to the default client.
            if (interceptors == null || interceptors.length == 0) {
                httpClient = new ApiHelper.ClinetBuild(mContext).builder();
            } else {
                httpClient = new ApiHelper.ClinetBuild(mContext).setInterceptors(interceptors).builder();
            }
        }

        // Logs every request field except the password.
        LogHelper.d(TAG, "email: " + email + ", siteName: " + siteName +
                        ", source: " + source + ", openid: " + openid);

        Observable<Response<MemberBindResultData>> observable = new ApiManager.Load().setHttpClient(httpClient)
                .initRetrofit(urlDomain).getMemberBindResultObe(urlPath, email, password, siteName, source, openid);
        return observable;
    }

    /**
     * Sends the same request as loadMemberBindJson, but takes and logs no Context, and creates the
     * client builder without one.
     */
    public Observable<Response<MemberBindResultData>> loadMemberBindJsonTest(String email, String password, final String siteName,
                                                                    final boolean isOfficial, String source, String openid, Interceptor... interceptors) {

        String serviceUrl = MemberNativeApiConnection.MEMBER_BIND(siteName, isOfficial);
        String urlDomain = ApiManager.getUrlDomain(serviceUrl);
        String urlPath = ApiManager.getUrlPath(serviceUrl);

        OkHttpClient httpClient;
        if (siteName.equals("app_money_edn") && (!isOfficial)) {
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor("mobile", "YOUR_BASIC_AUTH_PASSWORD");
            Interceptor[] mInterceptors = interceptors;
            // Example: zero caller interceptors give length = 1, so basic auth sits at index 0.
            int length = mInterceptors.length + 1;
            Interceptor[] arrayInter = new Interceptor[length];
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    arrayInter[i] = basicAuthInterceptor;
                } else {
                    arrayInter[i] = mInterceptors[i];
                }
            }
            httpClient = new ApiHelper.ClinetBuild().setInterceptors(arrayInter).builder();
        } else {
            if (interceptors == null || interceptors.length == 0) {
                httpClient = new ApiHelper.ClinetBuild().builder();
            } else {
                httpClient = new ApiHelper.ClinetBuild().setInterceptors(interceptors).builder();
            }
        }

        Observable<Response<MemberBindResultData>> observable = new ApiManager.Load().setHttpClient(httpClient)
                .initRetrofit(urlDomain).getMemberBindResultObe(urlPath, email, password, siteName, source, openid);

        return observable;
    }

    @Override
    public void onDestory() {

    }
}
