/*
 * Implements PointReturnAdapter.ItemClickListener while adding no behaviour of its own.
 */
package app.ui;

public final class NoOpCpListener implements PointReturnAdapter.ItemClickListener {
}
