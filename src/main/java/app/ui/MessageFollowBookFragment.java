/*
 * Fragment for followed books. onCreateView inflates the layout and caches the App, then
 * onActivityCreated runs init to find the list and refresh views, followed by initHandler to fill
 * and wire them. initHandler copies at most ten entries into a fresh app.followNovelSelection,
 * attaches a MessageFollowAdapter and passes this fragment to the paging and refresh listeners.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows followed books from app.followNovelList, with paging through LoadMoreScrollListener3 and
 * pull-to-refresh through FollowRefreshListener.
 */
public class MessageFollowBookFragment extends Fragment {

    public View rootView;
    public App app;
    public static final int START_PAGE = 0;
    public int page = START_PAGE;
    public RecyclerView recyclerView;
    public MessageFollowAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public Boolean hasMore = true;

    public MessageFollowBookFragment() {

    }

    public final void init() {
        recyclerView = rootView.findViewById(R.id.MessageFollowManagementBook_recycler);
        refreshLayout = rootView.findViewById(R.id.MessageFollowManagementBook_refresh);

        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.orange));

        NestedScrollView nestedScrollView = rootView.findViewById(R.id.MessageFollowManagementBook_NestedScrollView);
    }

    public final void initHandler() {

        try {
            app.followNovelSelection = new JSONArray();
            // The first ten entries form the first page: 3 entries copy 3, and 12 copy 10. A
            // non-object entry makes getJSONObject throw JSONException, which ends initHandler
            // before the adapter is set.
            if (app.followNovelList.length() > 10) {
                for (int i = 0; i < 10; i++) {
                    app.followNovelSelection.put(app.followNovelList.getJSONObject(i));
                }
            } else {
                for (int i = 0; i < app.followNovelList.length(); i++) {
                    app.followNovelSelection.put(app.followNovelList.getJSONObject(i));
                }
            }

            // Unlike MessageDynamicFragment, this adapter is not stored on App.
            adapter = new MessageFollowAdapter(getActivity());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // With fewer than ten items, the load state is set to 996 directly.
            // notifyDataSetChanged then makes the list rebind, because assigning the field alone
            // does not refresh the views.
            if (adapter.getItemCount() < 10) {
                adapter.loadState = 996;
                adapter.notifyDataSetChanged();
            }

            recyclerView.addOnScrollListener(new LoadMoreScrollListener3(this, layoutManager));
            adapter.itemClickListener = new NoOpCallback8();

            refreshLayout.setOnRefreshListener(new FollowRefreshListener(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Exceptions from init or initHandler are logged under MsgFollowMgmtBook instead of
        // crashing.
        try {
            init();
            initHandler();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MsgFollowMgmtBook", "onActivityCreated Exception");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_messagefollowmanagementbook, container, false);
        // App must be set here because initHandler reads app fields.
        app = (App) getActivity().getApplication();
        return rootView;
    }
}
