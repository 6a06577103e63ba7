/*
 * Binds one category row on the UI thread from the position, adapter and holder carried by its
 * CategoryBindTask. It writes the entry's name and count, picks the orange or plain style from the
 * selected flag, and installs a CategoryClickListener. That listener keeps both this task and the
 * JSON entry, so later steps can still reach the adapter and the position.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryBindUiTask implements Runnable {

    public final CategoryBindTask bindTask;

    public CategoryBindUiTask(CategoryBindTask r) {
        this.bindTask = r;
    }

    @Override
    public void run() {
        final CategoryBindTask uiTask = this.bindTask;

        final int index = uiTask.position;
        final CategoryAdapter2 adapter = uiTask.adapter;
        final RecyclerView.ViewHolder holder = uiTask.holder;

        try {
            // Throws JSONException when the position holds no JSON object. The catch below then
            // ends binding for this row.
            JSONObject jsonObject = adapter.categories.getJSONObject(index);

            ((CategoryAdapter2.CategoryViewHolder) holder).nameView.setText(jsonObject.getString("name"));
            ((CategoryAdapter2.CategoryViewHolder) holder).countView.setText(jsonObject.getString("num_title"));

            // Both branches set the text colour and the background, so a recycled holder that last
            // showed a picked row is fully repainted. For example, a holder used for picked
            // position 2 and then rebound for unpicked position 5 turns black with the line
            // outline.
            if ((boolean) adapter.selected.get(index)) {
                ((CategoryAdapter2.CategoryViewHolder) holder).nameView.setTextColor(
                        adapter.activity.getResources().getColor(R.color.orange));
                ((CategoryAdapter2.CategoryViewHolder) holder).container.setBackgroundResource(
                        R.drawable.rectangle_circleangel_5_color_orange);
            } else {
                ((CategoryAdapter2.CategoryViewHolder) holder).nameView.setTextColor(
                        adapter.activity.getResources().getColor(R.color.black));
                ((CategoryAdapter2.CategoryViewHolder) holder).container.setBackgroundResource(
                        R.drawable.rectangle_circleangel_5_color_line);
            }

            ((CategoryAdapter2.CategoryViewHolder) holder).container.setOnClickListener(
                    new CategoryClickListener(this, jsonObject));
        } catch (JSONException e) {
            // A missing "name" or "num_title" stops here, before the colours and the click
            // listener are set for this bind.
            e.printStackTrace();
        }
    }
}
