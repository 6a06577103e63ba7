/*
 * Turns a category-list JSON response into a ShowCategoryResult and stores it on the activity's
 * App as categoryResult. Each entry of "list" becomes a ShowCategoryResult.List, and its nested
 * "member" array becomes Member objects, all read with the same five string fields. Only a
 * "status" of "200" is stored; any other status is ignored with no message, and a parse failure is
 * only printed. A follow-up loadCategory call is made only when categoryName is not empty.
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.myresult.ShowCategoryResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class CategoryResponseHandler implements OkHttpTask.ResultCallback {
    public final MainActivity activity;


    public final String categoryName;

    public CategoryResponseHandler(MainActivity activity) {
        this.activity = activity;
        // categoryName is final and set to empty here, so objects built with this constructor
        // never take the loadCategory branch in onResult.
        this.categoryName = "";
    }

    @Override
    public final void onResult(String response) {
        String categoryName = this.categoryName;
        MainActivity activity = this.activity;
        // A null response is dropped with no message and no change to App.
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("200")) {
                    ShowCategoryResult result = new ShowCategoryResult();
                    result.setStatus(object.getString("status"));
                    result.setMessage(object.getString("message"));
                    ArrayList<ShowCategoryResult.List> categories = new ArrayList<>();
                    JSONArray list = object.getJSONArray("list");

                    // Every field is read with getString, so a missing key in any category or
                    // member throws and nothing is stored; categoryResult is assigned only after
                    // the whole list has parsed.
                    for (int i = 0; i < list.length(); i++) {
                        ShowCategoryResult.List category = new ShowCategoryResult.List();
                        JSONObject categoryObject = list.getJSONObject(i);
                        category.setId(categoryObject.getString("id"));
                        category.setName(categoryObject.getString("name"));
                        category.setNum_title(categoryObject.getString("num_title"));
                        category.setWeight(categoryObject.getString("weight"));
                        category.setLevel(categoryObject.getString("level"));
                        ArrayList<ShowCategoryResult.List.Member> members = new ArrayList<>();
                        JSONArray memberArray = categoryObject.getJSONArray("member");

                        // An empty "member" array gives that category an empty member list, not a
                        // null one.
                        for (int j = 0; j < memberArray.length(); j++) {
                            ShowCategoryResult.List.Member member = new ShowCategoryResult.List.Member();
                            JSONObject memberObject = memberArray.getJSONObject(j);
                            member.setId(memberObject.getString("id"));
                            member.setName(memberObject.getString("name"));
                            member.setNum_title(memberObject.getString("num_title"));
                            member.setWeight(memberObject.getString("weight"));
                            member.setLevel(memberObject.getString("level"));
                            members.add(member);
                        }

                        category.setMember(members);
                        categories.add(category);
                    }

                    result.setList(categories);
                    int defaultFlag = MainActivity.DEFAULT_FLAG;
                    activity.app.categoryResult = result;
                    if (!categoryName.equals("")) {
                        MainActivity.loadCategory(activity, categoryName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
