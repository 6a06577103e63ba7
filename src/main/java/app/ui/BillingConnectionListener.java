/*
 * On a successful billing connection, queries purchases, then calls the fragment's
 * onActivityResult with code 20210227, result -1 and null data; a failed connection does nothing
 * and exceptions are only printed.
 */
package app.ui;

import com.galmebex.tools.iabmodule.IabModuleManager;

public final class BillingConnectionListener implements IabModuleManager.Companion.BillingConnectionStateListener {
	public final TransactionRecordsFragment activity;

	public BillingConnectionListener(TransactionRecordsFragment a) {
		activity=a;
	}

	@Override
	public void onBillingConnectionStateResponse(boolean result) {
		TransactionRecordsFragment a_=activity;
		if (result) {
			try {
				a_.app.billingManager.queryPurchases(null);

				a_.onActivityResult(20210227,-1,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
