/*
 * Handles the server reply to a word-count target request for WordCountFragment. A null reply and
 * a status other than 200 each show a toast. With status 200, targetId picks the path: "select"
 * stores the reply as the app's word target and refreshes the count view, while any other id is
 * taken as a numeric target just set, reported to analytics and Firebase, and followed by a fresh
 * fetch with "select" so the view updates through the first path.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TargetResponseHandler implements OkHttpTask.ResultCallback {
    public final WordCountFragment fragment;
    public final String targetId;
    public final Context context;
    public TargetResponseHandler(Context context, WordCountFragment fragment, String id) {
        this.fragment = fragment;
        this.targetId = id;
        this.context = context;
    }

    @Override
    public final void onResult(String retrieved) {
        JSONObject obj;
        try {
            if(retrieved != null){
                obj = new JSONObject(retrieved);
                if(obj.get("status").toString().equals("200")) {
                    Log.d("EditorCreativeTools", "content : " + retrieved);

                    if(targetId.equals("select")) {
                        fragment.app.wordTarget = obj;
                        fragment.updateWordCountView();
                    }else {
                        // targetId must parse as a long here; a non-numeric id throws
                        // NumberFormatException, the generic catch prints it, and the refetch
                        // never runs.
                        AnalyticsTracker.sendEventWithValue(context,"\u5275\u4f5c","\u8a2d\u5b9a\u76ee\u6a19",fragment.app.projectInfo.get("author").toString(),Long.parseLong(targetId),"\u5275\u4f5c/\u5275\u4f5c\u5de5\u5177/\u4e3b\u9801/"+fragment.app.titleBookName.getText());
                        ArrayList<String> itemNames = new ArrayList<>();
                        ArrayList<Object>   itemValues = new ArrayList<>();

                        // itemNames and itemValues are parallel lists for logFirebaseEvent:
                        // item_name pairs with the author, value with the target number.
                        itemNames.add("item_name");
                        itemValues.add(""+fragment.app.projectInfo.get("author").toString());

                        itemNames.add("value");
                        itemValues.add(Long.parseLong(targetId));

                        ((MainActivity) fragment.getContext()).logFirebaseEvent("create_target", itemNames, itemValues);

                        WordCountFragment.fetchTarget(fragment.getContext(),fragment,"select");
                    }


                }else {
                    Toast toast = Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }else{
                Toast toast = Toast.makeText(fragment.getActivity(), "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(final Exception e){
            e.printStackTrace();
        }
    }
}
