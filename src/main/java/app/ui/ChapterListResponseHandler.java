/*
 * Handles the reply to a store list request made for HomeStoreNoTabFragment and keeps the cached
 * pages on the app in step with it. A null reply or a status other than "200" only resets app
 * state. Otherwise the "list" array is written into one of five per-store-type caches, or the
 * default cache, chosen from owner.storeType; mode decides between replacing and appending. An
 * empty list either changes the adapter state or replaces the cache with an empty page, and the
 * handler then sets the footer state for type "1", stops the refresh spinner and calls
 * adapter.loadData(true).
 */
package app.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Callback whose owner and mode are fixed at construction; every reply is applied to the owner
 * fragment's adapter, swipe layout and app caches.
 */
public final class ChapterListResponseHandler implements OkHttpTask.ResultCallback {
    /**
     * Mode 1 replaces the cached page for the current store type; any other value appends the
     * received items to it. It is not read for the default store type or for an empty list.
     */
    public final int mode;
    public final HomeStoreNoTabFragment owner;

    public ChapterListResponseHandler(HomeStoreNoTabFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onResult(String result) {
        try {
            // A null reply returns from inside the try, so the spinner stop and loadData call at
            // the end are skipped as well.
            if (result == null) {
                owner.app.resetState();
                return;
            }

            // Malformed JSON, or a missing "status" key on the next line, throws and lands in the
            // catch block.
            JSONObject json = new JSONObject(result);

            // The status is compared as text, so a numeric 200 and the string "200" both pass.
            String status = json.get("status").toString();
            if (!status.equals("200")) {
                owner.app.resetState();
                return;
            }

            // A missing or non-array "list" throws here and goes to the catch block.
            JSONArray item = json.getJSONArray("list");
            if (item.length() != 0) {
                // storeType "1" to "5" selects storeListType1 to storeListType5. Any other value uses
                // storeListDefault, which is always replaced and never appended to.
                int stype_index;
                // Switching on a String throws NullPointerException when storeType is null, which
                // the catch block handles.
                String stype = owner.storeType;
                switch (stype) {
                    case "1":
                        stype_index = 0;
                        break;
                    case "2":
                        stype_index = 1;
                        break;
                    case "3":
                        stype_index = 2;
                        break;
                    case "4":
                        stype_index = 3;
                        break;
                    case "5":
                        stype_index = 4;
                        break;
                    default:
                        stype_index = -1;
                        break;
                }
                // Example: storeType "3" gives index 2, so storeListType3 is used; with mode 1 it
                // becomes the whole reply object, with mode 2 each item of the reply's list is
                // added to its existing list.
                switch(stype_index) {
                    case 0:
                        if (mode == 1) {
                            owner.app.storeListType1 = json;
                        } else {
                            // Appending needs the cached page for this type to already hold a
                            // "list" array. Otherwise an exception skips the footer update below.
                            int i;
                            // Each received item is put at the end of the cached array, in the
                            // order the reply lists them.
                            for (i = 0; i < json.getJSONArray("list").length(); i++) {
                                owner.app.storeListType1.getJSONArray("list").put(json.getJSONArray("list").getJSONObject(i));
                            }
                        }
                        break;
                    case 1:
                        if (mode == 1) {
                            owner.app.storeListType2 = json;
                        } else {
                            int i;
                            for (i = 0; i < json.getJSONArray("list").length(); i++) {
                                owner.app.storeListType2.getJSONArray("list").put(json.getJSONArray("list").getJSONObject(i));
                            }
                        }
                        break;
                    case 2:
                        if (mode == 1) {
                            owner.app.storeListType3 = json;
                        } else {
                            int i;
                            for (i = 0; i < json.getJSONArray("list").length(); i++) {
                                owner.app.storeListType3.getJSONArray("list").put(json.getJSONArray("list").getJSONObject(i));
                            }
                        }
                        break;
                    case 3:
                        if (mode == 1) {
                            owner.app.storeListType4 = json;
                        } else {
                            int i;
                            for (i = 0; i < json.getJSONArray("list").length(); i++) {
                                owner.app.storeListType4.getJSONArray("list").put(json.getJSONArray("list").getJSONObject(i));
                            }
                        }
                        break;
                    case 4:
                        if (mode == 1) {
                            owner.app.storeListType5 = json;
                        } else {
                            int i;
                            for (i = 0; i < json.getJSONArray("list").length(); i++) {
                                owner.app.storeListType5.getJSONArray("list").put(json.getJSONArray("list").getJSONObject(i));
                            }
                        }
                        break;
                    default:
                    {
                        owner.app.storeListDefault = json;
                        break;
                    }
                }
            } else if (item.length() == 0){
                if (item.length() == 0) {
                    // With items already on screen, an empty page only changes the adapter state
                    // and leaves every cache as it was.
                    if (owner.adapter.getItemCount() > 0) {
                        owner.adapter.setState(996);
                    } else {
                        // With nothing on screen, the cache for the current type is replaced by an
                        // object with status "200" and an empty "list" array, the same shape as a
                        // successful reply.
                        int stype_index;
                        String stype = owner.storeType;
                        switch (stype) {
                            case "1":
                                stype_index = 0;
                                break;
                            case "2":
                                stype_index = 1;
                                break;
                            case "3":
                                stype_index = 2;
                                break;
                            case "4":
                                stype_index = 3;
                                break;
                            case "5":
                                stype_index = 4;
                                break;
                            default:
                                stype_index = -1;
                                break;
                        }
                        switch(stype_index) {
                            case 0:
                                owner.app.storeListType1 = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                                break;
                            case 1:
                                owner.app.storeListType2 = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                                break;
                            case 2:
                                owner.app.storeListType3 = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                                break;
                            case 3:
                                owner.app.storeListType4 = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                                break;
                            case 4:
                                owner.app.storeListType5 = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                                break;
                            default:
                                owner.app.storeListDefault = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                                break;
                        }
                    }
                }
            }

            // store type "1" shows the end footer once 100 items are loaded
            if (owner.storeType.equals("1")) {
                // The count is read from storeListType1 even after an empty page. Example: 99
                // cached items give state 998; 100 or more give 996. If that cache was never set,
                // the exception goes to the catch block.
                if (owner.app.storeListType1.getJSONArray("list").length() >= 100) {
                    owner.adapter.setState(996);
                } else {
                    owner.adapter.setState(998);
                }

            }
            // Reached only when nothing above throws. Otherwise the catch below stops the spinner
            // and marks the adapter loaded.
            owner.swipeRefresh.setRefreshing(false);
            // Reached for every reply with status "200" whether or not the list was empty; the
            // catch block repeats these two calls so the spinner stops on errors too.
            owner.adapter.loadData(true);
        } catch (Exception e) {
            // Catches JSON errors, a null storeType and a missing cached list alike; all of them
            // end the same way.
            e.printStackTrace();
            owner.swipeRefresh.setRefreshing(false);
            owner.adapter.loadData(true);
        }
    }
}
