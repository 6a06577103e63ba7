/*
 * Form fields account and action "select_publish" for an OkHttpTask request, with the account
 * fixed at construction and values paired by index with names.
 */
package app.ui;

import app.net.OkHttpTask;

/* 發佈者選項 */
public final class PublishSelectParams implements OkHttpTask.FormParamProvider {
    public final String account;

    public PublishSelectParams(String account) { this.account = account; }

    @Override
    public String[] getValues() { return new String[]{account, "select_publish"}; }

    @Override
    public String[] getNames() { return new String[]{"account", "action"}; }
}
