/*
 * Builds the six form fields that report a completed store purchase for a ReserveValueFragment:
 * account, point id, transaction id, package name as app id, store name and receipt data.
 */
package app.userinfo;

import app.net.OkHttpTask;

public final class PurchaseParamsProvider implements OkHttpTask.FormParamProvider {
    public final String udnPointId;
    public final String transactionId;
    public final String receiptData;
    public final ReserveValueFragment fragment;

    public PurchaseParamsProvider(ReserveValueFragment fragment, String udnPointId,
                                  String transactionId, String receiptData) {
        this.fragment = fragment;
        this.udnPointId = udnPointId;
        this.transactionId = transactionId;
        this.receiptData = receiptData;
    }

    @Override
    public String[] getValues() {
        // The order must match getNames index by index. The package name is read from the
        // fragment's context when called, so the fragment must still be attached.
        return new String[]{fragment.app.account, udnPointId, transactionId,
                fragment.getContext().getPackageName(),
                "google", receiptData};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "udnpointid", "transactionid", "appid",
                "store", "receiptdata"};
    }
}
