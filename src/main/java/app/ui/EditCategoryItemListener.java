package app.ui;

/**
 * The role category list's item listener; taps are handled by the rows themselves.
 */
public final class EditCategoryItemListener implements EditCategoryAdapter.ItemClickListener {
}
