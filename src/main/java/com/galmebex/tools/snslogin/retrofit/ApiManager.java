/*
 * Wraps Retrofit for the member and login endpoints. Load takes an OkHttpClient through
 * setHttpClient, usually one built by ApiHelper.ClinetBuild, then builds Retrofit in initRetrofit.
 * Each get method then creates an ApiService and returns an RxJava2 Observable of the full
 * Response, so callers can read headers such as Set-Cookie as well as the parsed body.
 * getUrlDomain and getUrlPath split a full URL into the base URL and the path these calls expect.
 */
package com.galmebex.tools.snslogin.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberBindResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberChkEmailResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberRegBindResultData;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiManager {
    private static final String TAG = "ApiManager";

    public static class Load {
        /**
         * Null until initRetrofit runs; every get method uses it directly.
         */
        Retrofit retrofit;

        private OkHttpClient client;

        /**
         * Must come before initRetrofit, which is the only place the client is read; setting it
         * later does not change an already built Retrofit.
         */
        public Load setHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /**
         * Retrofit requires baseUrl to end in "/", which getUrlDomain provides. Lenient Gson
         * accepts slightly malformed JSON bodies.
         */
        public Load initRetrofit(String baseUrl) {
            Gson gson = new GsonBuilder().setLenient().create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
            return this;
        }

        public Observable<Response<MemberChkEmailResultData>> getMemberChkEmailResultObe(
                String path,
                String json,
                String email,
                String checksum
        ) {
            // Each call creates a new ApiService proxy from the same Retrofit; nothing is cached.
            return retrofit.create(ApiService.class)
                    .getMemberChkEmailResultData(path, json, email, checksum);
        }

        /**
         * The three overloads differ by argument count: this eight-argument form sends email and a
         * password, the six-argument form sends mobile without email or password, and the
         * four-argument form sends only site, source and openid.
         */
        public Observable<Response<MemberRegBindResultData>> getMemberRegBindResultObe(
                String path,
                String password,
                String email,
                String mobile,
                String site,
                String source,
                String openid,
                String isReceive
        ) {
            return retrofit.create(ApiService.class)
                    .getMemberRegBindResultData(path, password, email, mobile, site, source, openid, isReceive);
        }

        public Observable<Response<MemberRegBindResultData>> getMemberRegBindResultObe(
                String path,
                String mobile,
                String site,
                String source,
                String openid,
                String isReceive
        ) {
            return retrofit.create(ApiService.class)
                    .getMemberRegBindResultData(path, mobile, site, source, openid, isReceive);
        }

        public Observable<Response<MemberRegBindResultData>> getMemberRegBindResultObe(
                String path,
                String site,
                String source,
                String openid
        ) {
            return retrofit.create(ApiService.class)
                    .getMemberRegBindResultData(path, site, source, openid);
        }

        public Observable<Response<MemberBindResultData>> getMemberBindResultObe(
                String path,
                String email,
                String password,
                String site,
                String source,
                String openid
        ) {
            return retrofit.create(ApiService.class)
                    .getMemberBindResultData(path, email, password, site, source, openid);
        }

        /**
         * The access token is sent in the form body; site goes in the query string.
         */
        public Observable<Response<FBLoginResultData>> getFBLoginResultObe(
                String path,
                String accessToken,
                String site
        ) {
            return retrofit.create(ApiService.class)
                    .getFBLoginResultData(path, accessToken, site);
        }

        /**
         * Every endpoint POSTs to baseUrl plus path, with its values sent as URL query parameters;
         * a password or access token goes in the form-encoded request body instead.
         */
        public interface ApiService {
            @POST("{path}")
            Observable<Response<MemberChkEmailResultData>> getMemberChkEmailResultData(
                    @Path("path") String path,
                    @Query("json") String json,
                    @Query("email") String email,
                    @Query("checksum") String checksum
            );

            @FormUrlEncoded
            @POST("{path}")
            Observable<Response<MemberRegBindResultData>> getMemberRegBindResultData(
                    @Path("path") String path,
                    @Field("password") String password,
                    @Query("email") String email,
                    @Query("mobile") String mobile,
                    @Query("site") String site,
                    @Query("source") String source,
                    @Query("openid") String openid,
                    @Query("isReceive") String isReceive
            );

            @POST("{path}")
            Observable<Response<MemberRegBindResultData>> getMemberRegBindResultData(
                    @Path("path") String path,
                    @Query("mobile") String mobile,
                    @Query("site") String site,
                    @Query("source") String source,
                    @Query("openid") String openid,
                    @Query("isReceive") String isReceive
            );

            @POST("{path}")
            Observable<Response<MemberRegBindResultData>> getMemberRegBindResultData(
                    @Path("path") String path,
                    @Query("site") String site,
                    @Query("source") String source,
                    @Query("openid") String openid
            );

            @FormUrlEncoded
            @POST("{path}")
            Observable<Response<MemberBindResultData>> getMemberBindResultData(
                    @Path("path") String path,
                    @Query("email") String email,
                    @Field("password") String password,
                    @Query("site") String site,
                    @Query("source") String source,
                    @Query("openid") String openid
            );

            /**
             * The access token travels in the form body under the name access_token.
             */
            @FormUrlEncoded
            @POST("{path}")
            Observable<Response<FBLoginResultData>> getFBLoginResultData(
                    @Path("path") String path,
                    @Field("access_token") String token,
                    @Query("site") String site
            );
        }
    }

    public static String getUrlDomain(String longUrl) {
        return longUrl.substring(0, longUrl.lastIndexOf("/") + 1);
    }

    public static String getUrlPath(String longUrl) {
        return longUrl.substring(longUrl.lastIndexOf("/") + 1, (longUrl.length()));
    }
}
