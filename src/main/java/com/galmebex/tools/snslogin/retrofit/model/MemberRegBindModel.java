/*
 * Builds Retrofit requests for the member register/bind endpoint, with one public method per
 * combination of form fields sent. Every load method runs the same steps: it turns site and
 * isOfficial into one endpoint string and splits it into a domain and a path. It then builds a
 * fresh OkHttpClient, wraps it in a new ApiManager.Load set up with that domain, and returns the
 * Observable from getMemberRegBindResultObe. The class keeps no state between calls, so each call
 * gets its own client and manager. Three of the six methods pass a Context to the client builder,
 * and two of them can add basic auth for the non-official app_money_edn site.
 */
package com.galmebex.tools.snslogin.retrofit.model;

import android.content.Context;

import com.galmebex.tools.snslogin.MemberNativeApiConnection;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.ApiManager;
import com.galmebex.tools.snslogin.retrofit.BasicAuthInterceptor;
import com.galmebex.tools.snslogin.retrofit.data.MemberRegBindResultData;

import io.reactivex.Observable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Response;

/**
 * Builds the Retrofit call for the member register/bind endpoint. Each overload resolves the URL
 * from site and isOfficial, then builds its own OkHttpClient and ApiManager.
 */
public class MemberRegBindModel implements BaseModel {
    private static final String TAG = "MemberRegBindModel";

    public MemberRegBindModel() {
    }

    /**
     * Unlike the Context overload with the same three fields, this one builds its client with the
     * no-argument ClinetBuild.
     */
    public Observable<Response<MemberRegBindResultData>> loadMemberRegBindJsonTest(String site, final boolean isOfficial, String source, String openid, Interceptor... interceptors) {
        // The endpoint depends on both site and isOfficial. Domain and path come from the
        // same string, so the client base URL and the request path always match.
        String member_security = MemberNativeApiConnection.MEMBER_REG_BIND(site, isOfficial);
        String domain = ApiManager.getUrlDomain(member_security);
        String fixUrl = ApiManager.getUrlPath(member_security);
        // Every branch below assigns oClient, so the null start value never reaches setHttpClient.
        OkHttpClient oClient = null;
        // Only the non-official "app_money_edn" case adds basic auth. This branch reads
        // interceptors.length directly, so interceptors must be non-null here. An empty array
        // yields a client with basic auth alone.
        if(site.equals("app_money_edn") && isOfficial == false){
            // basic auth goes after the caller's interceptors
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor("mobile", "YOUR_API_PASSWORD");
            // The array is one slot longer than the caller's, so basic auth takes the last slot.
            Interceptor[] interceptorsFull = new Interceptor[interceptors.length+1];
            // Each caller interceptor keeps its index and the final index gets
            // basicAuthInterceptor; with two caller interceptors, indexes 0 and 1 copy them and
            // index 2 holds basic auth.
            for(int i = 0; i < interceptorsFull.length; i++){
                if(i == (interceptorsFull.length-1)){
                    interceptorsFull[i] = basicAuthInterceptor;
                }else {
                    interceptorsFull[i] = interceptors[i];
                }
            }
            oClient = new ApiHelper.ClinetBuild().setInterceptors(interceptorsFull).builder() ;
        }else {
            // A null array and an empty array both yield a builder with no interceptors set;
            // otherwise the caller's array is passed on unchanged.
            if(interceptors==null||interceptors.length==0)
                oClient = new ApiHelper.ClinetBuild().builder() ;
            else
                oClient = new ApiHelper.ClinetBuild().setInterceptors(interceptors).builder() ;
        }

        // The client is attached before initRetrofit(domain) is called, and the resulting manager
        // is used once, for this request only.
        ApiManager.Load memberManager = new ApiManager.Load().setHttpClient(oClient)
                .initRetrofit(domain);

        // This overload sends only site, source and openid.
        return memberManager.getMemberRegBindResultObe(fixUrl, site,source,openid);
    }

    /**
     * Sends the full field set (password, email, mobile, site, source, openid, isReceive) and has
     * no basic auth branch, even for the non-official app_money_edn site.
     */
    public Observable<Response<MemberRegBindResultData>> loadMemberRegBindJson(Context context, String password, String email, String mobile, String site, final boolean isOfficial, String source, String openid, String isReceive, Interceptor... interceptors) {
        String member_security = MemberNativeApiConnection.MEMBER_REG_BIND(site, isOfficial);
        String domain = ApiManager.getUrlDomain(member_security);
        String fixUrl = ApiManager.getUrlPath(member_security);

        OkHttpClient oClient = null;
        // Both branches build the Context-aware client with cookie type 101, which only this
        // overload sets; the interceptors only decide whether setInterceptors is called.
        if(interceptors==null||interceptors.length==0)
            oClient =new ApiHelper.ClinetBuild(context).setCookieType(101).builder();
        else
            oClient =new ApiHelper.ClinetBuild(context).setCookieType(101).setInterceptors(interceptors).builder();

        ApiManager.Load memberManager = new ApiManager.Load().setHttpClient(oClient)
                .initRetrofit(domain);
        return memberManager.getMemberRegBindResultObe(fixUrl, password,email, mobile, site, source, openid, isReceive);
    }

    /**
     * Context-aware copy of the first three-field method with the same basic auth rule: for
     * non-official app_money_edn, interceptors must be non-null, and basic auth is appended after
     * them.
     */
    public Observable<Response<MemberRegBindResultData>> loadMemberRegBindJson(Context context, String site, final boolean isOfficial, String source, String openid, Interceptor... interceptors) {
        String member_security = MemberNativeApiConnection.MEMBER_REG_BIND(site, isOfficial);
        String domain = ApiManager.getUrlDomain(member_security);
        String fixUrl = ApiManager.getUrlPath(member_security);

        OkHttpClient oClient = null;
        if(site.equals("app_money_edn") && isOfficial == false){
            // basic auth goes after the caller's interceptors
            BasicAuthInterceptor basicAuthInterceptor = new BasicAuthInterceptor("mobile", "YOUR_API_PASSWORD");
            // Same layout as above: caller interceptors keep their indexes and basic auth fills
            // index interceptors.length.
            Interceptor[] interceptorsFull = new Interceptor[interceptors.length+1];
            for(int i = 0; i < interceptorsFull.length; i++){
                if(i == (interceptorsFull.length-1)){
                    interceptorsFull[i] = basicAuthInterceptor;
                }else {
                    interceptorsFull[i] = interceptors[i];
                }
            }
            oClient = new ApiHelper.ClinetBuild(context).setInterceptors(interceptorsFull).builder();
        }else {
            // Null and empty interceptors are treated alike, but only in this branch.
            if(interceptors==null||interceptors.length==0)
                oClient =new ApiHelper.ClinetBuild(context).builder();
            else
                oClient =new ApiHelper.ClinetBuild(context).setInterceptors(interceptors).builder();
        }

        ApiManager.Load memberManager = new ApiManager.Load().setHttpClient(oClient)
                .initRetrofit(domain);
        return memberManager.getMemberRegBindResultObe(fixUrl, site, source, openid);
    }

    /**
     * Sends the same seven fields as the full Context overload, but builds the client with no
     * Context and no cookie type, and never adds basic auth.
     */
    public Observable<Response<MemberRegBindResultData>> loadMemberRegBindJsonTest(String password, String email, String mobile, String site, boolean isOfficial, String source, String openid, String isReceive, CallBackFromModel loadCallBack, Interceptor... interceptors) {
        String member_security = MemberNativeApiConnection.MEMBER_REG_BIND(site, isOfficial);
        String domain = ApiManager.getUrlDomain(member_security);
        String fixUrl = ApiManager.getUrlPath(member_security);
        OkHttpClient oClient = null;
        if(interceptors==null||interceptors.length==0)
            oClient =new ApiHelper.ClinetBuild().builder();
        else
            oClient =new ApiHelper.ClinetBuild().setInterceptors(interceptors).builder();

        ApiManager.Load memberManager = new ApiManager.Load().setHttpClient(oClient)
                .initRetrofit(domain);
        return memberManager.getMemberRegBindResultObe(fixUrl, password,email, mobile, site, source, openid, isReceive);
    }

    /**
     * Sends mobile, site, source, openid and isReceive, with no password or email.
     */
    public Observable<Response<MemberRegBindResultData>> loadMemberRegBindJsonTest(String mobile, String site, boolean isOfficial, String source, String openid, String isReceive, Interceptor... interceptors) {
        String member_security = MemberNativeApiConnection.MEMBER_REG_BIND(site, isOfficial);
        String domain = ApiManager.getUrlDomain(member_security);
        String fixUrl = ApiManager.getUrlPath(member_security);
        OkHttpClient oClient = null;
        if(interceptors==null||interceptors.length==0)
            oClient =new ApiHelper.ClinetBuild().builder();
        else
            oClient =new ApiHelper.ClinetBuild().setInterceptors(interceptors).builder();

        ApiManager.Load memberManager = new ApiManager.Load().setHttpClient(oClient)
                .initRetrofit(domain);
        return memberManager.getMemberRegBindResultObe(fixUrl, mobile, site, source, openid, isReceive);
    }

    /**
     * Context-aware version of the mobile-only request; unlike the full Context overload, it sets
     * no cookie type.
     */
    public Observable<Response<MemberRegBindResultData>> loadMemberRegBindJson(Context context, String mobile, String site, boolean isOfficial, String source, String openid, String isReceive, Interceptor... interceptors) {
        String member_security = MemberNativeApiConnection.MEMBER_REG_BIND(site, isOfficial);
        String domain = ApiManager.getUrlDomain(member_security);
        String fixUrl = ApiManager.getUrlPath(member_security);
        OkHttpClient oClient = null;
        if(interceptors==null||interceptors.length==0)
            oClient =new ApiHelper.ClinetBuild(context).builder();
        else
            oClient =new ApiHelper.ClinetBuild(context).setInterceptors(interceptors).builder();

        ApiManager.Load memberManager = new ApiManager.Load().setHttpClient(oClient)
                .initRetrofit(domain);
        return memberManager.getMemberRegBindResultObe(fixUrl, mobile, site, source, openid, isReceive);
    }

    /**
     * Required by BaseModel; the class holds no clients or subscriptions in fields, so there is
     * nothing here to release.
     */
    @Override
    public void onDestory() {

    }


}
