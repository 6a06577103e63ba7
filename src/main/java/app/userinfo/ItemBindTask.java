/*
 * Carries the adapter, view holder and position of one row bind. run, which executes on the thread
 * PointsAdapter starts, only hands the binding over to the activity's UI thread through
 * ItemBindRunnable.
 */
package app.userinfo;

public final class ItemBindTask implements Runnable {
    // member data
    public final PointsAdapter adapter;
    public final PointsAdapter.PointsProgramViewHolder holder;
    public final int position;
    // functions
    @Override
    public final void run() {
        adapter.activity.runOnUiThread(new ItemBindRunnable(this));
    }

    public ItemBindTask(PointsAdapter pointsAdapter, PointsAdapter.PointsProgramViewHolder holder, int i) {
        adapter = pointsAdapter;
        this.holder = holder;
        position = i;
    }
}
