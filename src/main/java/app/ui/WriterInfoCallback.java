/*
 * Second-to-last link of the author page chain: the reply is checked, kept on the shared App, and
 * only then is the message request started.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Keeps the writer's account data for the author page, then loads the writer's messages, whose
 * reply opens that page.
 */
public final class WriterInfoCallback implements OkHttpTask.ResultCallback {
    public final BookInformationFragment fragment;
    public final String writer;

    public WriterInfoCallback(BookInformationFragment fragment, String writer) {
        this.fragment = fragment;
        this.writer = writer;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // The status is compared as text, so both 200 and "200" pass; a reply without a status
            // throws into the catch, which only prints the trace and shows nothing.
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.app.authorData = json;
            // A reply with no list array throws after authorData has already been replaced, and
            // loadMessages is then never called.
            fragment.app.authorWorks = json.getJSONArray("list");
            BookInformationFragment.loadMessages(fragment, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
