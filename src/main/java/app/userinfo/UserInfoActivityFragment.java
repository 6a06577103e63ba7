/*
 * createView must run first, because it sets rootView and app, which onActivityCreated reads to
 * find the views and to build the request.
 */
package app.userinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;
import app.navigation.FragmentNavigator;
import app.net.OkHttpTask;
import app.ui.UserInfoModifyFragment;

/**
 * Reader tab of the member page: nickname, avatar and the member's points, and the reader menu
 * below them (UserInfoResponseCallback fills both from PointRecord).
 */
public class UserInfoActivityFragment extends BaseFragment<MainActivity> {
    public App app;
    public View rootView;
    public ImageView avatarView;
    public ImageView editIcon;
    public TextView nicknameText;
    public TextView levelText;
    public View contentLayout;
    public RecyclerView recyclerView;
    /** The avatar url as last loaded, cache-busted. */
    public String avatarUrl;

    /** The member whose page this is. */
    public static String getAccountId(UserInfoActivityFragment fragment) {
        return fragment.app.account;
    }

    @Override
    public View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_userinformation_v1_reader, container, false);
        // app is set here, before onActivityCreated uses app.cookie; getAccountId reads
        // app.account, so it depends on this step.
        app = ((MainActivity) activity).app;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        avatarView = rootView.findViewById(R.id.userinformation_v1_reader_userimage);
        editIcon = rootView.findViewById(R.id.userinformation_v1_reader_userimage_edit);
        nicknameText = rootView.findViewById(R.id.userinformation_v1_reader_name);
        levelText = rootView.findViewById(R.id.userinformation_v1_reader_level);
        contentLayout = rootView.findViewById(R.id.userinformation_v1_reader_content);
        recyclerView = rootView.findViewById(R.id.userinformation_v1_reader_recycle);
        // One listener serves both the avatar and the small edit icon, and each tap opens a new
        // UserInfoModifyFragment.
        View.OnClickListener edit = v -> FragmentNavigator.open(getActivity(), PageType.UserInformation_v1,
                new UserInfoModifyFragment(), UserInfoModifyFragment.pageId);
        avatarView.setOnClickListener(edit);
        editIcon.setOnClickListener(edit);

        // The task takes App.currentActivity, the activity last created or resumed, not this
        // fragment's own getActivity(); UserPeriodParams is handed this fragment.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new UserPeriodParams(this));
        task.resultCallback = new UserInfoResponseCallback(this);
        // The cookie is copied when the page is created; with no login it is the empty string App
        // starts with.
        task.cookie = app.cookie;
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor, and the request is sent again each
        // time onActivityCreated runs.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/PointRecord");
    }
}
