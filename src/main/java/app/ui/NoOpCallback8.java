/*
 * Declares no members, so it adds nothing to MessageFollowAdapter.OnItemClickListener.
 */
package app.ui;

public final class NoOpCallback8 implements MessageFollowAdapter.OnItemClickListener {
}
