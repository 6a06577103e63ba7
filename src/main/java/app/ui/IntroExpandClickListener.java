/*
 * Expands or collapses the author introduction when its toggle is clicked. Shared static fields in
 * BookInformationFragment drive it. authorShowMoreState holds "down" (collapsed) or "up"
 * (expanded). initialIntroExpandable blocks clicks while a transition runs, and
 * authorIntroOverflow is the pixel difference between the short and the full text. Each direction
 * resizes two containers, slides the lower section and reopens clicks from a Handler 300 ms later.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galmebex.ccstore.R;

/**
 * Toggles the author introduction between short and full text, moving the lower section by
 * authorIntroOverflow pixels.
 */
public final class IntroExpandClickListener implements View.OnClickListener {
	public final BookInformationFragment owner;

	public IntroExpandClickListener(BookInformationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Log.e("BookInformation", "onClick --> 顯示更多 ");
		int h = BookInformationFragment.authorIntroOverflow;
		BookInformationFragment o = owner;
		// Expanding needs a positive overflow, an open lock and the "down" state. A click during a
		// transition, or with any other state text, matches neither branch and does nothing.
		if (h > 0 && BookInformationFragment.initialIntroExpandable && BookInformationFragment.authorShowMoreState.equals("down")) {
			// State and lock flip before any view work, so a second tap within the 300 ms delay is
			// ignored.
			BookInformationFragment.authorShowMoreState = "up";
			BookInformationFragment.initialIntroExpandable = false;
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction).measure(0, 0);
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction).getMeasuredWidth();
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction).getMeasuredHeight();
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction_all).measure(0, 0);
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction_all).getMeasuredWidth();
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction_all).getMeasuredHeight();
			// Both containers grow by authorIntroOverflow; e.g. a 400 px layout with authorIntroOverflow 120
			// becomes 520 px.
			LinearLayout.LayoutParams moreButtonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, o.rootView.findViewById(R.id.bookinformation_tv_bookintroduction_r).getHeight() + BookInformationFragment.authorIntroOverflow);
			o.rootView.findViewById(R.id.bookinformation_tv_bookintroduction_r).setLayoutParams(moreButtonParam);
			LinearLayout.LayoutParams moreButtonParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, o.rootView.findViewById(R.id.bookinformation_AuthorAndComment_layout).getHeight() + BookInformationFragment.authorIntroOverflow);
			o.rootView.findViewById(R.id.bookinformation_AuthorAndComment_layout).setLayoutParams(moreButtonParam2);
			// INVISIBLE keeps the short text's space while the full text is VISIBLE.
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction).setVisibility(View.INVISIBLE);
			o.rootView.findViewById(R.id.bookinformation_tv_authorintroduction_all).setVisibility(View.VISIBLE);
			// translationYBy is relative, so the section moves down by the overflow from wherever
			// it sits; the collapse branch moves it back by the same amount.
			o.rootView.findViewById(R.id.bookinformation_MoveAndComment_layout).animate().translationYBy(BookInformationFragment.authorIntroOverflow).setDuration(300L);
			// EnableClickRunnable sets initialIntroExpandable back to true after 300 ms, on the
			// looper of the thread that handled the click.
			new Handler().postDelayed(new EnableClickRunnable(), 300L);
			o.authorShowMoreView.setText("收合");
		} else if (BookInformationFragment.authorIntroOverflow > 0 && BookInformationFragment.initialIntroExpandable && BookInformationFragment.authorShowMoreState.equals("up")) {
			// Collapsing subtracts the same overflow from the current heights, so the 520 px
			// layout from the expand example returns to 400 px.
			LinearLayout.LayoutParams moreButtonParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, o.rootView.findViewById(R.id.bookinformation_tv_bookintroduction_r).getHeight() - BookInformationFragment.authorIntroOverflow);
			o.rootView.findViewById(R.id.bookinformation_tv_bookintroduction_r).setLayoutParams(moreButtonParam3);
			LinearLayout.LayoutParams moreButtonParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, o.rootView.findViewById(R.id.bookinformation_AuthorAndComment_layout).getHeight() - BookInformationFragment.authorIntroOverflow);
			o.rootView.findViewById(R.id.bookinformation_AuthorAndComment_layout).setLayoutParams(moreButtonParam4);
			BookInformationFragment.authorShowMoreState = "down";
			BookInformationFragment.initialIntroExpandable = false;
			o.rootView.findViewById(R.id.bookinformation_MoveAndComment_layout).animate().translationYBy(-BookInformationFragment.authorIntroOverflow).setDuration(500L);
			// The short text returns and the full text leaves layout only after 300 ms, in the
			// same step that reopens clicks.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					IntroExpandClickListener owner = IntroExpandClickListener.this;
					owner.owner.rootView.findViewById(R.id.bookinformation_tv_authorintroduction).setVisibility(View.VISIBLE);
					// GONE removes the full text from layout once the short text is back.
					owner.owner.rootView.findViewById(R.id.bookinformation_tv_authorintroduction_all).setVisibility(View.GONE);
					BookInformationFragment.initialIntroExpandable = true;
				}
			}, 300L);
			o.authorShowMoreView.setText("展開");
		}
	}
}
