/*
 * Builds one check-box row per unbought paid chapter and keeps a parallel checked array,
 * index-aligned with chapters. Each check change and each bought(i) call recomputes the total
 * through showTotal, which writes it into the host activity's view.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The batch purchase's rows: the paid chapters of the last chapter list (app.chapterResponse) not
 * bought yet, one check box each. It is built afresh for each select-all step: app.selectAllState
 * 1 checks every row (then stands at 2, all checked), 3 clears them (then 0, none checked); the
 * total of the checked rows shows in the page's bookinformationbuybatch_total.
 */
public final class BuyChapterBatchAdapter extends RecyclerView.Adapter<BuyChapterBatchAdapter.RowHolder> {
    public final FragmentActivity activity;
    public final App app;
    public final ArrayList<JSONObject> chapters = new ArrayList<>();
    public boolean[] checked;

    public BuyChapterBatchAdapter(Context context, FragmentActivity activity) {
        this.activity = activity;
        this.app = (App) activity.getApplication();
        try {
            JSONArray all = app.chapterResponse.getJSONArray("list");
            for (int i = 0; i < all.length(); i++) {
                JSONObject chapter = all.getJSONObject(i);
                // getString throws on a chapter missing isfree or right, which ends the loop and
                // keeps only the rows added so far.
                if (chapter.getString("isfree").equals("N") && chapter.getString("right").equals("N")) chapters.add(chapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sized once, after filtering. Every entry starts false, so states 0 and 2 also leave
        // every row unchecked.
        checked = new boolean[chapters.size()];
        if (app.selectAllState == 1) {
            java.util.Arrays.fill(checked, true);
            app.selectAllState = 2;
        } else if (app.selectAllState == 3) {
            // The array is already all false, so step 3 only needs to reset the state.
            app.selectAllState = 0;
        }
        showTotal();
    }

    /** Chapter i was bought: its row is cleared and no longer checkable. */
    public void bought(int i) {
        // Cleared before showTotal so the bought chapter's points leave the total.
        checked[i] = false;
        try {
            // The row stays in the list, so indices do not shift; onBindViewHolder reads this
            // right to disable it.
            chapters.get(i).put("right", "Y");
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyItemChanged(i);
        showTotal();
    }

    void showTotal() {
        double total = 0;
        // Checked rows with points "5" and "10" sum to 15.0, shown as "共 15.0 點" because the total
        // is a double.
        for (int i = 0; i < chapters.size(); i++) if (checked[i]) total += Double.parseDouble(chapters.get(i).optString("point", "0"));
        TextView totalView = activity.findViewById(R.id.bookinformationbuybatch_total);
        // Null when the activity's layout has no total view, and then nothing is shown.
        if (totalView != null) totalView.setText("共 " + total + " 點");
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(new CheckBox(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        JSONObject chapter = chapters.get(position);
        // Dropped first so that setChecked below cannot fire a recycled holder's old listener for
        // another row.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(chapter.optString("title") + "  " + chapter.optString("point") + " 點");
        holder.box.setChecked(checked[position]);
        holder.box.setEnabled(chapter.optString("right").equals("N"));
        holder.box.setOnCheckedChangeListener((box, isChecked) -> {
            // Read at click time, so the index matches the row even if the holder was rebound.
            checked[holder.getAdapterPosition()] = isChecked;
            showTotal();
        });
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final CheckBox box;

        public RowHolder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
