/*
 * Shows recommended titles in a two-column grid and starts the book lookup when one is tapped.
 * onCreateView inflates the layout and reads the contenttype argument; onActivityCreated builds
 * the adapter from it and calls initHandler, which wires the grid and the click listener. Each
 * static load method sends one form POST through OkHttpTask with status code "0" on the
 * thread-pool executor, pairing a parameter provider with a result callback. Requests take
 * App.currentActivity rather than this fragment's activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

public class SearchRecommendFragment extends Fragment {
    public View viewFind;
    public RecyclerView mRecyclerView;
    public SearchRecommendAdapter mAdapter ;
    public App app;
    public String contenttype;

    public SearchRecommendFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewFind = inflater.inflate(R.layout.fragment_searchrecommendviewpager, container, false);
        app = (App)getActivity().getApplication();
        getArguments().getInt("myposition");
        // Requires an arguments bundle; an absent contenttype leaves the field null, and that null
        // is passed to the adapter.
        contenttype=getArguments().getString("contenttype");
        return viewFind;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try
        {
            // Runs after onCreateView, so viewFind is already inflated; the adapter must exist
            // before initHandler, which attaches it and assigns its click listener.
            mRecyclerView = (RecyclerView) viewFind.findViewById(R.id.SearchRecommendViewPager_recycler);
            FragmentActivity activity = getActivity();
            Context context = getContext();
            String contentType = this.contenttype;
            mAdapter = new SearchRecommendAdapter(context , activity , contentType);

            initHandler();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.d("SearchRecommend","onActivityCreated Exception");
        }
    }

    public final void initHandler() {
        // Two spans, so items are laid out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext() , 2);

        // Fixed size tells RecyclerView that adapter changes do not resize it, so it can skip a
        // full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // With nested scrolling off, scrolling is left to an enclosing scroll container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Replaces any listener the adapter already had; each tap starts a new request, even while
        // an earlier one is running.
        mAdapter.itemClickListener = new SearchRecommendAdapter.ItemClickListener(){
            @Override
            public void onItemClick(String id) {
                // The loading view and the mask are made visible before the request, so they appear
                // while it runs.
                app.bookId = util.ChapterTextHelper.concat(id, "");
                app.loadingView.setVisibility(View.VISIBLE);
                app.searchMask.setVisibility(View.VISIBLE);

                Context context = getContext();
                // Takes the app's current activity rather than getActivity().
                Activity activity = App.currentActivity;
                // ChapterIdParams3 gets the fragment, and app.bookId has already been set above,
                // before the task is built and run.
                OkHttpTask aTask = new OkHttpTask(
                        activity ,
                        new ChapterIdParams3(SearchRecommendFragment.this),
                        0
                );

                aTask.resultCallback = new SearchRecommendResponseCallback(SearchRecommendFragment.this , context);
                aTask.setStatusCode("0");
                aTask.cookie = app.cookie;
                // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                aTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://api.example/dcstore/ShowStoreProduct"
                );
            }
        };
    }

    public static void loadChapters(SearchRecommendFragment fragment , Context context){
        Activity activity = App.currentActivity;
        OkHttpTask aTask = null;
        String checkAccount = fragment.app.account;
        String account = "";

        // Null and empty accounts both send "": an account of null gives "", while an account of
        // "abc" gives "abc".
        if(checkAccount != null && !checkAccount.equals("")){
            account = fragment.app.account;
        }
        else {
            account = "";
        }

        aTask = new OkHttpTask(activity , new SearchRecommendParams2(fragment , account), 0);
        aTask.resultCallback = new SearchRecommendCallback3(fragment , context);
        aTask.setStatusCode("0");
        aTask.cookie = fragment.app.cookie;
        aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProductChapter");
    }

    public static void loadAccountData(SearchRecommendFragment fragment , Context context){
        Activity activity = App.currentActivity;
        OkHttpTask aTask = null;

        aTask = new OkHttpTask(activity , new AccountRequestParams3(fragment), 0);
        aTask.resultCallback = new SearchRecommendCallback4(fragment , context);
        aTask.setStatusCode("0");
        aTask.cookie = fragment.app.cookie;
        aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData");
    }

    public static void loadScore(SearchRecommendFragment fragment , Context context , String bookId){
        Activity activity = App.currentActivity;
        OkHttpTask aTask = null;

        // Takes the book id explicitly and sets no cookie on the task, unlike the other loaders.
        aTask = new OkHttpTask(activity , new TypeIdParamsBuilder(bookId), 0);
        aTask.resultCallback = new SearchRecommendCallback2(context , fragment , bookId);
        aTask.setStatusCode("0");
        aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/Score");
    }

    public static void loadMyShelf(SearchRecommendFragment fragment , Context context){
        Activity activity = App.currentActivity;
        OkHttpTask aTask = null;

        aTask = new OkHttpTask(activity , new ContentTypeParams4(fragment), 0);
        aTask.resultCallback = new SearchRecommendCallback(fragment , context);
        aTask.setStatusCode("0");
        aTask.cookie = fragment.app.cookie;
        aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/MyShelf");
    }

    public static void loadAccountInfo(SearchRecommendFragment fragment , String contentType){
        Activity activity = App.currentActivity;
        OkHttpTask aTask = null;

        // Same AccountData endpoint as loadAccountData, but the parameters come from the given
        // content type and the result goes to SearchRecommendHandler.
        aTask = new OkHttpTask(activity , new AccountSelectRequestParams(contentType), 0);
        aTask.resultCallback = new SearchRecommendHandler(fragment);
        aTask.setStatusCode("0");
        aTask.cookie = fragment.app.cookie;
        aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData");
    }

    public static void loadForum(SearchRecommendFragment fragment , String contentType){
        Activity activity = App.currentActivity;
        OkHttpTask aTask = null;

        // PagedListParams receives both the fragment and the content type.
        aTask = new OkHttpTask(activity , new PagedListParams(fragment , contentType), 0);
        aTask.resultCallback = new SearchRecommendResponseHandler(fragment);
        aTask.setStatusCode("0");
        aTask.cookie = fragment.app.cookie;
        aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/Forum");
    }
}
