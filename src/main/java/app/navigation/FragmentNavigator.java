package app.navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_layout, fragment, fragment.getClass().getName())
                .addToBackStack(from == null ? null : from.name())
                .commitAllowingStateLoss();
        if (App.instance != null) App.instance.previousPage = from;
        App.currentPage = to;
    }
}
