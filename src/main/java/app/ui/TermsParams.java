package app.ui;

import app.net.OkHttpTask;

/**
 * Form fields of the reader's ("S") terms query sent by MainActivity.openTerms. Values pair with
 * getNames by index.
 */
public final class TermsParams implements OkHttpTask.FormParamProvider {
    @Override
    public String[] getValues() {
        return new String[]{"select", "S", "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"action", "type", "platform"};
    }
}
