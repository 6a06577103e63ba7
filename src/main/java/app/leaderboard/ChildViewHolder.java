/*
 * Holds one sub-category row's views; on a tap, ChildClickListener copies mainIdText into the
 * app's main filter id and rightText into its filter id, then reaches the filter page through app.
 */
package app.leaderboard;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.app.App;

/**
 * A sub-category row; the right-hand texts carry its id and its main category's id and name.
 */
public final class ChildViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final Activity activity;
    public final ImageView imageView;
    /**
     * The constructor leaves these null, and a click reads app, mainIdText and rightText, so they
     * must be assigned first.
     */
    public App app;
    public LinearLayout layout;
    public TextView leftText;
    public TextView mainIdText;
    public TextView mainNameText;
    public TextView rightText;
    public ImageView selectIcon;

    public ChildViewHolder(View view, Activity activity, ImageView imageView) {
        super(view);
        this.view = view;
        this.activity = activity;
        this.imageView = imageView;
    }
}
