package com.galmebex.tools.snslogin.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;

import java.util.ArrayList;

/**
 * The key Lambda functions: each answers [key id, Base64 RSA public key] of the official or the
 * test member server.
 */
public interface LambdaInterface {
    @LambdaFunction
    ArrayList get_pukey();

    @LambdaFunction
    ArrayList get_pukey_test();
}
