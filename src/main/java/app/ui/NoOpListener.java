/*
 * Click listener for MessageDynamicAdapter that declares no members of its own.
 */
package app.ui;

public final class NoOpListener implements MessageDynamicAdapter.ItemClickListener {
}
