package app.dialog;

/**
 * Listener type of a category item click. NoOpCallback4, its only implementation, declares no
 * members, so the interface has none either.
 */
public interface CategoryItemClickListener {
}
