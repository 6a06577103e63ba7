/*
 * Fragment that shows a chapter list in a vertical RecyclerView. onCreateView inflates the layout
 * and caches the App. onActivityCreated then calls init, which finds the RecyclerView, attaches a
 * LinearLayoutManager and a new ChapterListAdapter2, and publishes the adapter on the App so other
 * code can reach it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public class NovelChapterListFragment extends Fragment {

    public App app;
    public RecyclerView recyclerView;
    public View rootView;

    public ChapterListAdapter2 adapter;

    /**
     * Needs rootView and app from onCreateView first; without them, findViewById or the final
     * assignment throws NullPointerException.
     */
    public final void init() {
        recyclerView = rootView.findViewById(
                R.id.novelchaptercontentlistn_recyclerView
        );
        FragmentActivity activity = getActivity();
        Context context = getContext();
        adapter = new ChapterListAdapter2(context, activity);
        Context context2 = getContext();
        LinearLayoutManager layoutManage = new LinearLayoutManager(context2);
        recyclerView.setLayoutManager(layoutManage); // set LayoutManager to RecyclerView
        recyclerView.setAdapter(adapter);
        // Each init replaces the App's chapterListAdapter with this fragment's new adapter.
        app.chapterListAdapter = adapter;
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState
    ) {
        super.onActivityCreated(savedInstanceState);
        // Any failure in init is logged and swallowed, which leaves the list without an adapter
        // instead of crashing the screen.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("NovChapContListN", "onActivityCreated Exception");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(
                R.layout.fragment_novelchaptercontentn_list,
                container,
                false
        );
        // Needs the fragment to be attached so getActivity() is not null, and the Application must
        // be an App or the cast throws.
        app = (App) getActivity().getApplication();
        return rootView;
    }
}
