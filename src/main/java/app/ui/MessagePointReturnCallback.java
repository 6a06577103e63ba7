/*
 * Handles one page of the point-return list. A pageAction of "1" replaces both app lists,
 * pointReturnItems and actPointReturnList, with the new items; any other value appends each item
 * to both, so the two lists stay in step. After either path, the refresh spinner stops, the
 * adapter is refreshed, loaded is set, and the footer and empty view are updated from the item
 * counts.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessagePointReturnCallback implements OkHttpTask.ResultCallback {
    public final MessageActPointReturnFragment fragment;
    public final String pageAction;

    public MessagePointReturnCallback(MessageActPointReturnFragment fragment, String pageAction) {
        this.fragment = fragment;
        this.pageAction = pageAction;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONArray items;
            if (result != null) {
                JSONObject resultObj;
                // A blank but non-null body is treated as a successful empty page. Only a
                // non-blank body sets footerState to 998 and notifies the adapter.
                if (result.trim().length() > 0) {
                    resultObj = new JSONObject(result);
                    this.fragment.adapter.footerState = 998;
                    this.fragment.adapter.notifyDataSetChanged();
                } else {
                    resultObj = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                if (resultObj.get("status").toString().equals("200")) {
                    try {
                        Log.d("MessageActPointReturn", "content : " + result);
                        // The list is copied through its text form, so later puts on the app lists
                        // do not change resultObj.
                        items = new JSONArray(resultObj.getJSONArray("list").toString());

                        // Page "1" replaces the list, later pages append to it
                        if (this.pageAction.equals("1")) {
                            this.fragment.app.pointReturnItems = items;
                            // actPointReturnList gets its own copy, parsed from the same text, so
                            // the two app lists are separate arrays holding equal items.
                            this.fragment.app.actPointReturnList = new JSONArray(items.toString());
                            this.fragment.refreshLayout.setRefreshing(false);
                            this.fragment.adapter.refreshItems(true, true);
                        } else {
                            for (int i = 0; i < items.length(); i++) {
                                this.fragment.app.pointReturnItems.put(items.getJSONObject(i));
                                this.fragment.app.actPointReturnList.put(items.getJSONObject(i));
                            }
                            this.fragment.refreshLayout.setRefreshing(false);
                            this.fragment.adapter.refreshItems(true, false);
                        }

                        this.fragment.loaded = true;

                        // Fewer than 10 items marks the last page. For example, a page of 7 sets
                        // footerState to 996, while a full page of 10 leaves it as set earlier.
                        if (items.length() < 10) {
                            this.fragment.adapter.footerState = 996;
                            this.fragment.adapter.notifyDataSetChanged();
                        }

                        // The empty view depends on the accumulated list, not on this page, so an
                        // empty later page after earlier data does not show it.
                        if (this.fragment.app.pointReturnItems.length() == 0) {
                            this.fragment.noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this.fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    this.fragment.refreshLayout.setRefreshing(false);
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.fragment.refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
