/*
 * Supplies fixed form fields for the terms request; the values pair with action, type and platform
 * by position.
 */
package app.userinfo;

import app.net.OkHttpTask;

/**
 * Terms request params.
 */
public final class TermsRequestParams implements OkHttpTask.FormParamProvider {

    @Override
    public String[] getValues() {
        return new String[]{"select","W","1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"action","type","platform"};
    }
}
