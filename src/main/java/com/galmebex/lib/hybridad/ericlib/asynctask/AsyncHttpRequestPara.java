package com.galmebex.lib.hybridad.ericlib.asynctask;

/**
 * What one HTTP request of the async tasks asks for.
 */
public class AsyncHttpRequestPara {
    public String urlString;

    public AsyncHttpRequestPara(String urlString) {
        this.urlString = urlString;
    }
}
