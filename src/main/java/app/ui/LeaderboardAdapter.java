/*
 * Shows a two-level leaderboard filter in a RecyclerView backed by a flat, shared list of
 * LeaderboardItem rows, where viewType 0 is a parent group and 1 is a child. Expanding a parent
 * inserts child rows right after it in that list and notifies the adapter. Binding a parent whose
 * id matches app.mainCategoryId marks it expanded and posts that expansion to the main thread. A
 * child row shows the selected icon when its id matches app.subCategoryId. ParentClickListener and
 * ChildClickListener handle clicks on the two kinds of row.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.List;

import app.leaderboard.ChildClickListener;
import app.leaderboard.ChildViewHolder;
import app.leaderboard.ExpandListener;
import app.leaderboard.ExpandRunnable;
import app.leaderboard.LeaderboardItem;
import app.leaderboard.ParentClickListener;
import app.leaderboard.ParentViewHolder;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as given, so inserted child rows also appear in that list.
     */
    public final List<LeaderboardItem> items;
    public final Activity activity;
    public final LayoutInflater inflater;
    public final ImageView imageView;
    /**
     * Holds the last inflated row view, and each onCreateViewHolder call overwrites it.
     */
    public View view;

    /**
     * Matches groupKey ignoring case and returns the first match, or -1 if none matches. For keys
     * ["A","b"], findParentIndex("B") gives 1. A null name throws.
     */
    public int findParentIndex(String name) {
        for(int i = 0; i < items.size(); i++){
            if(name.equalsIgnoreCase(items.get(i).groupKey))
                return i;
        }
        return -1;
    }

    /**
     * One listener is shared by every ParentClickListener and every auto-expand ExpandRunnable.
     */
    public final ExpandListener expandListener = new ExpandListener() {

        public void onExpand(LeaderboardItem item) {
            // The row is found by group key, not by object identity. If no row matches, the -1
            // makes items.get throw.
            int parentAdapterPosition = findParentIndex(item.groupKey);

            // Each child becomes a viewType 1 row with the child's name and id plus the item's
            // mainId and mainName. The rows go in one after another below the parent: for a parent
            // at 2 with three children they land at 3, 4 and 5, each with its own insert notice.
            for(int i = 0; i<items.get(parentAdapterPosition).children.size();i++) {
                LeaderboardItem p=new LeaderboardItem();
                p.viewType=1;
                p.childName= item.children.get(i).getName();
                p.childId= item.children.get(i).getId();
                p.mainId=item.mainId;
                p.mainName=item.mainName;
                items.add(parentAdapterPosition + 1+i, p);
                notifyItemInserted(parentAdapterPosition + 1 + i);
            }

            // Runs only when exactly one row follows the parent after insertion. For example, 5
            // rows with the last (index 4) expanding one child gives 6 rows, and 4 == 6 - 2, so it
            // scrolls to 5. scrollListener must be an OnItemEventHolder for the cast.
            if (parentAdapterPosition == items.size() - 2 && scrollListener != null) {
                int adapterPosition= parentAdapterPosition+1;
                ((OnItemEventHolder) scrollListener).holder.recyclerView.scrollToPosition(adapterPosition);
            }
        }
    };


    public LeaderboardAdapter(FragmentActivity fragmentActivity, Context context, List<LeaderboardItem> items, ImageView mImageView) {
        activity=fragmentActivity;
        this.items = items;
        inflater = LayoutInflater.from(context);
        imageView=mImageView;
        App app=(App) fragmentActivity.getApplication();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own viewType picks the holder kind in onCreateViewHolder and the branch in
        // onBindViewHolder.
        return items.get(position).viewType; // 獲取Item類型
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        int viewType = getItemViewType(position);
        final LeaderboardItem item = items.get(position);
        switch (viewType) {
            case 0: {
                ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
                View itemView = parentViewHolder.view;
                parentViewHolder.container = (RelativeLayout) itemView.findViewById(R.id.container);
                parentViewHolder.leftText = (TextView) itemView.findViewById(R.id.parent_left_text);
                parentViewHolder.rightText = (TextView) itemView.findViewById(R.id.parent_right_text);
                parentViewHolder.openCloseText = (TextView) itemView.findViewById(R.id.parent_open_close_text);
                parentViewHolder.expandIcon = (ImageView) itemView.findViewById(R.id.expend);
                parentViewHolder.indicator = (ImageView) itemView.findViewById(R.id.indicator);
                parentViewHolder.bottomFrame = (FrameLayout) itemView.findViewById(R.id.parent_bottom_frame);
                parentViewHolder.dashedView = itemView.findViewById(R.id.parent_dashed_view);
                // The expand icon's layout params are set back on itself and also given to the
                // indicator, so both share one params object.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentViewHolder.expandIcon.getLayoutParams();
                parentViewHolder.expandIcon.setLayoutParams(layoutParams);
                parentViewHolder.indicator.setLayoutParams(layoutParams);
                parentViewHolder.leftText.setText(item.parentName);
                parentViewHolder.rightText.setText(item.parentMainId);
                // The holder's activity supplies App, whose mainCategoryId drives the auto-expand
                // below.
                parentViewHolder.app = (App) parentViewHolder.activity.getApplication();
                Log.d("ParenViewHolder", " parentRightView.getText() " + parentViewHolder.rightText.getText());
                BundleAndLogHelpers.appendAndLog(new StringBuilder(" getLeaderboardFilter_MainID "), parentViewHolder.app.mainCategoryId, "ParenViewHolder");
                // 與篩選的主ID相符時自動展開
                if (!item.expanded && !parentViewHolder.app.mainCategoryId.equals("")
                        && parentViewHolder.rightText.getText().equals(parentViewHolder.app.mainCategoryId)) {
                    Log.d("ParenViewHolder", " OK ");
                    // expanded is set before the post, so a rebind before the post runs sees the
                    // row as expanded and does not queue a second expansion. An empty
                    // mainCategoryId never auto-expands.
                    item.expanded = true;
                    // The expansion is posted rather than run here because it inserts rows and
                    // notifies the adapter, and RecyclerView does not allow that during a bind.
                    new Handler(Looper.getMainLooper()).post(new ExpandRunnable(expandListener, item));
                }
                Log.d("adsdas", "----------------------------------");
                // Expanded rows turn the arrow 90 degrees, change the open/close text and hide the
                // bottom frame, and collapsed rows undo each of these. Both branches set every one
                // of these properties, so a recycled holder never keeps the other row's state.
                if (item.expanded) {
                    parentViewHolder.expandIcon.setRotation(90.0F);
                    parentViewHolder.indicator.setImageResource(2131231133);
                    parentViewHolder.dashedView.setVisibility(View.INVISIBLE);
                    parentViewHolder.openCloseText.setText("收合");
                    parentViewHolder.bottomFrame.setVisibility(View.GONE);
                } else {
                    parentViewHolder.expandIcon.setRotation(0.0F);
                    parentViewHolder.indicator.setImageResource(2131231132);
                    parentViewHolder.dashedView.setVisibility(View.INVISIBLE);
                    parentViewHolder.openCloseText.setText("展開");
                    parentViewHolder.bottomFrame.setVisibility(View.VISIBLE);
                }
                // A new listener is made on each bind and tied to this holder and item.
                parentViewHolder.container.setOnClickListener(new ParentClickListener(parentViewHolder, expandListener, item));
                break;
            }
            case 1: {
                ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                View itemView = childViewHolder.view;
                FrameLayout topFrame = (FrameLayout) itemView.findViewById(R.id.child_top_frame);
                childViewHolder.layout = (LinearLayout) itemView.findViewById(R.id.child_layout);
                childViewHolder.leftText = (TextView) itemView.findViewById(R.id.child_left_text);
                childViewHolder.mainIdText = (TextView) itemView.findViewById(R.id.child_right_mainid_text);
                childViewHolder.mainNameText = (TextView) itemView.findViewById(R.id.child_right_mainname_text);
                childViewHolder.rightText = (TextView) itemView.findViewById(R.id.child_right_text);
                childViewHolder.selectIcon = (ImageView) itemView.findViewById(R.id.child_select);
                childViewHolder.leftText.setText(item.childName);
                childViewHolder.mainIdText.setText(item.mainId);
                childViewHolder.mainNameText.setText(item.mainName);
                childViewHolder.rightText.setText(item.childId);
                childViewHolder.app = (App) childViewHolder.activity.getApplication();
                // The selected icon shows only when the child id text equals
                // app.subCategoryId.
                if (childViewHolder.rightText.getText().equals(childViewHolder.app.subCategoryId)) {
                    childViewHolder.selectIcon.setImageResource(2131231107);
                } else {
                    childViewHolder.selectIcon.setImageResource(2131231105);
                }
                childViewHolder.layout.setOnClickListener(new ChildClickListener(childViewHolder));
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0: {

                view = inflater.inflate(R.layout.leaderboard_recycleview_item_parent, viewGroup, false);

                ParentViewHolder viewHolder = new ParentViewHolder(activity,view);

                return viewHolder;
            }
            case 1: {
                view = inflater.inflate(R.layout.leaderboard_recycleview_item_child, viewGroup, false);

                ChildViewHolder childViewHolder = new ChildViewHolder(view,activity,imageView);

                return childViewHolder;
            }
            // Any viewType other than 0 or 1 gets a parent row, but onBindViewHolder binds nothing
            // for it.
            default: {

                view = inflater.inflate(R.layout.leaderboard_recycleview_item_parent, viewGroup, false);

                ParentViewHolder viewHolder = new ParentViewHolder(activity,view);

                return viewHolder;
            }

        }


    }

    /**
     * Carries no methods. onExpand casts it to OnItemEventHolder to reach the fragment's
     * recycler.
     */
    public interface ScrollListener {
    }

    /**
     * Set from outside, and onExpand scrolls only when it is non-null.
     */
    public ScrollListener scrollListener;

}
