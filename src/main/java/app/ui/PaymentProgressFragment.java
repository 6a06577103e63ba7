/*
 * Shows an author's payment-progress page. onCreateView inflates the layout into rootView, and
 * onActivityCreated then calls init, which sets the count label, builds a year spinner and
 * attaches a single-column list adapter. init needs rootView to be inflated already, which the
 * fragment lifecycle provides by running onCreateView first. Any exception from init is logged and
 * swallowed, so the fragment still displays.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

//---------------------------------------------
//作者的收款進度
//---------------------------------------------

public class PaymentProgressFragment extends Fragment {

    /**
     * Set in onCreateView and read by init for every findViewById lookup.
     */
    public View rootView;
    public Spinner year_sp;
    public RecyclerView recycleView;

    public final void init(){

        // 目前有幾份進度
        TextView item_count = (TextView) rootView.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_Content_count);
        item_count.setText("5");

        // 年份選單
        String[] arr = {"2017","2018","2019","2020","2021"};
        year_sp = (Spinner) rootView.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_Content_Spinner);
        // The adapter and the listener get the same arr, so a spinner position maps to the same
        // year string in both; position 0 is "2017".
        ArrayAdapter<CharSequence> adapter = new SpinnerYearAdapter(this.getContext(), arr, year_sp);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        year_sp.setAdapter(adapter);
        year_sp.setOnItemSelectedListener(new YearSpinnerListener(arr));

        // 收款列表
        recycleView = (RecyclerView) rootView.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_recycle);
        // 設定 RecyclerView 排版方式
        StaggeredGridLayoutManager sglm_1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycleView.setLayoutManager(sglm_1);
        // 建立 Adapter
        EditorBookInChapterAdapter recycleViewAdapter = new EditorBookInChapterAdapter(getActivity(), getContext());
        // 設定「向 Adapter 要資料的物件」
        recycleView.setAdapter(recycleViewAdapter);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Catches failures such as a missing view id, where findViewById returns null and the next
        // call throws.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UserInformation_v1_Payment_ProgressQuery", "onActivityCreated Exception");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_userinformation_v1_payment_progressquery, container, false);

        App app = (App)getActivity().getApplication();

        return rootView;
    }
}
