/*
 * Drives a fixed four-row settings list on the user information screen and holds helpers that send
 * its network requests. Each row is bound through a ReaderItemHolder from the reader adapter and
 * given an icon, a title, a hidden value view and its own click listener. Each helper builds an
 * OkHttpTask from a form-parameter provider and a result callback, sets status code "0" and starts
 * it on the shared thread pool. Every helper but loadScore also attaches the app's cookie. The
 * callbacks continue the chain, as the product callback does when it calls loadChapters after a
 * 200 reply.
 */
package app.userinfo;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;
import com.galmebex.tools.snslogin.R;

import app.log.Logger2;
import app.net.OkHttpTask;

/**
 * Userinfo adapter, manage recycler view.
 */
public final class UserInfoAdapter extends RecyclerView.Adapter {

    /**
     * The value at each position selects the switch case in onBindViewHolder, and getItemCount is
     * this array's length, so adding a row needs both a new entry here and a new case there.
     */
    public final int[] itemTypes = {
        0,
        1,
        2,
        3,
    };

    /**
     * Taken from the activity at construction; listeners and helpers read shared state such as
     * cookie, account and loadingView through it.
     */
    public final App app;
    public final MainActivity activity;

    public UserInfoAdapter(MainActivity mainActivity) {
        activity = mainActivity;
        app = mainActivity.app;
    }

    @Override
    public int getItemCount() {
        return itemTypes.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast runs before the position check, so a holder not made by onCreateViewHolder
        // would throw here even for an out-of-range position.
        final UserInfoReaderAdapter.ReaderItemHolder accountView = (UserInfoReaderAdapter.ReaderItemHolder) holder;
        // Guards the array index; an out-of-range position is logged and the holder is left as it
        // was.
        if (position < 0 || position >= itemTypes.length) {
            Logger2.log("UserInformation_v1_writer_adapter.onBindViewHolder(): Unexpected position <" + position + ">");
            return;
        }

        switch (itemTypes[position]) {
            case 0:
                // This R is the one imported from the tools package, unlike the other rows, which
                // name the ccstore R in full.
                accountView.icon.setImageResource(R.drawable.icon_bar);
                accountView.titleView.setText("銷售統計");
                // Each row hides the value view, so these rows show only an icon and a title.
                accountView.valueView.setVisibility(View.GONE);
                accountView.container.setOnClickListener(new SalesStatsClickListener(this));
                break;
            case 1:
                accountView.icon.setImageResource(com.galmebex.ccstore.R.drawable.fun_icon_ss_creative_intro);
                accountView.titleView.setText("創作入門");
                accountView.valueView.setVisibility(View.GONE);
                accountView.container.setOnClickListener(new ProductClickListener(this));
                break;
            case 2:
                accountView.icon.setImageResource(com.galmebex.ccstore.R.drawable.writer_arch);
                accountView.titleView.setText("創作條款");
                accountView.valueView.setVisibility(View.GONE);
                accountView.container.setOnClickListener(new WriterTermsClickListener(this));
                break;
            case 3:
                accountView.icon.setImageResource(com.galmebex.ccstore.R.drawable.icon_delete);
                accountView.titleView.setText("申請刪除帳號");
                accountView.valueView.setVisibility(View.GONE);
                // This row's listener is the only one given the activity instead of this adapter.
                accountView.container.setOnClickListener(new DeleteAccountListener(activity));
                break;
            // Not reached while itemTypes holds only 0 to 3; it logs if a new type is added
            // without a matching case.
            default:
                Logger2.log("UserInformation_v1_writer_adapter.onBindViewHolder(): position = " + position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout and holder, so viewType is not used.
        final View view = InflateAndTextHelpers.inflate(parent, com.galmebex.ccstore.R.layout.adapter_userinformaion_v1, parent, false);
        return new UserInfoReaderAdapter.ReaderItemHolder(activity, view);
    }

    /**
     * Only val reaches the params, and unlike the other helpers no cookie is attached to the task.
     */
    public static void loadScore(UserInfoAdapter userInfoAdapter, Context context, String val) {
        final String apiUrl = "https://story.example/dcstore/Score";
        final OkHttpTask.FormParamProvider provider = new TypeIdParams(val);
        final OkHttpTask.ResultCallback callback = new DetailResponseCallback(userInfoAdapter, context);

        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }

    public static void loadAccountData(UserInfoAdapter userInfoAdapter, Context context) {
        final String apiUrl = "https://story.example/dcstore/AccountData";
        final OkHttpTask.FormParamProvider provider = new ActionParamsProvider(userInfoAdapter);
        final OkHttpTask.ResultCallback callback = new AccountErrorCallback(userInfoAdapter, context);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = userInfoAdapter.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }

    public static void loadMyShelf(UserInfoAdapter userInfoAdapter, Context context) {
        final String apiUrl = "https://story.example/dcstore/MyShelf";
        final OkHttpTask.FormParamProvider provider = new ContentTypeParams(userInfoAdapter);
        final OkHttpTask.ResultCallback callback = new ListResponseCallback(userInfoAdapter, context);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = userInfoAdapter.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }

    public static void loadForum(UserInfoAdapter userInfoAdapter, Context context, String id) {
        final String apiUrl = "https://story.example/dcstore/Forum";
        final OkHttpTask.FormParamProvider provider = new PageParams(userInfoAdapter, id);
        final OkHttpTask.ResultCallback callback = new ForumErrorCallback(userInfoAdapter, context);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = userInfoAdapter.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }

    /**
     * A null or empty account both become an empty string, so the chapter params never get null:
     * null gives "", while "abc" stays "abc".
     */
    public static void loadChapters(UserInfoAdapter userInfoAdapter, Context context) {
        App app = userInfoAdapter.app;
        String account = (app.account == null || app.account.equals("")) ? "" : app.account;
        final String apiUrl = "https://story.example/dcstore/ShowStoreProductChapter";
        final OkHttpTask.FormParamProvider provider = new ChapterParams(userInfoAdapter, account);
        final OkHttpTask.ResultCallback callback = new ChapterErrorCallback(userInfoAdapter, context);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }

    /**
     * Same endpoint and account handling as loadChapters, but with the list params and list
     * callback, so the two requests differ in their form fields and in how the reply is handled.
     */
    public static void loadChapterList(UserInfoAdapter userInfoAdapter, Context context) {
        App app = userInfoAdapter.app;
        String account = (app.account == null || app.account.equals("")) ? "" : app.account;
        final String apiUrl = "https://story.example/dcstore/ShowStoreProductChapter";
        final OkHttpTask.FormParamProvider provider = new ChapterListParams(userInfoAdapter, account);
        final OkHttpTask.ResultCallback callback = new ChapterListErrorCallback(userInfoAdapter, context);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }

    /**
     * Context comes first here, unlike the other helpers; only the user id reaches the params,
     * while the adapter goes to the callback.
     */
    public static void loadAccountInfo(Context context, UserInfoAdapter userInfoAdapter, String userId) {
        final String apiUrl = "https://story.example/dcstore/AccountData";
        final OkHttpTask.FormParamProvider provider = new ActionParams(userId);
        final OkHttpTask.ResultCallback callback = new AccountInfoErrorCallback(userInfoAdapter, context);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = userInfoAdapter.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }

    /**
     * An instance method, so it can pass this adapter to the listener. The context is cast to
     * MainActivity and throws ClassCastException for any other type; version is passed on so the
     * listener can compare it with the reply's "ver".
     */
    public final void loadTerms(Context context, String version) {
        final String apiUrl = "https://story.example/dcstore/Terms";
        final OkHttpTask.FormParamProvider provider = new TermsRequestParams();
        final OkHttpTask.ResultCallback callback = new WriterTermsListener((MainActivity) context, this, version);
        final OkHttpTask task = new OkHttpTask(App.currentActivity, provider, 0);
        task.resultCallback = callback;
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);
    }
}
