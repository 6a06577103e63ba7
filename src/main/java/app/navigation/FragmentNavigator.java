package app.navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.model.PageType;

/**
 * Page changes of the single activity: the new page replaces the one in fragment_layout, and the
 * page left behind is kept on the back stack under its PageType name, so that going back can
 * tell which page it returns to.
 */
public final class FragmentNavigator {
    public static void open(Activity activity, PageType from, Fragment fragment, PageType to) {
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment_layout, fragment, fragment.getClass().getName());
        // The store home starts a new history (HomeFragment.init pops every entry), so it is not
        // kept on the back stack itself.
        if (to != PageType.HomeFragment) transaction.addToBackStack(from == null ? null : from.name());
        transaction.commitAllowingStateLoss();
        if (App.instance != null) App.instance.previousPage = from;
        App.currentPage = to;
    }
}
