package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * collected or bought books into cloudBookList; once all have answered it is the bookcase's
 * app.rawShelf, which its TabRefreshTask turns into the list the cloud adapter shows.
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
        View root = inflater.inflate(R.layout.fragment_secondbookcasecloud, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.secondbookcasecloud_recycler);
        emptyView = root.findViewById(R.id.secondbookcasecloud_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookCaseCloudAdapter(requireActivity());
        app.cloudAdapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CloudLoadMoreScrollListener(this, layoutManager));
        if (app.cookie != null && !app.cookie.equals("")) {
            loadShelf();
        } else {
            // A guest has no cloud shelf: its empty line asks for a login.
            ((TextView) emptyView).setText("請先登入會員");
            emptyView.setVisibility(View.VISIBLE);
        }
        return root;
    }

    public View emptyView;

    /** The empty text shows while a member's cloud shelf holds no book. */
    public void updateEmptyView(Context context, App app, int width) {
        boolean empty = app.cookie != null && !app.cookie.equals("") && app.shelfList.length() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** Asks for the shelf of every content type; the bookcase's TabRefreshTask waits for the answers. */
    public void loadShelf() {
        SecondBookCaseFragment host = (SecondBookCaseFragment) getParentFragment();
        loadedCount = 0;
        host.loadedCount = 0;
        app.pendingRequests = CONTENT_TYPES.length;
        cloudBookList = new JSONArray();
        for (String contentType : CONTENT_TYPES) {
            OkHttpTask task = new OkHttpTask(App.currentActivity, new AccountParamsProvider3(this, contentType), 0);
            task.resultCallback = new CollectionStatusHandler(this);
            // No answer, or none in time: the local shelf shows instead.
            task.emptyCallback = new EmptyCallback(this);
            task.timeoutCallback = new SecondBookCaseTimeoutListener(this);
            task.setStatusCode("0");
            task.cookie = app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/MyShelf");
        }
        handler.postDelayed(showWhenLoaded, 300);
        host.handler.postDelayed(host.cloudLoadRunnable, 300);
    }

    /** A bookcase left before its shelves answered stops waiting for them. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(showWhenLoaded);
    }

    /** Checks every 300 ms whether all shelves have answered; then hands the list to the bookcase. */
    public final Runnable showWhenLoaded = new Runnable() {
        @Override
        public void run() {
            if (loadedCount < CONTENT_TYPES.length) {
                handler.postDelayed(this, 300);
                return;
            }
            SecondBookCaseFragment host = (SecondBookCaseFragment) getParentFragment();
            app.rawShelf = cloudBookList;
            host.loadedCount = loadedCount;
            // With a kept list the bookcase showed it at once; the answer shows now.
            if (!host.isCacheEmpty) {
                host.handler.post(host.cloudLoadRunnable);
            }
        }
    };
}
