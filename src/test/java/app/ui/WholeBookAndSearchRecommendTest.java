package app.ui;

import static app.ui.BookAndReaderTest.serverPoints;
import static app.ui.BookAndReaderTest.shown;
import static app.ui.BookAndReaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The whole-book purchase on the book page. */
@RunWith(RobolectricTestRunner.class)
public class WholeBookAndSearchRecommendTest {
    LaunchedApp launched;
    MainActivity activity;

    Fragment page() {
        return launched.page();
    }

    void startApp() {
        launched = BrowseTest.start();
        activity = launched.activity;
    }

    @Test
    public void memberBuysWholeBookWithPointsOnBookPage() throws Exception {
        startApp();
        activity.app.account = "reader01";  // the member state a login leaves, as in BookAndReaderTest
        activity.app.cookie = "um2=reader01";
        // 原創小說's section 熱門推薦 holds 星河旅人 and 月下茶館: tap the second cover.
        BrowseTest.channel(launched, "原創小說");
        BrowseTest.tapShown(launched, "月下茶館");
        waitFor(() -> page() instanceof BookInformationFragment && ((BookInformationFragment) page()).directoryAdapter != null);
        BookInformationFragment book = (BookInformationFragment) page();
        int before = serverPoints("reader01");
        // 全本購買, then 立即購買 in the dialog that shows the whole book's price.
        book.getView().findViewById(R.id.bookinformation_bt_buyall).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bookinformation_dialog_2) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String price = ((TextView) dialog.findViewById(R.id.bookinformation_dialog_tv1_1)).getText().toString();
        dialog.findViewById(R.id.bookinformation_dialog_2).performClick();
        int after = before - (int) Double.parseDouble(price.replace("點", ""));
        waitFor(() -> { try { return serverPoints("reader01") == after; } catch (Exception e) { return false; } });
        assertEquals(after, serverPoints("reader01"));
        waitFor(() -> book.directoryAdapter.rightsFlags.stream().allMatch(Boolean.TRUE::equals));
        assertTrue(book.directoryAdapter.rightsFlags.stream().allMatch(Boolean.TRUE::equals));  // the directory shows every chapter bought
    }
}
