/*
 * Shows the app's project list as cards in a RecyclerView. The constructor and reload copy each
 * JSON entry of app.projectList into parallel arrays indexed by position, then fill any gaps so
 * binding never meets a null. Binding starts a worker thread that only posts back to the UI
 * thread, where the holder's position is rechecked before its views are filled. A tap on a card
 * reads the tag set during binding, clears the app's selection state, shows the loading view and
 * starts an OkHttpTask for the project's groups.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;

public final class EditorHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public final String deviceType;
    public final App app;
    public ItemClickListener listener = null;
    /**
     * Holds the view most recently inflated by onCreateViewHolder. EditorViewHolder's constructor
     * finds its child views through this field, so it must be set before each holder is built.
     */
    public View rootView;

    /**
     * Refers to the same JSONArray object as app.projectList at the last constructor or reload
     * call. getItemCount reads its length live, while the arrays below keep the sizes from the
     * last parse.
     */
    public JSONArray articles;

    /**
     * These parallel arrays hold one field of entry i at index i, and each is sized to
     * articles.length() when parsed.
     */
    public String[] projectUids;
    public String[] titles;
    public String[] coverUrls;
    public String[] authors;
    public String[] statuses;
    public String[] publishedFlags;
    public String[] articleCounts;
    public String[] publishedCounts;
    /**
     * Holds creation times parsed with Long.parseLong. A value of 0 means the project has no
     * article yet.
     */
    public Long[] lastUpdateTimes;


    /**
     * The tap handler casts the listener to EditorHomeFragment.ItemClickHandler to reach its
     * fragment, so a listener of any other type makes a tap throw ClassCastException.
     */
    public interface ItemClickListener {
    }

    /**
     * The activity's Application must be an App, and app.projectList must be non-null at this
     * point.
     */
    public EditorHomeAdapter(Activity activity) {
        this.activity = activity;
        this.deviceType = "PHONE_TYPE";
        app = (App) activity.getApplication();
        articles = app.projectList;
        projectUids = new String[articles.length()];
        titles = new String[articles.length()];
        coverUrls = new String[articles.length()];
        authors = new String[articles.length()];
        statuses = new String[articles.length()];
        publishedFlags = new String[articles.length()];
        articleCounts = new String[articles.length()];
        publishedCounts = new String[articles.length()];
        lastUpdateTimes = new Long[articles.length()];

        for (int i = 0; i < articles.length(); i++) {
            // If item i fails to parse, its remaining slots get empty defaults and the loop moves on
            // to the next item.
            try {
                projectUids[i] = articles.getJSONObject(i).getString("project_uid");
                titles[i] = articles.getJSONObject(i).getString("title");
                // For example, a raw title "A&amp;B" becomes "A&B".
                titles[i] = Html.fromHtml(titles[i]).toString();        //html特殊字元轉換
                coverUrls[i] = articles.getJSONObject(i).getString("imgcover");
                authors[i] = articles.getJSONObject(i).getString("author");
                statuses[i] = articles.getJSONObject(i).getString("status");
                publishedFlags[i] = articles.getJSONObject(i).getString("ispublished");
                articleCounts[i] = articles.getJSONObject(i).getString("article");
                publishedCounts[i] = articles.getJSONObject(i).getString("publish_article");
                // An empty creation time maps to 0. A non-numeric one throws
                // NumberFormatException, which is caught below, and fillMissingSlots then stores
                // 0.
                if (articles.getJSONObject(i).getString("last_article_createtime").equals("")) {
                    lastUpdateTimes[i] = Long.parseLong("0");
                } else {
                    lastUpdateTimes[i] = Long.parseLong(articles.getJSONObject(i).getString("last_article_createtime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try, so slot i is filled whether or not parsing succeeded. For
            // example, if "author" is missing, the title and cover stay parsed, the author and
            // later fields become "" and the time becomes 0. The card then shows the finished and
            // public labels and the no-article text.
            fillMissingSlots(i);
        }
    }

    /**
     * Rebuilds every array from the current app.projectList, using the same parsing as the
     * constructor. It sends no change notification to the RecyclerView itself.
     */
    public void reload() {
        this.articles = app.projectList;
        // New arrays are created, so their lengths follow the size of the new list.
        projectUids = new String[articles.length()];
        titles = new String[articles.length()];
        coverUrls = new String[articles.length()];
        authors = new String[articles.length()];
        statuses = new String[articles.length()];
        publishedFlags = new String[articles.length()];
        articleCounts = new String[articles.length()];
        publishedCounts = new String[articles.length()];
        lastUpdateTimes = new Long[articles.length()];

        for (int i = 0; i < articles.length(); i++) {
            try {
                projectUids[i] = articles.getJSONObject(i).getString("project_uid");
                titles[i] = articles.getJSONObject(i).getString("title");
                titles[i] = Html.fromHtml(titles[i]).toString();        //html特殊字元轉換
                coverUrls[i] = articles.getJSONObject(i).getString("imgcover");
                authors[i] = articles.getJSONObject(i).getString("author");
                statuses[i] = articles.getJSONObject(i).getString("status");
                publishedFlags[i] = articles.getJSONObject(i).getString("ispublished");
                articleCounts[i] = articles.getJSONObject(i).getString("article");
                publishedCounts[i] = articles.getJSONObject(i).getString("publish_article");
                if (articles.getJSONObject(i).getString("last_article_createtime").equals("")) {
                    lastUpdateTimes[i] = Long.parseLong("0");
                } else {
                    lastUpdateTimes[i] = Long.parseLong(articles.getJSONObject(i).getString("last_article_createtime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fillMissingSlots(i);
        }
    }

    /**
     * Replaces nulls at index i with "" or 0L. Binding calls equals and toString on these slots,
     * so a null left here would throw on the UI thread.
     */
    private void fillMissingSlots(int i) {
        if (projectUids[i] == null) projectUids[i] = "";
        if (titles[i] == null) titles[i] = "";
        if (coverUrls[i] == null) coverUrls[i] = "";
        if (authors[i] == null) authors[i] = "";
        if (statuses[i] == null) statuses[i] = "";
        if (publishedFlags[i] == null) publishedFlags[i] = "";
        if (articleCounts[i] == null) articleCounts[i] = "";
        if (publishedCounts[i] == null) publishedCounts[i] = "";
        if (lastUpdateTimes[i] == null) lastUpdateTimes[i] = 0L;
    }

    @Override
    public int getItemCount() {
        // Because this counts the JSONArray rather than the parsed arrays, the two can differ. The
        // length check in the bind step covers that case.
        return articles.length();
    }

    /**
     * Type 0 is the layout that onCreateViewHolder inflates.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.deviceType == "PHONE_TYPE")
            return 0;
        else if (this.deviceType == "PAD_TYPE")
            return 1;
        else
            return 0;
    }

    /**
     * Holders of other types are left unbound. Each bind starts a new thread that posts straight
     * back to the UI thread, so the views are filled after this method has returned.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EditorViewHolder) {
            Thread thread = new Thread(new BindItemRunnable(this, holder, position));
            thread.start();
        }
    }

    /**
     * Captures the adapter, holder and position at bind time, so the UI-thread step can check
     * whether the holder still shows that position.
     */
    final class BindItemRunnable implements Runnable {
        final EditorHomeAdapter adapter;
        final RecyclerView.ViewHolder holder;
        final int position;

        BindItemRunnable(EditorHomeAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void run() {
            // Views may only be touched on the UI thread, so the worker only posts the real work
            // there.
            adapter.activity.runOnUiThread(new BindItemUiRunnable(this));
        }

        final class BindItemUiRunnable implements Runnable {
            final BindItemRunnable bindItem;
            BindItemUiRunnable(BindItemRunnable bindItemRunnable){
                this.bindItem = bindItemRunnable;
            }

            @Override
            public void run() {
                // Skips the bind if the holder has since moved or been rebound, or if reload
                // shrank the arrays below this position. For example, a holder queued for position
                // 7 that now reports 2 is left to its newer bind.
                if (bindItem.holder.getAdapterPosition() != bindItem.position
                        || bindItem.position >= bindItem.adapter.projectUids.length) {
                    return;
                }
                // The tap handler splits this tag to recover the project id and the bound
                // position.
                bindItem.holder.itemView.setTag(bindItem.adapter.projectUids[bindItem.position] + "split" + bindItem.position);
                ((EditorViewHolder) bindItem.holder).titleView.setText(bindItem.adapter.titles[bindItem.position]);
                // An empty URL, including one set by fillMissingSlots, shows the bundled default
                // cover without a network load.
                if (bindItem.adapter.coverUrls[bindItem.position].equals("")) {
                    ((EditorViewHolder) bindItem.holder).coverView.setImageResource(R.drawable.defaultcover);
                } else {
                    // fit() scales the image to the ImageView, and the two memory policies skip
                    // Picasso's memory cache for both reading and storing. RGB_565 uses two bytes
                    // per pixel, and a failed load shows the default cover.
                    Picasso.get().load(bindItem.adapter.coverUrls[bindItem.position].toString())
                            .error(R.drawable.defaultcover)
                            .fit()
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .into(((EditorViewHolder) bindItem.holder).coverView);
                }

                // Only the last row shows the frame. For example, with 5 projects only position 4
                // shows it.
                if (bindItem.position == bindItem.adapter.getItemCount() - 1) {
                    ((EditorViewHolder) bindItem.holder).frameLayout.setVisibility(View.VISIBLE);
                } else {
                    ((EditorViewHolder) bindItem.holder).frameLayout.setVisibility(View.GONE);
                }

                ((EditorViewHolder) bindItem.holder).frameLayout.setOnClickListener(new View.OnClickListener() {
                    // Even with an empty body, this listener makes the frame consume its taps, so
                    // they do not reach the card's own click handler.
                    @Override
                    public void onClick(View view) {
                        //Do Nothing
                    }
                });
                ((EditorViewHolder) bindItem.holder).authorView.setText(bindItem.adapter.authors[bindItem.position]);
                // Status "0" shows the orange ongoing label. Any other value, including "", shows
                // the black finished label.
                if (bindItem.adapter.statuses[bindItem.position].equals("0")) {
                    ((EditorViewHolder) bindItem.holder).statusView.setText("連載中");
                    ((EditorViewHolder) bindItem.holder).statusView.setTextColor(bindItem.adapter.activity.getResources().getColor(R.color.orange));
                    ((EditorViewHolder) bindItem.holder).statusView.setBackgroundResource(R.drawable.rectangle_color_orange);
                } else {
                    ((EditorViewHolder) bindItem.holder).statusView.setText("已完結");
                    ((EditorViewHolder) bindItem.holder).statusView.setTextColor(bindItem.adapter.activity.getResources().getColor(R.color.black));
                    ((EditorViewHolder) bindItem.holder).statusView.setBackgroundResource(R.drawable.rectangle_color_line_background_white);
                }
                // An ispublished value of "0" shows the hidden label in plain style. Any other
                // value shows the public label in orange.
                if (bindItem.adapter.publishedFlags[bindItem.position].equals("0")) {
                    ((EditorViewHolder) bindItem.holder).publishedView.setText("隱藏");
                    ((EditorViewHolder) bindItem.holder).publishedView.setTextColor(bindItem.adapter.activity.getResources().getColor(R.color.word));
                    ((EditorViewHolder) bindItem.holder).publishedView.setBackgroundResource(R.drawable.rectangle_color_line_background_white);
                } else {
                    ((EditorViewHolder) bindItem.holder).publishedView.setText("公開");
                    ((EditorViewHolder) bindItem.holder).publishedView.setTextColor(bindItem.adapter.activity.getResources().getColor(R.color.orange));
                    ((EditorViewHolder) bindItem.holder).publishedView.setBackgroundResource(R.drawable.rectangle_color_orange);
                }
                ((EditorViewHolder) bindItem.holder).articleCountView.setText(bindItem.adapter.articleCounts[bindItem.position]);
                ((EditorViewHolder) bindItem.holder).publishArticleView.setText(bindItem.adapter.publishedCounts[bindItem.position]);

                // Formatting runs before the zero check, so App.formatDate also receives 0 for
                // projects without articles. That result is then not shown.
                String lastUpdateTime = App.formatDate(bindItem.adapter.lastUpdateTimes[bindItem.position]);
                // The string form is compared, so only a time of exactly 0 shows the no-article
                // text.
                if (bindItem.adapter.lastUpdateTimes[bindItem.position].toString().equals("0")) {
                    ((EditorViewHolder) bindItem.holder).updateView.setText("尚未建立文章");
                } else {
                    ((EditorViewHolder) bindItem.holder).updateView.setText("更新時間 " + lastUpdateTime);
                }
            }
        }
    }

    /**
     * Inflates one card and sets rootView before building the holder, because EditorViewHolder
     * reads its views from that field. Each card gets its own click listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_editor_home, parent, false);
            EditorViewHolder viewHolder = new EditorViewHolder(rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after the holder was created
                    // still applies. When none is set, taps do nothing.
                    ItemClickListener listener = EditorHomeAdapter.this.listener;
                    if (listener != null) {
                        String tag = (String) view.getTag();
                        EditorHomeFragment fragment = ((EditorHomeFragment.ItemClickHandler) listener).fragment;
                        // clickEnabled gates taps. It is set false at once, so any further taps
                        // are ignored until other code sets it back.
                        if (fragment.app.clickEnabled) {
                            // tag holds "<project uid>split<position>"
                            String[] parts = tag.split("split");
                            App app = fragment.app;
                            app.clickEnabled = false;
                            // Clears the previously chosen group and article, so the opened
                            // project starts with no selection.
                            app.selectedGroupId = "";
                            app.selectedGroupName = "";
                            app.selectedArticleContent = "";
                            app.selectedArticleId = "";
                            app.selectedArticleTitle = "";
                            // parts[0] must parse as an int. For example, "123split4" gives
                            // projectId 123 and projectPosition 4.
                            app.projectUid = app.projectId = Integer.parseInt(parts[0]);
                            fragment.app.loadingView.setVisibility(View.VISIBLE);
                            // The position comes from the tag written at the last bind, not from
                            // the holder's current adapter position.
                            fragment.app.projectPosition = Integer.parseInt(parts[1]);
                            fragment.getContext();
                            Activity currentActivity = App.currentActivity;
                            AccountTopicParams handler = new AccountTopicParams(fragment);
                            // The group list goes to GroupListCallback, which loads the project, its
                            // word target and its chapters, then opens the work.
                            // THREAD_POOL_EXECUTOR runs the task
                            // alongside other AsyncTasks instead of queuing it serially.
                            OkHttpTask task = new OkHttpTask(currentActivity, handler, 0);
                            task.resultCallback = new GroupListCallback(fragment);
                            task.setStatusCode("0");
                            // The app's session cookie goes with the request.
                            task.cookie = fragment.app.cookie;
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{"https://story.example/dcstore/Group"});
                        }
                    }
                }
            });
            return viewHolder;
        }
        return null;
    }


    /**
     * Holds the card's child views. They are found through the adapter's rootView rather than the
     * itemView argument, and both are the same view when built from onCreateViewHolder.
     */
    public final class EditorViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout frameLayout;
        public final TextView titleView, authorView, updateView, articleCountView, publishedView, publishArticleView, statusView;
        public final ImageView coverView;

        public EditorViewHolder(View itemView) {
            super(itemView);
            LinearLayout deferItem = (LinearLayout) rootView.findViewById(R.id.adapter_editor_home_L);
            titleView = (TextView) rootView.findViewById(R.id.adapter_editor_home_tv_title);
            authorView = (TextView) rootView.findViewById(R.id.adapter_editor_home_tv_author);
            updateView = (TextView) rootView.findViewById(R.id.adapter_editor_home_tv_update);
            articleCountView = (TextView) rootView.findViewById(R.id.adapter_editor_home_tv_allarticle);
            publishedView = (TextView) rootView.findViewById(R.id.adapter_editor_home_tv_ispublished);
            publishArticleView = (TextView) rootView.findViewById(R.id.adapter_editor_home_tv_publish_article);
            statusView = (TextView) rootView.findViewById(R.id.adapter_editor_home_tv_status);
            coverView = (ImageView) rootView.findViewById(R.id.adapter_editor_home_img);
            TextView line_forphone = (TextView) rootView.findViewById(R.id.adapter_editor_home_line_ForPhone);
            TextView line_forpad = (TextView) rootView.findViewById(R.id.adapter_editor_home_line_ForPad);
            frameLayout = (FrameLayout) rootView.findViewById(R.id.adapter_editor_home_framelayout);

            // Large screens show the pad divider line and other screens the phone one, so exactly
            // one of the two is visible.
            if(app.isLargeScreen){
                line_forphone.setVisibility(View.GONE);
                line_forpad.setVisibility(View.VISIBLE);
            }
            else{
                line_forphone.setVisibility(View.VISIBLE);
                line_forpad.setVisibility(View.GONE);
            }
        }
    }
}
