/*
 * Turns a reading-record reply into the list for one content type. Every reply, failed or not, is
 * stored in app.recordCache under the fragment's contentType. After that, the existing adapter
 * reloads, or on first use the recycler view and adapter are set up and shared through
 * app.readingAdapter. The no-data view follows the adapter's item count, and the loading view is
 * hidden only when SecondBookCase is the current page.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ReadingRecordCallback implements OkHttpTask.ResultCallback {
    public final SecondBookCaseReadingRecordFragment readingRecordView;

    public ReadingRecordCallback(SecondBookCaseReadingRecordFragment r) {
        this.readingRecordView = r;
    }

    @Override
    public void onResult(String resultText) {
        SecondBookCaseReadingRecordFragment r = this.readingRecordView;
        try {
            JSONObject jObject;
            try {
                // A null text also throws here, so it gets the empty list too.
                jObject = new JSONObject(resultText);
            } catch (Exception e) {
                e.printStackTrace();
                jObject = new JSONObject("{\"list\": [],\"status\":\"200\"}");
            }
            // A missing, unreadable or non-200 reply is replaced with an empty list, so the cache,
            // the adapter and the no-data view still update.
            if (!jObject.get("status").toString().equals("200")) {
                jObject = new JSONObject("{\"list\": [],\"status\":\"200\"}");
            }
            // The cache entry is written before the adapter reloads or is created.
            r.app.recordCache.put(r.contentType, jObject);
            r.swipeRefresh.setRefreshing(false);
            SecondBookCaseReadingRecordAdapter adapter = r.adapter;
            // A null adapter means this is the first load, so the recycler view is looked up and
            // given a linear layout.
            if (adapter != null) {
                adapter.loadRecords(true, r.contentType);
            } else {
                r.recyclerView = (RecyclerView) r.rootView.findViewById(R.id.SecondBookCaseReadingRecord_recyclerView);
                LinearLayoutManager lm = new LinearLayoutManager(r.getContext());
                r.recyclerView.setLayoutManager(lm);
                r.adapter = new SecondBookCaseReadingRecordAdapter(r.getContext(), r.getActivity(), r.contentType);
                // The item count check below reads app.readingAdapter, so it must be set on this
                // path.
                r.app.readingAdapter = r.adapter;
                r.recyclerView.setAdapter(r.adapter);
            }
            Log.d("SecBookCaseReadiRec", "2().getItemCount() : " + r.app.readingAdapter.getItemCount());
            if (r.app.readingAdapter.getItemCount() == 0) {
                r.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                r.noDataLayout.setVisibility(View.GONE);
            }
            // Unless the current page is SecondBookCase, the loading view is left as it is.
            if (App.currentPage == PageType.SecondBookCase) {
                r.app.loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
