/*
 * Shows the purchasable point packages in a RecyclerView. Each new view holder sizes its main
 * block to the screen width that is left after the price block and fixed margins. Each bind starts
 * a new thread running an ItemBindTask, which posts the actual view updates back to the UI thread.
 * trackViewItems sends view_item events with the same item parameters the add-to-cart tap uses,
 * except quantity.
 */
package app.userinfo;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import app.tracking.AnalyticsParam;
import app.tracking.EventParam;
import app.model.UdnPointParser;

import java.util.ArrayList;

public final class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.PointsProgramViewHolder> {
	public final MainActivity activity;
	public final ArrayList<UdnPointParser.UdnPoint> items;
	/**
	 * Not final: the constructor sets it, and every view holder sets it again from the same
	 * activity's Application.
	 */
	public App app;

	public PointsAdapter(MainActivity activity, ArrayList<UdnPointParser.UdnPoint> arr) {
        this.activity = activity;
        items = arr;
        app = (App) activity.getApplication();
    }

    /**
     * Sends one event per item in list order; an empty list sends none.
     */
    public final void trackViewItems() {
        for (UdnPointParser.UdnPoint udnPoint : items) {
            activity.trackEvent("view_item", new EventParam[] { new AnalyticsParam("item_category", udnPoint.name), new AnalyticsParam("item_name", udnPoint.name), new AnalyticsParam("item_id", udnPoint.productId), new AnalyticsParam("currency", "TWD"), new AnalyticsParam("price", udnPoint.price) });
        }
    }

    /**
     * An inner, non-static class, so each holder can reach the adapter's activity and app for
     * screen sizing.
     */
    public final class PointsProgramViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout allLayout;
        public final LinearLayout ccstoreLayout;
        public final RelativeLayout gtLayout;
        public final TextView upointText;
        public final TextView upointGtText;
        public final TextView readNovelPointsText;
        public final TextView pricePointText;

        public PointsProgramViewHolder(View view) {
            super(view);
            allLayout = (LinearLayout) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_pointsprogram_allLayout);
            View findViewById = (RelativeLayout) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_pointsprogram_main_layout);
			ccstoreLayout = (LinearLayout) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_pointsprogram_main_ccstore);
			gtLayout = (RelativeLayout) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_pointsprogram_main_gt);
			upointText = (TextView) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_pointsprogram_Upoint);
			upointGtText = (TextView) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_pointsprogram_Upoint_gt);
			readNovelPointsText = (TextView) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_ReadNovelPoints);
			pricePointText = (TextView) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_price_point);
			View findViewById2 = (RelativeLayout) view.findViewById(R.id.adapter_userinformation_v1_reservevalue_pointsprogram_price_layout);
            PointsAdapter pointsAdapter = PointsAdapter.this;
            pointsAdapter.app = (App) pointsAdapter.activity.getApplication();
            Context context = pointsAdapter.activity;
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

            // 主區塊寬度 = 螢幕寬度 - 價格區塊寬度與左右邊距
            findViewById2.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so the price block reports its natural width
            // before any layout pass.
            int measuredWidth = findViewById2.getMeasuredWidth();
            int i = Math.round(App.dpToPx(context, 25.0f)) * 2 + measuredWidth;
            // Taking dpToPx as 50 px for 25 dp and 30 px for 15 dp, a 1080 px screen and a 200 px
            // price block give i = 300 and width = 1080 - (60 + 300) = 720 px.
            width -= Math.round(App.dpToPx(context, 15.0f)) * 2 + i;
            // -2 is WRAP_CONTENT, so only the width is fixed here and the height follows the
            // content.
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(width, -2);
            // The left margin is one of the two 15 dp margins subtracted above; top and bottom get
            // 20 dp each, and the right margin is 0.
            layoutParams.setMargins(Math.round(App.dpToPx(context, 15.0f)), Math.round(App.dpToPx(context, 20.0f)), 0, Math.round(App.dpToPx(context, 20.0f)));
            findViewById.setLayoutParams(layoutParams);

        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(PointsProgramViewHolder pointsProgramViewHolder, int position) {
        // The new thread only posts an ItemBindRunnable to the UI thread, so the row fills in
        // after onBindViewHolder returns, using the position captured here.
        new Thread(new ItemBindTask(this, pointsProgramViewHolder, position)).start();
    }

    @Override
    public final PointsProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointsProgramViewHolder(InflateAndTextHelpers.inflate(parent, R.layout.adapter_userinformation_v1_reservevalue_pointsprogram, parent, false));
    }
}
