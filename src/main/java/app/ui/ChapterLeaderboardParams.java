/*
 * Builds the form fields for a chapter leaderboard request. Five names are paired by position with
 * values read from the fragment's app at each getValues call.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;

import app.net.OkHttpTask;

public final class ChapterLeaderboardParams implements OkHttpTask.FormParamProvider {
    public final LeaderboardFragment fragment;
    public final String chapterId;
    
    public ChapterLeaderboardParams(final LeaderboardFragment fragment, final String chapterId) {
        this.fragment = fragment;
        this.chapterId = chapterId;
    }
    
    @Override
    public String[] getNames() {
        return new String[] { "id", "order_by", "account", "amount_per_page", "page" };
    }
    
    @Override
    public String[] getValues() {
        final StringBuilder builder = new StringBuilder();
        final LeaderboardFragment fragment = this.fragment;
        LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "ViewFraLeaderboard");
        // The fixed values ask for page 1 with five entries, ordered by chapter.
        return new String[] { fragment.app.bookId, "chapter", this.chapterId, "5", "1" };
    }
}
