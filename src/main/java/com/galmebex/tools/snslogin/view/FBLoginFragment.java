/*
 * Fragment with no view of its own that passes every onActivityResult call on to the Facebook SDK
 * CallbackManager given to newInstance. That way, activity results delivered to this fragment
 * reach the SDK's login callbacks.
 */
package com.galmebex.tools.snslogin.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.galmebex.tools.snslogin.utils.LogHelper;

public class FBLoginFragment extends Fragment {
    private static final String TAG = "FBLoginFragment";
    private CallbackManager callbackManager;

    public FBLoginFragment(){
    }

    /**
     * Private, so callers must go through newInstance to supply the callback manager.
     */
    private FBLoginFragment(CallbackManager callbackManager){
        setCallbackManager(callbackManager);
    }

    public static FBLoginFragment newInstance(CallbackManager callbackManager) {
        // The arguments stay empty; the callback manager is kept only in the field, never in the
        // Bundle.
        Bundle args = new Bundle();
        FBLoginFragment fragment = new FBLoginFragment(callbackManager);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only place callbackManager is assigned, called from the private constructor.
     */
    private void setCallbackManager(CallbackManager callbackManager){
        this.callbackManager = callbackManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "onActivityResult requestCode: "+requestCode+", resultCode: "+resultCode);
        // callbackManager is set only through newInstance; a system-recreated fragment has none.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
