package app.leaderboard;

import android.view.View;

import com.galmebex.ccstore.R;

import app.ui.LeaderboardFilterFragment;

/**
 * Picks the tapped sub-category as the ranking filter and asks the filter page to load the
 * ranking for it.
 */
public final class ChildClickListener implements View.OnClickListener {
    public final ChildViewHolder holder;

    public ChildClickListener(ChildViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.app.leaderboardFilterMainId = holder.mainIdText.getText().toString();
        holder.app.leaderboardFilterId = holder.rightText.getText().toString();
        holder.getBindingAdapter().notifyDataSetChanged();
        LeaderboardFilterFragment fragment = (LeaderboardFilterFragment) holder.app.fragmentManager.findFragmentById(R.id.fragment_layout);
        fragment.loadRanking(holder.app.leaderboardFilterId);
    }
}
