package com.galmebex.lib.hybridad.ericlib.asynctask;

/**
 * The outcome of one HTTP request: the body in content on success, else a message in errMsg.
 */
public class AsyncHttpRequestResult {
    public boolean isSuccess;
    public String content;
    public String errMsg;

    public AsyncHttpRequestResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
