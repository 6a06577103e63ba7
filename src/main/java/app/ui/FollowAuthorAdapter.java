/*
 * Shows the followed writers from app.followWriterSelection in a RecyclerView and sends follow
 * actions for them. updateAuthors copies the shared JSON array into parallel string arrays.
 * getItemCount, getItemViewType and onBindViewHolder read those arrays by position, so
 * updateAuthors has to run before the list is laid out. Each writer row wires an unfollow button
 * and a notification toggle to dialogs. Their confirm buttons call sendFollowAction, which posts
 * an OkHttpTask with the app cookie and hands the reply to FollowResponseCallback2. The footer
 * row's text and spinner are chosen by loadState.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageTransform;
import app.net.OkHttpTask;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the writers in app.followWriterSelection as type-3 rows, plus one footer row when there are 10
 * or more of them.
 */
public final class FollowAuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values for loadState that are read when the footer is bound. 997 and 998 show the spinner
     * and 996 hides it. Any other value, such as the initial 0, keeps the spinner hidden and
     * leaves the text as it was.
     */
    static final int LOAD_STATE_LOADING = 997;
    static final int LOAD_STATE_MORE = 998;
    /**
     * View type of the footer row. Writer rows use the literal 3 in getItemViewType and
     * onCreateViewHolder, so the two values must stay distinct.
     */
    static final int VIEW_TYPE_FOOTER = 999;
    static final int LOAD_STATE_DONE = 996;
    /**
     * After updateAuthors this is the same array object as app.followWriterSelection. getItemCount
     * reads its length, so it must be set before the RecyclerView asks for counts.
     */
    public JSONArray authorsJson;
    /**
     * Read only while the footer is being bound, so a change shows only after the footer row is
     * bound again.
     */
    public int loadState = 0;
    public final Activity activity;
    public final App app;
    public ItemClickListener itemListener = null;
    /**
     * Parallel per-row arrays filled by updateAuthors. Index i holds writer i's account, nickname,
     * avatar URL and message flag, and rows read them by adapter position.
     */
    public String[] writerAccounts;
    public String[] writerNicknames;
    public String[] writerAvatars;
    /**
     * A flag of "N" selects the first notify icon and the turn-off dialog wording. Any other value
     * selects the other icon and the turn-on wording.
     */
    public String[] notifyFlags;

    /**
     * Casts the activity's Application to App, so the app's Application must be an App. It then
     * fills the arrays without calling notifyDataSetChanged.
     */
    public FollowAuthorAdapter(FragmentActivity act) {
        this.activity = act;
        this.app = (App)act.getApplication();
        updateAuthors(Boolean.FALSE);
    }

    /**
     * Copies app.followWriterSelection into four parallel arrays indexed by adapter position, so all
     * four always have the same length. Every object needs all four keys as strings. On a
     * JSONException the loop stops: the arrays are already reallocated, entries from the failing
     * index on stay null, and notifyDataSetChanged is skipped. notify must not be null, because
     * unboxing it throws.
     */
    public final void updateAuthors(Boolean notify) {
        try {
            // The array is shared by reference, not copied. Later edits to
            // app.followWriterSelection change getItemCount at once, while the string arrays keep
            // their old values until updateAuthors runs again.
            authorsJson = app.followWriterSelection;
            notifyFlags = new String[authorsJson.length()];
            writerAccounts = new String[authorsJson.length()];
            writerNicknames = new String[authorsJson.length()];
            writerAvatars = new String[authorsJson.length()];
            for (int i = 0; i < authorsJson.length(); i++) {
                notifyFlags[i] = authorsJson.getJSONObject(i).getString("is_cancel_writer_message");
                writerAccounts[i] = authorsJson.getJSONObject(i).getString("writer_account");
                writerNicknames[i] = authorsJson.getJSONObject(i).getString("writer_nickname");
                writerAvatars[i] = authorsJson.getJSONObject(i).getString("writer_avatar");
            }
            if(notify) {
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        // Example: 12 writers give 13 items, with the footer at position 12. 9 writers give 9
        // items and no footer.
        if(authorsJson.length() >= 10){
            return authorsJson.length() + 1;
        }else{
            return authorsJson.length();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // With 10 writers getItemCount is 11, so only position 10 satisfies position + 1 == 11 and
        // becomes the footer.
        if(authorsJson.length() >= 10 && position + 1 == getItemCount()){
            return VIEW_TYPE_FOOTER;
        }else{
            return 3;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by view type. A holder of neither class is left
        // unbound.
        if(holder instanceof LeftViewHolder) {
            // The account tag is what the row click handler set up in onCreateViewHolder reads
            // back.
            holder.itemView.setTag(writerAccounts[position]);

            // Skips the Picasso memory-cache lookup, applies ImageTransform and then center-crops
            // to 300 by 300. A failed load shows default_member.
            Picasso.get().load(writerAvatars[position])
                    .error(R.drawable.default_member)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new ImageTransform())
                    .resize(300, 300)
                    .centerCrop().into(((LeftViewHolder) holder).writerImage);
            ((LeftViewHolder) holder).writerName.setText(writerNicknames[position]);
            // equals is called on this position's flag, so the entry must be non-null. Both
            // listeners below capture the position and holder as of this bind, and they are
            // replaced on every rebind.
            if(notifyFlags[position].equals("N")){
                ((LeftViewHolder) holder).writerNotify.setImageResource(2131231078);
            }else{
                ((LeftViewHolder) holder).writerNotify.setImageResource(2131231077);
            }

            ((LeftViewHolder) holder).writerDelete.setOnClickListener(new UnfollowClickListener(position, holder));
            ((LeftViewHolder) holder).writerNotify.setOnClickListener(new NotifyToggleClickListener(position, holder));

        }else if(holder instanceof FooterViewHolder) {
            FooterViewHolder fViewHolder = (FooterViewHolder) holder;
            // The spinner is hidden first, so the default case keeps it hidden and keeps whatever
            // text the layout or an earlier bind left.
            fViewHolder.loadingProgress.setVisibility(View.GONE);
            switch(this.loadState){
                case LOAD_STATE_LOADING:
                    fViewHolder.loadingText.setText("載入中請稍候...");
                    fViewHolder.loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case LOAD_STATE_DONE:
                    fViewHolder.loadingText.setText("已全數載完!");
                    fViewHolder.loadingProgress.setVisibility(View.GONE);
                    break;
                case LOAD_STATE_MORE:
                    fViewHolder.loadingText.setText("載入新資料");
                    fViewHolder.loadingProgress.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    // Posts a follow action ("2" unfollow, "3"/"4" message notification toggle) for one writer
    public static void sendFollowAction(FollowAuthorAdapter adapter, String act_type, String target_account, LeftViewHolder holder, int pos) {
        App app = adapter.app;
        // The task uses the activity stored on App.currentActivity, not the adapter's own
        // activity.
        Activity activity1 = App.currentActivity;
        WriterParams2 params = new WriterParams2(adapter, act_type, target_account);
        OkHttpTask task = new OkHttpTask(activity1, params, 0);
        // The callback receives the action type, position and holder captured when the row was
        // bound.
        task.resultCallback = new FollowResponseCallback2(adapter, act_type, pos, holder);
        task.cancelled = true;
        // Sends the session cookie held on App with the request.
        task.cookie = app.cookie;
        // Runs on AsyncTask's shared thread pool, so several actions can be in flight at once and
        // their replies can arrive in any order.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://api.example/dcstore/FollowControl"});
    }

    /**
     * Posts a request for the first page of messages with status code "0" and the app cookie, and
     * hands the reply to LoadFirstPageCallback. Like sendFollowAction, it runs on the thread pool
     * and uses App.currentActivity.
     */
    public static void loadMessageList(FollowAuthorAdapter adapter) {
        App app = adapter.app;
        Activity activity1 = App.currentActivity;
        ReaderParams2 params = new ReaderParams2(adapter);
        OkHttpTask task = new OkHttpTask(activity1, params, 0);
        task.resultCallback = new LoadFirstPageCallback(adapter);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Message"});
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 inflates a writer row and VIEW_TYPE_FOOTER inflates the footer. Any other type
        // returns null, so getItemViewType must return only these two values.
        if(viewType == 3){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_messagefollowmanagementauthor, parent, false);
            LeftViewHolder lViewHolder = new LeftViewHolder(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        String tag = (String) v.getTag();
                    }
                }
            });
            return lViewHolder;
        }else if(viewType == VIEW_TYPE_FOOTER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer, parent, false);
            return new FooterViewHolder(v);
        }
        return null;
    }

    /**
     * Looks up the writer row views once per inflated row. The fields kept here are the ones that
     * binding and the click listeners use.
     */
    public final class LeftViewHolder extends RecyclerView.ViewHolder {
        public final ImageView writerImage, writerNotify;
        public final TextView writerName, writerDelete;

        public LeftViewHolder(View v) {
            super(v);
            LinearLayout writerAll               = (LinearLayout)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_all);
            LinearLayout writerUserImageLinear   = (LinearLayout)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_userimage_layout);
            writerImage             = (ImageView)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_userimage);
            ImageView writerCrown   = (ImageView)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_userimage_icon_crownbig);
            writerName              = (TextView)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_username);
            writerDelete            = (TextView)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_delete);
            writerNotify            = (ImageView)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_notify);
            // The notify icon also acts as the toggle button, so it gets App's touch feedback.
            App.setTouchFeedback(writerNotify);
            TextView writerLine     = (TextView)v.findViewById(R.id.adapter_MessageFollowManagementAuthor_line);
        }
    }

    public interface ItemClickListener {
    }

    /**
     * Opens a confirm dialog for unfollowing the writer at the position captured when the row was
     * bound.
     */
    public final class UnfollowClickListener implements View.OnClickListener {
        public final int position;
        public final RecyclerView.ViewHolder holder;

        public UnfollowClickListener(int pos, RecyclerView.ViewHolder holder) {
            this.position = pos;
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
            // The dialog is built on the adapter's activity, while the request later goes through
            // App.currentActivity.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.messagefollowmanagement_dialog);

            TextView tv1 = (TextView)dialog.findViewById(R.id.MessageFollowManagement_dialog_tv1);
            // The prompt is a fixed prefix, then the writer's nickname, then a fixed suffix, all
            // read by the captured position.
            StringBuilder text = new StringBuilder("取消關注");
            text.append(writerNicknames[position]);
            text.append("的訊息 ?");
            tv1.setText(text);

            TextView ok     = (TextView)dialog.findViewById(R.id.MessageFollowManagement_dialog_ok);
            // The confirm listener holds this dialog so it can dismiss it after starting the
            // request.
            ok.setOnClickListener(new ConfirmUnfollowListener(dialog));

            TextView cancle = (TextView)dialog.findViewById(R.id.MessageFollowManagement_dialog_cancle);
            cancle.setOnClickListener(new CancelUnfollowListener(dialog));

            dialog.show();
        }

        /**
         * Sends action type "2" with the writer's account, position and holder.
         */
        public final class ConfirmUnfollowListener implements View.OnClickListener {
            public final Dialog dialog;

            public ConfirmUnfollowListener(Dialog dg) {
                super();
                this.dialog = dg;
            }

            @Override
            public final void onClick(View v) {
                // Dismissal does not wait for the request; the result is handled by
                // FollowResponseCallback2.
                FollowAuthorAdapter.sendFollowAction(FollowAuthorAdapter.this, "2", FollowAuthorAdapter.this.writerAccounts[position], (LeftViewHolder)holder, position);
                this.dialog.dismiss();
            }
        }

        /**
         * Closes the dialog without sending any request.
         */
        public final class CancelUnfollowListener implements View.OnClickListener {
            public final Dialog dialog;

            public CancelUnfollowListener(Dialog dg) {
                super();
                this.dialog = dg;
            }

            @Override
            public final void onClick(View v) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Opens a dialog to switch message notifications for one writer. The wording depends on that
     * writer's current flag.
     */
    public final class NotifyToggleClickListener implements View.OnClickListener {
        public final int position;
        public final RecyclerView.ViewHolder holder;

        public NotifyToggleClickListener(int pos, RecyclerView.ViewHolder holder) {
            this.position = pos;
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
            final Dialog dialog = new Dialog(FollowAuthorAdapter.this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.messagefollowmanagement_dialog);

            TextView tv1 = (TextView)dialog.findViewById(R.id.MessageFollowManagement_dialog_tv1);
            TextView tv2 = (TextView)dialog.findViewById(R.id.MessageFollowManagement_dialog_tv2);
            // The second text line is made visible here to carry the explanation of what switching
            // does.
            tv2.setVisibility(View.VISIBLE);
            TextView ok = (TextView)dialog.findViewById(R.id.MessageFollowManagement_dialog_ok);
            // Flag "N" gives the turn-off wording and any other value gives the turn-on wording.
            // ConfirmNotifyToggleListener tests the same flag again when it is clicked.
            if(FollowAuthorAdapter.this.notifyFlags[position].equals("N")){
                StringBuilder text = new StringBuilder("關閉接收");
                text.append(FollowAuthorAdapter.this.writerNicknames[position]);
                text.append("的訊息?");
                tv1.setText(text);
                tv2.setText("關閉後仍會收到作家新增作品的系統通知");
                ok.setText("關閉訊息通知");
            }else{
                StringBuilder text = new StringBuilder("開啟接收");
                text.append(FollowAuthorAdapter.this.writerNicknames[position]);
                text.append("的訊息?");
                tv1.setText(text);
                tv2.setText("開啟後會收到作家發布的訊息");
                ok.setText("開啟訊息通知");
            }
            ok.setOnClickListener(new ConfirmNotifyToggleListener(dialog));

            TextView cancle = (TextView)dialog.findViewById(R.id.MessageFollowManagement_dialog_cancle);
            cancle.setOnClickListener(new CancelNotifyToggleListener(dialog));

            dialog.show();
        }

        /**
         * Chooses the action type from the flag as it stands at click time, not when the dialog
         * opened.
         */
        public final class ConfirmNotifyToggleListener implements View.OnClickListener {
            public final Dialog dialog;

            public ConfirmNotifyToggleListener(Dialog dg) {
                super();
                this.dialog = dg;
            }

            @Override
            public final void onClick(View v) {
                // Flag "N" sends type "3" and any other value sends type "4". The flag itself is
                // not changed here.
                if(FollowAuthorAdapter.this.notifyFlags[position].equals("N"))
                    FollowAuthorAdapter.sendFollowAction(FollowAuthorAdapter.this, "3", FollowAuthorAdapter.this.writerAccounts[position], (LeftViewHolder)holder, position);
                else
                    FollowAuthorAdapter.sendFollowAction(FollowAuthorAdapter.this, "4", FollowAuthorAdapter.this.writerAccounts[position], (LeftViewHolder)holder, position);
                // The dialog closes right after the request starts, without waiting for the reply.
                this.dialog.dismiss();
            }
        }

        /**
         * Closes the dialog and sends nothing, so the writer's flag stays as it was.
         */
        public final class CancelNotifyToggleListener implements View.OnClickListener {
            public final Dialog dialog;

            public CancelNotifyToggleListener(Dialog dg) {
                super();
                this.dialog = dg;
            }

            @Override
            public final void onClick(View v) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Holds the footer's text and spinner, which onBindViewHolder sets from loadState each time
     * the footer is bound.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadingText;
        public final ProgressBar loadingProgress;

        public FooterViewHolder(View v) {
            super(v);
            this.loadingText    = (TextView)v.findViewById(R.id.search_refresh_loadmore_text);
            this.loadingProgress= (ProgressBar)v.findViewById(R.id.search_refresh_load_progress);
        }
    }
}
