// Stand-in for the AWS Lambda invoker of the AWS SDK for Android (com.amazonaws:aws-android-sdk-lambda,
// not served by the registry; aws-android-sdk-core is the real package):
// marks an interface method as a Lambda function; the function name defaults to the method name.
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {
    String functionName() default "";
}
