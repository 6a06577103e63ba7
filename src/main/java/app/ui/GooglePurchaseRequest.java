package app.ui;

import app.net.OkHttpTask;

/**
 * Form of IAPUPointShipping for a Google Play purchase not yet delivered: the member, the point
 * package, the order id and the purchase token as receipt.
 */
public final class GooglePurchaseRequest implements OkHttpTask.FormParamProvider {
    public final TransactionRecordsFragment fragment;
    public final String udnPointId;
    public final String transactionId;
    public final String receiptData;

    public GooglePurchaseRequest(TransactionRecordsFragment fragment, String udnPointId, String transactionId, String receiptData) {
        this.fragment = fragment;
        this.udnPointId = udnPointId;
        this.transactionId = transactionId;
        this.receiptData = receiptData;
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "udnpointid", "transactionid", "appid", "store", "receiptdata"};
    }

    @Override
    public String[] getValues() {
        return new String[]{fragment.app.account, udnPointId, transactionId, fragment.getContext().getPackageName(), "google", receiptData};
    }
}
