package com.galmebex.tools.snslogin.retrofit.model;

/**
 * A model that holds API calls; onDestory releases what they still hold.
 */
public interface BaseModel {
    void onDestory();
}
