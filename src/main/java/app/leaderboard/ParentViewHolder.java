/*
 * Holds the activity and root view of one main-category row, plus view fields that are not final
 * and that the constructor leaves null; ParentClickListener uses the holder only for its adapter
 * and position.
 */
package app.leaderboard;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.app.App;

/**
 * A main-category row; LeaderboardAdapter looks its views up on every bind.
 */
public final class ParentViewHolder extends RecyclerView.ViewHolder {
    public final Activity activity;
    public final View view;
    /**
     * Null until assigned; the constructor sets only activity and view.
     */
    public App app;
    public RelativeLayout container;
    public TextView leftText;
    public TextView rightText;
    public TextView openCloseText;
    public ImageView expandIcon;
    public ImageView indicator;
    public FrameLayout bottomFrame;
    public View dashedView;

    public ParentViewHolder(Activity activity, View view) {
        super(view);
        this.activity = activity;
        this.view = view;
    }
}
