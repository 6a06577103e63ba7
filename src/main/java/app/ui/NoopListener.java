/*
 * Empty implementation of BookInfoCommentAdapter.CommentClickListener that adds no behavior of its
 * own.
 */
package app.ui;

public final class NoopListener implements BookInfoCommentAdapter.CommentClickListener {}
