/*
 * Handles the reply to a book's follow-data request: on status "200" the whole response is stored
 * as app.followData and the writer-data load for bookId starts; otherwise a toast is shown.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoResponseListener implements OkHttpTask.ResultCallback {
    public final BookInformationFragment fragment;
    public final String bookId;

    public BookInfoResponseListener(BookInformationFragment fragment, String bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
    }

    @Override
    public void onResult(String content) {
        BookInformationFragment handle = fragment;
        try {
            if (content != null) {
                JSONObject records = new JSONObject(content);
                if (records.get("status").toString().equals("200")) {
                    Log.d("BookInformation", "20180426 content : " + content);

                    handle.app.followData = records;
                    handle.getContext();
                    // Runs only after followData is stored; a parse error or missing status falls
                    // into the catch and no writer data is requested.
                    BookInformationFragment.loadWriterData(handle, bookId);
                } else {
                    Toast.makeText(handle.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(handle.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
