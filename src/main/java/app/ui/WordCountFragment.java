/*
 * Shows the user's word-count target from app.wordTarget in one of three states: not set, in
 * progress with a percentage ring, or reached. onCreateView inflates the layout and marks the page
 * not ready. onActivityCreated then runs init, which finds the views, attaches an
 * EditorBookInChapterAdapter2 list and renders the target. After that it wires the setting button
 * and schedules the page to become ready again. fetchTarget posts a request to the Target endpoint
 * with AccountQueryParams2 fields and sends the reply to TargetResponseHandler.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.CircularProgressView;

import org.json.JSONException;

public class WordCountFragment extends Fragment {
    public App app;
    public Dialog dialog;

    /**
     * Each of the three state layouts is shown only by its own branch in updateWordCountView.
     */
    public LinearLayout NoSettingWordCountTarget_layout;
    public LinearLayout HaveSettingWordCountTarget_MainLayout;
    public TextView HaveSettingWordCountTarget;
    public TextView NowWordCount;
    public LinearLayout FinishWordCountTarget_MainLayout;
    public TextView FinishWordCountTarget;
    public View rootView;
    /**
     * Looked up again on every updateWordCountView call, not in init.
     */
    public CircularProgressView progressView;
    public RecyclerView recycleView;

    public Button setting;
    public TextView mProgressText;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            init();

            // The button is found only in init, so the listener has to be attached after init.
            setting.setOnClickListener(new WordCountClickListener(this));

            // app.pageReady is set false in onCreateView and only comes back, with clickCount
            // reset, app.clickDelay ms after setup. A failure in init skips this and leaves the
            // page not ready.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    app.pageReady = true;
                    app.clickCount = 0;
                }
            }, app.clickDelay);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Logs under the tag EditorCreativeTools.
            Log.d("EditorCreativeTools", "onActivityCreated Exception");
        }
    }

    public final void init() {
        // The button is found first because updateWordCountView, called at the end of init,
        // changes its text.
        setting = (Button) rootView.findViewById(R.id.EditorCreativeTools_setting);
        setting.setText("立即設定");

        NoSettingWordCountTarget_layout =
            (LinearLayout) rootView.findViewById(R.id.EditorCreativeTools_NoSettingWordCountTarget_layout);
        HaveSettingWordCountTarget_MainLayout =
            (LinearLayout) rootView.findViewById(R.id.EditorCreativeTools_HaveSettingWordCountTarget_MainLayout);
        HaveSettingWordCountTarget =
            (TextView) rootView.findViewById(R.id.EditorCreativeTools_HaveSettingWordCountTarget);
        NowWordCount = (TextView) rootView.findViewById(R.id.EditorCreativeTools_NowWordCount);

        FinishWordCountTarget_MainLayout =
            (LinearLayout) rootView.findViewById(R.id.EditorCreativeTools_FinishWordCountTarget_MainLayout);
        FinishWordCountTarget =
            (TextView) rootView.findViewById(R.id.EditorCreativeTools_FinishWordCountTarget);

        mProgressText = (TextView) rootView.findViewById(R.id.CircularProgressView_tv1);
        // This second lookup replaces the first, so mProgressText refers to
        // CircularProgressView_tv2.
        mProgressText = (TextView) rootView.findViewById(R.id.CircularProgressView_tv2);

        recycleView = (RecyclerView) rootView.findViewById(R.id.EditorCreativeTools_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(manager);
        EditorBookInChapterAdapter2 adapter =
            new EditorBookInChapterAdapter2(getActivity(), getContext());
        recycleView.setAdapter(adapter);

        // Renders whatever app.wordTarget holds now. This method starts no request.
        updateWordCountView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_editorcreativetools, container, false);
        app = (App) getActivity().getApplication();
        // Together with the delayed task in onActivityCreated, this keeps the page marked not
        // ready until app.clickDelay has passed.
        app.pageReady = false;
        return rootView;
    }

    public final void updateWordCountView() {
        try {
            progressView = rootView.findViewById(R.id.tasks_view);

            // An empty target shows only the not-set layout. This branch hides neither other
            // layout, and the button keeps the text set in init.
            if (app.wordTarget.getString("target_words").equals("")) {
                NoSettingWordCountTarget_layout.setVisibility(View.VISIBLE);
            } else if (Long.parseLong(app.wordTarget.getString("target_words").toString())
                > Long.parseLong(app.wordTarget.getString("current_words").toString())) {

                HaveSettingWordCountTarget_MainLayout.setVisibility(View.VISIBLE);
                HaveSettingWordCountTarget.setText(app.wordTarget.getString("target_words").toString());
                NowWordCount.setText(app.wordTarget.getString("current_words").toString());
                setting.setText("重新設定");

                // Integer division truncates. For example, current 1234 and target 5000 give
                // 123400 / 5000 = 24, shown as "24%". With both counts non-negative, this branch
                // yields 0 to 99.
                Long M = Long.parseLong(app.wordTarget.getString("current_words").toString()) * 100
                    / Long.parseLong(app.wordTarget.getString("target_words").toString());
                Log.d("EditorCreativeTools", "20180518 :" + M);

                mProgressText.setText(M.toString() + "%");
                // The Long is turned into an int through its decimal text.
                progressView.setProgress(Integer.parseInt(M.toString()));

                NoSettingWordCountTarget_layout.setVisibility(View.GONE);
                FinishWordCountTarget_MainLayout.setVisibility(View.GONE);
            } else if (Long.parseLong(app.wordTarget.getString("target_words").toString())
                <= Long.parseLong(app.wordTarget.getString("current_words").toString())) {

                FinishWordCountTarget_MainLayout.setVisibility(View.VISIBLE);
                FinishWordCountTarget.setText(app.wordTarget.getString("target_words").toString());
                setting.setText("重新設定");

                HaveSettingWordCountTarget_MainLayout.setVisibility(View.GONE);
                NoSettingWordCountTarget_layout.setVisibility(View.GONE);

                mProgressText.setText("100%");
                progressView.setProgress(100);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper. caller.app must already be set by onCreateView, because the cookie is read
     * from it. The same status value goes to both the form fields and the reply handler.
     */
    public static void fetchTarget(Context context, WordCountFragment caller, String status) {
        String url = "https://books.example/dcstore/Target";
        AccountQueryParams2 params = new AccountQueryParams2(caller, status);

        OkHttpTask task = new OkHttpTask(App.currentActivity, params, 0);
        task.resultCallback = new TargetResponseHandler(context, caller, status);
        task.setStatusCode("");
        // Sends the session cookie kept in app.cookie.
        task.cookie = caller.app.cookie;
        task.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            new String[] { url }
        );
    }
}
