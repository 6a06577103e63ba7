/*
 * onCreateView inflates the layout and takes the App. onActivityCreated then finds the list and
 * refresh views and calls initHandler, which needs both. initHandler fills
 * app.followWriterSelection before creating FollowAuthorAdapter. It wires ScrollLoadListener2 for
 * paging and FollowRefreshListener2 for pull to refresh, each given this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Lists followed authors in pages of 10 taken from app.followWriterList, with scroll paging and
 * swipe refresh.
 */
public class FollowManagementAuthorFragment extends Fragment {
    public RecyclerView recyclerView;
    public FollowAuthorAdapter adapter;

    public static final int INITIAL_PAGE = 0;
    public int page = INITIAL_PAGE;

    public Boolean loadEnabled = true;
    public SwipeRefreshLayout refreshLayout;
    public App app;
    public View rootView;

    public FollowManagementAuthorFragment() { }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If a view is missing or rootView is null, the exception is printed and initHandler never
        // runs.
        try{
            recyclerView = ((RecyclerView) rootView.findViewById(R.id.MessageFollowManagementAuthor_recycler));
            refreshLayout = ((SwipeRefreshLayout) rootView.findViewById(R.id.MessageFollowManagementAuthor_refresh));
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));

            initHandler();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_messagefollowmanagementauthor, container, false);
        // app must be set here, because initHandler, called later from onActivityCreated, reads
        // followWriterList from it.
        app = (App) this.getActivity().getApplication();
        return rootView;
    }

    public final void initHandler(){
        // Only JSONException is caught here; a null app.followWriterList throws a
        // NullPointerException that reaches the try in onActivityCreated instead.
        try {
            // Builds the first page from at most the first 10 entries of followWriterList: 25
            // authors give 10, 7 give 7. A new array replaces any earlier page.
            app.followWriterSelection = new JSONArray();
            //判斷資料長度分別處理
            if(app.followWriterList.length() > 10){
                for(int i = 0 ; i < 10 ; i++){
                    app.followWriterSelection.put(app.followWriterList.getJSONObject(i));
                }
            }else{
                for(int j = 0 ; j < app.followWriterList.length() ; j++){
                    app.followWriterSelection.put(app.followWriterList.getJSONObject(j));
                }
            }
            //設定adapter
            adapter = new FollowAuthorAdapter( getActivity() );
            // The manager is also handed to the scroll listener below, so the listener and the
            // list share one layout manager.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            //細部設定
            mLayoutManager.setSmoothScrollbarEnabled(true);
            mLayoutManager.setAutoMeasureEnabled(true);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setHasFixedSize(true);//項目再佈置時，不會改變RecyclerView的大小
            recyclerView.setItemAnimator( new DefaultItemAnimator() );
            // support nestedScrollView
            recyclerView.setNestedScrollingEnabled(false);
            //使用定義好的Layout
            recyclerView.setLayoutManager(mLayoutManager);
            //指定adapter
            recyclerView.setAdapter(adapter);
            // When the adapter reports fewer than 10 items, for example 7 authors, loadState
            // becomes 996 and the list is redrawn; at exactly 10 items it stays as built.
            if (adapter.getItemCount() < 10) {
                adapter.loadState = 996;
                adapter.notifyDataSetChanged();
            }
            // Added after the adapter is attached, with this fragment and the layout manager
            // passed in.
            recyclerView.addOnScrollListener(new ScrollLoadListener2(this, mLayoutManager));
            //adapter項目點擊
            adapter.itemListener = new NoopCallback();
            // Pull to refresh is handed to FollowRefreshListener2, which gets this fragment.
            refreshLayout.setOnRefreshListener(new FollowRefreshListener2(this));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
