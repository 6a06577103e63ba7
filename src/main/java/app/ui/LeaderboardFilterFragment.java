/*
 * Builds a two-level filter of ranking categories for the channel named by the home object's
 * contenttype, reading them from app.categoryMap, and hands the list to LeaderboardAdapter with an
 * OnItemEventHolder as its scrollListener. createView has to run before onActivityCreated, because
 * the list build and the back button use the rootView and app it sets. loadRanking shows the mask
 * and posts a ranking request for one category; SearchParams supplies the request values and
 * ContentTypeCallback2 handles the reply.
 */
package app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.leaderboard.LeaderboardItem;
import app.model.PageType;
import app.net.OkHttpTask;

/**
 * Ranking filter page: the current channel's main categories, each opening onto its
 * sub-categories. Picking one reloads the ranking for that category, then ContentTypeCallback2
 * closes this page.
 */
public class LeaderboardFilterFragment extends BaseFragment<MainActivity> {
    /**
     * Written to App.currentPage each time the view is created.
     */
    public static final PageType pageType = PageType.ViewFragment1_LeaderboardFilter;

    public App app;
    public View rootView;
    public RecyclerView recyclerView;
    /** Sent as searchstringtype with the ranking request. */
    public String filterType = "1";
    public JSONObject filterJson;
    public String lastSelectedId;
    public String contentTypeId;

    @Override
    public View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_viewfragment_leaderboardfilter, container, false);
        // The host is cast to MainActivity, so this fragment works only inside that activity.
        app = ((MainActivity) activity).app;
        App.currentPage = pageType;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back arrow hands off to the activity's own back handling instead of popping this
        // fragment itself.
        rootView.findViewById(R.id.ViewFragment1_LeaderboardFilter_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // One parent row per main category of the channel the ranking shows; its members become
        // the rows listed under it when it is expanded.
        List<LeaderboardItem> items = new ArrayList<>();
        try {
            // If categoryMap has no entry for the content type, or a key is missing, the exception
            // skips the remaining categories, and the adapter gets whatever parents were built so
            // far, possibly none.
            JSONArray mains = app.categoryMap.get(LeaderboardFragment.getHomeJsonObj().getString("contenttype")).getJSONArray("list");
            for (int i = 0; i < mains.length(); i++) {
                JSONObject main = mains.getJSONObject(i);
                LeaderboardItem parent = new LeaderboardItem();
                parent.viewType = 0;
                // The category id fills the group key and both main-id fields, so a parent row is
                // identified the same way in each.
                parent.groupKey = parent.parentMainId = parent.mainId = main.getString("id");
                parent.parentName = parent.mainName = main.getString("name");
                JSONArray members = main.getJSONArray("member");
                for (int j = 0; j < members.length(); j++) {
                    // Children carry only an id and a name; the parent's fields tell which main
                    // category they belong to.
                    LeaderboardItem child = new LeaderboardItem();
                    child.childId = members.getJSONObject(j).getString("id");
                    child.childName = members.getJSONObject(j).getString("name");
                    parent.children.add(child);
                }
                items.add(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = rootView.findViewById(R.id.ViewFragment1_LeaderboardFilter_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LeaderboardAdapter adapter = new LeaderboardAdapter(getActivity(), getContext(), items, null);
        adapter.scrollListener = new OnItemEventHolder(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts the ranking of the list type now shown, limited to one category.
     */
    public final void loadRanking(String category) {
        try {
            String contentType = LeaderboardFragment.getHomeJsonObj().getString("contenttype");
            String type = LeaderboardFragment.getHomeJsonObj().getString("type");
            app.maskLayout.setVisibility(View.VISIBLE);
            // contentType and type come from the same home object used to build the list, so the
            // ranking request targets the channel whose categories were listed.
            OkHttpTask task = new OkHttpTask(App.currentActivity, new SearchParams(this, contentType, type, category), 0);
            task.resultCallback = new ContentTypeCallback2(this, contentType, type, category);
            task.setStatusCode("0");
            task.cookie = app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/ShowStoreProductList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
