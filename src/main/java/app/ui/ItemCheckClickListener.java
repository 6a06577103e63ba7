/*
 * Toggles the selection state of a role row that has no relation yet. It keeps app.checkedStates
 * and the row's image in step, and gets its position from the bind that created it.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 勾選/非勾選
 * */
public final class ItemCheckClickListener implements View.OnClickListener {
    public final RoleRelationAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public ItemCheckClickListener(int position, RecyclerView.ViewHolder holder, RoleRelationAdapter itemAdapter) {
        adapter = itemAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Log.d("EdCreToolRoleEdSetAdpt", "點選項目 : " + position); // position 單項讀取 Log
        // Rows with non-blank relation text ignore the click; their image is set only by
        // onBindViewHolder.
        if (adapter.relationTexts[position].trim().equals("")) {
            // The image changes directly, with no adapter notify. The values match those
            // onBindViewHolder uses for each state, so a later rebind shows the same image.
            if ((boolean)adapter.app.checkedStates.get(position)) {
                adapter.app.checkedStates.set(position, false);
                ((RoleRelationAdapter.ItemViewHolder) holder).selectImage.setImageResource(2131231105);
            }else {
                adapter.app.checkedStates.set(position, true);
                ((RoleRelationAdapter.ItemViewHolder) holder).selectImage.setImageResource(2131231107);
            }

        }
    }
}
