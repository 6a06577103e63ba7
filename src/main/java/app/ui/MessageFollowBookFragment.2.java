package app.ui;

/**
 * Declares only the item-click listener role and has no members.
 */
public final class MessageFollowBookFragment implements MessageFollowAdapter.OnItemClickListener {
}
