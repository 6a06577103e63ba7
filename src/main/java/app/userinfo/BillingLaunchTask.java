/*
 * Starts the billing purchase flow for one product in a ReserveValueFragment's product list,
 * picked by the index given at construction.
 */
package app.userinfo;

import com.galmebex.ccstore.MainActivity;

public final class BillingLaunchTask implements Runnable {
    public final int index;
    public final ReserveValueFragment fragment;

    public BillingLaunchTask(ReserveValueFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        ReserveValueFragment fragment = this.fragment;
        try {
            // The fragment's context must be the MainActivity. A failed cast or an index outside
            // productList falls to the outer catch, which only prints the trace.
            MainActivity act = (MainActivity) fragment.getContext();
            String productId = fragment.productList.get(index).productId;
            try {
                act.billingModule.launchBillingFlow(act, productId);
            } catch (Exception le) {
                le.printStackTrace();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    }
}
