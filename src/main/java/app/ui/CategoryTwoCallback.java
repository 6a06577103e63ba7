/*
 * Parses a category reply into a ShowCategoryTwoResult holding top-level entries, each with its
 * own member list. After that it opens the category page named by the query, if the query is
 * non-empty. A null reply, a status other than "200" or any parse error leads to no navigation,
 * and parse errors are only printed.
 */
package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.myresult.ShowCategoryTwoResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryTwoCallback implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    public final String query;

    /**
     * The query is kept as the page name to open once the reply has been parsed.
     */
    public CategoryTwoCallback(MainActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onResult(String responseStr) {
        String showName = query;
        if (responseStr != null) {
            try {
                JSONObject jObject = new JSONObject(responseStr);
                // getString throws if status is missing, so such a reply ends in the catch.
                if (jObject.getString("status").equals("200")) {
                    ShowCategoryTwoResult result = new ShowCategoryTwoResult();
                    result.setStatus(jObject.getString("status"));
                    result.setStatus(jObject.getString("message"));
                    ArrayList<ShowCategoryTwoResult.List> mlist = new ArrayList<>();
                    JSONArray jArray = jObject.getJSONArray("list");
                    // Every entry and every member must carry id, name, num_title, weight and
                    // level; a single missing key aborts the whole parse, so no page opens.
                    for (int i = 0; i < jArray.length(); i++) {
                        ShowCategoryTwoResult.List mmlist = new ShowCategoryTwoResult.List();
                        JSONObject item = jArray.getJSONObject(i);
                        mmlist.setId(item.getString("id"));
                        mmlist.setName(item.getString("name"));
                        mmlist.setNum_title(item.getString("num_title"));
                        mmlist.setWeight(item.getString("weight"));
                        mmlist.setLevel(item.getString("level"));
                        ArrayList<ShowCategoryTwoResult.List.Member> mmlist2 = new ArrayList<>();
                        // An entry without a member array also aborts the parse.
                        JSONArray jArray2 = item.getJSONArray("member");
                        for (int j = 0; j < jArray2.length(); j++) {
                            ShowCategoryTwoResult.List.Member mmlist3 = new ShowCategoryTwoResult.List.Member();
                            JSONObject item3 = jArray2.getJSONObject(j);
                            mmlist3.setId(item3.getString("id"));
                            mmlist3.setName(item3.getString("name"));
                            mmlist3.setNum_title(item3.getString("num_title"));
                            mmlist3.setWeight(item3.getString("weight"));
                            mmlist3.setLevel(item3.getString("level"));
                            mmlist2.add(mmlist3);
                        }
                        mmlist.setMember(mmlist2);
                        mlist.add(mmlist);
                    }
                    result.setList(mlist);
                    int flag = MainActivity.DEFAULT_FLAG;
                    // Navigation runs only after the whole list has parsed: a query of "" opens
                    // nothing, and any other text is passed to loadCategoryPage.
                    if (!showName.equals("")) {
                        MainActivity.loadCategoryPage(activity, showName);
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
