/*
 * Retrofit call that fetches the relative path index, with the body left as Object.
 */
package com.galmebex.ccstore.mvp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiService {
    @GET("{index}")
    Call<Object> getMenuDataResult(@Path("index") String index);
}
