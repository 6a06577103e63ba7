package app.ui;

import static app.ui.MemberAndShelfTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home carousel ad and the member's profile and logout. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndProfileTest {

    /** The home tab of the stories channel (1) once its carousel ad is built from IndexDiv. */
    static BookDetailFragment2 storyTab(MainActivity activity) {
        Fragment home = activity.fragmentManager.findFragmentById(R.id.fragment_layout);
        if (!(home instanceof HomeFragment) || !home.isAdded()) return null;
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof BookDetailFragment2 && ((BookDetailFragment2) f).getContentType() == 1 && ((BookDetailFragment2) f).getBannerCovers() != null)
                return (BookDetailFragment2) f;
        return null;
    }

    @Test
    public void homeCarouselAdShowsServerImageAndOpensItsLink() throws Exception {
        app.store.StoreDbHelper.database = null;
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> storyTab(activity) != null && storyTab(activity).getBannerImages()[1].getDrawable() != null);
        BookDetailFragment2 tab = storyTab(activity);
        // Sorted by weight, highest first: B3, B2, B1; page k shows ad k - 1. The image came from the ad's imgcover.
        assertEquals("https://shop.example/store/ad_img/ad_B3.jpg", tab.getBannerCovers()[0]);
        assertTrue(tab.getBannerImages()[1].getDrawable() != null);
        tab.getBannerImages()[1].performClick();  // B3 has no protocol: its link opens in the in-app browser
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(browser.getExtras()), String.valueOf(browser.getExtras()).contains("https://shop.example/store/event.html"));
    }

    @Test
    public void nicknameChangeIsStoredAndShownThenLogoutClearsAccount() throws Exception {
        MemberAndShelfTest t = new MemberAndShelfTest();
        t.startAndLogIn();
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.galmebex.ccstore.FacebookInitProvider");
        // Renamed, then named back, so the seeded name stays for the other tests.
        for (String name : new String[]{"夜讀人", "小讀者"}) {
            t.page().getView().findViewById(R.id.userinformation_v1_reader_userimage_edit).performClick();
            // Settled: the fields are filled and the avatar (sent with the nickname) is shown.
            waitFor(() -> t.page() instanceof UserInfoModifyFragment && ((UserInfoModifyFragment) t.page()).nicknameEdit.length() > 0
                    && ((UserInfoModifyFragment) t.page()).avatarImage.getWidth() > 0);
            UserInfoModifyFragment modify = (UserInfoModifyFragment) t.page();
            modify.nicknameEdit.setText(name);
            modify.submitButton.performClick();
            waitFor(() -> t.page() instanceof UserInformationFragment && t.texts().contains(name));
            assertTrue(t.texts().contains(name));
        }
        t.page().getView().findViewById(R.id.UserInformation_v1_TopLayout_logout).performClick();
        waitFor(() -> t.page() instanceof HomeFragment);
        assertEquals("", t.activity.app.account);
        assertEquals("", t.activity.app.cookie);
    }
}
