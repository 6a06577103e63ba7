/*
 * Polls until the cloud bookshelf has loaded, then rebuilds the shelf data and refreshes the
 * bookcase tabs. It reposts frag.cloudLoadRunnable every 300 ms until loadedCount equals
 * app.pendingRequests or the cache holds data. It then sorts the raw shelf by addshelf_date and
 * refreshes the adapters. Delete mode ends when the visible tab's list is empty, and the empty
 * views are redrawn for the screen width.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.galmebex.ccstore.app.App;

import app.model.PageType;

public final class TabRefreshTask implements Runnable {
	public final SecondBookCaseFragment fragment;

	public TabRefreshTask(SecondBookCaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		SecondBookCaseFragment frag = fragment;
		try {
			App app = frag.app;
			if (frag.loadedCount == app.pendingRequests || !frag.isCacheEmpty) {
				// Removing the pending runnable stops the polling before the shelf is rebuilt.
				frag.handler.removeCallbacks(frag.cloudLoadRunnable);
				app.loadingView.setVisibility(View.GONE);
				app.sortedShelf = App.sortJsonArray(app.rawShelf, "addshelf_date", true);
				app.shelfList = App.sortJsonArray(app.rawShelf, "addshelf_date", true);
				SecondBookCaseFragment.refreshShelfData(frag);
				frag.buildCloudAddshelfData();
				app.shelfLoaded = true;
				if (!frag.isLoading) {
					boolean skipReload = true;
					// Only page 0 while App.currentPage is NovelChapterContent takes the reload
					// path through the first pager fragment; every other case refreshes the cloud
					// adapter in place.
					if (frag.pager.getCurrentItem() == 0 && App.currentPage == PageType.NovelChapterContent) {
						skipReload = false;
					}
					if (skipReload) {
						app.shelfList = App.sortJsonArray(app.shelfList, "addshelf_date", true);
						BookCaseCloudAdapter adapter = app.cloudAdapter;
						adapter.footerState = 996;
						adapter.notifyDataSetChanged();
						app.cloudAdapter.reloadData(true, false);
						if (app.shelfList.length() > 0) {
							app.cloudAdapter.notifyItemRangeChanged(0, app.shelfList.length());
						}
					} else {
						// The first page gets onActivityResult with RESULT_OK and no Intent;
						// setCurrentItem(0) then runs 300 ms later.
						frag.pagerAdapter.getFragment(0).onActivityResult(20200601, Activity.RESULT_OK, null);
						if (app.shelfList.length() > 0) {
							app.cloudAdapter.notifyItemRangeChanged(0, app.shelfList.length());
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								TabRefreshTask.this.fragment.pager.setCurrentItem(0);
							}
						}, 300L);
					}
					// With three tabs, tab 1 checks shelfBooks and tab 2 checks shelfList. With
					// any other count, tab 0 checks shelfBooks and tab 1 checks shelfList. An
					// empty list there ends delete mode.
					if (frag.tabLayout.getTabCount() == 3) {
						boolean flag = false;
						if (frag.pager.getCurrentItem() == 1) {
							flag = app.shelfBooks.length() == 0;
						} else if (frag.pager.getCurrentItem() == 2) {
							flag = app.shelfList.length() == 0;
						}
						if (flag) {
							frag.finishDeleteMode();
						}
					} else {
						boolean flag;
						if (frag.pager.getCurrentItem() == 0) {
							flag = app.shelfBooks.length() == 0;
						} else {
							flag = frag.pager.getCurrentItem() == 1 && app.shelfList.length() == 0;
						}
						if (flag) {
							frag.finishDeleteMode();
						}
					}
					int widthPx = ((WindowManager) frag.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
					frag.cloudShelfFragment.updateEmptyView(frag.getContext(), app, widthPx);
					SecondBookCaseLocalFragment.updateEmptyLayout(frag.getContext(), app, widthPx);
				} else {
					Boolean isLoadingFlag = frag.isLoading;
					// This branch runs only while isLoading is true, so isLoading is cleared and
					// the tabs are rebuilt.
					frag.isLoading = isLoadingFlag ? false : true;
					frag.setupPagerTabs(frag.pager);
				}
			} else {
				// Shelf not fully loaded yet: check again shortly
				frag.handler.postDelayed(frag.cloudLoadRunnable, 300L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
