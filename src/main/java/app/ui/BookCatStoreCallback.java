/*
 * Handles the reply that carries a work's comment list for the category store pager. A blank reply
 * is treated as status 200 with an empty list. On 200 the list is stored in app.commentList, the
 * loading view is hidden, and the book page is opened with app.bookId and the cover from
 * app.bookInfo. Any other status and a null reply each show a toast, and exceptions are only
 * printed.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;
import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookCatStoreCallback implements OkHttpTask.ResultCallback {
    public final BookCategoryStoreViewPagerFragment catStoreFragment;

    public BookCatStoreCallback(BookCategoryStoreViewPagerFragment r) {
        this.catStoreFragment = r;
    }

    @Override
    public void onResult(String resultText) {
        BookCategoryStoreViewPagerFragment r = this.catStoreFragment;
        try {
            if (resultText != null) {
                // Text that is only whitespace counts as blank. For example, "  " becomes the
                // empty-list default, so the page still opens with no comments.
                JSONObject jObject = resultText.trim().length() > 0 ? new JSONObject(resultText) : new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                if (jObject.get("status").toString().equals("200")) {
                    Log.d("BookCatStoreViewPager", "content : " + resultText);

                    JSONArray jArray = jObject.getJSONArray("list");
                    r.app.commentList = jArray;
                    r.app.loadingView.setVisibility(View.GONE);
                    // An empty account string is sent as GUEST. Any other value, null included, is
                    // passed unchanged.
                    App app = r.app;
                    // Needs app.bookInfo from an earlier content request. If imgcover is
                    // missing, get throws and the page does not open.
                    r.app.openBookPage(r.app.bookId, "".equals(app.account) ? "GUEST" : r.app.account, r.app.bookInfo.get("imgcover").toString(), PageType.BookCategoryStore, new BookInformationFragment(), BookInformationFragment.pageType);
                    return;
                }
                Toast.makeText(r.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // This line is reached only for a null reply, and the loading view is left as it was.
            Toast.makeText(r.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
