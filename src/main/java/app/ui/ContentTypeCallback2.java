/*
 * Handles the reply to a leaderboard filter request made from LeaderboardFilterFragment. On status
 * "200" it tags the response with the filter it was fetched with and stores it as the shared
 * LeaderboardFragment.stHomeJsonObj. It then fills the filter header views from
 * MainActivity.getHomeTab for the content type, refreshes the leaderboard adapter, and one second
 * later hides the mask and goes back. A null reply or any other status only shows a toast. An
 * exception is printed and stops the update wherever it happened.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ContentTypeCallback2 implements OkHttpTask.ResultCallback {
    public final LeaderboardFilterFragment fragment;
    public final String contentType;
    public final String type;
    public final String category;

    public ContentTypeCallback2(LeaderboardFilterFragment fragment, String contentType, String type, String category) {
        this.fragment = fragment;
        this.contentType = contentType;
        this.type = type;
        this.category = category;
    }

    @Override
    public final void onResult(String jsonResult) {
        JSONObject jsonObject;
        // str is used twice: as the stored "contenttype" value and as the key passed to
        // MainActivity.getHomeTab.
        String str = this.contentType;
        LeaderboardFilterFragment f = this.fragment;
        try {
            if (jsonResult != null) {
                jsonObject = new JSONObject(jsonResult);
                // A reply without "status" makes getString throw; the outer catch prints it and no
                // view changes.
                String status = jsonObject.getString("status");
                if (status.equals("200")) {
                    try {
                        // The request's filter values are written back into the response, so
                        // LeaderboardFragment.stHomeJsonObj carries the filter it was fetched with.
                        // show_count is always 10.
                        jsonObject.put("contenttype", str);
                        jsonObject.put("type", this.type);
                        jsonObject.put("category", this.category);
                        jsonObject.put("show_count", 10);
                        LeaderboardFragment.stHomeJsonObj = jsonObject;
                        // If this entry lacks "categoryType" or "name", getString throws into the
                        // inner catch after stHomeJsonObj has already been replaced.
                        JSONObject data = MainActivity.getHomeTab(str);
                        f.filterJson = data;
                        f.lastSelectedId = data.getString("categoryType");
                        f.contentTypeId = f.filterJson.getString("name");
                        // For categoryType "1" the badge image is shown and picked by
                        // mainCategoryId ("15" or "16"); any other id leaves it visible with its
                        // previous resource.
                        if (f.lastSelectedId.equals("1")) {
                            f.app.leaderboardContentType.setText(f.contentTypeId);
                            f.app.leaderboardMainCategory.setText(f.app.subCategoryName);
                            f.app.leaderboardNovelImage.setVisibility(View.VISIBLE);
                            if (f.app.mainCategoryId.equals("15")) {
                                f.app.leaderboardNovelImage.setImageResource(R.drawable.icon_check);
                            } else if (f.app.mainCategoryId.equals("16")) {
                                f.app.leaderboardNovelImage.setImageResource(R.drawable.editor_pick);
                            }
                        } else {
                            f.app.leaderboardContentType.setText(f.contentTypeId);
                            f.app.leaderboardMainCategory.setText(f.app.mainCategoryName);
                            f.app.leaderboardNovelImage.setVisibility(View.GONE);
                        }
                        ((LeaderboardAdapter2) f.app.leaderboardAdapter).refreshData(true);
                        // Handler() binds to the calling thread's looper, so the runnable runs on
                        // that thread 1000 ms later; the null check covers a fragment detached by
                        // then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ContentTypeCallback2.this.fragment.app.maskLayout.setVisibility(View.GONE);
                                MainActivity activity = (MainActivity) ContentTypeCallback2.this.fragment.getActivity();
                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            }
                        }, 1000);
                        boolean isHome = f.app.fragmentManager.findFragmentByTag(HomeFragment.class.getName()) instanceof HomeFragment;
                        LeaderboardFragment.sendGa4ScrView(f.getHostActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-200 status the stored response, the views and the mask are left
                    // untouched.
                    Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result is treated as a network failure, and a toast asks the user to
                // check the connection.
                Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
