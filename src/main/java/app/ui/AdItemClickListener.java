/*
 * Handles a click on an ad in the book list and routes it by the ad's fields. The ad index comes
 * from the clicked view's tag. The chain from the adapter's listener through its lookup task and
 * item reaches the detail fragment and the ad group at the item's position. A click event is
 * logged, and then the route is chosen. A protocol of "upoint" opens that screen, and a protocol
 * containing "actiontype" is parsed into action parameters for the activity. Any other non-empty
 * protocol is used as a book id, and an empty protocol with a url containing "http" opens the
 * in-app browser.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.eric.util.InAppBrowserAct;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLogger;

public final class AdItemClickListener implements View.OnClickListener {
    public final BookListAdapter adapter;

    public AdItemClickListener(BookListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener. The listener must be a BookLookupClickHandler,
        // because the cast below sits outside the try block.
        if (this.adapter.listener != null) {
            // The tag holds the ad's index within its group as text. For example, "2" selects the
            // third JSON object of adItems[position].
            String data = (String) v.getTag();
            BookLookupTask task = ((BookLookupClickHandler) this.adapter.listener).task;
            AppLogger.info("================================================");
            AppLogger.info("A3Adapter.OnRecyclerViewItemClickListener.onItemClick(): data = " + data);
            Exception e;
            try {
                BookLookupItem bookLookupItem = task.item;
                // adItems is indexed first by the item's position and then by the tag. A
                // non-numeric tag or a missing "title" key throws into the outer catch before any
                // event is logged.
                String ad_title = bookLookupItem.fragment.adItems[bookLookupItem.position].getJSONObject(Integer.parseInt(data)).getString("title");
                int position = bookLookupItem.position;
                BookDetailFragment f = bookLookupItem.fragment;
                // contentTypeName is stored on the fragment because both event labels below are
                // built from it.
                f.contentTypeName = MainActivity.getContentTypeName(f.contentType);
                if (data != null) {
                    List<String> keys = new ArrayList<String>();
                    List<String> string = new ArrayList<String>();
                    keys.add("item_name");
                    string.add(f.contentTypeName + "/圖文廣告/" + ad_title);
                    f.mainActivity.logFirebaseEvent("mkt_ad_click", keys, string);
                    // A non-empty protocol takes precedence: the url branch is reached only when
                    // protocol is empty.
                    if (f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("protocol").length() > 0) {
                        AppLogger.info("A3Adapter.OnRecyclerViewItemClickListener.onItemClick(): 1");
                        // The selected content type and ad position are kept on the app, and the
                        // mask and loading view are shown before any of the three protocol routes
                        // starts.
                        f.app.selectedContentType = f.contentType;
                        f.app.selectedAdIndex = position;
                        f.app.homeMask.setVisibility(View.VISIBLE);
                        f.app.loadingView.setVisibility(View.VISIBLE);
                        if (f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("protocol").equals("upoint")) {
                            AppLogger.debug("A3Adapter.OnRecyclerViewItemClickListener.onItemClick(): 1-1");
                            BookDetailFragment.openUpoint(f);
                        } else if (f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("protocol").indexOf("actiontype") != -1) {
                            AppLogger.info("A3Adapter.OnRecyclerViewItemClickListener.onItemClick(): 1-2");
                            try {
                                // protocol is a query string: key1=value1&key2=value2...
                                String[] values = f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("protocol").split("&");
                                // For "actiontype=3&id=9" the loop puts actiontype→3 and id→9 into
                                // actionParams. An entry without '=' throws, and the inner catch
                                // logs it, so later pairs are not added and handlePanelAction is
                                // not called.
                                for (int i = 0; i < values.length; i++) {
                                    String[] keyAndValue = values[i].split("=");
                                    f.actionParams.put(keyAndValue[0], keyAndValue[1]);
                                }
                                f.mainActivity.handlePanelAction(f.actionParams);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            AppLogger.debug("A3Adapter.OnRecyclerViewItemClickListener.onItemClick(): 1-3");
                            // Any other protocol value is used directly as the book id for
                            // openBook.
                            f.app.bookId = f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("protocol");
                            BookDetailFragment.openBook(f, f.mainActivity);
                        }
                    } else if (f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("url").length() > 0 && f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("url").indexOf("http") != -1) {
                        // The view_works event records an empty item name and an origin path. The
                        // path is built from the content type name, the section title at the same
                        // position and the ad title.
                        List<String> keys1 = new ArrayList<String>();
                        List<String> value1 = new ArrayList<String>();
                        keys1.add("item_name");
                        value1.add("");
                        keys1.add("origin");
                        value1.add("/市集/" + f.contentTypeName + "/廣告/" + f.sectionTitles[position] + "/" + ad_title);
                        f.mainActivity.logFirebaseEvent("view_works", keys1, value1);

                        MainActivity mainActivity = f.mainActivity;
                        // Only a URL containing "http" anywhere reaches the browser. With neither
                        // a protocol nor such a URL, the click ends after the first event.
                        InAppBrowserAct.UrlHelper.INSTANCE.showInBrowser(mainActivity, f.adItems[position].getJSONObject(Integer.parseInt(data)).getString("url"));
                    }
                }
            } catch (Exception e3) {
                e = e3;
                e.printStackTrace();
            }
        }
    }
}
