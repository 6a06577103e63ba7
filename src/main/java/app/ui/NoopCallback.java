/*
 * A FollowAuthorAdapter.ItemClickListener that declares no members of its own.
 */
package app.ui;

public final class NoopCallback implements FollowAuthorAdapter.ItemClickListener {
}
