/*
 * Builds the Retrofit call for the member-server Facebook login. It resolves the service URL for
 * the site and splits it into domain and path. It then builds an OkHttp client and returns the
 * Observable from ApiManager without subscribing to it. No request runs until a caller subscribes,
 * as FBLoginGraphModel does through flatMap.
 */
package com.galmebex.tools.snslogin.retrofit.model;

import com.galmebex.tools.snslogin.MemberNativeApiConnection;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.ApiManager;
import com.galmebex.tools.snslogin.retrofit.BasicAuthInterceptor;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Response;

public class FBLoginModel implements BaseModel {
    private static final String TAG = "FBLoginModel";
    private Disposable disposable;
    private String result = "";

    public FBLoginModel() {

    }

    public Observable<Response<FBLoginResultData>> loadFBLoginJson(final String siteName, final boolean isOfficial,
                                                          String accessToken, Interceptor... interceptors) {
        String serviceUrl = MemberNativeApiConnection.FB_LOGIN(siteName, isOfficial);
        String urlDomain = ApiManager.getUrlDomain(serviceUrl);
        String urlPath = ApiManager.getUrlPath(serviceUrl);

        OkHttpClient httpClient;
        // For the app_money_edn site when isOfficial is false, a basic-auth interceptor is
        // appended after the caller's interceptors, so it sits last in the list.
        if (siteName.equals("app_money_edn") && (!isOfficial)) {
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor("mobile", "YOUR_BASIC_AUTH_PASSWORD");
            Interceptor[] mInterceptors = interceptors;
            // For example, two caller interceptors give length = 3, with basic auth at index 2.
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
            // Other sites use the caller's interceptors unchanged, or a default client when none
            // are given.
            if (interceptors == null || interceptors.length == 0) {
                httpClient = new ApiHelper.ClinetBuild().builder();
            } else {
                httpClient = new ApiHelper.ClinetBuild().setInterceptors(interceptors).builder();
            }
        }

        // The site name is sent along with the token; the call is not made until the Observable is
        // subscribed.
        Observable<Response<FBLoginResultData>> observable = new ApiManager.Load().setHttpClient(httpClient)
                .initRetrofit(urlDomain).getFBLoginResultObe(urlPath, accessToken, siteName);

        return observable;
    }


    @Override
    public void onDestory() {

    }
}
