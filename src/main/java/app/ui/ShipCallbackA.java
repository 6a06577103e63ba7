/*
 * Form fields for sending a store purchase receipt: app.account, the point id, the transaction id,
 * the app's package name as appid, store fixed to "google", and the receipt data, paired with
 * names by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ShipCallbackA implements OkHttpTask.FormParamProvider {

    public final TransactionRecordsFragment fragment;
    public final String udnPointId;
    public final String transactionId;
    public final String receiptData;

    public ShipCallbackA(TransactionRecordsFragment fragment, String udnPointId, String transactionId, String receiptData) {
        this.fragment = fragment;
        this.udnPointId = udnPointId;
        this.transactionId = transactionId;
        this.receiptData = receiptData;
    }

    @Override
    public final String[] getValues() {
        // Values are read when getValues runs, so the fragment must still be attached for
        // getContext to return a context.
        return new String[]{this.fragment.app.account, this.udnPointId, this.transactionId, this.fragment.getContext().getPackageName(), "google", this.receiptData};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "udnpointid", "transactionid", "appid", "store", "receiptdata"};
    }
}
