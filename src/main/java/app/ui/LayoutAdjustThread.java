/*
 * Picks the pad or phone variants of the collection and share rows by orientation. It then
 * measures the two row containers to size layoutView, and always switches the two text separators
 * to their pad versions.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmebex.ccstore.R;

/**
 * The thread does no work itself. It only posts one layout pass to the UI thread, because views
 * may be changed only there. Nothing is posted if the fragment is detached when run() starts.
 */
public final class LayoutAdjustThread extends Thread {

    public final BookInformationFragment fragment;

    public LayoutAdjustThread(BookInformationFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager wManager = (WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
                // Raw display width in pixels, including in landscape.
                int dispWidth = wManager.getDefaultDisplay().getWidth();

                Configuration conf = fragment.getActivity().getResources().getConfiguration();    //取得設定檔

                // Landscape shows the _pad rows and hides the phone rows; portrait does the
                // reverse.
                if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    System.out.println("20180614 现在是横屏 ");
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout1).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout2).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout1).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout2).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout1_pad).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout2_pad).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout1_pad).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout2_pad).setVisibility(View.VISIBLE);
                } else {
                    System.out.println("20180614 现在是豎屏 ");
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout1).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout2).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout1).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout2).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout1_pad).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.bookinformation_collection_layout2_pad).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout1_pad).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.bookinformation_share_layout2_pad).setVisibility(View.GONE);
                }


                if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    LinearLayout collectionLayout = (LinearLayout) fragment.rootView.findViewById(R.id.bookinformation_collection_layout);
                    // measure(0, 0) asks for an unspecified size, giving the natural width. It
                    // runs after the toggles above, so the hidden variants add nothing.
                    collectionLayout.measure(0, 0);
                    int collectionLayoutWidth = collectionLayout.getMeasuredWidth();

                    LinearLayout shareLayout = (LinearLayout) fragment.rootView.findViewById(R.id.bookinformation_share_layout);
                    shareLayout.measure(0, 0);
                    int shareLayoutWidth = shareLayout.getMeasuredWidth();

                    // Both orientation branches compute the same size: a third of the width left
                    // over, times four. With 1081, 200 and 280 the leftover is 601, and 601 / 3 =
                    // 200 before the multiply, giving 800.
                    int height = ((((dispWidth - collectionLayoutWidth - shareLayoutWidth) / 3)) * 4);
                    DisplayMetrics metric = new DisplayMetrics();
                    fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

                    // New RelativeLayout params replace any rules or margins layoutView had
                    // before.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dispWidth, height);
                    fragment.layoutView.setLayoutParams(params);
                } else {
                    LinearLayout collectionLayout = (LinearLayout) fragment.rootView.findViewById(R.id.bookinformation_collection_layout);
                    collectionLayout.measure(0, 0);
                    int collectionLayoutWidth = collectionLayout.getMeasuredWidth();

                    LinearLayout shareLayout = (LinearLayout) fragment.rootView.findViewById(R.id.bookinformation_share_layout);
                    shareLayout.measure(0, 0);
                    int shareLayoutWidth = shareLayout.getMeasuredWidth();

                    int height = ((((dispWidth - collectionLayoutWidth - shareLayoutWidth) / 3)) * 4);
                    DisplayMetrics metric = new DisplayMetrics();
                    fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dispWidth, height);
                    fragment.layoutView.setLayoutParams(params);
                }

                // These four toggles run in both orientations.
                fragment.rootView.findViewById(R.id.bookinformation_LatestChapte_line_ForPhone).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.bookinformation_LatestChapte_line_ForPad).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.bookinformation_text_line2_ForPhone).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.bookinformation_text_line2_ForPad).setVisibility(View.VISIBLE);
            }
        });
    }
}
