/*
 * Handles the writer-account reply for the book page. After a 200 status, the reply is stored on
 * the fragment's App as writerJson. Then a new BookInformationFragment is opened, which can read
 * the stored data when it builds the author block.
 */
package app.ui;

import app.navigation.FragmentNavigator;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Keeps the writer's account data as writerJson for the author block, then opens the book page
 * again with it.
 */
public final class BookWriterCallback implements OkHttpTask.ResultCallback {
    public final BookInformationFragment fragment;

    public BookWriterCallback(BookInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // The status is compared as text, so a numeric 200 and the string "200" both pass.
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // This is stored before navigation so the new fragment finds it.
            fragment.app.writerJson = json;
            FragmentNavigator.open(fragment.getActivity(), PageType.BookInformation, new BookInformationFragment(), BookInformationFragment.pageType);
        } catch (Exception e) {
            // Parse or navigation errors are only logged, with no toast shown.
            e.printStackTrace();
        }
    }
}
