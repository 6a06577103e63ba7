/*
 * Shows one content type's category page. createView reads the "contenttype" argument and sends a
 * screen view, and onActivityCreated installs app.pageHandler before running init and initHandler.
 * init sizes the status bar, trims the back stack and binds the mask and title; initHandler binds
 * the back and search buttons and fills the list from app.categoryMap. Back taps go nowhere until
 * message 1001 or the app.clickDelay timer sets app.pageReady. The three request methods post to
 * the same store-list endpoint and differ in the parameter provider and result callback they
 * attach.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;
import app.net.OkHttpTask;

public class BookCategoryMainFragment extends BaseFragment<MainActivity> {
	public ImageView				backButton;
	public ImageView				searchButton;
	public View					rootView;
	public App						app;
	public String				contentType;

	@Override
	public final View createView( final BaseActivity activity, final LayoutInflater layoutInflater, final ViewGroup viewGroup ) {

		final MainActivity mainActivity = (MainActivity) activity;

		rootView = layoutInflater.inflate( R.layout.fragment_bookcategorymain, viewGroup, false );

		app = mainActivity.app;
		// pageReady is set again only by message 1001 or the clickDelay timer in
		// onActivityCreated, and the back button checks it.
		app.pageReady = false;

		// The fragment needs arguments carrying "contenttype"; without arguments, getArguments()
		// is null and this line throws.
		contentType = this.getArguments().getString( "contenttype" );

		String page_name = MainActivity.getContentTypeName(contentType);

		NovelCategoryMainFragment.sendChannelScreenView(mainActivity, page_name, PageType.BookCategoryMain);

		return rootView;
	}

	public final void init() {
		App.currentPage = PageType.BookCategoryMain;
		app.bottomView.setVisibility( View.VISIBLE );

		final Resources resources = getActivity().getResources();
		// If the platform had no "status_bar_height" dimen, getIdentifier would return 0 and
		// getDimensionPixelSize would throw.
		final int resourceId      = resources.getIdentifier("status_bar_height", "dimen", "android");
		final int statusBarHeight = resources.getDimensionPixelSize( resourceId );

		final FrameLayout statusbar_frame = (FrameLayout) rootView.findViewById( R.id.BookCategoryMain_statusbar );
		final RelativeLayout.LayoutParams statusbar_frameParams = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight );

		statusbar_frame.setLayoutParams( statusbar_frameParams );

		App.setupStatusBar( getHostActivity() );

		SwipeBackLayout_V1 base_v1_layout = (SwipeBackLayout_V1) rootView.findViewById( R.id.base_v1 );
		base_v1_layout.attach( App.currentActivity );

		// Coming from the category store, pop the entries above the first one.
		int stackSize = app.fragmentManager.getBackStackEntryCount();
		// stackSize is read once. popBackStack(id, 0) is queued rather than run at once, so the
		// indices read by getBackStackEntryAt stay valid through the loop.
		if ( app.previousPage == PageType.BookCategoryStore && stackSize > 0 ) {
			int i = 0;
			while (i < stackSize) {
				final int id = app.fragmentManager.getBackStackEntryAt(i).getId();
				app.fragmentManager.popBackStack(id, 0);
				i++;
			}
		}

		app.maskLayout = (RelativeLayout)rootView.findViewById(R.id.BookCategoryMainM_Mask);
		app.maskLayout.setOnClickListener( new MaskClickListener() );

		app.maskProgressBar = (ProgressBar) rootView.findViewById( R.id.BookCategoryMainM_Mask_progressbar );

		backButton   = rootView.findViewById( R.id.BookCategoryMain_TopLayout_back );
		App.setTouchFeedback(backButton);

		searchButton = rootView.findViewById( R.id.BookCategoryMain_TopLayout_search );

		final TextView title            = (TextView) rootView.findViewById( R.id.BookCategoryMain_TopLayout_title );

		title.setText( MainActivity.getContentTypeName(contentType) );
	}

	@Override
	public final void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		try {
			// pageHandler lives on app, so a message 1001 reaches whichever page set it last.
			app.pageHandler = new Handler() {
				@Override
				public final void handleMessage(final Message message) {
					// Message 1001 rebuilds the page once loading is over.
					if ( message.what == 1001 ) {
						app.loadingView.setVisibility( View.GONE );
						app.pageReady = true;
						// init and initHandler run a second time here, which rebinds both buttons
						// and gives the list a new adapter.
						init();
						initHandler();
						app.hideLoading();
					}
				}
			};
			init();
			initHandler();
			// The loading view is hidden again by hideLoading, which runs from the delayed
			// runnable, from message 1001 and on any exception here.
			app.startLoading();
			// After app.clickDelay milliseconds the page becomes ready even if 1001 never
			// arrives, and earlier back taps are discarded.
			new Handler().postDelayed(new Runnable() {
				public final void run() {
					app.pageReady = true;
					app.backClickCount = 0;
					app.hideLoading();
				}
			}, app.clickDelay );
		} catch (Exception exception ) {
			exception.printStackTrace();
			Log.d( "BookCateMain" , "onActivityCreated Exception" );
			app.hideLoading();
		}
	}

	public final void initHandler() {
		backButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				Log.e( "BookCateMain" , "onClick --> 左上角返回 " );
				App app = BookCategoryMainFragment.this.app;
				// Only the first tap after the page is ready goes back.
				final int i = ++app.backClickCount;
				// The count grows even before the page is ready, which is why the clickDelay
				// runnable resets it. For example, two early taps give 1 and 2 and are reset to 0;
				// the next tap gives 1 and goes back, and a later one gives 2 and is ignored.
				if (((App) app).pageReady) {
					if (i == 1) {
						getActivity().onBackPressed();
					}
				}
			}
		});
		searchButton.setOnClickListener( new SearchClickListener() );
		try {
			// An exception while building the list is printed, so the buttons bound above stay
			// bound.
			setupRecycler();
		} catch ( Exception exception ) {
			exception.printStackTrace();
		}
	}

	public final void setupRecycler() {
		final RecyclerView recyclerView        = (RecyclerView ) rootView.findViewById( R.id.BookCategoryMainM_recycler );

		// A staggered grid with one span lays the rows out as a single vertical column.
		final StaggeredGridLayoutManager   layoutManager       = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

		recyclerView.setHasFixedSize( true );
		recyclerView.setNestedScrollingEnabled( false);
		recyclerView.setLayoutManager( layoutManager );

		// A content type missing from app.categoryMap passes null, which BookCategoryAdapter2
		// shows as no rows.
		final BookCategoryAdapter2 storeAdapter       = new BookCategoryAdapter2( getActivity(), app.categoryMap.get(contentType) );
		recyclerView.setAdapter( storeAdapter );
	}

	@SuppressLint("StaticFieldLeak")
	public static void requestProductList(final BookCategoryMainFragment mainFragment,final String orderSerialId,
										  final String serialId,
										  final String contentType,
										  final String categoryId) {

		// All three request methods send status code "0" and the app cookie to this endpoint.
		// orderSerialId goes into both the parameters and the callback, while serialId and
		// categoryId reach only the callback.
		String url = "https://story.example/dcstore/ShowStoreProductList";
		final OkHttpTask task = new OkHttpTask( App.currentActivity, new ContentListParams( mainFragment, contentType, orderSerialId ));
		task.resultCallback = new ChapterListCallback2(mainFragment, orderSerialId, serialId, contentType, categoryId);
		task.setStatusCode( "0");
		task.cookie = mainFragment.app.cookie;
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR , url);
	}

	@SuppressLint("StaticFieldLeak")
	public static void requestProductListAlt(final BookCategoryMainFragment mainFragment,final String orderSerialId,
										  final String serialId,
										  final String contentType,
										  final String categoryId) {

		String url = "https://story.example/dcstore/ShowStoreProductList";
		final OkHttpTask task = new OkHttpTask( App.currentActivity, new PageRequestParams( mainFragment, contentType, orderSerialId ));
		task.resultCallback = new BookCategoryCallback(mainFragment, orderSerialId, serialId, contentType, categoryId);
		task.setStatusCode( "0");
		task.cookie = mainFragment.app.cookie;
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR , url);
	}

	@SuppressLint("StaticFieldLeak")
	public final void requestProducts(final String orderSerialId, final String serialId, final String contentType, final String categoryId) {
		// Unlike the static forms, this one takes the fragment and cookie from this instance.
		String url = "https://story.example/dcstore/ShowStoreProductList";
		final OkHttpTask task = new OkHttpTask( App.currentActivity, new ListRequestParams(this, contentType, orderSerialId ));
		task.resultCallback = new ListResponseCallback3(this, orderSerialId, serialId, contentType, categoryId);
		task.setStatusCode( "0");
		task.cookie = app.cookie;
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR , url);
	}

}
