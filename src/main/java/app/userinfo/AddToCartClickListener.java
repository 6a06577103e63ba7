/*
 * Handles a tap on one points package. It logs a purchase event with the item name and sends an
 * add_to_cart event built from the same item. Then, if the fragment in R.id.fragment_layout is a
 * ReserveValueFragment, it posts a BillingLaunchTask for that position to the activity's UI
 * thread.
 */
package app.userinfo;

import android.view.View;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import app.tracking.AnalyticsParam;
import app.tracking.EventParam;
import app.model.AnalyticsTracker;
import app.model.UdnPointParser;

public final class AddToCartClickListener implements View.OnClickListener {
    // member data
    public final ItemBindRunnable runnable;

    // functions
    @Override
    public final void onClick(View view) {
        PointsAdapter pointsAdapter = runnable.task.adapter;
        String itemName = pointsAdapter.items.get(runnable.task.position).name;
        // A failure in this event is only logged, so the add_to_cart event and the billing launch
        // still run.
        try {
            AnalyticsTracker.sendEvent(pointsAdapter.activity, "購買點數", "購買點數", itemName, "我的/讀者/我要儲值");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        pointsAdapter = runnable.task.adapter;
        int i = runnable.task.position;
        UdnPointParser.UdnPoint udnPoint = pointsAdapter.items.get(i);
        MainActivity mainActivity = pointsAdapter.activity;
        // The six parameters describe a single unit: the name serves as both category and item
        // name, and the currency is fixed to TWD.
        EventParam[] arr = new EventParam[6];
        arr[0] = new AnalyticsParam("item_category", udnPoint.name);
        arr[1] = new AnalyticsParam("item_name", udnPoint.name);
        arr[2] = new AnalyticsParam("item_id", udnPoint.productId);
        arr[3] = new AnalyticsParam("currency", "TWD");
        arr[4] = new AnalyticsParam("price", udnPoint.price);
        arr[5] = new AnalyticsParam("quantity", "1");
        mainActivity.trackEvent("add_to_cart", arr);
        // With any other fragment shown, no billing task is posted and the tap only records the
        // events.
        if (runnable.task.adapter.app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof ReserveValueFragment) {
            ReserveValueFragment reserveValueFragment = (ReserveValueFragment) runnable.task.adapter.app.fragmentManager.findFragmentById(R.id.fragment_layout);
            int i2 = runnable.task.position;
            reserveValueFragment.getActivity().runOnUiThread(new BillingLaunchTask(reserveValueFragment, i2));
        }
    }

    public AddToCartClickListener(ItemBindRunnable itemBindRunnable) {
        runnable = itemBindRunnable;
    }
}
