/*
 * Screen showing a chapter-point list in a RecyclerView under a transparent status bar.
 * onCreateView inflates the layout, caches the App and turns clicks off. onActivityCreated
 * installs app.pageHandler, builds the views through init and wires the back and search buttons,
 * then schedules clicks to come back on after app.clickDelay. A 1001 message to app.pageHandler
 * hides the loading view, re-enables clicks and rebuilds the screen the same way. Each init run
 * creates a fresh ProjectFormSource and publishes it as app.chapterPointAdapter.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PageType;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public class EditorChapterPointFragment extends Fragment {
  public App app;

  public View         rootView;
  public FrameLayout  statusBarView;
  public ImageView    backButton;
  public ImageView    searchButton;
  public RecyclerView recyclerView;

  /**
   * init must run before listeners are attached, since it assigns backButton and searchButton,
   * which are null before its first run.
   */
  public void init() {
    App.currentPage = PageType.EditorBookInformationChapterPoint;

    app.bottomView.setVisibility(View.GONE);

    // Looks up the platform's status bar height so the strip view can cover the area the window
    // now draws behind.
    int resourceStatusHeight = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
    int intStatusbarHeight   = getActivity().getResources().getDimensionPixelSize(resourceStatusHeight);

    statusBarView = rootView.findViewById(R.id.EditorBookInformationChapterPoint_statusbar);

    RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, intStatusbarHeight);
    statusBarView.setLayoutParams(stateParams);

    Window window = getActivity().getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
    // FLAG_TRANSLUCENT_STATUS cleared, hence the two calls above.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);

    backButton = rootView.findViewById(R.id.EditorBookInformationChapterPoint_TopLayout_back);
    App.setTouchFeedback(backButton);
    searchButton = rootView.findViewById(R.id.EditorBookInformationChapterPoint_TopLayout_search);
    recyclerView = rootView.findViewById(R.id.EditorBookInformationChapterPoint_Recycler);
    ProjectFormSource mChapterPointAdapter = new ProjectFormSource(getContext(), getActivity());
    app.chapterPointAdapter = mChapterPointAdapter;
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(mChapterPointAdapter);

    mChapterPointAdapter.listener = new ChapterPointCallback();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      // Created on the main thread, so messages sent to app.pageHandler are handled there; it
      // replaces any handler previously stored in app.
      app.pageHandler = new Handler() {
        // ui更新 handler
        @Override public void handleMessage(Message message) {
          if (message.what == 1001) {

            app.loadingView.setVisibility(View.GONE);
            app.clickEnabled = true;
            // ui 更新
            init();

            backButton.setOnClickListener(new ChapterPointBackClickListener(EditorChapterPointFragment.this));

            searchButton.setOnClickListener(new SearchClickListener());
          }
        }
      };

      init();

      backButton.setOnClickListener(new ChapterPointBackClickListener(this));

      searchButton.setOnClickListener(new SearchClickListener());

      // After app.clickDelay ms, clicks come back on and the loading count is reset. If init throws
      // first, this task is never posted and clickEnabled stays false.
      Handler handler1 = new Handler();
      handler1.postDelayed(new Runnable() {
        @Override public void run() {
          app.clickEnabled = true;
          app.loadingCount = 0;
          app.resetState();
        }
      }, app.clickDelay);
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("EditorBookInformationChapterPoint", "onActivityCreated Exception");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_editorbookinformationchapterpoint, container, false);
    // onCreateView runs before onActivityCreated, so app is set before init and the handler use
    // it.
    app      = (App) getActivity().getApplication();
    app.clickEnabled = false;
    return rootView;
  }

  public static final class ChapterPointCallback implements ProjectFormSource.ChapterPointListener {
  }
}
