package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class SearchResponseCallback implements OkHttpTask.ResultCallback {
    public final SearchViewPagerFragment fragment;

    public SearchResponseCallback(SearchViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null body shows the connection toast. Only status "200", as string or number, stores
     * the writer as writerJson, which must happen before loadForum. Parse errors or a missing book id are only
     * printed.
     */
    @Override
    public final void onResult(String content) {
        final SearchViewPagerFragment frag = fragment;

        try {
            if (content != null) {
                JSONObject forumJson = new JSONObject(content);
                if (forumJson.get("status").toString().equals("200")) {
                    Log.d("SearchViewPager", "20180425 content : " + content);
                    frag.app.writerJson = forumJson;

                    String openBookId = "" + frag.app.bookInfo.getString("id");

                    frag.getContext();
                    SearchViewPagerFragment.loadForum(frag, openBookId);

                } else {
                    Toast.makeText(frag.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(frag.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
