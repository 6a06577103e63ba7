package com.galmebex.tools.snslogin.retrofit.model;

/**
 * Where a model reports its chain's outcome: the result JSON, or the error message.
 */
public interface CallBackFromModel {
    void onResponse(String msg);

    void onFailure(String msg);
}
