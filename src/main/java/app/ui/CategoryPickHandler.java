package app.ui;

/**
 * Told when a row of CategoryAdapter2 is picked for the first time; its listener is cast to this
 * on the click.
 */
public interface CategoryPickHandler {
    void onCategoryPicked();
}
