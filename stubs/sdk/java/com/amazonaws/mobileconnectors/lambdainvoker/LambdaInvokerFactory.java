// Stand-in for the AWS Lambda invoker of the AWS SDK for Android (com.amazonaws:aws-android-sdk-lambda,
// not served by the registry; aws-android-sdk-core is the real package):
// builds a proxy whose @LambdaFunction methods POST their argument as JSON to the Lambda invoke
// URL of the region and read the reply as JSON into the method's return type. Requests are not
// signed with the credentials.
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LambdaInvokerFactory {
    private final Regions region;
    private final Gson gson = new Gson();

    public LambdaInvokerFactory(Context context, Regions region, AWSCredentialsProvider provider) {
        this.region = region;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> interfaceClass) {
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class<?>[] {interfaceClass},
                (proxy, method, args) -> invoke(method, args));
    }

    private Object invoke(Method method, Object[] args) throws Exception {
        LambdaFunction function = method.getAnnotation(LambdaFunction.class);
        if (function == null) {
            throw new UnsupportedOperationException("No LambdaFunction annotation for method " + method.getName());
        }
        String name = function.functionName().isEmpty() ? method.getName() : function.functionName();
        URL url = new URL("https://lambda." + region.getName() + ".amazonaws.com/2015-03-31/functions/" + name + "/invocations");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((args == null || args.length == 0 ? "{}" : gson.toJson(args[0])).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("Lambda " + name + " answered " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return method.getReturnType() == void.class ? null : gson.fromJson(reader, method.getGenericReturnType());
            }
        } finally {
            connection.disconnect();
        }
    }
}
