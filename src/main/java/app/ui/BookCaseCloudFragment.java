package app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.BanViewPager;

import org.json.JSONArray;

import app.net.OkHttpTask;

/**
 * 雲端書櫃: the member's shelf on the server. One MyShelf request per content type collects the
 * collected or bought books into cloudBookList; once all have answered the list, newest first,
 * becomes app.addshelfCache, which the cloud adapter shows.
 */
public final class BookCaseCloudFragment extends Fragment {
    /** The bookcase's tab pager, shared by its tabs. */
    public static BanViewPager viewPager;

    public static final String[] CONTENT_TYPES = {"1", "2", "3", "4"};

    public App app;
    public BookCaseCloudAdapter adapter;
    public int lastVisibleItem = 0;
    public int loadedCount = 0;
    public JSONArray cloudBookList = new JSONArray();
    public final Handler handler = new Handler();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (App) requireActivity().getApplication();
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_secondbookcasecloud, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookCaseCloudAdapter(requireActivity());
        app.cloudAdapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CloudLoadMoreScrollListener(this, layoutManager));
        if (app.cookie != null && !app.cookie.equals("")) {
            loadShelf();
        }
        return recyclerView;
    }

    /** Asks for the shelf of every content type, then waits for the answers. */
    public void loadShelf() {
        loadedCount = 0;
        cloudBookList = new JSONArray();
        for (String contentType : CONTENT_TYPES) {
            OkHttpTask task = new OkHttpTask(App.currentActivity, new AccountParamsProvider3(this, contentType), 0);
            task.resultCallback = new CollectionStatusHandler(this);
            task.setStatusCode("0");
            task.cookie = app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/MyShelf");
        }
        handler.postDelayed(showWhenLoaded, 300);
    }

    /** Checks every 300 ms whether all shelves have answered; then shows them. */
    public final Runnable showWhenLoaded = new Runnable() {
        @Override
        public void run() {
            if (loadedCount < CONTENT_TYPES.length) {
                handler.postDelayed(this, 300);
                return;
            }
            app.addshelfCache = App.sortJsonArray(cloudBookList, "addshelf_date", true);
            adapter.reloadData(true, false);
            adapter.notifyDataSetChanged();
        }
    };
}
