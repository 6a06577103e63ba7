package app.analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A page of the single activity A. Subclasses build their view in createView, which receives the
 * host activity.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment {
    /** The host activity, or null while detached. */
    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    public View createView(BaseActivity host, LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(getHostActivity(), inflater, container);
    }
}
