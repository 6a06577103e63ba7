/*
 * Wraps one shared Firebase Analytics instance behind static calls that log events and screen
 * views and set the user ID and user properties. getInstance creates the instance from a Context
 * on its first call and stores it in INSTANCE. Every static logging method reads INSTANCE
 * directly, so getInstance must run before any of them; otherwise they throw a
 * NullPointerException. The process-wide flag isOpenFireBaseGA gates all of these calls: when it
 * is false, each method only writes a debug log line and sends nothing to Firebase. setLogEvent,
 * setUserId and removeUserId also write a debug line after a call reaches Firebase.
 */
package com.galmebex.tools.snslogin.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseGAHelper {
    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String TAG = "FireBaseGAHelper";

    /**
     * The flag is static, so it applies to every caller and starts as true. setIsOpenFireBaseGA
     * can switch all reporting off either before or after getInstance.
     */
    private static boolean isOpenFireBaseGA = true;     //判斷Firebase GA是否開啟

    private static FireBaseGAHelper INSTANCE;

    private FireBaseGAHelper(Context mContext){
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * Creates the single instance lazily. Later calls return the first instance and ignore their
     * Context argument.
     */
    public static FireBaseGAHelper getInstance(Context mContext){
        if (INSTANCE == null)
            INSTANCE = new FireBaseGAHelper(mContext);
        return INSTANCE;
    }

    public static void setIsOpenFireBaseGA(boolean mIsOpenFireBaseGA){
        isOpenFireBaseGA = mIsOpenFireBaseGA;
    }

    public FirebaseAnalytics getFirebaseAnalytics(){
        return mFirebaseAnalytics;
    }

    /**
     * 新增頁面事件
     */
    public static void setCurrentScreen(Activity mActivity, String mScreenName){
        setCurrentScreen(mActivity, mScreenName, null);
    }

    /**
     * 新增頁面事件
     */
    public static void setCurrentScreen(Activity mActivity, String mScreenName, String mScreenClass){
        // Sends the screen as a custom "view_screen" event whose bundle carries only the screen
        // name, under FirebaseAnalytics.Param.SCREEN_NAME.
        if (isOpenFireBaseGA){
            if (INSTANCE.mFirebaseAnalytics != null){
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, mScreenName);
                INSTANCE.mFirebaseAnalytics.logEvent("view_screen", bundle);
            }else{
                Log.d(TAG, "setCurrentScreen mFirebaseAnalytics is null");
            }
        }else{
            Log.d(TAG, "setCurrentScreen isOpenFireBaseGA is close");
        }
    }

    /**
     * 設定 GA Log event (無帶參數)
     * @param mName 字串名稱
     */
    public static void setLogEvent(String mName){
        // A null bundle logs the event with no parameters.
        setLogEvent(mName, null);
    }

    /**
     * 設定 GA Log event
     * @param mName 字串名稱
     * @param mBundle 帶入的參數
     */
    public static void setLogEvent(String mName, Bundle mBundle){
        if (isOpenFireBaseGA){
            if (INSTANCE.mFirebaseAnalytics != null){
                INSTANCE.mFirebaseAnalytics.logEvent(mName, mBundle);
                Log.d(TAG, "setLogEvent mFirebaseAnalytics is success! name: " + mName);
            }else{
                Log.d(TAG, "setLogEvent mFirebaseAnalytics is null");
            }
        }else{
            Log.d(TAG, "setLogEvent isOpenFireBaseGA is close");
        }
    }

    /**
     * 設定使用者 ID
     * @param mID 使用者 ID
     */
    public static void setUserId(String mID){
        if (isOpenFireBaseGA){
            if (INSTANCE.mFirebaseAnalytics != null){
                INSTANCE.mFirebaseAnalytics.setUserId(mID);
                Log.d(TAG, "setUserId mFirebaseAnalytics is success! userId: " + mID);
            }else{
                Log.d(TAG, "setUserId mFirebaseAnalytics is null");
            }
        }else{
            Log.d(TAG, "setUserId isOpenFireBaseGA is close");
        }
    }

    /**
     * 設定使用者 Property（屬性）
     * @param mName 屬性名稱
     * @param mValue 屬性值
     */
    public static void setUserProperty(String mName, String mValue){
        if (isOpenFireBaseGA){
            // Like setCurrentScreen, this path writes no success log line.
            if (INSTANCE.mFirebaseAnalytics != null){
                INSTANCE.mFirebaseAnalytics.setUserProperty(mName, mValue);
            }else{
                Log.d(TAG, "setUserProperty mFirebaseAnalytics is null");
            }
        }else{
            Log.d(TAG, "setUserProperty isOpenFireBaseGA is close");
        }
    }

    /**
     * 移除使用者 ID
     */
    public static void removeUserId(){
        if (isOpenFireBaseGA){
            if (INSTANCE.mFirebaseAnalytics != null){
                // Passing null to setUserId clears the user ID that Firebase attaches to later
                // events.
                INSTANCE.mFirebaseAnalytics.setUserId(null);
                Log.d(TAG, "removeUserId mFirebaseAnalytics is success!");
            }else{
                Log.d(TAG, "removeUserId mFirebaseAnalytics is null");
            }
        }else{
            Log.d(TAG, "removeUserId isOpenFireBaseGA is close");
        }
    }
}
