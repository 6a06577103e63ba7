package app.navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.model.PageType;
import app.ui.HomeFragment;

/**
 * Page changes of the single activity: the new page replaces the one in fragment_layout, and the
 * page left behind is kept on the back stack under its PageType name, so that going back can
 * tell which page it returns to.
 */
public final class FragmentNavigator {
    public static void open(Activity activity, PageType from, Fragment fragment, PageType to) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (App.instance != null) App.instance.previousPage = from;
        App.currentPage = to;
        // The store home starts a new history (HomeFragment.init pops every entry), so it is not
        // kept on the back stack itself. Popping the history brings back the page it began on:
        // when that is the home, it shows again and no second home is added beside it.
        if (to == PageType.HomeFragment && manager.getBackStackEntryCount() > 0
                && manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                && manager.findFragmentById(R.id.fragment_layout) instanceof HomeFragment) return;
        FragmentTransaction transaction = manager.beginTransaction().replace(R.id.fragment_layout, fragment, fragment.getClass().getName());
        if (to != PageType.HomeFragment) transaction.addToBackStack(from == null ? null : from.name());
        transaction.commitAllowingStateLoss();
    }
}
