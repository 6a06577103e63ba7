/*
 * Shows two fixed rows of editor tools in a RecyclerView and starts a server request when a row is
 * tapped. onCreateViewHolder inflates the tool layout for view type 0. onBindViewHolder passes the
 * holder and position to ViewBinder, which posts BindRunnable to the UI thread. BindRunnable gives
 * row 0 and row 1 their titles and click listeners. Each listener shows the editor mask and
 * loading view, then runs an OkHttpTask carrying the project id, the app's cookie and its own
 * result callback.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class EditorBookInChapterAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback.DataCallback {
    public final Activity activity;
    public final Context context;
    public final App app;
    /**
     * items holds the entries swapped by drag moves; the bound rows do not read from it.
     */
    public final ArrayList items = new ArrayList();
    /**
     * itemMap is keyed by Integer position, and onItemRemoved drops that key.
     */
    public final HashMap itemMap = new HashMap();
    /**
     * Holds the most recently inflated row and is overwritten on every onCreateViewHolder call.
     */
    public View itemView;

    public EditorBookInChapterAdapter2(FragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.app = (App) activity.getApplication();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only view type 0 exists, matching getItemViewType, and any other type returns null.
        switch (viewType) {
            case 0:
                this.itemView = InflateAndTextHelpers.inflate(viewGroup, R.layout.adapter_editorcreativetools, viewGroup, false);
                RecyclerView.ViewHolder vh = new EditorToolViewHolder(this.itemView);
                // The row root gets an empty listener. Taps that act are handled by the listeners
                // set on allLayout at bind time.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                    }
                });
                return vh;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views may only be touched on the UI thread, so ViewBinder posts BindRunnable to it.
        if (holder instanceof EditorToolViewHolder) {
            new ViewBinder(this, holder, position).run();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        KeyboardAndTextHelpers.logDebug("getItemId:", position, "RecyclerView getItemId");
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Exactly two rows are shown, regardless of items or itemMap. Positions 0 and 1 are the
        // two cases BindRunnable fills.
        return 2;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty, in line with the fixed count of two rows.
        return false;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Log.d("EditorBookInChapterAda", "fromPosition : " + fromPosition);
        Log.d("EditorBookInChapterAda", "toPosition : " + toPosition);
        // Collections.swap exchanges only the two entries, so a drag across several rows arrives
        // as one swap per callback. Both positions must be valid indices into items.
        Collections.swap(this.items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRemoved(int position) {
        KeyboardAndTextHelpers.logDebug("", position, "position");
        // Removal is by Integer key, and a missing key changes nothing in the map. The view is
        // told the row is gone either way.
        this.itemMap.remove(Integer.valueOf(position));
        notifyItemRemoved(position);
    }

    @Override
    public void onClear() {
    }

    /**
     * Looks up the tool row's views once per inflation. The outer adapter's app decides whether
     * the divider is replaced.
     */
    public final class EditorToolViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout allLayout;
        public final TextView titleView;
        public final TextView detailView;
        public final TextView topLineView;

        public EditorToolViewHolder(View view) {
            super(view);
            this.allLayout = (LinearLayout) view.findViewById(R.id.EditorCreativeToolsAdapter_ALLlayout);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.EditorCreativeToolsAdapter_layout);
            this.titleView = (TextView) view.findViewById(R.id.EditorCreativeToolsAdapter_textview1);
            this.detailView = (TextView) view.findViewById(R.id.EditorCreativeToolsAdapter_textview2);
            this.topLineView = (TextView) view.findViewById(R.id.EditorCreativeToolsAdapter_line_top);
            // The divider is looked up as a TextView, but only its layout params are changed.
            View line = (TextView) view.findViewById(R.id.EditorCreativeToolsAdapter_line);
            // The new params replace the divider's existing ones, so rules and margins from the
            // layout file are dropped.
            if (EditorBookInChapterAdapter2.this.app.useThickDivider) {
                // Divider line 1.5dp high, aligned to the bottom of the parent
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(EditorBookInChapterAdapter2.this.context, 1.5f)));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // This runs only when a holder is created, so a later change to useThickDivider
                // affects only new holders.
                line.setLayoutParams(params);
            }
        }
    }

    /**
     * Carries the holder and position of the bind call. run() only posts to the activity's UI
     * thread.
     */
    private final class ViewBinder implements Runnable {
        private final EditorBookInChapterAdapter2 adapter;
        private final RecyclerView.ViewHolder holder;
        private final int position;

        public ViewBinder(EditorBookInChapterAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public final void run() {
            // runOnUiThread runs the bind at once when already on the UI thread, and otherwise
            // queues it.
            this.adapter.activity.runOnUiThread(new BindRunnable(this));
        }

        private final class BindRunnable implements Runnable {
            private final ViewBinder binder;

            public BindRunnable(ViewBinder binder) {
                this.binder = binder;
            }

            @Override
            public final void run() {
                // The position is set as the row's tag before the switch, so every bound row
                // carries its index.
                this.binder.holder.itemView.setTag(Integer.valueOf(this.binder.position));
                // Row 0 shows the top line and row 1 hides it, so the line appears only above the
                // first row. Both rows hide the detail text.
                switch (this.binder.position) {
                    case 0:
                        ((EditorToolViewHolder) this.binder.holder).topLineView.setVisibility(View.VISIBLE);
                        ((EditorToolViewHolder) this.binder.holder).titleView.setText("便利貼");
                        ((EditorToolViewHolder) this.binder.holder).detailView.setVisibility(View.GONE);
                        ((EditorToolViewHolder) this.binder.holder).allLayout.setOnClickListener(new NoteClickListener(this));
                        return;
                    case 1:
                        ((EditorToolViewHolder) this.binder.holder).topLineView.setVisibility(View.GONE);
                        ((EditorToolViewHolder) this.binder.holder).titleView.setText("角色關係圖");
                        ((EditorToolViewHolder) this.binder.holder).detailView.setVisibility(View.GONE);
                        ((EditorToolViewHolder) this.binder.holder).allLayout.setOnClickListener(new RoleClickListener(this));
                        return;
                    // Any other position gets only the tag.
                    default:
                        return;
                }
            }

            private final class NoteClickListener implements View.OnClickListener {
                private final BindRunnable bindRunnable;

                public NoteClickListener(BindRunnable r) {
                    this.bindRunnable = r;
                }

                @Override
                public final void onClick(View v) {
                    // The mask and loading view are shown before the request starts, and nothing
                    // in this listener hides them again.
                    this.bindRunnable.binder.adapter.app.editorMask.setVisibility(View.VISIBLE);
                    this.bindRunnable.binder.adapter.app.loadingView.setVisibility(View.VISIBLE);
                    EditorBookInChapterAdapter2 editorBookInChapterAdapter2 = this.bindRunnable.binder.adapter;
                    Context context = editorBookInChapterAdapter2.context;
                    String bookId = InflateAndTextHelpers.appendToString(new StringBuilder(), this.bindRunnable.binder.adapter.app.projectId, "");
                    App app = editorBookInChapterAdapter2.app;
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new ProjectSelectRequest(editorBookInChapterAdapter2, bookId), 0);
                    task.resultCallback = new BookNoteResponseHandler(editorBookInChapterAdapter2);
                    // Status code, cookie and callback are set before executeOnExecutor starts the
                    // task. The shared thread pool lets it run without waiting behind serial
                    // AsyncTasks.
                    task.setStatusCode("0");
                    task.cookie = app.cookie;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://story.example/dcstore/Note"});
                }
            }

            private final class RoleClickListener implements View.OnClickListener {
                private final BindRunnable bindRunnable;

                public RoleClickListener(BindRunnable r) {
                    this.bindRunnable = r;
                }

                @Override
                public final void onClick(View v) {
                    // Follows the same sequence as the note listener, but uses TypedFormValues for
                    // the form, EditorBookCallback for the result and the role endpoint.
                    this.bindRunnable.binder.adapter.app.editorMask.setVisibility(View.VISIBLE);
                    this.bindRunnable.binder.adapter.app.loadingView.setVisibility(View.VISIBLE);
                    EditorBookInChapterAdapter2 editorBookInChapterAdapter2 = this.bindRunnable.binder.adapter;
                    Context context = editorBookInChapterAdapter2.context;
                    String bookId = InflateAndTextHelpers.appendToString(new StringBuilder(), this.bindRunnable.binder.adapter.app.projectId, "");
                    App app = editorBookInChapterAdapter2.app;
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new TypedFormValues(editorBookInChapterAdapter2, bookId), 0);
                    task.resultCallback = new EditorBookCallback(editorBookInChapterAdapter2);
                    task.setStatusCode("0");
                    task.cookie = app.cookie;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://story.example/dcstore/Role"});
                }
            }
        }
    }
}
