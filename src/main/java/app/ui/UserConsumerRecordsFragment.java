/*
 * Shows consumer records in a single-column vertical list. onCreateView inflates the layout into
 * rootView, and onActivityCreated, which the fragment lifecycle calls afterwards, finds the
 * RecyclerView in that view and sets its layout manager and an EditorChapterAdapter.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public class UserConsumerRecordsFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            recyclerView = rootView.findViewById(R.id.fragment_userinformation_v1_consumerrecords_userdetails_recycle);

            // A span count of 1 gives a single vertical column.
            RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            EditorChapterAdapter adapter = new EditorChapterAdapter(getActivity(), getContext());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            // On failure the error is printed and logged, and the list is left without its manager
            // or adapter.
            e.printStackTrace();
            Log.d("UserInformation_v1_ConsumerRecords_UseDetails", "onActivityCreated Exception");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate xml file
        rootView = inflater.inflate(R.layout.fragment_userinformation_v1_consumerrecords_userdetails, container, false);

        App App = (App) getActivity().getApplication();
        return rootView;
    }
}
