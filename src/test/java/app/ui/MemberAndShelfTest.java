package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.MainActivityStartTest;
import com.galmebex.ccstore.R;
import com.galmebex.tools.snslogin.page.AddAccountActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The bookshelf, through the app's screens. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class MemberAndShelfTest {
    MainActivity activity;

    static void waitFor(BooleanSupplier done) throws Exception {
        BookAndReaderTest.waitFor(done);
    }

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    List<String> texts() {
        return MainActivityStartTest.texts(page());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row showing text, as a finger does: its nearest clickable holder. */
    void tap(String text) {
        View v = find(page().getView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Starts the app, taps the member tab and logs in on the login page as reader01. */
    void startAndLogIn() throws Exception {
        app.store.StoreDbHelper.database = null;  // a fresh install: the last test's login is not restored
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        waitFor(() -> page() instanceof HomeFragment);
        activity.findViewById(R.id.llMine).performClick();
        waitFor(() -> page() instanceof com.galmebex.tools.snslogin.page.Fragment_Member && page().getView() != null);
        page().getView().findViewById(com.galmebex.tools.snslogin.R.id.member_add_account).performClick();
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        main.pause();
        ActivityController<AddAccountActivity> add = Robolectric.buildActivity(AddAccountActivity.class, form).setup();
        ((EditText) add.get().findViewById(com.galmebex.tools.snslogin.R.id.editText_udn_email)).setText("reader01");
        ((EditText) add.get().findViewById(com.galmebex.tools.snslogin.R.id.editText_udn_password)).setText("reader123");
        add.get().findViewById(com.galmebex.tools.snslogin.R.id.button_AddUdnAccount).performClick();
        // The home's first-run guide may open over it, so the login answer is found among all dialogs.
        AlertDialog[] answer = new AlertDialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) answer[0] = (AlertDialog) d;
            return answer[0] != null;
        });
        answer[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.get().isFinishing());
        main.resume();
        waitFor(() -> "reader01".equals(activity.app.account) && page() instanceof UserInformationFragment && texts().contains("小讀者"));
    }

    @Test
    public void bookAddedOnBookPageShowsOnCloudShelf() throws Exception {
        startAndLogIn();
        // As the home cover does (see BookAndReaderTest): 月下茶館, not on reader01's shelf yet.
        activity.app.bookId = "1002";
        BookDetailFragment.openBook(new BookDetailFragment(activity, "1"), activity);
        waitFor(() -> page() instanceof BookInformationFragment && texts().contains("月下茶館"));
        page().getView().findViewById(R.id.bookinformation_collection_layout).performClick();
        waitFor(() -> "已加入至藏書".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.llShelf).performClick();
        waitFor(() -> page() instanceof SecondBookCaseFragment && page().getView() != null);
        BookCaseCloudFragment cloud = ((SecondBookCaseFragment) page()).cloudShelfFragment;
        ((SecondBookCaseFragment) page()).pager.setCurrentItem(2);
        waitFor(() -> cloud.adapter != null && cloud.adapter.titles.length > 0);
        // Newest first: the book just added, then the seeded 星河旅人.
        assertEquals(java.util.Arrays.asList("月下茶館", "星河旅人"), java.util.Arrays.asList(cloud.adapter.titles));
    }
}
